package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.lang.reflect.InvocationTargetException;

import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.analysis_engine.ResultSpecification;
import org.apache.uima.analysis_engine.annotator.AnnotatorProcessException;
import org.apache.uima.analysis_engine.annotator.JTextAnnotator_ImplBase;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.examples.opennlp.Sentence;
import org.apache.uima.examples.opennlp.Token;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.label.POS;
import org.ixnomex.shared.label.penn.pos.UnknownPOS;
import org.ixnomex.shared.syntactic.POSToken;

/**
 * OpenNLPTypesConverter. This class converts OpenNLP Sentence and Token into shared 
 * Sentence and shared Token. It should appear in a JTextAssembly after OpenNLP Sentence Splitter
 * and OpenNLP Tokenizer.
 * 
 * TODO The converting tasks should be by configuration parameters
 */
public class OpenNLPTypesConverter extends JTextAnnotator_ImplBase {
	
	private static final String COMPONENT_NAME = "TsujiiLab: Open NLP Types Converter";
	
	public void process (JCas jcas, ResultSpecification resultSpecification) throws AnnotatorProcessException 
	{
		AnnotationIndex sentenceAnnotations = jcas.getJFSIndexRepository().getAnnotationIndex(Sentence.type);
		AnnotationIndex tokenAnnotations = jcas.getJFSIndexRepository().getAnnotationIndex(Token.type);
		
		FSIterator sentenceIterator = sentenceAnnotations.iterator();

		while (sentenceIterator.hasNext()) {
			 // move to next sentence
			Sentence openSentence = (Sentence) sentenceIterator.next();
			 // make a new sentence
			org.ixnomex.shared.syntactic.Sentence sentence = new org.ixnomex.shared.syntactic.Sentence(jcas);
			
			// configure the new sentence
			sentence.setBegin(openSentence.getBegin());
			sentence.setEnd(openSentence.getEnd());
			// add the sentence index 
			sentence.addToIndexes();
		}

		FSIterator tokenIterator = tokenAnnotations.iterator();
		
		// Every OpenNLP token becomes a POSToken, whatever its tag. Sentences are converted before
		// tokens, but neither conversion reads the other's output.
		while (tokenIterator.hasNext()) {
			// move to next token
			Token openToken = (Token) tokenIterator.next();
			POSToken token = new POSToken(jcas);

			// configure the annotation
			token.setBegin(openToken.getBegin());
			token.setEnd(openToken.getEnd());
			
			String posString = openToken.getPosTag(); 	// get the POS string
			
			Class posClass = AnnotatorUtil.posNameToClassMap.get(posString); // get the POS class 

			System.out.println("===================================");
			
			// A tag missing from posNameToClassMap falls back to an UnknownPOS that keeps the raw
			// tag in posType, so such a token still gets a POS label.
			if (posClass == null) {
				if (D.d)
					System.err.println("This POS is not in PENN tag set: " + posString);
				UnknownPOS UnknownPos = 
						new UnknownPOS(jcas);
				UnknownPos.setPosType(posString);
				token.setPos(UnknownPos);
				token.setPosString(posString);
				System.out.println("hehhehehehehehehehehehheheheheheheheheheheheheheheh");
			} else {
				// If the constructor lookup or call fails, the trace is printed and the token is
				// still indexed, with neither POS nor POS string set.
				try {
					token.setPos((POS) posClass.getConstructor(JCas.class).newInstance(jcas));
					token.setPosString(posString);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
			
			token.addToIndexes();
		}
	
	}

}
