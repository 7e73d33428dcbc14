/*
 * Copies annotations made by the OpenNLP example annotators into the shared syntactic and semantic
 * types within one CAS. initialize reads six Boolean configuration parameters into fields, and
 * process uses them to decide what to copy. Sentences are copied when ConvertSentences is set, and
 * entity annotations become NamedEntity when ConvertNamedEntities is set. Each OpenNLP token
 * becomes a plain Token when it has no POS tag, or a POSToken carrying a POS label when it has
 * one, and each kind has its own flag. Only begin and end offsets are carried over, plus the POS
 * string for tagged tokens. Last, if RemoveOpenNlpInstances is set, the OpenNLP annotations are
 * taken out of the indexes, which has to come after the copies since the loops read them.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.examples.opennlp.Clause;
import org.apache.uima.examples.opennlp.EntityAnnotation;
import org.apache.uima.examples.opennlp.Phrase;
import org.apache.uima.examples.opennlp.Sentence;
import org.apache.uima.examples.opennlp.Token;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.label.POS;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.syntactic.POSToken;

/**
 * Runs as a UIMA JCas annotator, so the framework calls initialize before any process call and the
 * flag fields are already set when process reads them.
 */
public class OpenNLPToTsujiiLabTypesConverter extends JCasAnnotator_ImplBase{
	
	private static final String COMPONENT_NAME = "TsujiiLab: Open NLP Types Converter";

	/**
	 * Names of the descriptor's configuration parameters, each looked up in initialize.
	 */
	public static String PARAM_REMOVE_OPENNLP_INSTANCES = "RemoveOpenNlpInstances";
	public static String PARAM_CONVERT_SENTENCES = "ConvertSentences";
	public static String PARAM_CONVERT_TOKENS = "ConvertTokens";
	public static String PARAM_CONVERT_POSTOKENS = "ConvertPosTokens";
	public static String PARAM_CONVERT_NAMEDENTITIES = "ConvertNamedEntities";
	public static String PARAM_CONVERT_CONSTITUENTS = "ConvertConstituents";
	/**
	 * Held as Boolean objects because getConfigParameterValue returns Object and each value is
	 * cast.
	 */
	private Boolean removeOpennlpinstances;
	private Boolean convertSentences;
	private Boolean convertTokens;
	private Boolean convertPosTokens;
	private Boolean convertNamedEntities;
	private Boolean convertConstituents;

	public void initialize(UimaContext aContext) throws ResourceInitializationException {
		super.initialize(aContext);

		// The casts need these parameters to be declared as Boolean in the descriptor; a value of
		// another type fails here with ClassCastException.
		removeOpennlpinstances = (Boolean) aContext
				.getConfigParameterValue(PARAM_REMOVE_OPENNLP_INSTANCES);
		convertSentences = (Boolean) aContext
				.getConfigParameterValue(PARAM_CONVERT_SENTENCES);
		convertTokens = (Boolean) aContext
				.getConfigParameterValue(PARAM_CONVERT_TOKENS);
		convertPosTokens = (Boolean) aContext
				.getConfigParameterValue(PARAM_CONVERT_POSTOKENS);
		convertNamedEntities = (Boolean) aContext
				.getConfigParameterValue(PARAM_CONVERT_NAMEDENTITIES);
		convertConstituents = (Boolean) aContext
				.getConfigParameterValue(PARAM_CONVERT_CONSTITUENTS);
	}

	@Override
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		
		// Generate the U-Compare Sentence type from OpenNLP Sentence type
		if(convertSentences){
			// A UIMA annotation index returns its annotations in begin order, so the new sentences
			// are created in document order.
			AnnotationIndex sentenceAnnotations = jcas.getJFSIndexRepository()
					.getAnnotationIndex(Sentence.type);
			
			FSIterator sentenceIterator = sentenceAnnotations.iterator();
			
			if (sentenceIterator.hasNext()) {
				if (D.d)
					System.out
						.println("Sentence of OpenNLP detected, converting to U-Compare Sentence type. "
								+Thread.currentThread().getStackTrace()[1]);
				else{
					if (D.d)
						System.out.println("Sentence of OpenNLP does NOT detected. "
								+Thread.currentThread().getStackTrace()[1]);
				}
			}
			
			while (sentenceIterator.hasNext()) {
				// move to next sentence
				Sentence openSentence = (Sentence) sentenceIterator.next();
	
				// make a new sentence
				 org.ixnomex.shared.syntactic.Sentence sentence = new jp.ac.symefen.s.is.www_tsujii.tools.opennlp.Sentence(
						jcas);
	
				// configure the new sentence
				sentence.setBegin(openSentence.getBegin());
				sentence.setEnd(openSentence.getEnd());
				// add the sentence index
				sentence.addToIndexes();
			}
		}

		HashMap<Token, POSToken> tokenMap = new HashMap<Token, POSToken>();

		
		
