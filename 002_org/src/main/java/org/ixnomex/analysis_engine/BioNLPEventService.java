/*
 * Wraps an external event extractor that talks over stdio. convertCasToTextLines writes the text
 * and protein .a1 files to temp files and returns a line naming them and the expected .a2 output.
 * readLineAndUpdateCas then reads that .a2 back into the CAS and deletes all three files. The two
 * calls share the protein list and the file fields, so they must alternate, one pair per CAS.
 */
package org.ixnomex.analysis_engine;

import d.D;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.AbstractStdioWrapper;

import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.ixnomex.collection_reader.Bionlp09SharedTaskReader;
import org.ixnomex.shared.semantic.bio.Protein;

/**
 * Service to protein-protein event extraction
 */

public class BioNLPEventService extends AbstractStdioWrapper {
	/**
	 * Filled by convertCasToTextLines and read, then nulled, by readLineAndUpdateCas; it gives T
	 * ids their proteins.
	 */
	private java.util.ArrayList<Protein> proteins;
	private java.io.File a2File;
	private java.io.File txtFile;
	private java.io.File a1File;

	@Override
	public String convertCasToTextLines(JCas aCas) {
		// write txt file
		File baseDirectory = null;

		try {
			txtFile = File.createTempFile("input", ".txt", baseDirectory);
			a1File = File.createTempFile("input", ".a1", baseDirectory);
			a2File = File.createTempFile("output", ".a2", baseDirectory);
			proteins = new ArrayList<Protein>();

			return createA1File(aCas, baseDirectory, proteins, txtFile, a1File,
					a2File);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * generate the files needed by the external system (*.txt, *.a1)
	 * and return their paths together with the a2 output path
	 */
	public static String createA1File(JCas aCas, File baseDirectory, ArrayList<Protein> proteins,
			File txtFile, File a1File, File a2File) {
		// Appends every indexed Protein to the caller's list and sorts it, so list position plus
		// one is the T number written below.
		FSIterator it = aCas
				.getFSIndexRepository()
				.getAllIndexedFS(
						aCas.getTypeSystem().getType(
								Protein.class.getName()));
		while (it.hasNext()) {
			Protein aProtein = (Protein) it.next();
			proteins.add(aProtein);
		}

		Collections.sort(proteins, AbstractStdioWrapper.annotationComparator);
		StringBuilder a1FileBuf = new StringBuilder();
		for (Protein protein : proteins) {
			a1FileBuf.append("T" + (proteins.indexOf(protein) + 1) + "\t"
					+ "Protein" + " " + protein.getBegin() + " "
					+ protein.getEnd() + "\t" + protein.getCoveredText()
					+ "\n");
		}

		try {
			BufferedWriter txtWriter = new BufferedWriter(new FileWriter(txtFile));
			try {
				txtWriter.write(aCas.getDocumentText());
			} finally {
				txtWriter.close();
			}

			BufferedWriter a1Writer = new BufferedWriter(new FileWriter(a1File));
			try {
				a1Writer.write(a1FileBuf.toString());
			} finally {
				a1Writer.close();
			}
			// One newline-ended line with the text, .a1 and .a2 absolute paths, tab-separated.
			return txtFile.getAbsolutePath() + "\t"
					+ a1File.getAbsolutePath() + "\t"
					+ a2File.getAbsolutePath() + "\n";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean readLineAndUpdateCas(String a2FileStr, JCas aCas) {
		// read a2
		aCas.getTypeSystem();
		Vector<TOP> tIds = new Vector<TOP>();
		Vector<TOP> aIds = new Vector<TOP>();
		Vector<TOP> eIds = new Vector<TOP>();
		Vector<TOP> mIds = new Vector<TOP>();
		ArrayList<String> a1IdListList = new ArrayList<String>();
		tIds.add(null);
		tIds.addAll(proteins);

		if (D.d) {
			System.out.println("tIds.size() = " + tIds.size() + " "
					+ Thread.currentThread().getStackTrace()[1]);
		}
		try {
			BufferedInputStream a2FileStr2 = new BufferedInputStream(
					new FileInputStream(a2File));
			try {
				Bionlp09SharedTaskReader.readAnnotations(aCas, tIds, aIds, eIds, mIds, a1IdListList,
						a2FileStr2);
			} finally {
				a2FileStr2.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The temp files are deleted whether or not reading succeeded.
		txtFile.delete();
		a1File.delete();
		a2File.delete();

		tIds.clear();
		aIds.clear();
		eIds.clear();
		mIds.clear();
		proteins.clear();
		tIds = null;
		aIds = null;
		eIds = null;
		mIds = null;
		proteins = null;
		return true;
	}

	@Override
	public boolean readLineAtInitialization(String line) {
		return true;
	}

	@Override
	public void recoverProcess() {
	}

	@Override
	public boolean redirectErrorStream() {
		return false;
	}
}
