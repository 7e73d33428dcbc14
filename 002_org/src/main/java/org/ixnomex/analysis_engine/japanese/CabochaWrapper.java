/*
 * Adapts an external Japanese dependency parser, driven over standard input and output through
 * AbstractStdioWrapper, to UIMA. convertCasToTextLines writes the Morpheme annotations already in
 * the CAS as tab-separated lines, with EOS after each sentence and EOD at the end.
 * readLineAndUpdateCas reads the reply one line at a time, building Segment annotations from "*"
 * header lines and word lines, and on each EOS turns the recorded head indices into Dependency
 * annotations. The fields index, surface, segment and the two maps carry this state across calls;
 * EOD resets the running offset. createMorphemeFromDescription separately turns a 13-column
 * morpheme line into Morpheme and JapaneseSentence annotations.
 */
package org.ixnomex.analysis_engine.japanese;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.AbstractStdioWrapper;

import org.apache.uima.UimaContext;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.syntactic.Dependency;

public class CabochaWrapper extends AbstractStdioWrapper {
	/**
	 * Stdin and stdout both use the single encoding read from the Encoding configuration
	 * parameter.
	 */
	public String getStdinEncodingName() {
		return encoding;
	}
	public String getStdoutEncodingName() {
		return encoding;
	}

	private String encoding;
	/**
	 * Document offsets used by createMorphemeFromDescription. currentPosition advances by each gap
	 * and surface length, and beginOfCurrentSentence follows it each time a sentence closes.
	 */
	private int beginOfCurrentSentence;
	private int currentPosition;

	public void initialize(UimaContext context)
			throws ResourceInitializationException {
		super.initialize(context);

		// Get the configuration parameter values.
		encoding = (String) context.getConfigParameterValue(PARAM_ENCODING);

	}
	public static final String PARAM_ENCODING = "Encoding";

	@Override
	public boolean readLineAtInitialization(String line) {
		return true;
	}

	private static final String ENTRY_SEPARATOR = "\t";
	private static final String NO_INFORMATION_SYMBOL = "x";

	public CabochaWrapper() {
		beginOfCurrentSentence = 0;
		currentPosition = 0;
	}

	static public void main(String[] argv) {
		String test = "\u3044\u304d";
	}

	/**
	 * Splits a bracketed list such as "(a/b)" on "/" into ["(a", "b)"], strips the first and last
	 * characters to get ["a", "b"], then trims each entry. A single-entry input like "(a)" is only
	 * trimmed, so its brackets remain.
	 */
	private static String[] parseArray(String array) {
		String[] entries = array.split("/");
		if (entries.length > 1) {
		entries[0] = entries[0].substring(1);
		String withClosingBracket = entries[entries.length - 1];
		entries[entries.length - 1] = withClosingBracket.substring(0, withClosingBracket.length() - 1);
		}

		for (int i = 0; i < entries.length; i ++) {
			entries[i] = entries[i].trim();
		}

		return entries;
	}


	private StringArray createStringArray(JCas jCas, String[] strArray) {
		StringArray strArrayUCompare = new StringArray(jCas, strArray.length);;
		// Copy the Java array entries into the UIMA StringArray
		strArrayUCompare.copyFromArray(strArray, 0, 0, strArray.length);
		return strArrayUCompare;
	}

	private static final String MORPHEME_SEPARATOR = "\t\t\t\t\t\t\t";

