/*
 * Writes a CAS out in BioNLP'09 shared-task form. The text goes to a .txt file, the proteins to an
 * .a1 file, and events, extra entities, coreferences and modifications to an .a2 file. process
 * picks the file names and splits the named entities. createA1File numbers the proteins as T1, T2,
 * and so on, and createA2File reuses that numbering. For that to hold, createA2File must get the
 * same protein list, already sorted by createA1File.
 */
package org.ixnomex.analysis_engine;

import d.D;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.AbstractStdioWrapper;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.semantic.CoreferenceAnnotation;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.Expression;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.Protein;

/**
 * process A2 format
 */
public class BioNLP09Writer extends JCasAnnotator_ImplBase {
	/**
	 * Config parameter whose Boolean value is handed to createA1File as createFile, so it decides
	 * whether the .txt and .a1 files are written.
	 */
	public static final String PARAM_WRITEA1ANNOTATIONS = "WriteA1Annotations";

	/**
	 * Config parameter whose Boolean value decides whether process builds and writes the .a2 file.
	 */
	public static final String PARAM_WRITEA2ANNOTATIONS = "WriteA2Annotations";

	/**
	 * Config parameter naming the output directory; a path that is missing or is a plain file is
	 * dropped.
	 */
	public static final String PARAM_DIRECTORY = "Directory";

	/**
	 * Null when the directory parameter is absent or unusable; File.createTempFile then falls back
	 * to the system temp directory.
	 */
	private File baseDirectory = null;

	/**
	 * Holds the value of PARAM_WRITEA1ANNOTATIONS; despite the name, it controls writing.
	 */
	private Boolean readA1;

	private Boolean readA2;

	/**
	 * Resolves the output directory and reads both write switches; the directory is resolved once
	 * here and shared by every process call.
	 */
	@Override
	public void initialize(UimaContext aContext)
			throws ResourceInitializationException {
		super.initialize(aContext);
		String dirName = (String) aContext.getConfigParameterValue(PARAM_DIRECTORY);
		if (dirName != null) {
			baseDirectory = new File(dirName);
			if (baseDirectory != null) {
				if (!baseDirectory.exists()) {
					baseDirectory = null;
				} else if (baseDirectory.isDirectory() == false) {
					// it is a file
					baseDirectory = null;
				}
			}
		}
		if (D.d) {
			System.out.println("baseDirectory = " + baseDirectory + " "
					+ Thread.currentThread().getStackTrace()[1]);
		}
		this.readA1 = (Boolean) aContext.getConfigParameterValue(PARAM_WRITEA1ANNOTATIONS);
		this.readA2 = (Boolean) aContext.getConfigParameterValue(PARAM_WRITEA2ANNOTATIONS);
	}

