/*
 * Turns a CAS document into one input line and turns a line of analyzer output back into Morpheme
 * and JapaneseSentence annotations on that CAS. convertCasToTextLines flattens all whitespace so
 * the text becomes one line. readLineAndUpdateCas splits the output into morpheme descriptions and
 * hands each one to createMorphemeFromDescription, which fills a Morpheme and may close a
 * sentence. The fields currentPosition and beginOfCurrentSentence carry offsets from one
 * description to the next. They are reset at the start of every readLineAndUpdateCas call. The
 * encoding read in initialize serves both input and output.
 */
package org.ixnomex.analysis_engine.japanese;

import java.lang.reflect.InvocationTargetException;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.AbstractStdioWrapper;

import org.apache.uima.UimaContext;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

public class ChasenWrapper
	extends AbstractStdioWrapper {
	
	private String encoding;
	
	
	public String getStdinEncodingName() {
		return encoding;
	}
	
	public String getStdoutEncodingName() {
		return encoding;
	}
	
	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {
		super.initialize(context);
		
		// The one "Encoding" parameter value is returned by both encoding getters, so input and
		// output always use the same charset.
		encoding = (String)context.getConfigParameterValue(PARAM_ENCODING);
	}
	
	private int beginOfCurrentSentence = 0;
	private int currentPosition = 0;
	
	
	
	public final static String PARAM_ENCODING = "Encoding";

	private static final String ENTRY_SEPARATOR = "\t"; // This is the separator used to separate each entry of a morpheme
	private static final String NO_INFORMATION_SYMBOL = "x";

	private final static String MORPHEME_SEPARATOR = "\t\t\t\t\t\t\t";
	final static String NEWLINE_REPLACEMENT;

	static {
		String whitespaces = "";
		for (int i = 0; i < "\n".length(); i++) {
			whitespaces += " ";
		}

		NEWLINE_REPLACEMENT = whitespaces;
	}
	private static String crlf = System.getProperty("line.separator");
	static String whiteSpaces = "";
	static {
		for (int i = 0; i < crlf.length(); i++) {
			whiteSpaces += " ";
		}
	}

	public static void main(String[] args) {
	    String test = "いき";
	}
	
	
	/**
	 * Parses an array description, e.g. of the readings, pronunciations (exs. shown below)
	 * 
	 * [カレトコロ/カリトコロ]
	 * [トウキョウダイガク]
	 * 
	 * and puts the individual entries into the string array.
	 */
	private static String[] parseArray(String array) {
		String[] entries = array.split("/");
		
		// A single entry without brackets is left alone; otherwise the leading "[" of the first
		// entry and the trailing "]" of the last are cut, e.g. "[カレトコロ/カリトコロ]" gives "カレトコロ" and
		// "カリトコロ".
		if (entries.length > 1 || (array.startsWith("[") && array.endsWith("]"))) {
			entries[0] = entries[0].substring(1);
			String withClosingBracket = entries[entries.length - 1];
			entries[entries.length - 1] = withClosingBracket.substring(0, withClosingBracket.length() - 1);
		}
		
		for (int i = 0; i < entries.length; i++) {
			entries[i].trim(); //TODO: Get rid of trailing whitespace!
		}
		
		return entries;
	}
	
	
	private StringArray createStringArray(JCas jCas, String[] strArray) {
		StringArray strArrayUCompare = new StringArray(jCas, strArray.length);
		strArrayUCompare.copyFromArray(strArray, 0, 0, strArray.length);
		
		return strArrayUCompare;
	}
	
	// Returns the new currentEndOfMorpheme:
	private int createMorphemeFromDescription(String morphemeDescription, JCas jCas, int endOfLastMorpheme) {
		System.out.println("morphemeDescription: " + morphemeDescription);

		// The fields by index are surface form, readings, base form, POS, conjugate type,
		// conjugate form, pronunciations, interpretation, morpheme cost, lattice path index, path
		// cost, start and end; a non-numeric value in fields 8 to 12 throws NumberFormatException.
		String[] morphemeSpec = morphemeDescription.split(ENTRY_SEPARATOR); 

		// A description with at most one field, such as an empty trailing piece, creates nothing
		// and keeps the previous end unchanged.
		if (morphemeSpec.length <= 1) { // Sanity Check
			return endOfLastMorpheme;
		}
		String surfaceForm = morphemeSpec[0].trim();
		String[] allReadings = parseArray(morphemeSpec[1].trim());
		String baseForm = morphemeSpec[2].trim();
		// Keeps only the text before the first "-", so "名詞-固有名詞-組織" gives "名詞", while posDetails
		// keeps the whole field.
		String posType = (String) getPosType(morphemeSpec[3].trim());
		String posDetails = morphemeSpec[3].trim();
		String conjugateType = morphemeSpec[4].trim();
		String conjugateForm = morphemeSpec[5].trim();
		String[] allPronunciations = parseArray(morphemeSpec[6].trim());
		String interpretation = morphemeSpec[7].trim();
		double morphemeCosts = new Double(morphemeSpec[8].trim());
		int index = new Integer(morphemeSpec[9].trim());
		double pathCosts = new Double(morphemeSpec[10].trim());
		int morphemeStart = new Integer(morphemeSpec[11].trim());
		int morphemeEnd = new Integer(morphemeSpec[12].trim());
		
		Morpheme newMorpheme = null;
		try {
			newMorpheme = JapanesePOSandConjugateMapper.getJapaneseMorpheme(jCas, posType, posDetails);
		} catch (IllegalArgumentException e) {
			// Reflection's checked exceptions are wrapped in RuntimeException, so this method
			// needs no throws clause.
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

		newMorpheme.setConjugateType(conjugateType);
		
		// Set the positions:
		int whitespacesCount = morphemeStart - endOfLastMorpheme;
		// The gap between the analyzer's start and the previous end is added before the surface
		// length, e.g. previous end 4, start 6 and currentPosition 4 give begin 6 and, for "学校",
		// end 8.
		currentPosition += whitespacesCount; // Account for start of morpheme.
		newMorpheme.setBegin(currentPosition);
		currentPosition += surfaceForm.length(); // Account for morpheme length.
		newMorpheme.setEnd(currentPosition);
		
		System.out.println("Start position = " + newMorpheme.getBegin());
		System.out.println("End position = " + newMorpheme.getEnd());
		
		newMorpheme.setSurfaceForm(surfaceForm);
		
		
		newMorpheme.setReadings(createStringArray(jCas, allReadings));
		newMorpheme.setBaseForm(baseForm);
		
		
		newMorpheme.setPronunciations(createStringArray(jCas, allPronunciations));
		newMorpheme.setConjugateForm(conjugateForm);
		newMorpheme.setSemanticInformation(interpretation);
		newMorpheme.setCostOfMorpheme(morphemeCosts);
		newMorpheme.setIndexOfPathOfOutputLattice(index);
		newMorpheme.setCostOfPath(pathCosts);
		
		// Determine the end of the current sentence and add annotation:
		if (JapanesePOSandConjugateMapper.isSentenceDelimiter(newMorpheme)) {
			// The sentence runs from the end of the previous delimiter through the end of this
			// one, and the next sentence begins where this one ends.
			JapaneseSentence sentence = new JapaneseSentence(jCas, beginOfCurrentSentence, currentPosition);
			sentence.addToIndexes();
			System.out.println("Sentence created starting at " + beginOfCurrentSentence + ", ending at "+ currentPosition);
			
			String coveredText = sentence.getCoveredText();
			System.out.println("Covered Text: " + coveredText);
			
			beginOfCurrentSentence = currentPosition;
		}
		
		// This returns the analyzer's own end offset rather than currentPosition, so the next gap
		// is measured in the analyzer's offsets.
		return morphemeEnd;
	}
	
	@Override
	public boolean readLineAndUpdateCas(String chasenOutput, JCas jCas) {
	    String[] morphemes = chasenOutput.split(MORPHEME_SEPARATOR);
		// Resetting here makes every output line start at document offset 0 and at a fresh
		// sentence.
		beginOfCurrentSentence = 0;
		currentPosition = 0;
		int endOfLastMorpheme = 0;
		for (String morphemeDescription : morphemes) {
			// "EOS" markers are skipped, so they never advance the offsets.
			if (!morphemeDescription.equals("EOS")) {
				endOfLastMorpheme = createMorphemeFromDescription(morphemeDescription, jCas, endOfLastMorpheme);
			}
		}
		
		return true;
	}
	
	private String getPosType(String input) {
		String rtString = "";
		
		int posOfBar = input.indexOf("-");
		
		if (posOfBar != -1) {
			rtString = input.substring(0, posOfBar);
		}
		
		return rtString;
	}

	/**
	 * Replaces spaces and newlines with ideographic whitespace -WARNING-: The exact position of the newlines
	 * in the text is lost!
	 * 
	 * @param jcas
	 * @return the document text as a single input line
	 */
	public String convertCasToTextLines(JCas jcas) {
		// Each whitespace character becomes exactly one ideographic space, so the text keeps its
		// length and the character offsets built in createMorphemeFromDescription still match the
		// document.
		String out = jcas.getDocumentText().replaceAll("\\s", "　");
		out = out.replaceAll("\n", "　");
		// The single trailing newline ends the one input line that is built for the whole
		// document.
		out += "\n";
		
		System.out.println("##$#$#$#$#########$$#$#$#$#$#$#$#$");
		System.out.println(out);
		System.out.println("##$#$#$#$#########$$#$#$#$#$#$#$#$");
		
		return out;
	}
	
	
	@Override
	public boolean readLineAtInitialization(String line) {
		
		return true;
	}

	@Override
	public boolean redirectErrorStream() {
		return false;
	}

	@Override
	public void recoverProcess() {
	}

	
}
