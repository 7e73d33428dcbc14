package org.ixnomex.analysis_engine.japanese;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.japanese.conjugate.Conjugate;

/**
 * Name and class lookups go through these static maps. getPos returns null for a class with no
 * entry.
 */
public class JapanesePOSandConjugateMapper {
	private static final Map<String, Class> japanesePosNameToClassMap = new LinkedHashMap<String, Class>();
	private static final Map<String, Class> japaneseConjugateNameToClassMap = new LinkedHashMap<String, Class>();
	private static final Map<Class, String> japaneseClassToPosNameMap = new LinkedHashMap<Class, String>();
	
	
	public static String getPos(Class key) {
		return japaneseClassToPosNameMap.get(key);
	}
	
	
	/**
	 * Creates and indexes the Conjugate registered for the given conjugate type,
	 * or returns null if none is registered.
	 * @param jCas
	 * @param conjugateType
	 * @throws SecurityException 
	 * @throws IllegalArgumentException 
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public static Conjugate getJapaneseConjugate(JCas jCas, String conjugateType)
	throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// An unknown type prints an error and yields null. A registered class needs a public
		// constructor taking JCas, or NoSuchMethodException is thrown.
		Class conjugateTypeClass = japaneseConjugateNameToClassMap.get(conjugateType);
		
		if (conjugateTypeClass == null) {
			System.err.println("ERROR: NO CONJUGATE-TYPE WAS FOUND FOR: " + conjugateType);
			return null;
		}
		
		Conjugate conjugate = (Conjugate)conjugateTypeClass.getConstructor(JCas.class).newInstance(jCas);
		conjugate.addToIndexes();
		return conjugate;
	}
	
	
	/**
	 * Creates and indexes a Morpheme with the given POS type and detailed POS.
	 * 
	 * @param jCas
	 * @param posType e.g. 名詞
	 * @param posDetails e.g. 名詞-固有名詞-組織
	 * @return the new Morpheme
	 * @throws SecurityException 
	 * @throws IllegalArgumentException 
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public static Morpheme getJapaneseMorpheme(JCas jCas, String posType, String posDetails)
	throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String jointName = "";
		
		if (posDetails.equals("x")) {
			jointName = posType;
		} else {
			jointName = posType + "-" + posDetails;
		}
		
		// Every call creates a plain Morpheme regardless of posType. The POS strings are only
		// stored as features.
		Morpheme morpheme = new Morpheme(jCas);
		morpheme.addToIndexes();
		morpheme.setPos(posType);
			
		morpheme.setDetailedPos(posDetails);
			
		return morpheme;
	}
	
	
	// isSentenceDelimiter is a bit of a simplification: 
	public static boolean isSentenceDelimiter(Morpheme morpheme) {
		String orthToken = morpheme.getSurfaceForm();
		// Covered text is read from the document, so begin and end must already be set.
		String convertedText = (String)morpheme.getCoveredText();

		if (convertedText != null) {
			if (morpheme.getDetailedPos().equals("記号-句点")
					|| morpheme.getDetailedPos().equals("補助記号-句点")
					|| convertedText.equals(("?"))
					|| convertedText.equals(("。"))) {
				return true;
			}
		}

		return false;
	}
	
	
	// Sentence delimiter based on the covered punctuation only
	public static boolean isSentenceDelimiterChaki(Morpheme morpheme) {
		String orthToken = morpheme.getSurfaceForm();
		String convertedText = (String)morpheme.getCoveredText();

		if (convertedText != null) {
			if (convertedText.equals(("。"))
					|| convertedText.equals(("!"))
					|| convertedText.equals(("！"))
					|| convertedText.equals(("?"))
					|| convertedText.equals(("？"))) {
				return true;
			}
		}

		return false;
	}
	
	public static void main(String[] arg) {
		String testA = "AB";
		String testB = "学校";
		
		// length() counts UTF-16 units: "AB" and "学校" both give 2.
		System.out.println("Length of " + testA + ", length = "+ testA.length());
		System.out.println("Length of " + testB + ", length = " + testB.length());
	}
}