	/**
	 * Creates a unique temp .txt name, derives the matching .a1/.a2 names, collects the proteins,
	 * then writes the .a1 and, when enabled, the .a2 file.
	 */
	public void process(JCas aCas) throws AnalysisEngineProcessException {
		try {
			File txtFile = File.createTempFile("input", ".txt", baseDirectory);
			// With "input123.txt" this keeps "123", so the companions are named "input123.a1"
			// and "input123.a2".
			String tmpStr = txtFile.getName()
					.substring(5, txtFile.getName().length() - 4);
			File a1File = new File(baseDirectory, "input" + tmpStr + ".a1");
			File a2File = new File(baseDirectory, "input" + tmpStr + ".a2");

			ArrayList<Protein> proteins = new ArrayList<Protein>();
			ArrayList<NamedEntity> otherNamedEntities = new ArrayList<NamedEntity>();
			// Iterating the NamedEntity type also yields its subtypes, which is how Protein
			// instances come out of this index.
			FSIterator neiter = aCas.getFSIndexRepository().getAllIndexedFS(
					aCas.getTypeSystem().getType(NamedEntity.class.getName()));
			while (neiter.hasNext()) {
				NamedEntity aNE = (NamedEntity) neiter.next();
				if (aNE instanceof Protein) {
					Protein aProtein = (Protein) aNE;
					proteins.add(aProtein);
				} else {
					otherNamedEntities.add(aNE);
				}
			}

			// createA1File sorts proteins in place, so the list handed to createA2File below
			// carries the same order as the T numbers in the .a1 file.
			createA1File(aCas, null, proteins, txtFile, a1File, readA1);
			if (readA2) {
				TypeSystem typeSystem = aCas.getTypeSystem();
				FSIterator citer = aCas.getFSIndexRepository().getAllIndexedFS(
						typeSystem
								.getType(CoreferenceAnnotation.class.getName()));
				// createA2File walks the events twice, first to give triggers T ids and then to
				// write E lines, so it needs two independent iterators.
				FSIterator eviter = aCas.getFSIndexRepository().getAllIndexedFS(
						typeSystem.getType(EventAnnotation.class.getName()));
				FSIterator eviter2 = aCas.getFSIndexRepository().getAllIndexedFS(
						typeSystem.getType(EventAnnotation.class.getName()));
				FSIterator miter = aCas.getFSIndexRepository().getAllIndexedFS(
						typeSystem.getType(Expression.class.getName()));

				// Gets a fresh event-id vector and writeCorefs set to true, so Equiv lines are
				// always written here.
				StringBuilder a2FileStr = createA2File(aCas, proteins, citer,
						eviter, eviter2, miter, otherNamedEntities.iterator(),
						new Vector<TOP>(), true);
				// FileWriter replaces any existing content of the .a2 file.
				BufferedWriter a2Writer = new BufferedWriter(new FileWriter(a2File));
				a2Writer.write(a2FileStr.toString());
				a2Writer.close();
			}
		} catch (IOException e) {
			throw new AnalysisEngineProcessException(e);
		}
	}

