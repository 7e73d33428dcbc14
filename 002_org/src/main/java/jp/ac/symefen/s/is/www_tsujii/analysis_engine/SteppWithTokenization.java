/*
 * Sends each sentence of the CAS that is not an EnjuSentence to the tagger as one text line and
 * turns the tab-separated reply lines back into SteppToken annotations with a part of speech.
 * convertCasToTextLines records the sentences it sends, in order, in a list. readLineAndUpdateCas
 * uses that list and a counter to place each token relative to the sentence being read, with an
 * empty line moving on to the next sentence. recoverProcess resets the same state.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence;
import jp.ac.symefen.s.is.www_tsujii.tools.stepptagger.SteppToken;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;

public class SteppWithTokenization extends AbstractStdioWrapper {
	private ArrayList<Sentence> sentences;
	
	public SteppWithTokenization() {
		sentences = new ArrayList<Sentence>();
	}
	
	public String convertCasToTextLines(JCas jcas) {
		StringBuilder builder = new StringBuilder();
		FSIterator sentencesIt = jcas.getFSIndexRepository().getAllIndexedFS(jcas.getTypeSystem().getType(Sentence.class.getName()));
		while (sentencesIt.hasNext()) {
			Sentence sentence = (Sentence) sentencesIt.next();
		    if (sentence instanceof EnjuSentence)
		    	continue;
			
			String line = jcas.getDocumentText().substring(sentence.getBegin(), sentence.getEnd());
			sentences.add(sentence);
			// Line breaks inside a sentence become spaces, so that each sentence stays one line
			// and the reply's empty lines keep matching the sentences list one for one.
			line = line.replaceAll("\r\n", " ");
	        line = line.replaceAll("\n", " ");
	        line = line.replaceAll("\r", " ");
	        builder.append(line);
	        builder.append("\n");
		}
		String string =  builder.toString();
		// With no sentences written, null is returned instead of an empty string.
		if (string.equals(""))
			return null;
		return string;
	}
	
	private int sentenceProcessed = 0;
	private int position = 0;

	public boolean readLineAndUpdateCas(String line, JCas jcas) {
		if (line.equals("")) {
			sentenceProcessed++;
			position = 0;
			// Example: with 3 sentences sent, the third empty line makes the counter 3, so the CAS
			// is done and the state resets for the next one.
			boolean endOfCas = sentenceProcessed == sentences.size();
			if (endOfCas) {
				sentences.clear();
				sentenceProcessed = 0;
			}
			else
				position = sentences.get(sentenceProcessed).getBegin();
			return endOfCas;
		}
		
		String[] fields = line.split("\t");
		int begin = Integer.parseInt(fields[0]);
		int end = Integer.parseInt(fields[1]);
		String posString = fields[2];
		Sentence sentence = sentences.get(sentenceProcessed);
		POSToken token = new SteppToken(jcas);
		// Reply offsets count from the start of the sentence: for a sentence beginning at 100, the
		// line "0\t5\tNN" gives a token spanning 100 to 105.
		token.setBegin(sentence.getBegin() + begin);
		token.setEnd(sentence.getBegin() + end);
		token.addToIndexes();
		try {
			token.setPos(AnnotatorUtil.getPosInstance(jcas, posString));
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public boolean readLineAtInitialization(String line) {
		// Returns true for every line, whatever it holds.
		return true;
	}

	@Override
	public void recoverProcess() {
		sentences.clear();
		sentenceProcessed = 0;
		position = 0;
	}

	@Override
	public boolean redirectErrorStream() {
		return false;
	}

}
