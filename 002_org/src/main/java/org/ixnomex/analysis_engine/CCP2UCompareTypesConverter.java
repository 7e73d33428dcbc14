/*
 * Converts the CCP annotations in a CAS into the shared annotation types. initialize reads six
 * Boolean flags. process then takes a snapshot of every CCP annotation, passes each one through
 * convertCCPAnnotation, indexes each non-null result and, if asked, removes the CCP originals.
 * convertCCPAnnotation sends syntactic annotations to the sentence, token, phrase or clause
 * converters, and other text annotations to the named entity converter, which picks a subclass
 * reflectively from the mention name. Each converter copies the begin and end offsets; tokens and
 * constituents also take a label from the first matching property. A failed conversion is logged
 * to standard error and that annotation is skipped.
 */
package org.ixnomex.analysis_engine;

import edu.syralin.ccp.uima.annotation.CCPAnnotation;
import edu.syralin.ccp.uima.annotation.CCPSyntacticAnnotation;
import edu.syralin.ccp.uima.annotation.CCPTextAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPClauseAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPPhraseAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPSentenceAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPTokenAnnotation;
import edu.syralin.ccp.uima.property.syntactic.ClauseTypeProperty;
import edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty;
import edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.BaseAnnotation;
import org.ixnomex.shared.label.ConstituentLabel;
import org.ixnomex.shared.label.penn.bracket.release.WHAVP;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.SemanticClassAnnotation;
import org.ixnomex.shared.semantic.bio.CellLine;
import org.ixnomex.shared.semantic.bio.CellType;
import org.ixnomex.shared.semantic.bio.DNA;
import org.ixnomex.shared.semantic.bio.Gene;
import org.ixnomex.shared.semantic.bio.Metabolite;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.semantic.bio.RNA;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Constituent;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.SyntacticAnnotation;
import org.ixnomex.shared.syntactic.Token;

/**
 * Converter from CCP annotation types to the shared annotation types: sentences, tokens (with their
 * part of speech), phrases and clauses, and named entities, each kind by its own flag; the CCP
 * annotations are optionally removed afterwards.
 */
public class CCP2UCompareTypesConverter extends JCasAnnotator_ImplBase {
	// Parameter names
	public static String PARAM_REMOVE_CCP_INSTANCES = "RemoveCCPInstances";
	
	/**
	 * Each of the names from here to PARAM_CONVERT_CONSTITUENTS gates one kind of conversion and
	 * is read into the Boolean field of the same meaning.
	 */
	public static String PARAM_CONVERT_SENTENCES = "ConvertSentences";
	
	public static String PARAM_CONVERT_TOKENS = "ConvertTokens";
	
	public static String PARAM_CONVERT_POSTOKENS = "ConvertPosTokens";
	
	public static String PARAM_CONVERT_NAMEDENTITIES = "ConvertNamedEntities";
	
	public static String PARAM_CONVERT_CONSTITUENTS = "ConvertConstituents";
	
	/** Named entity classes; a CCP mention name gives the one whose simple name it spells, "_" aside. */
	private static final Class[] NAMED_ENTITY_CLASSES = { Protein.class, DNA.class, RNA.class, CellLine.class,
			CellType.class, Gene.class, Metabolite.class };
	
	// Debug variable
	private static final boolean DEBUG = false;

	
	// Internal parameter variables
	private Boolean convertSentences;
	
	private Boolean convertTokens;
	
	private Boolean convertPosTokens;
	
	private Boolean convertNamedEntities;
	
	private Boolean convertConstituents;
	
	/**
	 * The six flags hold whatever the context returns, so an unset parameter leaves null. Each
	 * flag is unboxed when it is tested, so every flag that a document's annotations reach must be
	 * configured.
	 */
	private Boolean removeCCPinstances;
	
	
	public CCP2UCompareTypesConverter() {
	}
	
