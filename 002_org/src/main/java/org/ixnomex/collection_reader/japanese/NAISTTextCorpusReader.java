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
import org.ixnomex.shared.japanese.semantic.NAISTNamedEntity;
import org.ixnomex.shared.japanese.syntactic.CabochaSegment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

/**
 * collection reader for NAIST text corpus.
 */
public class NAISTTextCorpusReader extends CollectionReader_ImplBase {

  private File[] inputFileList;

  private int currentFileIndex;

  private int currentDocIndex;

  private int currentFileMaxDocNum;

  private ArrayList<String> uriArrayList;

  private ArrayList<ArrayList<String>> docLines;

  private NAISTNamedEntity lastNamedEntity;

  /**
   * Parameter name of the input file encoding.
   */
  public static final String PARAM_INPUTENCODE = "Encode";

  /**
   * Input file encoding.
   */
  private String inputEncode;

  /**
   * Parameter name of the input file directory.
   */
  public static final String PARAM_INPUTDIRECTORY = "Directory";

  /**
   * Input file directory.
   */
  private String inputDirectory;

  /**
   * This value used to split lines of article.
   */
  private static final String ENTRY_SEPARATOR = "\t";

  /**
   * This value used to split up id and other tag.
   */
  private static final String TAG_SEPARATOR = "\\s";

  /**
   * Pattern of sentence start line.
   */
  private static final String SENTENCE_START_PATTERN = "^# S-ID:((\\d+)-\\d+).*$";

  /**
   * Pattern of segment line.
   */
  private static final String SEGMENT_PATTERN = "^\\* (\\d+) (-?\\d+)(\\w) (\\d+)\\/(\\d+).*$";

  /**
   * Pattern of non-morpheme line.
   */
  private static final String NOT_MORPHEME_PATTERN = "^([#\\*]|EOS).*$";

  /**
   * Pattern of part of speech(POS) type matching.
   */
  private static final String POS_TYPE_PATTERN = "^([^\\-]+).*$";

  /**
   * Pattern of named entity(NE) type matching.<br>
   * This matching pattern is used to get NE's type.
   */
  private static final String NAMED_ENTITY_PATTERN = "^[BI]-(.+)$";

  /**
   * Pattern of start-of-NE name.
   */
  private static final String B_NAMED_ENTITY_PATTERN = "^B-(.+)$";

  /**
   * Pattern of non-start-of-NE name.
   */
  private static final String I_NAMED_ENTITY_PATTERN = "^I-(.+)$";

  /**
   * Identification-reference number tag pattern.<br>
   * This pattern used for getting id from corpus.
   */
  private static final String EQUAL_PATTERN = "^.*eq=\"(\\d+)\".*$";

  /**
   * Event noun word tag pattern. <br>
   * This pattern used for marking verbs into predicate argument structure.
   */
  private static final String EVENT_NOUN_PATTERN = "^.*type=\"noun\".*$";

  /**
   * Predicate tag pattern.
   */
  private static final String PREDICATE_PATTERN = "^.*type=\"pred\".*$";

  /**
   * Antecedent identification-reference number tag pattern.
   */
  private static final String ANT_ID_PATTERN = "^.*ant_id=\"(\\d+)\".*$";

  /**
   * Anaphor tag pattern.<br>
   * Usage for marking anaphor word tags into predicate argument structure.
   */
  private static final String ANAPHOR_PATTERN = "^.*(?:ana_id|ana_type|refexp_type)=\"(.+)\".*$";

  /**
   * Identification-reference number tag pattern.<br>
   * This pattern used for getting id from corpus.
   */
  private static final String ID_PATTERN = "^(?:.*\\s)?id=\"(\\d+)\".*$";

  /**
   * Case 'ga' pattern used for predicate argument structure tagging.
   */
  private static final String GA_PATTERN = "^ga=\"(.+)\"$";

  /**
   * Object case pattern.
   */
  private static final String O_PATTERN = "^o=\"(.+)\"$";

  /**
   * Case 'ni' pattern.
   */
  private static final String NI_PATTERN = "^ni=\"(.+)\"$";

  /**
   * Pattern of case 'ga' type.<br>
   * This patten used for marking predicate into predicate argument structure.
   */
  private static final String GA_TYPE_PATTERN = "^ga_type=\"(.+)\"$";

  /**
   * Pattern of object type.
   */
  private static final String O_TYPE_PATTERN = "^o_type=\"(.+)\"$";

  /**
   * Pattern of 'ni' type.
   */
  private static final String NI_TYPE_PATTERN = "^ni_type=\"(.+)\"$";

  /**
   * Pattern of exophora in predicate argument structure.
   */
  private static final String EXO_CASE_PATTERN = "^(?:ga|o|ni)=\"(exo.+)\"$";

  /**
   * Alt tag pattern used for marking predicate argument structure.
   */
  private static final String ALT_PATTERN = "^alt=\"(.+)\"$";