	/**
	 * Expects at least 13 tab-separated columns; fewer throw ArrayIndexOutOfBoundsException, and a
	 * non-numeric value in columns 8 to 12 throws NumberFormatException. The returned parser end
	 * column is meant to come back as endOfLastMorpheme on the next call.
	 */
	private int createMorphemeFromDescription(String morphemeDescription,
			JCas jCas, int endOfLastMorpheme) {

		System.out.println("morphemeDescription: " + morphemeDescription);

		// Syntax:  [0] (SURFACE)   [1] (FORM1/FORM2/.../FORMn)
		//          [2] (FORM)      [3] (POS) [4] (PDET2) [5] (PDET3)
		//          [6] (PRONOUNCE) [7] (SEM) [8] (COEFF) [9] (INDEX)
		//          [10] (COST1)     [11] (START) [12] (END)

		String[] morphemeSpec = morphemeDescription.split(ENTRY_SEPARATOR);

		String surfaceForm         = morphemeSpec[0].trim();
		String[] allReadings       = parseArray(morphemeSpec[1].trim());
		String baseForm            = morphemeSpec[2].trim();
		String posType             = morphemeSpec[3].trim();
		String posDetails          = morphemeSpec[4].trim();
		String conjugateType       = morphemeSpec[5].trim();
		String[] allPronunciations = parseArray(morphemeSpec[6].trim());
		String interpretation      = morphemeSpec[7].trim();
		double morphemeCosts       = new Double(morphemeSpec[8].trim());
		int index                  = new Integer(morphemeSpec[9].trim());
		double pathCosts		   = new Double(morphemeSpec[10].trim());
		int morphemeStart          = new Integer(morphemeSpec[11].trim());
		int morphemeEnd            = new Integer(morphemeSpec[12].trim());

		for (String feature : morphemeSpec) {
			System.out.println("feature: " + feature);
		}

		System.out.println("surfaceForm" + " = " + surfaceForm);
		for (String readings : allReadings) {
			System.out.println("readings" + " = " + readings);
		}
		System.out.println("baseForm" + " = " + baseForm);
		System.out.println("posType" + " = " + posType);
		System.out.println("posDetails" + " = " + posDetails);
		System.out.println("conjugateType" + " = " + conjugateType);
		for (String pronunciation : allPronunciations) {
			System.out.println("pronunciation" + " = " + pronunciation);
		}
		System.out.println("interpretation" + " = " + interpretation);
		System.out.println("morphemeCosts" + " = " + morphemeCosts);
		System.out.println("index" + " = " + index);
		System.out.println("pathCosts" + " = " + pathCosts);
		System.out.println("morphemeStart" + " = " + morphemeStart);
		System.out.println("morphemeEnd" + " = " + morphemeEnd);

		org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme newMorpheme = null;
		try {
			// The mapper selects the Morpheme type from the POS fields. Any reflection failure is
			// only printed, leaving null, which the following check turns into an
			// IllegalStateException.
			newMorpheme = JapanesePOSandConjugateMapper.getJapaneseMorpheme(jCas, posType, posDetails);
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
		if (newMorpheme == null) {
			throw new IllegalStateException("Cannot create morpheme for POS " + posType + " / " + posDetails);
		}


		newMorpheme.setConjugateType(conjugateType);

		// set morpheme start/end position

		int whitespacesCount = morphemeStart - endOfLastMorpheme;

		// The parser's column gap is added before the surface length. For example, with a previous
		// end of 5, a start of 7 and currentPosition 10, a three-character surface gives begin 12
		// and end 15.
		currentPosition += whitespacesCount;

		newMorpheme.setBegin(currentPosition);
		currentPosition += surfaceForm.length();
		newMorpheme.setEnd(currentPosition);

		System.out.println("Start position = " + newMorpheme.getBegin());
		System.out.println("End position = " + newMorpheme.getEnd());

		// set Morpheme attributes
		newMorpheme.setSurfaceForm(surfaceForm);
		newMorpheme.setReadings(createStringArray(jCas, allReadings));
		newMorpheme.setBaseForm(baseForm);
		newMorpheme.setPronunciations(createStringArray(jCas, allPronunciations));
		newMorpheme.setSemanticInformation(interpretation);
		newMorpheme.setCostOfMorpheme(morphemeCosts);
		newMorpheme.setIndexOfPathOfOutputLattice(index);
		newMorpheme.setCostOfPath(pathCosts);


		// is it the end of a sentence?
		if (JapanesePOSandConjugateMapper.isSentenceDelimiter(newMorpheme)) {
			// The sentence runs from the previous sentence end to the delimiter's end, and the
			// next sentence starts exactly there.
			JapaneseSentence sentence = new JapaneseSentence(jCas, beginOfCurrentSentence, currentPosition);
			sentence.addToIndexes();
			System.out.println("Sentence created starting at " + beginOfCurrentSentence +
					", ending at " + currentPosition);

			// get CoveredText
	        String coveredText = sentence.getCoveredText();
	        System.out.println("Covered Text: " +  coveredText);
			beginOfCurrentSentence = currentPosition;
		}

		// Returns the parser's own end column, not currentPosition, so gaps are always measured in
		// the parser's coordinates.
		return morphemeEnd;
	}

    /**
     * Concatenated surface forms of the word lines seen since the last segment was closed;
     * setIndex consumes this and clears it.
     */
    private String surface = "";
    private int index = 0;
    /**
     * One space per character of "\n", so a single space.
     */
    static final String NEWLINE_REPLACEMENT;
    static {
    	String whitespaces = "";
        for (int i = 0; i < "\n".length(); i++) {
                whitespaces = whitespaces + " ";
        }
        NEWLINE_REPLACEMENT =	whitespaces;
    };
    /**
     * The Segment still being filled; its begin and end are assigned only when setIndex closes it.
     */
    private Segment segment;
    /**
     * Maps each segment to the head index read from its header, where -1 means it has no head;
     * cleared after every EOS.
     */
    private HashMap<Segment, Integer> segmentDependencies = new HashMap<Segment, Integer>();
    private HashMap<Integer, Segment> segmentsByIndex = new HashMap<Integer, Segment>();

	/**
	 * Returns true only for the EOD line and false for every other line.
	 */
	@Override
	public boolean readLineAndUpdateCas(String chasenOutput, JCas jCas) {
		System.out.println("chasenOutput: " + chasenOutput);


		String [] cols = chasenOutput.split(MORPHEME_SEPARATOR);

		// EOD only resets the running offset to 0 for the next document and returns immediately.
		if (chasenOutput.equals("EOD")) {
			index = 0;
			return true ;
		}

		if(chasenOutput.equals("EOS") || chasenOutput.equals("EOD")) {
			// Closes the sentence's last segment first, so every segment has offsets before
			// Dependency annotations copy them.
			this.setIndex(jCas);
			for(Segment child : segmentDependencies.keySet()) {
				int dependTo = segmentDependencies.get(child);
				if(dependTo == -1)
					continue;
				// Head indices are looked up only among segments of the current sentence, since
				// both maps are cleared after each EOS.
				Segment parent = segmentsByIndex.get(dependTo);
				Dependency dep = new Dependency(jCas);
				// A Dependency spans its child segment, with the child as source and the head
				// segment as target.
				dep.setBegin(child.getBegin());
				dep.setEnd(child.getEnd());
				dep.setSource(child);
				dep.setTarget(parent);
				dep.addToIndexes();
			}
			surface = "";
			segment = null;
			segmentDependencies.clear();
			segmentsByIndex.clear();
		}
		if(!chasenOutput.equals("EOS")&&!chasenOutput.equals("EOD")){
			String[] tokens = chasenOutput.split("\\s+" );
			// segment header line: "* <index> <target>D ..."
			if(tokens.length>3&&tokens[0].equals("*")&&Pattern.matches("\\d+", tokens[1])&&Pattern.matches("[-]?\\d+.", tokens[2])){
				// A new header closes the previous segment, using the surface text collected since
				// that segment's header.
				if(segment!=null) {
					setIndex(jCas);
				}
				segment = new Segment(jCas);
				// The segment is indexed before its offsets exist; setIndex fills them in later.
				segment.addToIndexes();
				segmentDependencies.put(segment, Integer.parseInt(tokens[2].substring(0, tokens[2].length()-1)));
				segmentsByIndex.put(Integer.parseInt(tokens[1]), segment);
			}
			else{
				// Any other line is a word line, and its first tab-separated column is its surface
				// form.
				String[] word = chasenOutput.split("\\t");
				surface += word[0];
			}
		}
		return false;
	}



	/**
	 * Gives the open segment [index, index + surface length) and then advances index. For example,
	 * index 4 and surface "abc" give segment 4 to 7 and leave index at 7. Offsets are sums of
	 * surface lengths alone.
	 */
	private void setIndex(JCas jCas){
		String txt = jCas.getDocumentText();
		if (segment != null) {
			segment.setBegin(index);
			segment.setEnd(index + surface.length());
			System.out.println("##### Segment : " + segment.getCoveredText() + "," + segment.getBegin() + "," + segment.getEnd());
		}

		// index keeps running across the sentences of a document; EOD resets it.
		index += surface.length();
		surface = "";
	}

	@Override
	public void recoverProcess() {

	}

	/**
	 * Sorted sets order morphemes and sentences by begin offset, with hashCode breaking ties. Two
	 * annotations that compare equal on both count as one and only the first is kept.
	 */
	@Override
	public String convertCasToTextLines(JCas jcas) {

		System.out.println("------------------------------------------------");
		System.out.println("------------------------------------------------");
		System.out.println("------------------------------------------------");
		System.out.println("------------------------------------------------");

		TreeSet<Morpheme> sortedMorphemes = new TreeSet<Morpheme>(
				new Comparator<Morpheme>() {
					public int compare(Morpheme o1, Morpheme o2) {
						int diff = o1.getBegin() - o2.getBegin();
						if (diff != 0) {
							return diff;
						}
						return o1.hashCode() - o2.hashCode();
					}
				});

		TreeSet<JapaneseSentence> sortedSentences = new TreeSet<JapaneseSentence>(
				new Comparator<JapaneseSentence>() {
					public int compare(JapaneseSentence o1, JapaneseSentence o2) {
						int diff = o1.getBegin() - o2.getBegin();
						if (diff != 0) {
							return diff;
						}
						return o1.hashCode() - o2.hashCode();
					}
				});

		// collect all morphemes and sentences sorted by begin offset
		FSIterator allIndexedFS = jcas.getFSIndexRepository().getAllIndexedFS(jcas.getTypeSystem().getType(Morpheme.class.getName()));
		while (allIndexedFS.hasNext()) {
			Morpheme next = (Morpheme) allIndexedFS.next();
			sortedMorphemes.add(next);
		}

		FSIterator sentenceAllIndexedFS = jcas.getFSIndexRepository().getAllIndexedFS(jcas.getTypeSystem().getType(JapaneseSentence.class.getName()));
		while (sentenceAllIndexedFS.hasNext()) {
			JapaneseSentence next = (JapaneseSentence) sentenceAllIndexedFS.next();
			sortedSentences.add(next);
		}

		// create ArrayLists from TreeSets
		ArrayList<Morpheme> morphemeList = new ArrayList<Morpheme>();
		ArrayList<JapaneseSentence> sentenceList = new ArrayList<JapaneseSentence>();

		for (Morpheme morpheme : sortedMorphemes) {
			morphemeList.add(morpheme);
		}
		for (JapaneseSentence japaneseSentence : sortedSentences) {
			sentenceList.add(japaneseSentence);
		}

		// prepare output String
		StringBuilder stringBuilder = new StringBuilder();
		int currentJapaneseSentenceIndex = 0;

		// Each morpheme becomes one line: surface form, first reading, base form and detailed POS,
		// separated by tabs.
		for (int i = 0; i < morphemeList.size(); i++) {

			Morpheme nextMorpheme = null;

			if (i < morphemeList.size() - 1) {
				nextMorpheme = morphemeList.get(i + 1);
			}

			Morpheme currentMorpheme = (morphemeList.get(i));

			String coveredText = currentMorpheme.getSurfaceForm();
			// Requires each Morpheme to hold at least one reading.
			String readings = currentMorpheme.getReadings(0);
			String baseForm = currentMorpheme.getBaseForm();
			String detailed_pos = currentMorpheme.getDetailedPos();

			 stringBuilder.append(coveredText).
			 append("\t").
			 append(readings).
			 append("\t").
			 append(baseForm).
			 append("\t").
			 append(detailed_pos);

			 // append EOL
			 stringBuilder.append("\n");

			// While sentences remain, EOS follows the morpheme whose successor starts at or after
			// the current sentence end. For example, with sentence [0,5) and morphemes at 0, 2 and
			// 5, EOS follows the morpheme at 2. Once the sentences are exhausted, EOS is written
			// only after the last morpheme, and the loop then ends.
			if (currentJapaneseSentenceIndex < sentenceList.size()
					? isSentenceEnd(sentenceList.get(currentJapaneseSentenceIndex), nextMorpheme)
					: nextMorpheme == null) {
				// if sentence end: append "EOS" to output
				stringBuilder.append("EOS" + "\n");
				if (currentJapaneseSentenceIndex >= sentenceList.size()) {
					break;
				} else {
					currentJapaneseSentenceIndex++;
				}
			}
		}

		// append "EOD" to stringBuilder
		stringBuilder.append("EOD" + "\n");

		// return output String
		return stringBuilder.toString();
	}

	/**
	 * Returns true for the last morpheme, or when the next morpheme starts at or after this
	 * sentence's end.
	 */
	private boolean isSentenceEnd(JapaneseSentence currentJapaneseSentence, Morpheme nextMorpheme) {
		if (nextMorpheme == null) {
			// current sentence is last sentence
			System.out.println("nextMorpheme == null");
			return true;
		}
		// The end offset is exclusive, so a next morpheme beginning exactly at the sentence end
		// already belongs to the next sentence.
		if (nextMorpheme.getBegin() >= currentJapaneseSentence.getEnd()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean redirectErrorStream() {
		return false;

	}
}
