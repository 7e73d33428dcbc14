package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.ixnomex.shared.japanese.syntactic.KyotoRelation;
import org.ixnomex.shared.japanese.syntactic.KyotoSegment;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

/**
 * KyotoCorpusReader.java is a UIMA collection reader class for Kyoto
 * University corpus text files.
 */
public class KyotoCorpusReader extends
        CollectionReader_ImplBase {

    /** Input file list. */
    private File[] inputFileList;

    /** Current file index in the input file list. */
    private int currentFileIndex;

    /** Current document index in the input file. */
    private int currentDocIndex;

    /** Max document number in the current file. */
    private int currentFileMaxDocNum;

    /** Array list which keeps all URIs for the input file. */
    private ArrayList<String> uriArrayList;

    /** Array list which keeps all lines in the current doc. */
    private ArrayList<ArrayList<String>> docLines;

    /** Input encoding. */
    private String inputEncode;

    /** Collection reader parameter. */
    public static final String PARAM_INPUTENCODE = "Encode";

    /** Collection reader parameter. */
    private String inputDirectory;

    /** Collection reader parameter. */
    public static final String PARAM_INPUTDIRECTORY = "Directory";

    /** Splitting string for string tokenizer. */
    private static final String ENTRY_SEPARATOR = "\\s";

    /** Splitting string for string tokenizer. */
    private static final String TAG_SEPARATOR = "><";

    /** Pattern string for ignoring marks string. */
    private static final String MARK_PATTERN = "^[　「」（）｛｝、。].*$";

    /** Pattern string for sentence start string. */
    private static final String SENTENCE_START_PATTERN = "^# S-ID:((\\d+)-\\d+).*$";

    /** Pattern string for segment metadata. */
    private static final String SEGMENT_PATTERN = "^[\\*\\+] (\\d+) (-?\\d+)(\\w).*$";

    /** Pattern string for japanese segment metadata. */
    private static final String JAPANESE_SEGMENT_PATTERN = "^\\* (\\d+) (-?\\d+)\\w.*$";

    /** Pattern string for kyoto segment metadata. */
    private static final String KYOTO_SEGMENT_PATTERN = "^\\+ (\\d+) (-?\\d+)\\w.*$";

    /** Pattern string for relation metadata. */
    private static final String RELATION_PATTERN = "^.*rel type=.+$";

    /** Pattern string for specified relation metadata. */
    private static final String SPECIFIED_RELATION_PATTERN = "^.*rel type=\"(.+)\" target=\"(.+)\" sid=\"(.+)\" tag=\"(.+)\".*$";

    /** Pattern string for unspecified relation metadata. */
    private static final String UNSPECIFIED_RELATION_PATTERN = "^.*rel type=\"(.+)\" target=\"(.+)\".*$";

    /** Pattern string for relation mode metadata. */
    private static final String RELATION_MODE_PATTERN = "^.*mode rel=\"(.+)\">(.+)</mode.*$";

    /** Pattern string for memo metadata. */
    private static final String MEMO_PATTERN = "^.*memo>(.+)</memo.*$";

    /** Pattern string for not morpheme lines. */
    private static final String NOT_MORPHEME_PATTERN = "^([#\\+\\*]|EOS).*$";

    // Construction always fails; every member is unusable.
    public KyotoCorpusReader() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.ixnomex.analysis_engine.japanese\" does not match the expected package \"org.ixnomex.collection_reader.japanese\"\n");
    }

    /**
     * UIMA calls hasNext before each getNext, and each call fills the given CAS. The body throws
     * java.lang.Error, which handlers for the declared IOException or CollectionException do not
     * catch.
     */
    public void getNext(CAS aCAS) throws IOException, CollectionException {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public void initialize() throws ResourceInitializationException {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void close() throws IOException {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Progress[] getProgress() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public boolean hasNext() throws IOException, CollectionException {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void readDocumentsFromFile() throws IOException {
        throw new Error("Unresolved compilation problem: \n");
    }

    private String getJCasDocumentText(ArrayList<String> currentLines) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setJapaneseSentences(ArrayList<String> currentLines, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setMorphemes(ArrayList<String> currentLines,
            HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap,
            JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private Morpheme setNewMorpheme(String morphemeLine, JCas jCas, int i) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private StringArray createStringArray(JCas jCas, String[] strArray) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setJapaneseSegments(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> jSegmentHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setKyotoSegments(ArrayList<String> currentLines, HashMap<String, ArrayList<KyotoSegment>> kSegmentHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setDependencies(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> jSegmentHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setKyotoDependencies(ArrayList<String> currentLines,
            HashMap<String, ArrayList<KyotoSegment>> kSegmentHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Every line that matches SPECIFIED_RELATION_PATTERN also matches
     * UNSPECIFIED_RELATION_PATTERN. Test the specified pattern first, or sid and tag are never
     * captured.
     */
    private void setKyotoRelations(ArrayList<String> currentLines,
            HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setKyotoRelationTarget(String currentSentence,
            KyotoRelation tmpRelation,
            HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setRelationMode(String line, ArrayList<KyotoRelation> relationsOfCurrentSegment, int kyotoRelationIndex, int morphemeIndex, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setMemo(String line, int morphemeIndex, int segmentIndex, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private boolean isSentenceStartLine(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * In SENTENCE_START_PATTERN, group 1 is the whole S-ID and group 2 is only the digits before
     * its hyphen. For "# S-ID:123-4 x" they are "123-4" and "123". An S-ID with non-digits does
     * not match.
     */
    private String getSIdFromStartLine(String startLine) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private String getDocumentIdFromStartLine(String startLine) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private boolean isEOSLine(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * JAPANESE_SEGMENT_PATTERN accepts only lines that start with "* ". KYOTO_SEGMENT_PATTERN
     * accepts only "+ ". SEGMENT_PATTERN accepts both.
     */
    private boolean isJapaneseSegmentLine(String line) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private boolean isKyotoSegmentLine(String line) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * With SEGMENT_PATTERN, "* 0 2D" gives source "0", target "2" and label "D". The target may be
     * negative, as in "* 5 -1D", and the label is exactly one word character.
     */
    private int getSourceId(String line) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private int getTargetId(String line) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private String getDependencyLabel(String d) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * NOT_MORPHEME_PATTERN is a prefix test. A line beginning with '#', '+', '*' or "EOS" counts
     * as a non-morpheme line, not only an exact "EOS" line.
     */
    private boolean isMorphemeLine(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * RELATION_PATTERN needs at least one character after "rel type=". It only decides whether a
     * line holds a relation. The specified and unspecified patterns then extract the parts.
     */
    private boolean isRelationLine(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * RELATION_MODE_PATTERN captures the rel value and the text before "</mode". For 'mode
     * rel="r">m</mode>' the captures are "r" and "m".
     */
    private boolean isRelationMode(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * MEMO_PATTERN captures the text between "memo>" and "</memo". An empty memo has no character
     * for ".+" and does not match.
     */
    private boolean isMemo(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private String setNullToBlank(String inputString) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