  /**
   * Tags pattern of noun type.
   */
  private static final String NOUN_TYPE_PATTERN = "^noun_type=\"(.+)\"$";

  /**
   * Anaphor identification-reference number tag pattern.
   */
  private static final String ANA_ID_PATTERN = "^ana_id=\"(.+)\"$";

  /**
   * Anaphor tag pattern.
   */
  private static final String ANA_TYPE_PATTERN = "^ana_type=\"(.+)\"$";

  /**
   * Tags pattern of anaphor.
   */
  private static final String REFEXP_TYPE_PATTERN = "^refexp_type=\"(.+)\"$";

  /**
   * Base pattern of every tags.
   */
  private static final String BASE_TAG_PATTERN = "^.+=\"(.+)\"$";

  public NAISTTextCorpusReader() {
    throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.ixnomex.analysis_engine.japanese\" does not match the expected package \"org.ixnomex.collection_reader.japanese\"\n");
  }

  /**
   * {@inheritDoc}
   */
  public void getNext(CAS aCAS) throws IOException, CollectionException {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initialize() throws ResourceInitializationException {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws IOException {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * {@inheritDoc}
   */
  public Progress[] getProgress() {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasNext() throws IOException, CollectionException {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Read documents from current file.
   * 
   * @throws IOException
   */
  private void readDocumentsFromFile() throws IOException {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get document text from current processing jCas.
   * 
   * @param currentLines includes all documents.
   * @return document text.
   */
  private String getJCasDocumentText(ArrayList<String> currentLines) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set sentence information for current JCas.
   * 
   * @param currentLines
   * @param jCas
   */
  private void setJapaneseSentences(ArrayList<String> currentLines, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set morphemes for current JCas.
   * 
   * @param currentLines
   * @param morphemeHashMap morphemes with sentence information.
   * @param jCas
   */
  private void setMorphemes(ArrayList<String> currentLines,
      HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set a new morpheme for JCas morpheme list.
   * 
   * @param morphemeStart
   * @param line
   * @param tagArrayList
   * @param jCas
   * @return new added morpheme.
   */
  private Morpheme setNewMorpheme(int morphemeStart, String line, ArrayList<String> tagArrayList,
      JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Create a string array for array-type feature list.
   * 
   * @param jCas
   * @param strArray
   * @return array.
   */
  private StringArray createStringArray(JCas jCas, String[] strArray) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get morpheme's part of speech (POS) type.
   * 
   * @param posTypeString
   * @return POS type.
   */
  private String getPosType(String posTypeString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set cabocha segments for current JCas.
   * 
   * @param currentLines
   * @param cSegmentHashMap Segment with sentence information.
   * @param morphemeHashMap Morpheme with sentence information.
   * @param jCas
   */
  private void setCabochaSegments(ArrayList<String> currentLines,
      HashMap<String, ArrayList<CabochaSegment>> cSegmentHashMap,
      HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set dependency for current JCas.
   * 
   * @param currentLines
   * @param cSegmentHashMap
   * @param jCas
   */
  private void setDependencies(ArrayList<String> currentLines,
      HashMap<String, ArrayList<CabochaSegment>> cSegmentHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set named entity information for current JCas.
   * 
   * @param namedEntityString
   * @param currentMorpheme
   * @param jCas
   */
  private void setNamedEntity(String namedEntityString, Morpheme currentMorpheme, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set event noun into predicate argument structure.
   * 
   * @param tagString
   * @param sourceMorpheme
   * @param caseMorphemeHashMap
   * @param jCas
   */
  private void setEventNoun(String tagString, Morpheme sourceMorpheme,
      HashMap<Integer, Morpheme> caseMorphemeHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set predicate word into predicate argument structure for current JCas.
   * 
   * @param tagString
   * @param sourceMorpheme
   * @param caseMorphemeHashMap
   * @param jCas
   */
  private void setPredicate(String tagString, Morpheme sourceMorpheme,
      HashMap<Integer, Morpheme> caseMorphemeHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set equal list for predicate argument structure.
   * 
   * @param equalMorphemeHashMap
   * @param jCas
   */
  private void setEqual(HashMap<Integer, ArrayList<Morpheme>> equalMorphemeHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Set anaphor word into predicate argument structure for current JCas.
   * 
   * @param tagString
   * @param sourceMorpheme
   * @param anaphorHashMap
   * @param jCas
   */
  private void setAnaphor(String tagString, Morpheme sourceMorpheme,
      HashMap<Integer, Morpheme> anaphorHashMap, JCas jCas) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * if is a sentence start line return true.
   * 
   * @param line
   * @return sentence start line.
   */
  private boolean isSentenceStartLine(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get sentence id from a sentence start line.
   * 
   * @param line
   * @return sentence id.
   */
  private String getSIdFromStartLine(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get document id from a sentence start line.
   * 
   * @param line
   * @return document id.
   */
  private String getDocumentIdFromStartLine(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * If is end of sentence line return true.
   * 
   * @param line
   * @return end of sentence.
   */
  private boolean isEOSLine(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * If is segment line return true.
   * 
   * @param line
   * @return segment line.
   */
  private boolean isSegmentLine(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get segment index from a segment line.
   * 
   * @param line
   * @return segment index.
   */
  private int getSegmentIndex(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get dependency head index from a segment line.
   * 
   * @param line
   * @return dependency head index.
   */
  private int getHeadIndex(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get segment function type index from a segment line.
   * 
   * @param line
   * @return segment function type index.
   */
  private int getFunctionIndex(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * If is a morpheme line return true.
   * 
   * @param line
   * @return morpheme line.
   */
  private boolean isMorphemeLine(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * If is a N-In-B line return true.
   * 
   * @param line
   * @return N-In-B line.
   */
  private boolean isBNamedEntity(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * If is a N-In-I line return true.
   * 
   * @param line
   * @return N-In-I line.
   */
  private boolean isINamedEntity(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge input line .<br>
   * If is a N-O line return true.
   * 
   * @param line
   * @return N-O line.
   */
  private boolean isONamedEntity(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get named entity type.
   * 
   * @param line
   * @return named entity type.
   */
  private String getNamedEntityType(String line) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Method of getting value from tag string.
   * 
   * @param tagString
   * @return value in tag string.
   */
  private String baseMethodOfGetValue(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a event noun line return true.
   * 
   * @param tagString
   * @return event noun tag string.
   */
  private boolean isEventNounTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a predicate line return true.
   * 
   * @param tagString
   * @return predicate tag string.
   */
  private boolean isPredicateTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a anaphor line return true.
   * 
   * @param tagString
   * @return anaphor tag string.
   */
  private boolean isAnaphorTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a id line return true.
   * 
   * @param tagString
   * @return id tag string.
   */
  private boolean isIdTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get id value from id tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getIdFromIdTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a eq line return true.
   * 
   * @param tagString
   * @return eq tag string.
   */
  private boolean isEqualTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get id value from eq tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getIdFromEqualTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ga line return true.
   * 
   * @param tagString
   * @return ga tag string.
   */
  private boolean isGaTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a o line return true.
   * 
   * @param tagString
   * @return o tag string.
   */
  private boolean isOTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ni line return true.
   * 
   * @param tagString
   * @return ni tag string.
   */
  private boolean isNiTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get id value from case tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getIdFromCaseTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a exo tag return true.
   * 
   * @param tagString
   * @return exo tag string.
   */
  private boolean isExoCaseTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get exophora target from case tag.
   * 
   * @param tagString
   * @return exophora target.
   */
  private String getExoTargetString(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ga_type line return true.
   * 
   * @param tagString
   * @return ga_type tag string.
   */
  private boolean isGaTypeTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a o_type line return true.
   * 
   * @param tagString
   * @return o_type tag string.
   */
  private boolean isOTypeTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ni_type line return true.
   * 
   * @param tagString
   * @return ni_type tag string.
   */
  private boolean isNiTypeTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get boolean value from ga_type, o_type, ni_type tag.
   * 
   * @param tagString
   * @return zero boolean value.
   */
  private boolean getZeroBoolean(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a alt line return true.
   * 
   * @param tagString
   * @return alt tag string.
   */
  private boolean isAltTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get alt value from alt tag.
   * 
   * @param tagString
   * @return alt value.
   */
  private String getAlt(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a noun-type line return true.
   * 
   * @param tagString
   * @return noun-type tag string.
   */
  private boolean isNounTypeTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get noun-type value from noun-type tag.
   * 
   * @param tagString
   * @return noun-type value.
   */
  private String getNounType(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ana_id line return true.
   * 
   * @param tagString
   * @return ana_id tag string.
   */
  private boolean isAnaIdTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get id value from ana_id tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getAnaId(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ant_id line return true.
   * 
   * @param tagString
   * @return ant_id tag string.
   */
  private boolean isAntIdTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get antecedent id value from ant_id tag.
   * 
   * @param tagString
   * @return antecedent id value.
   */
  private int getAntId(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a ana_type line return true.
   * 
   * @param tagString
   * @return ana_type tag string.
   */
  private boolean isAnaTypeTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get ana-type value from ana_type tag.
   * 
   * @param tagString
   * @return ana-type value.
   */
  private String getAnaType(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Judge tag string .<br>
   * If is a refexp_type line return true.
   * 
   * @param tagString
   * @return refexp_type tag string.
   */
  private boolean isRefexpTypeTag(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Get refexp-type value from refexp_type tag.
   * 
   * @param tagString
   * @return refexp-type value.
   */
  private String getRefexpType(String tagString) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * Return a "not null" string, if the input string is null.
   * 
   * @param inputString
   * @return not null String.
   */
  private String setNullToBlank(String inputString) {
    throw new Error("Unresolved compilation problem: \n");
  }
}
