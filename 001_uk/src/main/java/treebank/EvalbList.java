package treebank;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

import calbezo.data.DataBaseIO;
import calbezo.data.PropertiesIdentification;
import calbezo.data.RuntimeCachedList;

/**
 * This class is a list which contains the informations of a parser evaluation.
 * The getter methods return also an empty result if no data is available!
 */
public class EvalbList extends RuntimeCachedList<EvalbK> implements Serializable, PropertiesIdentification {

    /**
     * Transient, so a deserialized list has null here until something sets it again.
     */
    private transient Properties identificationProperties;

    @Override
    public Properties getIdentificationProperties() {
        return identificationProperties;
    }

    int sentences, goldBrackets, testBrackets, matchedBrackets, matchedBracketsUnlabeled, completelyMatchedSentencesUnlabeled,
	    completelyMatchedSentences, words, crossings, noCrossingSentences, twoOrLessCrossingSentences, correctTags;

    float labeledRecall, labeledPrecision, unlabeledRecall, unlabeledPrecision, completeMatch, averageCrossing,
	    averageNoCrossing, averageTwoOrLessCrossing, taggingAccuracy;
    /**
     * The number of deleted nodes from the gold standard by the cutoff.
     */
    int deletedGoldNodes, deletedGoldPosNodes, deletedGoldLeaves, deletedTestNodes, deletedTestPosNodes,
	    deletedTestLeaves;
    int cutoff;
    private static final long serialVersionUID = -264625585585167475L;

    /**
     * Sets neither identificationProperties nor a base directory, so getIdentificationProperties
     * returns null for a list built this way.
     */
    public EvalbList(DataBaseIO dataBaseIO) {
	super(dataBaseIO);
    }

    /**
     * The scores go straight into baseDirectory.
     */
    public EvalbList(File baseDirectory) {
	this(new DataBaseIO(baseDirectory));
    }

    /**
     * Initializes an evalb container. The container directory depends on the
     * identification keys.
     * 
     * @param identifications
     *            a List of key-value pairs which identifies the (parser or any
     *            other) object which should be evaluated
     */
    public EvalbList(PropertiesIdentification... identifications) {
	this(new DataBaseIO(), identifications);
    }

    /**
     * Initializes an evalb container. The container directory depends on the
     * identification keys.
     * 
     * @param dataBaseIO
     *            the data container which governs the directories where the
     *            evalb list should be saved eventually
     * @param identifications
     *            a List of key-value pairs which identifies the (parser or any
     *            other) object which should be evaluated
     */
    public EvalbList(DataBaseIO dataBaseIO, PropertiesIdentification... identifications) {
	Date date = new Date();
	identificationProperties = new Properties();
	// The creation time becomes one of this list's identification keys. Date.toString has
	// one-second resolution, so lists made within the same second get the same value.
	identificationProperties.setProperty(Date.class.getCanonicalName(), date.toString());

	int length;
	// A null varargs array is treated like no identifications at all.
	if (identifications == null)
	    length = 0;
	else
	    length = identifications.length;
	// One extra slot so that this list itself always comes last, after the caller's
	// identifications.
	PropertiesIdentification[] newIdentifications = new PropertiesIdentification[length + 1];
	for (int i = 0; i < length; i++) {
	    newIdentifications[i] = identifications[i];
	}
	newIdentifications[length] = this;

	// identificationProperties is already filled above, so this object carries its date key when
	// it is passed here.
	super.setBaseDirectory(dataBaseIO, newIdentifications);
    }

    public void calcResult() {
	// Integer.MAX_VALUE keeps every sentence.
	calcResult(Integer.MAX_VALUE);
    }

