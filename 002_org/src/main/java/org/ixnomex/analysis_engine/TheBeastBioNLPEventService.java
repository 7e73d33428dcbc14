/*
 * Runs an external event extraction script on each document and reads its events back into the
 * CAS. process first calls createA1File, which collects and sorts the Protein annotations into the
 * shared proteins list and writes the document text and a numbered .a1 protein list into the
 * temporary directory. It then runs the script from the tool directory, draining its output, and
 * waits for it to finish. Finally it parses the resulting .a2 file with Bionlp09SharedTaskReader,
 * where protein n of the .a1 list is position n of tIds. The proteins list carries state between
 * these steps and is cleared at the end of each call.
 */
package org.ixnomex.analysis_engine;

import d.D;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.AbstractStdioWrapper;

import org.apache.commons.io.IOUtils;
import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.collection_reader.Bionlp09SharedTaskReader;
import org.ixnomex.shared.semantic.bio.Protein;

/**
 * A wrapper for the Native Stand-alone Tool
 * 
 *
 */
public class TheBeastBioNLPEventService extends JCasAnnotator_ImplBase {

	/**
	 * Filled by createA1File in sorted order, and read back as the T-id table. It must be empty
	 * when process starts, because createA1File appends without clearing.
	 */
	private ArrayList<Protein> proteins = new ArrayList<Protein>();

	/**
	 * Set anew by each process call, before the script runs.
	 */
	private File a2File;

	public final static String PARAM_TEMPORARY_DIRECTORY = "TemporaryDirectory";

	public final static String PARAM_TOOL_DIRECTORY = "ToolDirectory";

	public final static String PARAM_COIN_MODEL = "CoinModel";

	private String temporaryDirectoryName = "/home/users/jdoe/NativeToolsForUCompare/thebeast/temp";

	private String toolDirectoryName = "/home/users/rroe/Alex/pathway.fsfs";

	private String coinModelPath = "/home/users/alex/projects/pathway.fsfs/coin_model";

	/**
	 * Reads the folders of the temporary files and of the tool, and the model path; each keeps its
	 * value here when unset.
	 */
	public void initialize(UimaContext context) throws ResourceInitializationException {
		// The three defaults here hold only when the matching parameter is absent.
		super.initialize(context);
		if (context.getConfigParameterValue(PARAM_TEMPORARY_DIRECTORY) != null)
			temporaryDirectoryName = (String) context.getConfigParameterValue(PARAM_TEMPORARY_DIRECTORY);
		if (context.getConfigParameterValue(PARAM_TOOL_DIRECTORY) != null)
			toolDirectoryName = (String) context.getConfigParameterValue(PARAM_TOOL_DIRECTORY);
		if (context.getConfigParameterValue(PARAM_COIN_MODEL) != null)
			coinModelPath = (String) context.getConfigParameterValue(PARAM_COIN_MODEL);
	}