	/**
	 * generate the files needed by the external system
	 * (*.txt, *.a1)
	 */
	public static void createA1File(JCas aCas, File fullFilePath,
			ArrayList<Protein> proteins, File txtFile, File a1File,
			boolean createFile) {
		// Sorting in place fixes the numbering: after sorting, the protein at index 2 becomes T3.
		// indexOf returns the first match, so a duplicate entry repeats the earlier number.
		Collections.sort(proteins, AbstractStdioWrapper.annotationComparator);
		StringBuilder a1FileBuf = new StringBuilder();
		for (Protein protein : proteins) {
			// Each line reads "T<n>\tProtein <begin> <end>\t<covered text>", with offsets into the
			// document text written below.
			a1FileBuf.append("T" + (proteins.indexOf(protein) + 1) + "\t"
					+ "Protein" + " " + protein.getBegin() + " "
					+ protein.getEnd() + "\t" + protein.getCoveredText() + "\n");
		}

		// The buffer is built even when nothing is written, and the method returns before any file
		// is touched.
		if (createFile == false) {
			return;
		}
		try {
			// process has already created the .txt file as a temp file; it is deleted and
			// recreated empty before writing.
			if (txtFile.exists()) {
				txtFile.delete();
			}
			txtFile.createNewFile();

			if (a1File.exists()) {
				a1File.delete();
			}
			a1File.createNewFile();

			BufferedWriter txtWriter = new BufferedWriter(new FileWriter(txtFile));
			txtWriter.write(aCas.getDocumentText());
			txtWriter.close();

			BufferedWriter a1Writer = new BufferedWriter(new FileWriter(a1File));
			a1Writer.write(a1FileBuf.toString());
			a1Writer.close();
		} catch (IOException e) {
			// I/O failures are only printed; the caller gets no signal and the files may be partly
			// written.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first event in tIds with the same begin, end and external reference ID, so two
	 * event annotations over one span and type share a single trigger T id. Proteins and the null
	 * slot fail the instanceof check.
	 */
	private static EventAnnotation findSameTidEvent(Vector tIds,
			EventAnnotation event) {
		for (int i = 0; i < tIds.size(); ++i) {
			Object candTid = tIds.get(i);
			if (candTid instanceof EventAnnotation) {
				EventAnnotation candEvent = (EventAnnotation) candTid;
				if (candEvent.getBegin() == event.getBegin()
						&& candEvent.getEnd() == event.getEnd()) {
					if (candEvent.getExternalReference().getID()
							.equals(event.getExternalReference().getID()))
						return candEvent;
				}
			}
		}
		return null;
	}

	/**
	 * Builds the .a2 text in order: Equiv lines, then trigger T lines, then Entity T lines, then E
	 * lines, then M lines. T lines come first because E lines look up trigger and event positions.
	 * Index 0 of tIds, eIds and mIds is null, so a list position is the printed number.
	 */
	public static StringBuilder createA2File(JCas aCas, ArrayList<Protein> fs,
			Iterator citer, Iterator eviter, Iterator eviter2, Iterator miter,
			Iterator ecursor, Vector<TOP> eIds, boolean writeCorefs) {
		TypeSystem typeSystem = aCas.getTypeSystem();
		class TidType extends Vector<TOP> {
		}
		;
		TidType tIds = new TidType();
		Vector<TOP> aIds = new Vector<TOP>();
		Vector<TOP> mIds = new Vector<TOP>();
		ArrayList<String> a1IdListList = new ArrayList<String>();
		// With the null at index 0, the protein at index 0 of fs is T1, matching createA1File's
		// numbering.
		tIds.add(null);
		tIds.addAll(fs);

		if (D.d) {
			System.out.println("tIds.size() = " + tIds.size() + " "
					+ Thread.currentThread().getStackTrace()[1]);
		}
		StringBuilder a2FileStr = new StringBuilder();
		// Each coreference writes "*\tEquiv" plus the T id of the first member of each linked set.
		// The id is only written when that member is a protein already in tIds, so a line can end
		// up with no ids.
		if (writeCorefs == true) {
			while (citer.hasNext()) {
				a2FileStr.append("*\tEquiv");
				CoreferenceAnnotation anno = (CoreferenceAnnotation) citer.next();
				FSArray linkedAnnotationSets = anno.getLinkedAnnotationSets();
				for (int i = 0; i < linkedAnnotationSets.size(); ++i) {
					LinkedAnnotationSet las = (LinkedAnnotationSet) linkedAnnotationSets.get(i);
					FSArray linkedAnnotations = las.getLinkedAnnotations();
					FeatureStructure fs2 = linkedAnnotations.get(0);
					if (fs2 instanceof Protein) {
						Protein destProtein = (Protein) fs2;
						int destIndex = tIds.indexOf(destProtein);
						if (destIndex != -1) {
							a2FileStr.append(" T" + destIndex);
						}
					}
				}
				a2FileStr.append("\n");
			}
		}

		if (true) {
			// Event node
			eIds.add(null);
			while (eviter.hasNext()) {
				// TODO TIDs shared with Protein
				EventAnnotation anno = (EventAnnotation) eviter.next();
				eIds.add(anno);
				// Every event is given an E number, but only events with a new span and type get a
				// trigger line. With 5 proteins, the first new event trigger becomes T6.
				EventAnnotation annoAgain = findSameTidEvent(tIds, anno);
				if (annoAgain == null) {
					tIds.add(anno);
					int tid = tIds.indexOf(anno);
					// TODO ID quick fix
					a2FileStr.append("T" + tid + "\t"
							+ anno.getExternalReference().getID() + " "
							+ anno.getBegin() + " " + anno.getEnd() + "\t"
							+ anno.getCoveredText() + "\n");
				}
			}
		}
		if (true) {
			// Entity
			while (ecursor.hasNext()) {
				NamedEntity anno = (NamedEntity) ecursor.next();
				tIds.add(anno);
				a2FileStr.append("T" + tIds.indexOf(anno) + "\t" + "Entity"
						+ " " + +anno.getBegin() + " " + anno.getEnd() + "\t"
						+ anno.getCoveredText() + "\n");
			}

		}
		if (true) {
			// Event link
			while (eviter2.hasNext()) {
				EventAnnotation aEvent = (EventAnnotation) eviter2.next();
				// An event that reused another event's trigger is not in tIds, so the shared
				// trigger's index is used instead.
				int tid = tIds.indexOf(aEvent);
				if (tid == -1) {
					EventAnnotation sameTidEvent = findSameTidEvent(tIds, aEvent);
					tid = tIds.indexOf(sameTidEvent);
				}
				// For example, "E2\t<type>:T7"; the event type is its external reference ID.
				a2FileStr.append("E" + eIds.indexOf(aEvent)
						+ "\t" + aEvent.getExternalReference().getID()
						+ ":T" + tid);
				FSArray linkedAnnotationSets = aEvent.getLinkedAnnotationSets();
				// Renumbers the trailing digit of role IDs across this event's arguments. A last
				// digit of 0 is dropped. A first 1 is dropped and a later 1 becomes 2. Any other
				// digit d becomes the larger of the counter plus one and d. "Theme1, Theme1" gives
				// "Theme, Theme2"; a following "Site3" gives "Site3". IDs that do not end in a
				// digit stay unchanged.
				int lastIndexOfErg = 0;
				for (int i = 0; i < linkedAnnotationSets.size(); ++i) {
					LinkedAnnotationSet las = (LinkedAnnotationSet) linkedAnnotationSets.get(i);
					FSArray linkedAnnotations = las.getLinkedAnnotations();
					ExternalReference linkingRel = las
							.getLinkingRelation();
					String linkID = linkingRel.getID();
					// TODO tmp quick fix for Theme
					String tmpLastStr = linkID.substring(linkID.length() - 1);
					try {
						int tmp = Integer.parseInt(tmpLastStr);
						if (tmp == 0) {
							linkID = linkID.substring(0, linkID.length() - 1);
							lastIndexOfErg = 1;
						} else if (tmp == 1) {
							if (lastIndexOfErg == 0) {
								linkID = linkID.substring(0, linkID.length() - 1);
								lastIndexOfErg = 1;
							} else {
								linkID = linkID.substring(0, linkID.length() - 1) + "2";
								lastIndexOfErg++;
							}
						} else {
							lastIndexOfErg++;
							if (lastIndexOfErg < tmp) {
								lastIndexOfErg = tmp;
							}
							linkID = linkID.substring(0, linkID.length() - 1) + lastIndexOfErg;
						}
					} catch (NumberFormatException e) {

					}
					FeatureStructure fs2 = linkedAnnotations.get(0);
					// TODO T or E and check link link id
					int destProteinID = fs.indexOf(fs2);
					if (destProteinID != -1) {
						a2FileStr.append(" " + linkID + ":T" + (destProteinID + 1));
					} else {
						int destEventID = eIds.indexOf(fs2);
						if (destEventID != -1) {
							a2FileStr.append(" " + linkID + ":E" + destEventID);
						} else {
							System.err.println("E" + linkID + " not found");
						}
					}
				}
				a2FileStr.append("\n");
			}
		}
		if (true) {
			// Modification
			mIds.add(null);
			while (miter.hasNext()) {
				Expression anno = (Expression) miter.next();
				mIds.add(anno);
				FSArray linkedAnnotationSets = anno.getLinkedAnnotationSets();
				for (int i = 0; i < linkedAnnotationSets.size(); ++i) {
					LinkedAnnotationSet las = (LinkedAnnotationSet) linkedAnnotationSets.get(i);
					FSArray linkedAnnotations = las.getLinkedAnnotations();
					ExternalReference linkingRel = las
							.getLinkingRelation();
					linkingRel.getID();
					FeatureStructure fs2 = linkedAnnotations.get(0);
					int destEventID = eIds.indexOf(fs2);
					if (destEventID != -1) {
						a2FileStr.append("M" + mIds.indexOf(anno) + "\t"
								+ anno.getClass().getName() + " " + "E"
								+ destEventID + "\n");
					}
					// only the first linked annotation set is used
					break;
				}
			}
		}
		// eIds belongs to the caller and is not cleared; only the local reference is dropped.
		tIds.clear();
		aIds.clear();
		mIds.clear();
		tIds = null;
		aIds = null;
		eIds = null;
		mIds = null;
		fs = null;
		return a2FileStr;
	}

	private static Pattern decimals = Pattern.compile("\\d+");

}
