package org.ixnomex.analysis_engine.japanese;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.AbstractStdioWrapper;

import org.apache.commons.io.IOUtils;
import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIndexRepository;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

/**
 * Writes the Morphemes of each document as comma-separated rows to a new file in the configured
 * output directory.
 */
public class ChuunagonWrapper
	extends JCasAnnotator_ImplBase {

	private String outputDirectory;
	public final static String PARAM_OUTPUTPATH = "OutputDirectory";
	/**
	 * Sentence texts are appended on every process call. Nothing here clears the list, so it spans
	 * all documents seen by this instance.
	 */
	private ArrayList<java.lang.String> japaneseSentences = new ArrayList<String>();
	
	public void process(JCas jCas)
	throws AnalysisEngineProcessException {
		FSIndexRepository indexes = jCas.getFSIndexRepository();
		
		FSIterator iter = indexes.getAllIndexedFS(jCas.getTypeSystem().getType(SourceDocumentInformation.class.getName()));
		// Only the first SourceDocumentInformation is read. Its URI becomes the first column of
		// every row.
		SourceDocumentInformation si = (SourceDocumentInformation)iter.next();
		String uri = si.getUri();
		

		FSIndexRepository indexesSentence = jCas.getFSIndexRepository();
		FSIterator iterSentence = indexesSentence.getAllIndexedFS(jCas.getTypeSystem().getType(JapaneseSentence.class.getName()));

		// Keep all sentences
		while (iterSentence.hasNext()) {
			JapaneseSentence sentence = (JapaneseSentence) iterSentence.next();
			japaneseSentences.add(sentence.getCoveredText());
		}



		FSIndexRepository indexes2 = jCas.getFSIndexRepository();
		FSIterator iter2 = indexes2.getAllIndexedFS(jCas.getTypeSystem().getType(Morpheme.class.getName()));
				
		Writer w = null;
		try {
			File outputDirectoryLocation = new File(outputDirectory);
			// mkdir creates only the last directory level, and its result is ignored.
			// createTempFile picks a unique "chuunagon…csv" name so documents do not overwrite
			// each other's output.
			outputDirectoryLocation.mkdir();
			File temp = File.createTempFile("chuunagon", ".csv", outputDirectoryLocation);
			OutputStream os = new FileOutputStream(temp);
			w = new OutputStreamWriter(os, "UTF-8");
			
			// Rows follow annotationComparator's order. Morphemes that the comparator ranks equal
			// are kept only once.
			TreeSet<TOP> annotationSet = new TreeSet<TOP>(AbstractStdioWrapper.annotationComparator);

			while (iter2.hasNext()) {
				Morpheme m = (Morpheme)iter2.next();
				annotationSet.add(m);
			}
			
			// Variables for writing
			int begin = 0;
			int end = 0;
			String boundary = "";
			String orthToken = "";
			String pronToken = "";
			String reading = "";
			String lemma = "";
			String originalText = "";
			String pos = "";
			String sysCType = "";
			String cForm = "";
			String wType = "";
			String fix = "0";
			String variable = "1";
			String core = "0";
				
			// The previous morpheme is stored so we can compare it
			Morpheme previous_m = null;
				
			Iterator<TOP> annotationIterator = annotationSet.iterator();
			while (annotationIterator.hasNext()) {
				Morpheme m = (Morpheme)annotationIterator.next();
						
				begin = m.getBegin();
				end = m.getEnd();
				// Boundary; B=Begin of sequence, I=Inside of sequence 
				boundary = getBoundaryType(m, previous_m); // If (the previous morpheme was the end of a sentence) B else I
				orthToken = m.getSurfaceForm(); // The surface form of the morpheme
				// Only the first entry of each array is written.
				pronToken = m.getReadings(0); // The first reading of the morpheme
				reading = m.getPronunciations(0); // The first pronunciation of the morpheme
				lemma = m.getBaseForm(); // The base form of the morpheme
				originalText = orthToken; // Original
				pos = m.getPos(); // The POS tag of the morpheme, e.g. 名詞
				// "x" marks a field with no information and is written as an empty column.
				sysCType = (m.getDetailedPos().equals("x")) ? "" : m.getDetailedPos(); // Detailed POS, empty if no info
				cForm = (m.getConjugateType().equals("x")) ? "" : m.getConjugateType(); // Conjugate type, empty if no info
				wType = getWType( m.getSemanticInformation()); // Word type = "goshu" from the semantic information
				// Write the row for one morpheme
				String writeString = uri + "," + begin * 10 + ","
						+ end * 10 + "," + boundary + "," + orthToken
						+ "," + pronToken + "," + reading + ","
						+ lemma + "," + originalText + "," + pos
						+ "," + sysCType + "," + cForm + ","
						+ wType + "," + fix + "," + variable + ","
						+ core;
				// No newline follows the last row.
				if (annotationIterator.hasNext()) {
				    w.write(writeString+"\n");
				} else {
				    w.write(writeString);
				}
				previous_m = m;
			}

			w.close();
		
			} catch (Exception e) {
				// Any exception while writing is printed and rethrown.
				e.printStackTrace();
				throw new AnalysisEngineProcessException(e);
			} finally {
				IOUtils.closeQuietly(w);
			}
			
		
	}

	@Override
	public void initialize(UimaContext aContext) throws ResourceInitializationException {
	    super.initialize(aContext);
		
	    outputDirectory = (String)aContext.getConfigParameterValue(PARAM_OUTPUTPATH);
	}
	
	/**
	 * Returns "B" if the morpheme is at the beginning of a sentence, and "I" otherwise.
	 * "B" = Begin
	 */
	private String getBoundaryType(Morpheme m, Morpheme previous_m) {
		// Tested first, so a row at offset 0 never consults previous_m.
		if (m.getBegin() == 0 || previous_m == null) {
			return "B";
		} else {
			if (JapanesePOSandConjugateMapper.isSentenceDelimiter(previous_m)) {
				return "B";
			} else {
				return "I";
			}
		}
		
	}

	/**
	 * True when orthToken begins any stored sentence text.
	 */
	private boolean isSentenceInitial(java.lang.String orthToken) {
		for (int i = 0; i < japaneseSentences.size(); i++) {
			int index = japaneseSentences.get(i).indexOf(orthToken);
			
			System.out.println("#########################" + index);
			if (index == 0) {
					return true;
			}
		}
		
		return false;
	}

	private static String getWType(String semanticInformation) {
		// Takes the quoted value after goshu= non-greedily, e.g. goshu="X" other="Y" gives X.
		// Gives "" when it is absent.
		Pattern pattern = Pattern.compile("goshu=\"(.*?)\"");
		Matcher matcher = pattern.matcher(semanticInformation);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return "";
		}
	}

}
