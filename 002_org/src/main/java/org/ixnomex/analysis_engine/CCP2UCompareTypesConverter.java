package org.ixnomex.analysis_engine;

import edu.syralin.ccp.uima.annotation.CCPAnnotation;
import edu.syralin.ccp.uima.annotation.CCPSyntacticAnnotation;
import edu.syralin.ccp.uima.annotation.CCPTextAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPClauseAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPPhraseAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPSentenceAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPTokenAnnotation;

import java.lang.reflect.InvocationTargetException;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.BaseAnnotation;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.SemanticClassAnnotation;
import org.ixnomex.shared.syntactic.Constituent;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.SyntacticAnnotation;
import org.ixnomex.shared.syntactic.Token;

/**
 * Converter from CCP annotation types to U-Compare annotation types.
 * The label types it depends on cannot be resolved, so construction and every method fail with an Error.
 */
public class CCP2UCompareTypesConverter extends JCasAnnotator_ImplBase {
	// Parameter names
	public static String PARAM_REMOVE_CCP_INSTANCES;
	
	/**
	 * Like the constant above, these parameter names have no initializer and so hold null.
	 */
	public static String PARAM_CONVERT_SENTENCES;
	
	public static String PARAM_CONVERT_TOKENS;
	
	public static String PARAM_CONVERT_POSTOKENS;
	
	public static String PARAM_CONVERT_NAMEDENTITIES;
	
	public static String PARAM_CONVERT_CONSTITUENTS;
	
	// Debug variable
	private static final boolean DEBUG = false;

	
	// Internal parameter variables
	private Boolean convertSentences;
	
	/**
	 * These boxed flags start as null, and unboxing one before it is assigned throws
	 * NullPointerException.
	 */
	private Boolean convertTokens;
	
	private Boolean convertPosTokens;
	
	private Boolean convertNamedEntities;
	
	private Boolean convertConstituents;
	
	private Boolean removeCCPinstances;
	
	
	/**
	 * Always throws an Error, so no instance is ever built and the fields below are never read or
	 * set through one.
	 */
	public CCP2UCompareTypesConverter() {
		throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.shared.label.penn.bracket.release.WHAVP cannot be resolved\n");
	}
	
	@Override
	public void initialize(UimaContext aContext) throws ResourceInitializationException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public BaseAnnotation convertCCPAnnotation(CCPAnnotation ccpAnnotation, JCas jcas) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	
	//
	// START: Syntactic annotations conversions
	//
	
	private SyntacticAnnotation convertCCPSyntacticAnnotation(CCPSyntacticAnnotation ccpSyntacticAnnotation, JCas jcas) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private Token convertCCPTokenAnnotation(CCPTokenAnnotation ccpTokenAnnotation, JCas jcas) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private static Sentence convertCCPSentenceAnnotation(CCPSentenceAnnotation ccpSentenceAnnotation, JCas jcas) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private static Constituent convertCCPPhraseAnnotation(CCPPhraseAnnotation ccpPhraseAnnotation, JCas jcas) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private static Constituent convertCCPClauseAnnotation(CCPClauseAnnotation ccpClauseAnnotation, JCas jcas) 
							throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	//
	// END: Syntactic annotations conversions
	//
	
	
	//
	// START: Semantic annotations conversions
	//
	
	private static SemanticClassAnnotation convertCCPSemanticAnnotation(CCPTextAnnotation ccpSemanticAnnotation, JCas jcas)
				throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private static NamedEntity createUCompareNamedEntityAnnotation(CCPTextAnnotation ccpSemanticAnnotation, JCas jcas) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private static NamedEntity createUCompareNamedEntity(CCPTextAnnotation ccpAnnotation, Class c, JCas jcas) 
										throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	//
	// END: Semantic annotations conversions ********************************************************************************************************
	//

	
	//*****************************************************************
	//
	// Convenience Methods for Shorter Logging
	//
	//****************************************************************
	
	private static void error(String message) {
		// Calling any of these logging helpers throws an Error instead of logging.
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private static void warn(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void debug(String s) {
		throw new Error("Unresolved compilation problem: \n");
	}	
}