	/**
	 * Writes the document text and its proteins to files, runs the external event
	 * extraction script and reads the resulting .a2 annotations back into the CAS.
	 *
	 * @param aCAS
	 * @throws AnalysisEngineProcessException
	 */
	public void process(JCas aCAS) throws AnalysisEngineProcessException {
		File fromDir = new File(temporaryDirectoryName);

		try {

			File tmpFile = File.createTempFile("prefix", ".txt", fromDir);

			String basename = tmpFile.getName();

			// createTempFile names the file "prefix", then a generated part, then ".txt". Cutting
			// 4 characters leaves the base, for example "prefix5821.txt" becomes "prefix5821",
			// which then names the .a1 and .a2 files.
			basename = basename.substring(0, basename.length() - 4);//.txt

			File a1File = new File(fromDir, basename + ".a1");

			// The result is not looked for in the temporary directory but under a fixed result
			// directory, named by the same base.
			a2File = new File("/tmp/thebeast-metaserver-Kim/result/" + basename + ".a2");

			if (createA1File(aCAS, null, proteins, tmpFile, a1File, a2File) == null)
				throw new IOException("The input files for the script could not be written");

			// The relative script path resolves against the working directory, which is set to the
			// tool directory just below.
			String path = "bin/metaserver-script.sh";

			String textFile = basename;

			String coinPath = coinModelPath;

			// runs the analysis script
			ProcessBuilder pb = new ProcessBuilder("sh", path, fromDir.getAbsolutePath(), textFile, coinPath);

			pb.directory(new File(toolDirectoryName));


			Process p = pb.start();

			// Both output streams are read on their own threads while this thread waits, so the
			// child cannot stall on a full pipe. Both are echoed to standard error.
			final BufferedReader stdoutStream = new BufferedReader(new InputStreamReader(p.getInputStream()));
			final BufferedReader errorStream = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			new Thread() {
				public void run() {

					try {
						String line = null;

						while ((line = stdoutStream.readLine()) != null) {
							System.err.println(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				};
			}.start();

			new Thread() {
				public void run() {

					try {
						String line = null;

						while ((line = errorStream.readLine()) != null) {
							System.err.println(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				};
			}.start();

			// The exit status is not checked. An interrupt is only printed, and the method still
			// goes on to read the .a2 file.
			p.waitFor();

		} catch (IOException e) {
			// The list is cleared so the next document does not inherit these proteins.
			proteins.clear();
			throw new AnalysisEngineProcessException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		aCAS.getTypeSystem();

		Vector<TOP> tIds = new Vector<TOP>();

		Vector<TOP> aIds = new Vector<TOP>();

		Vector<TOP> eIds = new Vector<TOP>();

		Vector<TOP> mIds = new Vector<TOP>();

		ArrayList<String> annotationsToBeResolved = new ArrayList<String>();

		// index 0 is left empty so that protein T<n> sits at index n
		tIds.add(null);
		// The order matches createA1File's numbering: T1 is proteins.get(0), which sits at
		// tIds[1].
		tIds.addAll(proteins);

		if(D.d)
			System.out.println("tIds.size() = " + tIds.size() +" "+ Thread.currentThread().getStackTrace()[1]);

		try {

			// A missing .a2 file is printed and the document is left with no events, but proteins
			// are still cleared below.
			BufferedInputStream a2FileDis = new BufferedInputStream(new FileInputStream(a2File));

			try {
				Bionlp09SharedTaskReader.readAnnotations(aCAS, tIds, aIds, eIds, mIds, annotationsToBeResolved, a2FileDis);
			} finally {
				a2FileDis.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		tIds.clear();

		aIds.clear();

		eIds.clear();

		mIds.clear();

		proteins.clear();
	}

	/**
	 * Appends every indexed Protein to the caller's list, sorts it, and writes the document text
	 * to tmpFile and one line per protein to a1File. It returns the three absolute paths joined by
	 * tabs and ending in a newline, or null if a write fails.
	 */
	public static String createA1File(JCas aCAS, File dupDir, ArrayList<Protein> proteins, File tmpFile,
			File a1File, File a2File) {

		FSIterator  itr = aCAS.getFSIndexRepository().getAllIndexedFS(aCAS.getTypeSystem().getType(Protein.class.getName()));

		while(itr.hasNext()){

			Protein protein = (Protein) itr.next();
			proteins.add(protein);
		}


		// Sorting first fixes the T numbers, which process relies on when it fills tIds in this
		// same order.
		Collections.sort(proteins, AbstractStdioWrapper.annotationComparator);




		StringBuilder a1FileContent = new StringBuilder();

		for(Protein ent : proteins){

			// Each line reads, for example, "T1\tProtein 10 15\tIL-2": the id, type, begin and end
			// offsets, then the covered text.
			a1FileContent.append("T"+ Integer.toString(proteins.indexOf(ent)+1) +"\tProtein " +
					ent.getBegin() + " " +
					ent.getEnd()+
					"\t" +
					ent.getCoveredText() +  "\n");


		}

		BufferedWriter tmpFileWriter = null;
		BufferedWriter a1FileWriter = null;

		try {
			tmpFileWriter = new BufferedWriter(new FileWriter(tmpFile));

			tmpFileWriter.write(aCAS.getDocumentText());
			tmpFileWriter.close();

			a1FileWriter = new BufferedWriter(new FileWriter(a1File));

			a1FileWriter.write(a1FileContent.toString());
			a1FileWriter.close();


			return  tmpFile.getAbsolutePath() + "\t" + a1File.getAbsolutePath()
			        + "\t" + a2File.getAbsolutePath() + "\n";

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// These calls close whichever writer was left open when a write threw before its own
			// close.
			IOUtils.closeQuietly(tmpFileWriter);
			IOUtils.closeQuietly(a1FileWriter);
		}

		return null;

	}

}