	@Override
	public void initialize(UimaContext aContext) throws ResourceInitializationException {
		super.initialize(aContext);
		// The casts expect Boolean-typed parameters; any other type fails here with a
		// ClassCastException during initialization.
		removeCCPinstances = (Boolean) aContext.getConfigParameterValue(PARAM_REMOVE_CCP_INSTANCES);
		convertSentences = (Boolean) aContext.getConfigParameterValue(PARAM_CONVERT_SENTENCES);
		convertTokens = (Boolean) aContext.getConfigParameterValue(PARAM_CONVERT_TOKENS);
		convertPosTokens = (Boolean) aContext.getConfigParameterValue(PARAM_CONVERT_POSTOKENS);
		convertNamedEntities = (Boolean) aContext.getConfigParameterValue(PARAM_CONVERT_NAMEDENTITIES);
		convertConstituents = (Boolean) aContext.getConfigParameterValue(PARAM_CONVERT_CONSTITUENTS);
	}
	
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		// collected first: the new annotations and the removal must not change the index being walked
		ArrayList<CCPAnnotation> ccpAnnotations = new ArrayList<CCPAnnotation>();
		// The snapshot is needed because process indexes new annotations and may remove these
		// ones, and both would change the index while it is being walked.
		FSIterator it = jcas.getJFSIndexRepository().getAnnotationIndex(CCPAnnotation.type).iterator();
		while (it.hasNext())
			ccpAnnotations.add((CCPAnnotation) it.next());
		debug("CCP annotations found: " + ccpAnnotations.size());

		for (CCPAnnotation ccpAnnotation : ccpAnnotations) {
			// A null result means either that the kind is switched off or that conversion failed;
			// both simply add nothing.
			BaseAnnotation converted = convertCCPAnnotation(ccpAnnotation, jcas);
			if (converted != null)
				converted.addToIndexes();
		}

