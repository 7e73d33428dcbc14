package org.ixnomex.analysis_engine;

import com.wcohen.ss.lookup.SoftTFIDFDictionary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Type;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.AnnotationMetadata;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.semantic.DictionaryNamedEntity;
import org.ixnomex.shared.syntactic.Token;

/**
 * SoftTFIDF matching to external dictionary entries.
**/
public class SoftTFIDFSecondString extends JCasAnnotator_ImplBase {

	/**
	 * The dictionary file name and path.
	 */
	public static final String PARAM_INPUTFILE = "DictionaryFile";

	/**
	 * The min threshold for SoftTFIDF match.
	 */
	public static final String PARAM_MINVALUE = "MinMatchingScore";
	
	/**
	 * For setting the min matching score.
	 */
	private float minMatchingScore;

	/**
	 * Set the dictionary source.
	 */
	private String nameOfDictionaryFile;

	/**
	 * The dictionary.
	 */
	private SoftTFIDFDictionary dict;

    /**
     * The maximum token count to be combined..
     */
	public static final String PARAM_MAXTOKEN = "MaxTokenCombination";

	/**
	 * Number of tokens to be combined ( [n1 n2 n3], [n1 n2] ). 
	 */
	private int MAX_NUMBER_OF_COMBINED_TOKENS;
	
	/**
	 * Initialising.
	 */
	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {

		super.initialize(context);

		// get config param values
		MAX_NUMBER_OF_COMBINED_TOKENS = (Integer) context.getConfigParameterValue(PARAM_MAXTOKEN);

        // A missing parameter makes this trim, or the unboxing casts around it, throw
        // NullPointerException.
        nameOfDictionaryFile = ((String) context.getConfigParameterValue(PARAM_INPUTFILE)).trim();

		minMatchingScore = (Float) context.getConfigParameterValue(PARAM_MINVALUE);

		System.out.println("nameOfDictionaryFile = " + nameOfDictionaryFile);

		System.out.println("minMatchingScore = " + minMatchingScore);


        // load the dictionary from a file
        try {
			// If loading fails, the stack trace is printed and initialization fails.
			dict = new SoftTFIDFDictionary();
			dict.loadAliases(new File(nameOfDictionaryFile));
        } catch (IOException e) {
            e.printStackTrace();
            throw new ResourceInitializationException(e);
		}
	}

	
	public void process(JCas cas) throws AnalysisEngineProcessException {

		Type tokenType = cas.getTypeSystem().getType(
				Token.class.getName());
		FSIterator it = cas.getFSIndexRepository().getAllIndexedFS(
				tokenType);

		final ArrayList<Token> singleTokenList = new ArrayList<Token>();

		// put Tokens in special list
		while (it.hasNext()) {

			Token token = (Token) it.next();
			singleTokenList.add(token);
		}

		System.out.println("Number of elementary token elements: " + singleTokenList.size());

		// combine
		for (int i = 0 ; i < singleTokenList.size(); i++) {

			int startInd = i;

			// j starts at i, so spans of 1 to MAX_NUMBER_OF_COMBINED_TOKENS tokens are tried from
			// each start. With a maximum of 3 that is tokens i, i to i+1, and i to i+2. The j <
			// size check shortens runs near the end of the list.
			for (int j = (i + 0); j < (startInd + MAX_NUMBER_OF_COMBINED_TOKENS); j++) {

				if (j < singleTokenList.size()){

					int combinedBegin 	    = singleTokenList.get(startInd).getBegin();
					int combinedEnd         = singleTokenList.get(j).getEnd();

					match(cas, combinedBegin, combinedEnd);
				}
			}
		}
		singleTokenList.clear();
	}

	/**
	 * Main matching method.
	 *
	 * @param  cas, cutBegin, cutEnd
	 */
	private void match(JCas cas, int cutBegin, int cutEnd) {

		// Both offsets must lie within the document text, or substring throws.
		String coveredText = cas.getDocumentText().substring(cutBegin, cutEnd);

		System.out.println("covered text by token: " + coveredText);

		// get best match, if present (results come sorted, best first)
		int numberOfResults = dict.lookup(minMatchingScore, coveredText);

		// in case a predefined (set by minMatchingScore) best match is found:
		if (numberOfResults > 0) {

			// The score arrives as a double and is narrowed to float only when it is stored as
			// confidence.
			String bestKeyForCoveredText  = (String) dict.getValue(0);
			double bestValueForCoveredText  = dict.getScore(0);

			System.out.println("Were able to match this text to entry with key: " + bestKeyForCoveredText);
			System.out.println("Score of this matching: " + bestValueForCoveredText);

			// Using standard DictionaryNamedEntity. With this you do not have to specify a certain type.
			DictionaryNamedEntity dictionaryNamedEntity = new DictionaryNamedEntity(cas);
			// Every span that gets a result becomes its own entity, so overlapping spans can all
			// be annotated.
			dictionaryNamedEntity.setBegin(cutBegin);
			dictionaryNamedEntity.setEnd(cutEnd);
			dictionaryNamedEntity.addToIndexes();

			// reference to the matched dictionary entry
			ExternalReference externalReference = new ExternalReference(cas);
			externalReference.addToIndexes();
			externalReference.setID(bestKeyForCoveredText);
			// The namespace is the trimmed dictionary path, which ties the ID to its dictionary.
			externalReference.setNamespace(nameOfDictionaryFile);

			dictionaryNamedEntity.setExternalReference(externalReference);

			// assign score
			AnnotationMetadata metadata = new AnnotationMetadata(cas);
			metadata.setConfidence((float) bestValueForCoveredText); // casting to float
			metadata.addToIndexes();

			dictionaryNamedEntity.setMetadata(metadata);
		}
	}
}