    /**
     * Calculates an evaluation.
     * 
     * @param cutoffLength
     *            Set a cutoff length to get rid of very long sentences
     */
    public void calcResult(int cutoffLength) {
	// Every counter is reset first, so calling again with another cutoff recomputes the totals
	// instead of adding to the earlier ones.
	cutoff = cutoffLength;
	words = 0;
	matchedBrackets = 0;
	matchedBracketsUnlabeled = 0;
	completelyMatchedSentences = 0;
	completelyMatchedSentencesUnlabeled = 0;
	deletedGoldLeaves = 0;
	deletedGoldNodes = 0;
	deletedGoldPosNodes = 0;
	deletedTestLeaves = 0;
	deletedTestNodes = 0;
	deletedTestPosNodes = 0;
	testBrackets = 0;
	goldBrackets = 0;
	correctTags = 0;
	twoOrLessCrossingSentences = 0;
	noCrossingSentences = 0;
	crossings = 0;
	// Counts only the entries kept by the cutoff. The sentence-based percentages
	// below therefore divide by the number of kept sentences.
	sentences = 0;
	for (int i = 0; i < size(); i++) {
	    EvalbK evalbK = get(i);
	    // The cutoff is inclusive: a sentence of exactly cutoff words is kept.
	    if (evalbK.getWords() <= cutoff) {
		sentences++;
		deletedGoldLeaves += evalbK.getDeletedGoldLeaves();
		deletedGoldNodes += evalbK.getDeletedGoldNodes();
		deletedGoldPosNodes += evalbK.getDeletedGoldPosNodes();
		deletedTestLeaves += evalbK.getDeletedTestLeaves();
		deletedTestNodes += evalbK.getDeletedTestNodes();
		deletedTestPosNodes += evalbK.getDeletedTestPosNodes();
		words += evalbK.getWords();
		// Nodes removed from a sentence are subtracted from its bracket count, so precision and
		// recall only see the remaining brackets.
		goldBrackets += evalbK.getGoldBrackets() - evalbK.getDeletedGoldNodes();
		testBrackets += evalbK.getTestBrackets() - evalbK.getDeletedTestNodes();
		matchedBrackets += evalbK.getMatchedBrackets();
		matchedBracketsUnlabeled += evalbK.getMatchedBracketsUnlabeled();
		if (evalbK.isCompletelyMatched())
		    completelyMatchedSentences++;
		if (evalbK.isCompletelyMatchedUnlabeled())
		    completelyMatchedSentencesUnlabeled++;
		crossings += evalbK.getCrossings();
		if (evalbK.isNoCrossing())
		    noCrossingSentences++;
		if (evalbK.isTwoOrLessCrossing())
		    twoOrLessCrossingSentences++;

		correctTags += evalbK.getCorrectTags();
	    }
	}// 0-100
	// Float division scaled to 0-100, e.g. 80 matched of 100 test brackets gives 80.0. A zero
	// denominator (empty list, or everything cut off) gives NaN or Infinity, not an exception.
	labeledPrecision = (float) matchedBrackets / testBrackets * 100;
	labeledRecall = (float) matchedBrackets / goldBrackets * 100;
	unlabeledPrecision = (float) matchedBracketsUnlabeled / testBrackets * 100;
	unlabeledRecall = (float) matchedBracketsUnlabeled / goldBrackets * 100;
	completeMatch = (float) completelyMatchedSentences / sentences * 100;
	// This is crossings per sentence, not a share of sentences: 50 crossings over 100 sentences
	// gives 0.5.
	averageCrossing = (float) crossings / sentences;
	averageNoCrossing = (float) noCrossingSentences / sentences * 100;
	averageTwoOrLessCrossing = (float) twoOrLessCrossingSentences / sentences * 100;
	taggingAccuracy = (float) correctTags / words * 100;
	// Every calculation is written to the base directory right away, replacing the stored result
	// with the one for this cutoff.
	super.getDataBaseIO().saveObject(this, super.getBaseDir());
    }

    /**
     * Returns the average number of crossings per sentence.
     */
    public float getAverageCrossing() {
	return averageCrossing;
    }

    /**
     * Returns the percentage of sentences where there is no crossing between
     * brackets.
     */
    public float getAverageNoCrossing() {
	return averageNoCrossing;
    }

    /**
     * Returns the percentage of sentences with at most two crossings.
     */
    public float getAverageTwoOrLessCrossing() {
	return averageTwoOrLessCrossing;
    }

    public int getCompletelyMatchedSentences() {
	return completelyMatchedSentences;
    }

    public int getCompletelyMatchedSentencesUnlabeled() {
	return completelyMatchedSentencesUnlabeled;
    }

    /**
     * Returns the percentage of completely matched sentences. A sentence is
     * completely matched if all brackets are matched (labeled).
     */
    public float getCompleteMatch() {
	return completeMatch;
    }

    public int getCorrectTags() {
	return correctTags;
    }

    public int getCrossings() {
	return crossings;
    }

