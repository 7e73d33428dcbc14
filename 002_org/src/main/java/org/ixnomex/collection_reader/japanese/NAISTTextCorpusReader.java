package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.BooleanArray;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.ixnomex.shared.japanese.semantic.Anaphor;
import org.ixnomex.shared.japanese.semantic.Equal;
import org.ixnomex.shared.japanese.semantic.EventNoun;
import org.ixnomex.shared.japanese.semantic.FrameRelation;
import org.ixnomex.shared.japanese.semantic.NAISTNamedEntity;
import org.ixnomex.shared.japanese.semantic.Predicate;
import org.ixnomex.shared.japanese.semantic.Tag;
import org.ixnomex.shared.japanese.syntactic.CabochaLink;
import org.ixnomex.shared.japanese.syntactic.CabochaSegment;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;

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
    super();
  }

  /**
   * {@inheritDoc}
   */
  public void getNext(CAS aCAS) throws IOException, CollectionException {
    JCas jCas;
    try {
      jCas = aCAS.getJCas();
    } catch (CASException e) {
      throw new CollectionException(e);
    }
    ArrayList<String> currentLines = docLines.get(currentDocIndex);
    String text = getJCasDocumentText(currentLines);
    jCas.setDocumentText(text);
    jCas.setDocumentLanguage("ja");

    HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap = new HashMap<String, ArrayList<ArrayList<Morpheme>>>();
    HashMap<String, ArrayList<CabochaSegment>> cSegmentHashMap = new HashMap<String, ArrayList<CabochaSegment>>();
    setJapaneseSentences(currentLines, jCas);
    setMorphemes(currentLines, morphemeHashMap, jCas);
    setCabochaSegments(currentLines, cSegmentHashMap, morphemeHashMap, jCas);
    setDependencies(currentLines, cSegmentHashMap, jCas);

    SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jCas);
    srcDocInfo.setUri(uriArrayList.get(currentDocIndex));
    srcDocInfo.setOffsetInSource(0);
    srcDocInfo.setDocumentSize(text.length());
    currentDocIndex++;
    srcDocInfo.setLastSegment(currentDocIndex == currentFileMaxDocNum
        && currentFileIndex == inputFileList.length);
    srcDocInfo.addToIndexes();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initialize() throws ResourceInitializationException {
    inputEncode = (String) getConfigParameterValue(PARAM_INPUTENCODE);
    inputDirectory = (String) getConfigParameterValue(PARAM_INPUTDIRECTORY);
    inputFileList = InputFiles.list(inputDirectory, PARAM_INPUTDIRECTORY, getMetaData().getName());
    currentFileIndex = 0;
    currentDocIndex = 0;
    currentFileMaxDocNum = 0;
    uriArrayList = new ArrayList<String>();
    docLines = new ArrayList<ArrayList<String>>();
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws IOException {
    docLines = null;
    uriArrayList = null;
  }

  /**
   * {@inheritDoc}
   */
  public Progress[] getProgress() {
    return new Progress[] { new ProgressImpl(currentFileIndex, inputFileList.length, Progress.ENTITIES) };
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasNext() throws IOException, CollectionException {
    while (currentDocIndex >= currentFileMaxDocNum) {
      if (currentFileIndex >= inputFileList.length) {
        return false;
      }
      readDocumentsFromFile();
    }
    return true;
  }

  /**
   * Read documents from current file.
   * 
   * @throws IOException
   */
  private void readDocumentsFromFile() throws IOException {
    File inputFile = inputFileList[currentFileIndex++];
    uriArrayList = new ArrayList<String>();
    docLines = new ArrayList<ArrayList<String>>();
    InputFiles.readDocuments(inputFile, inputEncode,
            line -> isSentenceStartLine(line) ? getDocumentIdFromStartLine(line) : null, uriArrayList, docLines);
    currentDocIndex = 0;
    currentFileMaxDocNum = docLines.size();
  }

  /**
   * Get document text from current processing jCas.
   * 
   * @param currentLines includes all documents.
   * @return document text.
   */
  private String getJCasDocumentText(ArrayList<String> currentLines) {
    StringBuilder text = new StringBuilder();
    for (String line : currentLines) {
      if (isMorphemeLine(line)) {
        text.append(line.split(ENTRY_SEPARATOR)[0]);
      }
    }
    return text.toString();
  }

  /**
   * Set sentence information for current JCas.
   * 
   * @param currentLines
   * @param jCas
   */
  private void setJapaneseSentences(ArrayList<String> currentLines, JCas jCas) {
    int position = 0;
    int sentenceBegin = 0;
    for (String line : currentLines) {
      if (isSentenceStartLine(line)) {
        sentenceBegin = position;
      } else if (isEOSLine(line)) {
        new JapaneseSentence(jCas, sentenceBegin, position).addToIndexes();
      } else if (isMorphemeLine(line)) {
        position += line.split(ENTRY_SEPARATOR)[0].length();
      }
    }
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
    // Keyed by S-ID: the morphemes of each chunk of the sentence, in chunk order.
    int position = 0;
    ArrayList<ArrayList<Morpheme>> sentenceMorphemes = null;
    ArrayList<Morpheme> segmentMorphemes = null;
    ArrayList<Morpheme> morphemes = new ArrayList<Morpheme>();
    ArrayList<String> tagArrayList = new ArrayList<String>();
    for (String line : currentLines) {
      if (isSentenceStartLine(line)) {
        sentenceMorphemes = new ArrayList<ArrayList<Morpheme>>();
        morphemeHashMap.put(getSIdFromStartLine(line), sentenceMorphemes);
        segmentMorphemes = null;
        lastNamedEntity = null;
      } else if (isSegmentLine(line)) {
        segmentMorphemes = new ArrayList<Morpheme>();
        sentenceMorphemes.add(segmentMorphemes);
      } else if (isMorphemeLine(line)) {
        Morpheme morpheme = setNewMorpheme(position, line, tagArrayList, jCas);
        position = morpheme.getEnd();
        morphemes.add(morpheme);
        if (segmentMorphemes != null) {
          segmentMorphemes.add(morpheme);
        }
      }
    }
    // A tag may point forward, so the id, eq and ant_id tags of the whole document come first.
    HashMap<Integer, Morpheme> caseMorphemeHashMap = new HashMap<Integer, Morpheme>();
    HashMap<Integer, ArrayList<Morpheme>> equalMorphemeHashMap = new HashMap<Integer, ArrayList<Morpheme>>();
    HashMap<Integer, Morpheme> anaphorHashMap = new HashMap<Integer, Morpheme>();
    for (int i = 0; i < morphemes.size(); i++) {
      String tagString = tagArrayList.get(i);
      if (isIdTag(tagString)) {
        caseMorphemeHashMap.put(getIdFromIdTag(tagString), morphemes.get(i));
      }
      if (isEqualTag(tagString)) {
        if (!equalMorphemeHashMap.containsKey(getIdFromEqualTag(tagString))) {
          equalMorphemeHashMap.put(getIdFromEqualTag(tagString), new ArrayList<Morpheme>());
        }
        equalMorphemeHashMap.get(getIdFromEqualTag(tagString)).add(morphemes.get(i));
      }
      if (isAntIdTag(tagString)) {
        anaphorHashMap.put(getAntId(tagString), morphemes.get(i));
      }
    }
    for (int i = 0; i < morphemes.size(); i++) {
      String tagString = tagArrayList.get(i);
      if (isPredicateTag(tagString)) {
        setPredicate(tagString, morphemes.get(i), caseMorphemeHashMap, jCas);
      } else if (isEventNounTag(tagString)) {
        setEventNoun(tagString, morphemes.get(i), caseMorphemeHashMap, jCas);
      }
      if (isAnaphorTag(tagString)) {
        setAnaphor(tagString, morphemes.get(i), anaphorHashMap, jCas);
      }
    }
    setEqual(equalMorphemeHashMap, jCas);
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
    // surface, reading, base, POS, conjugate type, conjugate form, named entity, tags
    String[] entries = line.split(ENTRY_SEPARATOR, -1);
    Morpheme morpheme = new Morpheme(jCas, morphemeStart, morphemeStart + entries[0].length());
    morpheme.setSurfaceForm(entries[0]);
    morpheme.setReadings(createStringArray(jCas, new String[] { entries[1] }));
    morpheme.setBaseForm(entries[2]);
    morpheme.setPos(getPosType(entries[3]));
    morpheme.setDetailedPos(entries[3]);
    morpheme.setConjugateType(entries[4]);
    morpheme.setConjugateForm(entries[5]);
    morpheme.addToIndexes();
    setNamedEntity(entries[6], morpheme, jCas);
    tagArrayList.add(entries.length > 7 ? entries[7] : "");
    return morpheme;
  }

  /**
   * Create a string array for array-type feature list.
   * 
   * @param jCas
   * @param strArray
   * @return array.
   */
  private StringArray createStringArray(JCas jCas, String[] strArray) {
    StringArray stringArray = new StringArray(jCas, strArray.length);
    stringArray.copyFromArray(strArray, 0, 0, strArray.length);
    return stringArray;
  }

  /**
   * Get morpheme's part of speech (POS) type.
   * 
   * @param posTypeString
   * @return POS type.
   */
  private String getPosType(String posTypeString) {
    Matcher matcher = Pattern.compile(POS_TYPE_PATTERN).matcher(posTypeString);
    return matcher.matches() ? matcher.group(1) : posTypeString;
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
    // The head and function numbers of "* i hD head/function" count the chunk's morphemes.
    ArrayList<ArrayList<Morpheme>> sentenceMorphemes = null;
    ArrayList<CabochaSegment> segments = null;
    for (String line : currentLines) {
      if (isSentenceStartLine(line)) {
        sentenceMorphemes = morphemeHashMap.get(getSIdFromStartLine(line));
        segments = new ArrayList<CabochaSegment>();
        cSegmentHashMap.put(getSIdFromStartLine(line), segments);
      } else if (isSegmentLine(line)) {
        ArrayList<Morpheme> segmentMorphemes = sentenceMorphemes.get(segments.size());
        CabochaSegment segment = new CabochaSegment(jCas);
        segments.add(segment);
        if (segmentMorphemes.isEmpty()) {
          continue;
        }
        segment.setBegin(segmentMorphemes.get(0).getBegin());
        segment.setEnd(segmentMorphemes.get(segmentMorphemes.size() - 1).getEnd());
        if (getHeadIndex(line) < segmentMorphemes.size()) {
          segment.setHead(segmentMorphemes.get(getHeadIndex(line)));
        }
        if (getFunctionIndex(line) < segmentMorphemes.size()) {
          segment.setFunction(segmentMorphemes.get(getFunctionIndex(line)));
        }
        segment.addToIndexes();
      }
    }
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
    ArrayList<CabochaSegment> segments = null;
    for (String line : currentLines) {
      if (isSentenceStartLine(line)) {
        segments = cSegmentHashMap.get(getSIdFromStartLine(line));
        continue;
      }
      Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
      if (!matcher.matches() || Integer.parseInt(matcher.group(2)) < 0) {
        continue;
      }
      CabochaSegment source = segments.get(getSegmentIndex(line));
      CabochaLink dependency = new CabochaLink(jCas, source.getBegin(), source.getEnd());
      dependency.setSource(source);
      dependency.setTarget(segments.get(Integer.parseInt(matcher.group(2))));
      UnknownDependencyLabel label = new UnknownDependencyLabel(jCas);
      label.setLabel(matcher.group(3));
      label.addToIndexes();
      dependency.setLabel(label);
      dependency.addToIndexes();
    }
  }

  /**
   * Set named entity information for current JCas.
   * 
   * @param namedEntityString
   * @param currentMorpheme
   * @param jCas
   */
  private void setNamedEntity(String namedEntityString, Morpheme currentMorpheme, JCas jCas) {
    // B- starts an entity, I- of the same type extends the last one, O ends it.
    if (isBNamedEntity(namedEntityString) || isINamedEntity(namedEntityString)
        && (lastNamedEntity == null || !lastNamedEntity.getNamedEntityType().equals(getNamedEntityType(namedEntityString)))) {
      lastNamedEntity = new NAISTNamedEntity(jCas, currentMorpheme.getBegin(), currentMorpheme.getEnd());
      lastNamedEntity.setNamedEntityType(getNamedEntityType(namedEntityString));
      lastNamedEntity.addToIndexes();
    } else if (isINamedEntity(namedEntityString)) {
      lastNamedEntity.removeFromIndexes();
      lastNamedEntity.setEnd(currentMorpheme.getEnd());
      lastNamedEntity.addToIndexes();
    } else if (isONamedEntity(namedEntityString)) {
      lastNamedEntity = null;
    }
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
    EventNoun eventNoun = new EventNoun(jCas, sourceMorpheme.getBegin(), sourceMorpheme.getEnd());
    eventNoun.setSourceMorpheme(sourceMorpheme);
    setCaseArguments(eventNoun, tagString, caseMorphemeHashMap, jCas);
    for (String tag : tagString.split(TAG_SEPARATOR)) {
      if (isNounTypeTag(tag)) {
        eventNoun.setNounType(getNounType(tag));
      }
    }
    eventNoun.addToIndexes();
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
    Predicate predicate = new Predicate(jCas, sourceMorpheme.getBegin(), sourceMorpheme.getEnd());
    predicate.setSourceMorpheme(sourceMorpheme);
    setCaseArguments(predicate, tagString, caseMorphemeHashMap, jCas);
    // zero holds, for ga, o and ni in this order, whether the argument is a zero pronoun.
    BooleanArray zero = new BooleanArray(jCas, 3);
    for (String tag : tagString.split(TAG_SEPARATOR)) {
      if (isGaTypeTag(tag)) {
        zero.set(0, getZeroBoolean(tag));
      } else if (isOTypeTag(tag)) {
        zero.set(1, getZeroBoolean(tag));
      } else if (isNiTypeTag(tag)) {
        zero.set(2, getZeroBoolean(tag));
      } else if (isAltTag(tag)) {
        predicate.setAlt(getAlt(tag));
      }
    }
    predicate.setZero(zero);
    predicate.addToIndexes();
  }

  /**
   * Gives the tag a FrameRelation, labelled with the case, from the tag to each ga, o or ni
   * argument found by its id, and its exoStrings: the exophoric targets of ga, o and ni in this
   * order, blank where there is none.
   * 
   * @param sourceTag
   * @param tagString
   * @param caseMorphemeHashMap
   * @param jCas
   */
  private void setCaseArguments(Tag sourceTag, String tagString,
      HashMap<Integer, Morpheme> caseMorphemeHashMap, JCas jCas) {
    String[] exoStrings = new String[3];
    for (String tag : tagString.split(TAG_SEPARATOR)) {
      int caseIndex = isGaTag(tag) ? 0 : isOTag(tag) ? 1 : isNiTag(tag) ? 2 : -1;
      if (caseIndex < 0) {
        continue;
      }
      if (isExoCaseTag(tag)) {
        exoStrings[caseIndex] = getExoTargetString(tag);
      } else if (caseMorphemeHashMap.containsKey(getIdFromCaseTag(tag))) {
        Morpheme target = caseMorphemeHashMap.get(getIdFromCaseTag(tag));
        FrameRelation relation = new FrameRelation(jCas, sourceTag.getBegin(), sourceTag.getEnd());
        relation.setSource(sourceTag);
        relation.setTarget(target);
        FSArray sourceMorphemes = new FSArray(jCas, 1);
        sourceMorphemes.set(0, sourceTag.getSourceMorpheme());
        relation.setSourceMorpheme(sourceMorphemes);
        FSArray targetMorphemes = new FSArray(jCas, 1);
        targetMorphemes.set(0, target);
        relation.setTargetMorpheme(targetMorphemes);
        UnknownDependencyLabel label = new UnknownDependencyLabel(jCas);
        label.setLabel(tag.substring(0, tag.indexOf('=')));
        label.addToIndexes();
        relation.setLabel(label);
        relation.addToIndexes();
      }
    }
    sourceTag.setExoStrings(createStringArray(jCas, new String[] { setNullToBlank(exoStrings[0]),
        setNullToBlank(exoStrings[1]), setNullToBlank(exoStrings[2]) }));
  }

  /**
   * Set equal list for predicate argument structure.
   * 
   * @param equalMorphemeHashMap
   * @param jCas
   */
  static void setEqual(HashMap<Integer, ArrayList<Morpheme>> equalMorphemeHashMap, JCas jCas) {
    // Each morpheme of one eq id gets an Equal linked to the set of all of them.
    for (ArrayList<Morpheme> morphemes : equalMorphemeHashMap.values()) {
      FSArray linkedAnnotations = new FSArray(jCas, morphemes.size());
      for (int i = 0; i < morphemes.size(); i++) {
        linkedAnnotations.set(i, morphemes.get(i));
      }
      LinkedAnnotationSet linkedAnnotationSet = new LinkedAnnotationSet(jCas);
      linkedAnnotationSet.setLinkedAnnotations(linkedAnnotations);
      FSArray linkedAnnotationSets = new FSArray(jCas, 1);
      linkedAnnotationSets.set(0, linkedAnnotationSet);
      for (Morpheme morpheme : morphemes) {
        Equal equal = new Equal(jCas, morpheme.getBegin(), morpheme.getEnd());
        equal.setLinkedAnnotationSets(linkedAnnotationSets);
        equal.addToIndexes();
      }
    }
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
    // The target is the antecedent: the morpheme whose ant_id is this anaphor's ana_id.
    Anaphor anaphor = new Anaphor(jCas, sourceMorpheme.getBegin(), sourceMorpheme.getEnd());
    for (String tag : tagString.split(TAG_SEPARATOR)) {
      if (isAnaIdTag(tag)) {
        anaphor.setTarget(anaphorHashMap.get(getAnaId(tag)));
      } else if (isAnaTypeTag(tag)) {
        anaphor.setAnaType(getAnaType(tag));
      } else if (isRefexpTypeTag(tag)) {
        anaphor.setRefexpType(getRefexpType(tag));
      }
    }
    anaphor.addToIndexes();
  }

  /**
   * Judge input line .<br>
   * if is a sentence start line return true.
   * 
   * @param line
   * @return sentence start line.
   */
  private boolean isSentenceStartLine(String line) {
    return line.matches(SENTENCE_START_PATTERN);
  }

  /**
   * Get sentence id from a sentence start line.
   * 
   * @param line
   * @return sentence id.
   */
  private String getSIdFromStartLine(String line) {
    Matcher matcher = Pattern.compile(SENTENCE_START_PATTERN).matcher(line);
    matcher.matches();
    return matcher.group(1);
  }

  /**
   * Get document id from a sentence start line.
   * 
   * @param line
   * @return document id.
   */
  private String getDocumentIdFromStartLine(String line) {
    Matcher matcher = Pattern.compile(SENTENCE_START_PATTERN).matcher(line);
    matcher.matches();
    return matcher.group(2);
  }

  /**
   * Judge input line .<br>
   * If is end of sentence line return true.
   * 
   * @param line
   * @return end of sentence.
   */
  private boolean isEOSLine(String line) {
    return line.startsWith("EOS");
  }

  /**
   * Judge input line .<br>
   * If is segment line return true.
   * 
   * @param line
   * @return segment line.
   */
  private boolean isSegmentLine(String line) {
    return line.matches(SEGMENT_PATTERN);
  }

  /**
   * Get segment index from a segment line.
   * 
   * @param line
   * @return segment index.
   */
  private int getSegmentIndex(String line) {
    Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
    matcher.matches();
    return Integer.parseInt(matcher.group(1));
  }

  /**
   * Get dependency head index from a segment line.
   * 
   * @param line
   * @return dependency head index.
   */
  private int getHeadIndex(String line) {
    Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
    matcher.matches();
    return Integer.parseInt(matcher.group(4));
  }

  /**
   * Get segment function type index from a segment line.
   * 
   * @param line
   * @return segment function type index.
   */
  private int getFunctionIndex(String line) {
    Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
    matcher.matches();
    return Integer.parseInt(matcher.group(5));
  }

  /**
   * Judge input line .<br>
   * If is a morpheme line return true.
   * 
   * @param line
   * @return morpheme line.
   */
  private boolean isMorphemeLine(String line) {
    return !line.matches(NOT_MORPHEME_PATTERN);
  }

  /**
   * Judge input line .<br>
   * If is a N-In-B line return true.
   * 
   * @param line
   * @return N-In-B line.
   */
  private boolean isBNamedEntity(String line) {
    return line.matches(B_NAMED_ENTITY_PATTERN);
  }

  /**
   * Judge input line .<br>
   * If is a N-In-I line return true.
   * 
   * @param line
   * @return N-In-I line.
   */
  private boolean isINamedEntity(String line) {
    return line.matches(I_NAMED_ENTITY_PATTERN);
  }

  /**
   * Judge input line .<br>
   * If is a N-O line return true.
   * 
   * @param line
   * @return N-O line.
   */
  private boolean isONamedEntity(String line) {
    return "O".equals(line);
  }

  /**
   * Get named entity type.
   * 
   * @param line
   * @return named entity type.
   */
  private String getNamedEntityType(String line) {
    Matcher matcher = Pattern.compile(NAMED_ENTITY_PATTERN).matcher(line);
    matcher.matches();
    return matcher.group(1);
  }

  /**
   * Method of getting value from tag string.
   * 
   * @param tagString
   * @return value in tag string.
   */
  private String baseMethodOfGetValue(String tagString) {
    Matcher matcher = Pattern.compile(BASE_TAG_PATTERN).matcher(tagString);
    matcher.matches();
    return matcher.group(1);
  }

  /**
   * Judge tag string .<br>
   * If is a event noun line return true.
   * 
   * @param tagString
   * @return event noun tag string.
   */
  private boolean isEventNounTag(String tagString) {
    return tagString.matches(EVENT_NOUN_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a predicate line return true.
   * 
   * @param tagString
   * @return predicate tag string.
   */
  private boolean isPredicateTag(String tagString) {
    return tagString.matches(PREDICATE_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a anaphor line return true.
   * 
   * @param tagString
   * @return anaphor tag string.
   */
  private boolean isAnaphorTag(String tagString) {
    return tagString.matches(ANAPHOR_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a id line return true.
   * 
   * @param tagString
   * @return id tag string.
   */
  private boolean isIdTag(String tagString) {
    return tagString.matches(ID_PATTERN);
  }

  /**
   * Get id value from id tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getIdFromIdTag(String tagString) {
    Matcher matcher = Pattern.compile(ID_PATTERN).matcher(tagString);
    matcher.matches();
    return Integer.parseInt(matcher.group(1));
  }

  /**
   * Judge tag string .<br>
   * If is a eq line return true.
   * 
   * @param tagString
   * @return eq tag string.
   */
  private boolean isEqualTag(String tagString) {
    return tagString.matches(EQUAL_PATTERN);
  }

  /**
   * Get id value from eq tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getIdFromEqualTag(String tagString) {
    Matcher matcher = Pattern.compile(EQUAL_PATTERN).matcher(tagString);
    matcher.matches();
    return Integer.parseInt(matcher.group(1));
  }

  /**
   * Judge tag string .<br>
   * If is a ga line return true.
   * 
   * @param tagString
   * @return ga tag string.
   */
  private boolean isGaTag(String tagString) {
    return tagString.matches(GA_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a o line return true.
   * 
   * @param tagString
   * @return o tag string.
   */
  private boolean isOTag(String tagString) {
    return tagString.matches(O_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a ni line return true.
   * 
   * @param tagString
   * @return ni tag string.
   */
  private boolean isNiTag(String tagString) {
    return tagString.matches(NI_PATTERN);
  }

  /**
   * Get id value from case tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getIdFromCaseTag(String tagString) {
    return Integer.parseInt(baseMethodOfGetValue(tagString));
  }

  /**
   * Judge tag string .<br>
   * If is a exo tag return true.
   * 
   * @param tagString
   * @return exo tag string.
   */
  private boolean isExoCaseTag(String tagString) {
    return tagString.matches(EXO_CASE_PATTERN);
  }

  /**
   * Get exophora target from case tag.
   * 
   * @param tagString
   * @return exophora target.
   */
  private String getExoTargetString(String tagString) {
    return baseMethodOfGetValue(tagString);
  }

  /**
   * Judge tag string .<br>
   * If is a ga_type line return true.
   * 
   * @param tagString
   * @return ga_type tag string.
   */
  private boolean isGaTypeTag(String tagString) {
    return tagString.matches(GA_TYPE_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a o_type line return true.
   * 
   * @param tagString
   * @return o_type tag string.
   */
  private boolean isOTypeTag(String tagString) {
    return tagString.matches(O_TYPE_PATTERN);
  }

  /**
   * Judge tag string .<br>
   * If is a ni_type line return true.
   * 
   * @param tagString
   * @return ni_type tag string.
   */
  private boolean isNiTypeTag(String tagString) {
    return tagString.matches(NI_TYPE_PATTERN);
  }

  /**
   * Get boolean value from ga_type, o_type, ni_type tag.
   * 
   * @param tagString
   * @return zero boolean value.
   */
  private boolean getZeroBoolean(String tagString) {
    return "zero".equals(baseMethodOfGetValue(tagString));
  }

  /**
   * Judge tag string .<br>
   * If is a alt line return true.
   * 
   * @param tagString
   * @return alt tag string.
   */
  private boolean isAltTag(String tagString) {
    return tagString.matches(ALT_PATTERN);
  }

  /**
   * Get alt value from alt tag.
   * 
   * @param tagString
   * @return alt value.
   */
  private String getAlt(String tagString) {
    return baseMethodOfGetValue(tagString);
  }

  /**
   * Judge tag string .<br>
   * If is a noun-type line return true.
   * 
   * @param tagString
   * @return noun-type tag string.
   */
  private boolean isNounTypeTag(String tagString) {
    return tagString.matches(NOUN_TYPE_PATTERN);
  }

  /**
   * Get noun-type value from noun-type tag.
   * 
   * @param tagString
   * @return noun-type value.
   */
  private String getNounType(String tagString) {
    return baseMethodOfGetValue(tagString);
  }

  /**
   * Judge tag string .<br>
   * If is a ana_id line return true.
   * 
   * @param tagString
   * @return ana_id tag string.
   */
  private boolean isAnaIdTag(String tagString) {
    return tagString.matches(ANA_ID_PATTERN);
  }

  /**
   * Get id value from ana_id tag.
   * 
   * @param tagString
   * @return id value.
   */
  private int getAnaId(String tagString) {
    return Integer.parseInt(baseMethodOfGetValue(tagString));
  }

  /**
   * Judge tag string .<br>
   * If is a ant_id line return true.
   * 
   * @param tagString
   * @return ant_id tag string.
   */
  private boolean isAntIdTag(String tagString) {
    return tagString.matches(ANT_ID_PATTERN);
  }

  /**
   * Get antecedent id value from ant_id tag.
   * 
   * @param tagString
   * @return antecedent id value.
   */
  private int getAntId(String tagString) {
    Matcher matcher = Pattern.compile(ANT_ID_PATTERN).matcher(tagString);
    matcher.matches();
    return Integer.parseInt(matcher.group(1));
  }

  /**
   * Judge tag string .<br>
   * If is a ana_type line return true.
   * 
   * @param tagString
   * @return ana_type tag string.
   */
  private boolean isAnaTypeTag(String tagString) {
    return tagString.matches(ANA_TYPE_PATTERN);
  }

  /**
   * Get ana-type value from ana_type tag.
   * 
   * @param tagString
   * @return ana-type value.
   */
  private String getAnaType(String tagString) {
    return baseMethodOfGetValue(tagString);
  }

  /**
   * Judge tag string .<br>
   * If is a refexp_type line return true.
   * 
   * @param tagString
   * @return refexp_type tag string.
   */
  private boolean isRefexpTypeTag(String tagString) {
    return tagString.matches(REFEXP_TYPE_PATTERN);
  }

  /**
   * Get refexp-type value from refexp_type tag.
   * 
   * @param tagString
   * @return refexp-type value.
   */
  private String getRefexpType(String tagString) {
    return baseMethodOfGetValue(tagString);
  }

  /**
   * Return a "not null" string, if the input string is null.
   * 
   * @param inputString
   * @return not null String.
   */
  private String setNullToBlank(String inputString) {
    return inputString == null ? "" : inputString;
  }
}