		// Removal happens only after every conversion, so each converter reads its source while
		// that source is still indexed.
		if (removeCCPinstances)
			for (CCPAnnotation ccpAnnotation : ccpAnnotations)
				ccpAnnotation.removeFromIndexes();
	}
	
	public BaseAnnotation convertCCPAnnotation(CCPAnnotation ccpAnnotation, JCas jcas) {
		try {
			// Syntactic annotations are tested first and always return from this branch, so a
			// syntactic annotation never reaches the named entity path.
			if (ccpAnnotation instanceof CCPSyntacticAnnotation)
				return convertCCPSyntacticAnnotation((CCPSyntacticAnnotation) ccpAnnotation, jcas);
			// The flag is unboxed only when the annotation is a text annotation, because &&
			// short-circuits.
			if (ccpAnnotation instanceof CCPTextAnnotation && convertNamedEntities)
				return convertCCPSemanticAnnotation((CCPTextAnnotation) ccpAnnotation, jcas);
		} catch (Exception e) {
			// Any exception, including the reflective ones from the named entity path and a null
			// flag being unboxed, is logged with the type name and span, and the annotation is
			// dropped.
			error("Cannot convert " + ccpAnnotation.getType().getName() + " [" + ccpAnnotation.getBegin() + ","
					+ ccpAnnotation.getEnd() + "]: " + e);
		}
		return null;
	}
	
	
	
	//
	// START: Syntactic annotations conversions
	//
	
	private SyntacticAnnotation convertCCPSyntacticAnnotation(CCPSyntacticAnnotation ccpSyntacticAnnotation, JCas jcas) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (ccpSyntacticAnnotation instanceof CCPSentenceAnnotation)
			return convertSentences ? convertCCPSentenceAnnotation((CCPSentenceAnnotation) ccpSyntacticAnnotation, jcas) : null;
		// Tokens are not gated here; convertCCPTokenAnnotation applies convertTokens or
		// convertPosTokens depending on whether a part of speech is present.
		if (ccpSyntacticAnnotation instanceof CCPTokenAnnotation)
			return convertCCPTokenAnnotation((CCPTokenAnnotation) ccpSyntacticAnnotation, jcas);
		// When constituents are off, phrases, clauses and any unrecognised syntactic type all
		// return null without the warning below.
		if (!convertConstituents)
			return null;
		if (ccpSyntacticAnnotation instanceof CCPPhraseAnnotation)
			return convertCCPPhraseAnnotation((CCPPhraseAnnotation) ccpSyntacticAnnotation, jcas);
		if (ccpSyntacticAnnotation instanceof CCPClauseAnnotation)
			return convertCCPClauseAnnotation((CCPClauseAnnotation) ccpSyntacticAnnotation, jcas);
		// Reached only for a syntactic type that is neither sentence, token, phrase nor clause,
		// and only while constituents are on.
		warn("No conversion for " + ccpSyntacticAnnotation.getType().getName());
		return null;
	}
	
	private Token convertCCPTokenAnnotation(CCPTokenAnnotation ccpTokenAnnotation, JCas jcas) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// as for OpenNLP tokens: a token with a part of speech becomes a POSToken when convertPosTokens
		// is set, one without becomes a Token when convertTokens is set
		String posTag = null;
		FSArray properties = ccpTokenAnnotation.getTokenProperties();
		// A null property array is treated as having no properties. The first PartOfSpeechProperty
		// wins: for properties [other, POS NN, POS VB] the tag is NN.
		for (int i = 0; properties != null && i < properties.size(); i++)
			if (properties.get(i) instanceof PartOfSpeechProperty && posTag == null)
				posTag = ((PartOfSpeechProperty) properties.get(i)).getPartOfSpeech().getLabel();

		// A token without a tag becomes a plain Token; the flag for the other kind is not
		// consulted, so a tagged token is dropped when convertPosTokens is false even if
		// convertTokens is true.
		if (posTag == null) {
			if (!convertTokens)
				return null;
			Token token = new Token(jcas);
			token.setBegin(ccpTokenAnnotation.getBegin());
			token.setEnd(ccpTokenAnnotation.getEnd());
			return token;
		}
		if (!convertPosTokens)
			return null;
		POSToken token = new POSToken(jcas);
		token.setBegin(ccpTokenAnnotation.getBegin());
		token.setEnd(ccpTokenAnnotation.getEnd());
		// The tag is kept both as the raw string and as the POS instance that AnnotatorUtil looks
		// up for it.
		token.setPosString(posTag);
		token.setPos(AnnotatorUtil.getPosInstance(jcas, posTag));
		return token;
	}
	
	private static Sentence convertCCPSentenceAnnotation(CCPSentenceAnnotation ccpSentenceAnnotation, JCas jcas) {
		Sentence sentence = new Sentence(jcas);
		sentence.setBegin(ccpSentenceAnnotation.getBegin());
		sentence.setEnd(ccpSentenceAnnotation.getEnd());
		return sentence;
	}
	
	private static Constituent convertCCPPhraseAnnotation(CCPPhraseAnnotation ccpPhraseAnnotation, JCas jcas) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String phraseType = null;
		FSArray properties = ccpPhraseAnnotation.getPhraseProperties();
		// As with tokens, only the first PhraseTypeProperty counts; phraseType stays null when
		// there is none.
		for (int i = 0; properties != null && i < properties.size(); i++)
			if (properties.get(i) instanceof PhraseTypeProperty && phraseType == null)
				phraseType = ((PhraseTypeProperty) properties.get(i)).getPhraseType().getLabel();

		Constituent constituent = new Constituent(jcas);
		constituent.setBegin(ccpPhraseAnnotation.getBegin());
		constituent.setEnd(ccpPhraseAnnotation.getEnd());
		ConstituentLabel label = AnnotatorUtil.getConstituentLabelInstance(jcas, phraseType);
		// WHAVP has no entry in AnnotatorUtil's bracket map
		if (label == null && "WHAVP".equals(phraseType)) {
			// A fresh WHAVP label is made for each such phrase and indexed on its own, because the
			// label is a separate feature structure.
			label = new WHAVP(jcas);
			label.addToIndexes();
		}
		// An unresolved type still yields a Constituent with the right span and a null label,
		// after a warning.
		if (label == null)
			warn("Unknown phrase type: " + phraseType);
		constituent.setLabel(label);
		return constituent;
	}
	
	private static Constituent convertCCPClauseAnnotation(CCPClauseAnnotation ccpClauseAnnotation, JCas jcas) 
							throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String clauseType = null;
		FSArray properties = ccpClauseAnnotation.getClauseProperties();
		// Same first-match rule as for phrases, using ClauseTypeProperty; clauses get no fallback
		// label.
		for (int i = 0; properties != null && i < properties.size(); i++)
			if (properties.get(i) instanceof ClauseTypeProperty && clauseType == null)
				clauseType = ((ClauseTypeProperty) properties.get(i)).getClauseType().getLabel();

		Constituent constituent = new Constituent(jcas);
		constituent.setBegin(ccpClauseAnnotation.getBegin());
		constituent.setEnd(ccpClauseAnnotation.getEnd());
		ConstituentLabel label = AnnotatorUtil.getConstituentLabelInstance(jcas, clauseType);
		if (label == null)
			warn("Unknown clause type: " + clauseType);
		constituent.setLabel(label);
		return constituent;
	}
	
	//
	// END: Syntactic annotations conversions
	//
	
	
	//
	// START: Semantic annotations conversions
	//
	
	private static SemanticClassAnnotation convertCCPSemanticAnnotation(CCPTextAnnotation ccpSemanticAnnotation, JCas jcas)
				throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String mentionName = ccpSemanticAnnotation.getMentionName();
		// The match ignores case and removes underscores from the mention name only. For example,
		// "cell_line" becomes "cellline" and matches CellLine, and "PROTEIN" matches Protein. The
		// first class in array order wins.
		for (Class c : NAMED_ENTITY_CLASSES)
			if (mentionName != null && c.getSimpleName().equalsIgnoreCase(mentionName.replace("_", "")))
				return createUCompareNamedEntity(ccpSemanticAnnotation, c, jcas);
		// A null mention name, or one matching no class, gives a plain NamedEntity with the same
		// span.
		return createUCompareNamedEntityAnnotation(ccpSemanticAnnotation, jcas);
	}
	
	private static NamedEntity createUCompareNamedEntityAnnotation(CCPTextAnnotation ccpSemanticAnnotation, JCas jcas) {
		debug("Plain named entity for the mention " + ccpSemanticAnnotation.getMentionName());
		NamedEntity namedEntity = new NamedEntity(jcas);
		namedEntity.setBegin(ccpSemanticAnnotation.getBegin());
		namedEntity.setEnd(ccpSemanticAnnotation.getEnd());
		return namedEntity;
	}
	
	private static NamedEntity createUCompareNamedEntity(CCPTextAnnotation ccpAnnotation, Class c, JCas jcas) 
										throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// The chosen class must have a public constructor taking a JCas. A reflective failure
		// propagates to convertCCPAnnotation, which logs it and returns null.
		NamedEntity namedEntity = (NamedEntity) c.getConstructor(JCas.class).newInstance(jcas);
		namedEntity.setBegin(ccpAnnotation.getBegin());
		namedEntity.setEnd(ccpAnnotation.getEnd());
		return namedEntity;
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
		// Errors and warnings go to standard error unconditionally; only debug output depends on
		// the DEBUG constant.
		System.err.println("ERROR: CCP2UCompareTypesConverter: " + message);
	}
	
	private static void warn(String message) {
		System.err.println("WARNING: CCP2UCompareTypesConverter: " + message);
	}

	private static void debug(String s) {
		// DEBUG is a compile-time false constant, so debug messages are never printed unless it is
		// changed.
		if (DEBUG)
			System.out.println("CCP2UCompareTypesConverter: " + s);
	}	
}
