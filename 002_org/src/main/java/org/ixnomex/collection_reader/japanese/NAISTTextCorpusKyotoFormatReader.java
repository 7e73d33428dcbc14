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
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

/**
 * NAISTTextCorpusKyotoFormatReader.java is a UIMA collection reader class for
 * NAIST Text Corpus files in Kyoto format.
 */
public class NAISTTextCorpusKyotoFormatReader extends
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
    private static final String TAG_SEPARATOR = "/";

    /** Pattern string for sentence start string. */
    private static final String SENTENCE_START_PATTERN = "^# S-ID:((\\d+)-\\d+).*$";

    /** Pattern string for segment metadata. */
    private static final String SEGMENT_PATTERN = "^\\* (\\d+) (-?\\d+)(\\w).*$";

    /** Pattern string for not morpheme lines. */
    private static final String NOT_MORPHEME_PATTERN = "^([#\\*]|EOS).*$";

    /** Pattern string. */
    private static final String EQUAL_PATTERN = "^.*eq=\"(\\d+)\".*$";

    /** Pattern string. */
    private static final String EVENT_NOUN_PATTERN = "^.*type=\"noun\".*$";

    /** Pattern string. */
    private static final String PREDICATE_PATTERN = "^.*type=\"pred\".*$";

    /** Pattern string. */
    private static final String ANT_ID_PATTERN = "^.*ant_id=\"(\\d+)\".*$";

    /** Pattern string. */
    private static final String ANAPHOR_PATTERN = "^.*(?:ana_id|ana_type|refexp_type)=\"(.+)\".*$";

    /** Pattern string. */
    private static final String ID_PATTERN = "^(?:.*/)?id=\"(\\d+)\".*$";

    /** Pattern string. */
    private static final String GA_PATTERN = "^ga=\"(.+)\"$";

    /** Pattern string. */
    private static final String O_PATTERN = "^o=\"(.+)\"$";

    /** Pattern string. */
    private static final String NI_PATTERN = "^ni=\"(.+)\"$";

    /** Pattern string. */
    private static final String GA_TYPE_PATTERN = "^ga_type=\"(.+)\"$";

    /** Pattern string. */
    private static final String O_TYPE_PATTERN = "^o_type=\"(.+)\"$";

    /** Pattern string. */
    private static final String NI_TYPE_PATTERN = "^ni_type=\"(.+)\"$";

    /** Pattern string. */
    private static final String EXO_CASE_PATTERN = "^(?:ga|o|ni)=\"(exo.+)\"$";

    /** Pattern string. */
    private static final String ALT_PATTERN = "^alt=\"(.+)\"$";

    /** Pattern string. */
    private static final String NOUN_TYPE_PATTERN = "^noun_type=\"(.+)\"$";

    /** Pattern string. */
    private static final String ANA_ID_PATTERN = "^ana_id=\"(.+)\"$";

    /** Pattern string. */
    private static final String ANA_TYPE_PATTERN = "^ana_type=\"(.+)\"$";

    /** Pattern string. */
    private static final String REFEXP_TYPE_PATTERN = "^refexp_type=\"(.+)\"$";

    /** Pattern string. */
    private static final String BASE_TAG_PATTERN = "^.+=\"(.+)\"$";

    // Construction always fails; every member is unusable.
    public NAISTTextCorpusKyotoFormatReader() {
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

    private void setMorphemes(ArrayList<String> currentLines, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private Morpheme setNewMorpheme(int count, String morphemeLine, ArrayList<String> currentTags, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private StringArray createStringArray(JCas jCas, String[] strArray) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setSegments(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> segmentHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private void setDependencies(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> segmentHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setEventNoun(String line, Morpheme currentSegmentMorpheme, HashMap<Integer, Morpheme> currentDocEqualMorphemeHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setPredicate(String line, Morpheme currentSegmentMorpheme, HashMap<Integer, Morpheme> currentDocEqualMorphemeHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setEqual(HashMap<Integer, ArrayList<Morpheme>> equalMorphemeHashMap, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void setAnaphor(String line, Morpheme currentSegmentMorpheme, HashMap<Integer, Morpheme> currentDocumentAnaMorphemeHm, JCas jCas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private boolean isSentenceStartLine(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * In SENTENCE_START_PATTERN, group 1 is the whole S-ID and group 2 is the digits before its
     * hyphen. "# S-ID:123-4 x" gives "123-4" and "123".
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
     * SEGMENT_PATTERN here accepts only "* " lines: "* 0 2D" gives "0", "2" and "D", and a target
     * such as "-1" is allowed. Unlike KyotoCorpusReader, it does not accept "+ " lines.
     */
    private boolean isSegmentLine(String line) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * NOT_MORPHEME_PATTERN here leaves out '+', so a line starting with '+' counts as a morpheme
     * line. In KyotoCorpusReader it would not. Any line beginning with "EOS" counts as a
     * non-morpheme line.
     */
    private boolean isMorphemeLine(String aLineStr) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * BASE_TAG_PATTERN takes the quoted value of one key="value" tag: 'alt="x"' gives "x". An
     * empty value does not match.
     */
    private String baseMethodOfGetValue(String line){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isEventNounTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isPredicateTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    /**
     * ANAPHOR_PATTERN is unanchored. A line containing any of ana_id, ana_type or refexp_type with
     * a non-empty quoted value counts.
     */
    private boolean isAnaphorTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    /**
     * ID_PATTERN accepts id= only at the start or directly after a '/'. So 'ant_id="3"' alone is
     * not taken as an id, while 'type="pred"/id="5"' gives 5.
     */
    private boolean isIdTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private int getIdFromIdTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    /**
     * EQUAL_PATTERN captures digits only. 'eq="7"' gives 7, and a non-numeric eq value does not
     * match at all.
     */
    private boolean isEqualTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private int getIdFromEqualTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * The case, type, alt, noun_type, ana_id, ana_type and refexp_type patterns are anchored at
     * both ends. They match one whole tag, so 'ga="1"/o="2"' has to be split on '/' first.
     * "ga_type=" does not match GA_PATTERN, because '=' must follow "ga".
     */
    private boolean isGaTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isOTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isNiTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private int getIdFromCaseTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    /**
     * EXO_CASE_PATTERN accepts ga, o or ni whose value starts with "exo". Any such tag also
     * matches GA, O or NI_PATTERN, so test this first before reading the value as a number.
     */
    private boolean isExoCaseTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private String getExoTargetString(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isGaTypeTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isOTypeTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isNiTypeTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean getZeroBoolean(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isAltTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private String getAlt(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isNounTypeTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }

    private String getNounType(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isAnaIdTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private int getAnaId(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    /**
     * ANT_ID_PATTERN is unanchored and captures digits only. 'ant_id="12"' gives 12.
     */
    private boolean isAntIdTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private int getAntId(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isAnaTypeTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private String getAnaType(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private boolean isRefexpTypeTag(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private String getRefexpType(String tag){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    private String setNullToBlank(String inputString) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