		// Generates the U-Compare Token type from the OpenNLP Token, 
		// including the POSToken generation.
			AnnotationIndex tokenAnnotations = jcas.getJFSIndexRepository()
					.getAnnotationIndex(Token.type);
			
			// Unlike sentences and entities, the token loop has no flag around it; convertTokens
			// and convertPosTokens are tested for each token inside the loop.
			FSIterator tokenIterator = tokenAnnotations.iterator();
			if (tokenIterator.hasNext()) {
				if (D.d)
					System.out
						.println("Token of OpenNLP detected, converting to U-Compare Token type. "
								+Thread.currentThread().getStackTrace()[1]);
				else{
					if (D.d)
						System.out.println("Token of OpenNLP does NOT detected. "
								+Thread.currentThread().getStackTrace()[1]);
				}
			}
			
			while (tokenIterator.hasNext()) {
				// move to next token
				 Token openToken = (Token) tokenIterator.next();
				 String openPosTag = openToken.getPosTag();
	
				// Untagged tokens go one way and tagged ones the other, so with ConvertTokens true
				// and ConvertPosTokens false only untagged tokens are copied.
				if (openPosTag == null)	{
					if (convertTokens){
						org.ixnomex.shared.syntactic.Token token = new jp.ac.symefen.s.is.www_tsujii.tools.opennlp.Token(
								jcas);
						// configure the annotation
						token.setBegin(openToken.getBegin());
						token.setEnd(openToken.getEnd());
						// add the index
						token.addToIndexes();
					}
				} else {
					if (convertPosTokens){
						 POSToken token = new jp.ac.symefen.s.is.www_tsujii.tools.opennlp.POSToken(
								jcas);
	
						// configure the annotation
						token.setBegin(openToken.getBegin());
						token.setEnd(openToken.getEnd());
	
						String posTag = openToken.getPosTag(); // get the POS string
						token.setPosString(posTag); // set the POS string
	
						// getPosInstance resolves the tag string to a POS feature structure. If it
						// throws one of these reflection exceptions, the trace is printed and the
						// token is still indexed with its POS string but no POS object.
						try {
							POS posInstance = AnnotatorUtil.getPosInstance(jcas, posTag);
							token.setPos(posInstance);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
						token.addToIndexes();
						}
					}
				}
	
		// Generate the U-Compare NamedEntity from OpenNLP EntityAnnotation type
		if (convertNamedEntities){
			AnnotationIndex entityIndex = jcas.getJFSIndexRepository().getAnnotationIndex(EntityAnnotation.type);
			FSIterator entityIterator = entityIndex.iterator();
			if (entityIterator.hasNext()) {
				if (D.d)
					System.out.println("Entity of OpenNLP detected, converting to Tsujiilab. "
									+Thread.currentThread().getStackTrace()[1]);
				else{
					if (D.d)
						System.out.println("Entity of OpenNLP does NOT detected. "
								+Thread.currentThread().getStackTrace()[1]);
				}
			}
			
			while(entityIterator.hasNext()){
				EntityAnnotation entity = (EntityAnnotation)entityIterator.next();
				
				 // Only begin and end are copied to the new NamedEntity.
				 NamedEntity uc_entity = new NamedEntity(jcas);
				
				uc_entity.setBegin(entity.getBegin());
				uc_entity.setEnd(entity.getEnd());
				
				uc_entity.addToIndexes();
			}
			
		}
		
		//if you want remove the opennlp instances, set it to true.
		if(removeOpennlpinstances){
			this.removeAllAnnotationsFromIndexes(jcas,Sentence.type);
			this.removeAllAnnotationsFromIndexes(jcas,Token.type);
			this.removeAllAnnotationsFromIndexes(jcas,EntityAnnotation.type);
			this.removeAllAnnotationsFromIndexes(jcas,Clause.type);
			this.removeAllAnnotationsFromIndexes(jcas,Phrase.type);
		}
	}

	 /**
	  * Collects every annotation of the given type first and removes them in a second pass,
	  * because removing from an index while an FSIterator walks that same index disturbs the
	  * iteration. The index for a type also yields annotations of its subtypes, so those are
	  * removed too; the sentence-named locals hold whatever type is passed.
	  */
	 private void removeAllAnnotationsFromIndexes( JCas jcas, int type ) {
        AnnotationIndex sentenceAnnotations = jcas.getJFSIndexRepository().getAnnotationIndex(type);
        
        ArrayList<Annotation> annotationList = new ArrayList<Annotation>();
        
        // Iterate to identify the annotations to be deleted
        FSIterator sentencesToDeleteIterator = sentenceAnnotations.iterator();
        while (sentencesToDeleteIterator.hasNext()) {
                Annotation annotation = (Annotation)sentencesToDeleteIterator.next();
                annotationList.add(annotation);
        }
        
        // delete those annotations identified in the previous iteration
        for(int i=0;i<annotationList.size();i++){
                annotationList.get(i).removeFromIndexes();
        }
	}

}
