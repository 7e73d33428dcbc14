package org.ixnomex.analysis_engine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Type;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.syntactic.Token;

/**
 * Combine a certain number of existing tokens and generates new token entries.
**/
public class TokenCombinator extends JCasAnnotator_ImplBase {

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
	}
	
	public void process(JCas cas) throws AnalysisEngineProcessException {

		Type tokenType = cas.getTypeSystem().getType(
				Token.class.getName());
		FSIterator it = cas.getFSIndexRepository().getAllIndexedFS(
						tokenType);

		// This is a snapshot taken before any new Token exists, so combined tokens are never
		// combined again in the same call.
		final ArrayList<Token> singleTokenList = new ArrayList<Token>();

		// put Tokens in special list
		while (it.hasNext()) {

			Token token = (Token) it.next();
			singleTokenList.add(token);
		}

		System.out.println("Number of elementary token elements: " + singleTokenList.size());

		final List<Token> combinedTokenList = new LinkedList<Token>();
		// combine
		for (int i = 0 ; i < singleTokenList.size(); i++) {

			int startInd = i;

			// j starts at i+1, so only spans of 2 to MAX_NUMBER_OF_COMBINED_TOKENS tokens are
			// built, and a maximum of 1 or less builds none. With a maximum of 3 and 4 tokens this
			// gives 0-1, 0-2, 1-2, 1-3 and 2-3, which is 5 tokens.
			for (int j = (i + 1); j < (startInd + MAX_NUMBER_OF_COMBINED_TOKENS); j++) {

				if (j < singleTokenList.size()){

					int combinedBegin 	    = singleTokenList.get(startInd).getBegin();
					int combinedEnd         = singleTokenList.get(j).getEnd();

					Token combinedToken = new Token(cas);
					combinedToken.setBegin(combinedBegin);
					combinedToken.setEnd(combinedEnd);

					// indexed only after all combinations are built
					combinedTokenList.add(combinedToken);
				}
			}
		}

		System.out.println("Number of combined token elements: " + combinedTokenList.size());

		for(Token t : combinedTokenList){
			t.addToIndexes();
		}

    }
}
