/*
 * Builds tagger input with one line per sentence: the covered text of each token inside that
 * sentence, each followed by a space. Tokens and sentences are read from the CAS and sorted by
 * annotationComparator before they are matched. A sentence whose line exceeds MAX_SENTENCE_LEN
 * characters is left out and not counted. The token list, outputLines, the sentence count and
 * tokenIdx are per-document state, which recoverProcess and the empty-input branch reset.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import jp.ac.symefen.s.is.www_tsujii.tools.stepptagger.SteppToken;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.analysis_engine.annotator.AnnotatorProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.label.POS;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;

/**
 * This is a wrapper for the ChaSen POS tagger commonly used in Japanese
 * text processing. 
 *
 */
public class ChasenWrapper extends AbstractStdioWrapper {

	/**
	 * Limit in characters on one sentence's token string, counting the space after every token.
	 * For example, 120 four-letter tokens make 600 characters and the sentence is dropped.
	 */
	private static final int MAX_SENTENCE_LEN = 500;
	
	private int sentences = 0;
    private ArrayList<SteppLine> outputLines = new ArrayList<SteppLine>();
    private ArrayList<Token> tokens = new ArrayList<Token>();
    private int tokenIdx = 0;
    public int begin;
    public int end;
    public String base;
    public String pos;
    public String chunkInfo;
    public String entityInfo;
    
	/**
	 * Holds one tool output line. The POS is its third tab-separated column, so a line with fewer
	 * than three columns throws ArrayIndexOutOfBoundsException.
	 */
	private static class SteppLine {
		public int begin;
		public int end;
		public String pos;
		public SteppLine(int begin, int end, String outputLine) {
			this.begin = begin;
			this.end = end;
			String[] cols = outputLine.split("\\t");
			pos = cols[2];
		}
		@Override
		public String toString() {
			return pos + " " + begin + " " + end;
		}
	}

	@Override
	public String convertCasToTextLines(JCas jcas) {
	    StringBuffer nativeInput = new StringBuffer();
	    
	    AnnotationIndex sentences = jcas.getJFSIndexRepository().getAnnotationIndex(Sentence.type);
	    AnnotationIndex tokens = jcas.getJFSIndexRepository().getAnnotationIndex(Token.type);
	    
	    // quick and dirty: read in a bunch of stuff, sort it, and then output it
	    {
	    	FSIterator iter = tokens.iterator();
	    	this.tokens.clear();
	    	while (iter.hasNext()) {
	    		Token token = (Token)iter.next();
	    		this.tokens.add(token);
	    	}
	    	
	    	Collections.sort(this.tokens, annotationComparator);
	    }
	    
	    {
	    	FSIterator iter = sentences.iterator();
	    	this.sentences = 0;
	    	ArrayList<Sentence> tempList = new ArrayList<Sentence>();
	    	
	    	while (iter.hasNext()) {
	    		Sentence sentence = (Sentence)iter.next();
	    		if( D.d)
	    			System.out.println("sentence:"+sentence);
	    		tempList.add(sentence);
	    	}
	    	
	    	Collections.sort(tempList, annotationComparator);
	    	
	    	for (int i=0; i<tempList.size(); i++) {
	    		Sentence sentence = tempList.get(i);
	    		StringBuffer inputTerms = new StringBuffer();
	    	    // Every token is tested against each sentence, so a token covered by two
	    	    // overlapping sentences appears on both lines.
	    	    for (int j=0; j<this.tokens.size(); j++) {
	    	    	Token token = this.tokens.get(j);
	    	    	if (!AbstractStdioWrapper.contains(sentence, token)) continue;
	    	    	inputTerms.append(token.getCoveredText());
	    	    	inputTerms.append(' ');
	    	    }
	    	    
	    	    // The length includes the trailing space, so a line of exactly 500 characters is
	    	    // still kept.
	    	    if (inputTerms.length() <= MAX_SENTENCE_LEN) {
	    	    	nativeInput.append(inputTerms);
	    	    	nativeInput.append("\n");
	    	    	this.sentences++;
	    	    }
	    	}

	    	if( D.d)
	    		System.out.println("input sentences: " + nativeInput.toString());
	    }
	    
	    tokenIdx = 0;
	    // When the input matches emptyStringPattern, tokens and outputLines are cleared and null
	    // is returned in place of text.
	    if( AbstractStdioWrapper.emptyStringPattern.matcher(nativeInput).matches() )
	    {
	    	if( this.tokens != null )
	    		this.tokens.clear();
	    	
	    	if( this.outputLines != null )
	    		this.outputLines.clear();
	    	
	    	return null;
	    }
	    else
	    	return nativeInput.toString();
	}
	
	@Override
	public boolean readLineAndUpdateCas(String line, JCas jCas) {
		if (line.equals("")) return true; // successfully reached the end of process 

		return true;
	}
	
	@Override
	public boolean readLineAtInitialization(String line) {
		return true;
	}
	
	/**
	 * Adds one SteppToken per output line at its offsets and sets its POS from
	 * AnnotatorUtil.getPosInstance. Each token is indexed before its POS is set. Any exception is
	 * wrapped in AnnotatorProcessException, and tokens created before the failure stay in the CAS.
	 */
	private void createAnnotations(JCas jCas, ArrayList<SteppLine> outputLines) throws AnnotatorProcessException {
		HashMap<Class, POS> posClassToInstanceMap 
		= new HashMap<Class, POS>();

		try {
			for (SteppLine line : outputLines) {
				SteppToken tok 
				= new SteppToken(jCas, line.begin, line.end);
				tok.addToIndexes();
				POS posInstance 
				= AnnotatorUtil.getPosInstance(jCas, line.pos);
				tok.setPos(posInstance);
			}
		} catch( Exception e) {
			throw new AnnotatorProcessException(e);
		}
		
		posClassToInstanceMap.clear();	
	}
		
	@Override
	public boolean redirectErrorStream() {
		return true;
	}

	/**
	 * Resets every piece of per-document state, so the next document starts with no tokens, no
	 * output lines and zero counters.
	 */
	@Override
	public void recoverProcess() {
	    this.sentences = 0;
	    if( this.outputLines != null )
	    	this.outputLines.clear();
	    if( this.tokens != null )
	    	this.tokens.clear();
	    this.tokenIdx = 0;
	}
}