    /**
     * @return 
     * 		the maximum sentence length that should be evaluated. 
     */
    public int getCutoff() {
	return cutoff;
    }

    /**
     * Returns the number of brackets in gold sentences.
     */
    public int getGoldBrackets() {
	return goldBrackets;
    }

    /**
     * Returns percentage brackets which is matched labeled and are in the test
     * sample.
     */
    public float getLabeledPrecision() {
	return labeledPrecision;
    }

    /**
     * Returns percentage of brackets in test sample which is matched labeled
     * and are in the gold sentences.
     */
    public float getLabeledRecall() {
	return labeledRecall;
    }

    /**
     * Returns the number of brackets which is represented in the test sample
     * and the gold sentences.
     */
    public int getMatchedBrackets() {
	return matchedBrackets;
    }

    public int getMatchedBracketsUnlabeled() {
	return matchedBracketsUnlabeled;
    }

    public int getNoCrossingSentences() {
	return noCrossingSentences;
    }

    public int getSentences() {
	return sentences;
    }

    public float getTaggingAccuracy() {
	return taggingAccuracy;
    }

    public int getTestBrackets() {
	return testBrackets;
    }

    public int getTwoOrLessCrossingSentences() {
	return twoOrLessCrossingSentences;
    }

    public float getUnlabeledPrecision() {
	return unlabeledPrecision;
    }

    public float getUnlabeledRecall() {
	return unlabeledRecall;
    }

    /**
     * Returns the number of leaves (words) from the gold standard which are
     * deleted by the cutoff.
     */
    public int getDeletedGoldLeaves() {
	return deletedGoldLeaves;
    }

    /**
     * Returns the number of brackets from the gold standard which are deleted
     * by the cutoff.
     */
    public int getDeletedGoldNodes() {
	return deletedGoldNodes;
    }

    /**
     * Returns the number of pos tags from the gold standard which are deleted
     * by the cutoff.
     */
    public int getDeletedGoldPosNodes() {
	return deletedGoldPosNodes;
    }

    /**
     * Returns the number of leaves (words) from the test sample which are
     * deleted by the cutoff.
     */
    public int getDeletedTestLeaves() {
	return deletedTestLeaves;
    }

    /**
     * Returns the number of brackets from the evaluated test sample which
     * deleted by the cutoff.
     */
    public int getDeletedTestNodes() {
	return deletedTestNodes;
    }

    /**
     * Returns the number of pos tags from the evaluated test sample which are
     * deleted by the cutoff.
     */
    public int getDeletedTestPosNodes() {
	return deletedTestPosNodes;
    }

    public int getWords() {
	return words;
    }

    /**
     * Scores the trees of a test file against those of a gold file, tree by tree, in the WSJ
     * combined format, and prints the totals. The scores are kept in the result directory.
     * 
     * @param args
     *            gold file, test file, result directory and optionally the cutoff length
     */
    public static void main(String[] args) {
	PCFGRuleSet ruleSet = new PCFGRuleSet();
	DerivationTree[] goldTrees = PennTreeBuffer.makeDerivationTrees(PennTreeBuffer.COMBINED, new File(args[0]), true, ruleSet);
	DerivationTree[] testTrees = PennTreeBuffer.makeDerivationTrees(PennTreeBuffer.COMBINED, new File(args[1]), true, ruleSet);
	EvalbList elist = new EvalbList(new File(args[2]));
	for (int i = 0; i < goldTrees.length; i++)
	    elist.add(new EvalbK(goldTrees[i], testTrees[i]));
	if (args.length > 3)
	    elist.calcResult(Integer.parseInt(args[3]));
	else
	    elist.calcResult();
	System.out.println("sentences: " + elist.getSentences() + "  words: " + elist.getWords());
	System.out.println("labeled recall: " + elist.getLabeledRecall() + "  labeled precision: " + elist.getLabeledPrecision());
	System.out.println("unlabeled recall: " + elist.getUnlabeledRecall() + "  unlabeled precision: " + elist.getUnlabeledPrecision());
	System.out.println("complete match: " + elist.getCompleteMatch() + "  average crossing: " + elist.getAverageCrossing()
		+ "  no crossing: " + elist.getAverageNoCrossing() + "  tagging accuracy: " + elist.getTaggingAccuracy());
    }
}
