/*
 * Turns NAIST Text Corpus files in Kyoto format into UIMA CASes, one per document, loading each
 * file's documents in hasNext and serving them one by one in getNext. Segments here are "*" lines
 * only, and each morpheme line may carry an eighth field of '/'-joined tags. setMorphemes reads
 * the morphemes and their tag strings in one pass, then builds document-wide maps from id, eq and
 * ant_id numbers, and only after that creates predicates, event nouns, anaphors and equal groups,
 * so a tag may refer to a morpheme that comes after it. The sentence, segment and morpheme passes
 * each recount offsets from surface lengths, matching the document text.
 */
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
import org.ixnomex.shared.japanese.semantic.EventNoun;
import org.ixnomex.shared.japanese.semantic.FrameRelation;
import org.ixnomex.shared.japanese.semantic.Predicate;
import org.ixnomex.shared.japanese.semantic.Tag;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.KyotoDependency;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.UnknownDependencyLabel;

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

    public NAISTTextCorpusKyotoFormatReader() {
        super();
    }

    /**
     * UIMA calls hasNext before each getNext, and each call fills the given CAS with the next
     * document of the current file.
     */
    public void getNext(CAS aCAS) throws IOException, CollectionException {
        JCas jCas;
        try {
            jCas = aCAS.getJCas();
        } catch (CASException e) {
            throw new CollectionException(e);
        }
        // currentDocIndex and docLines come from hasNext, which must have loaded the file before
        // this call.
        ArrayList<String> currentLines = docLines.get(currentDocIndex);
        // The text is the surface forms of the morpheme lines joined with no separators.
        String text = getJCasDocumentText(currentLines);
        jCas.setDocumentText(text);
        jCas.setDocumentLanguage("ja");

        // Keyed by full S-ID; setSegments fills it and setDependencies reads it, so that order
        // must hold.
        HashMap<String, ArrayList<Segment>> segmentHashMap = new HashMap<String, ArrayList<Segment>>();
        setJapaneseSentences(currentLines, jCas);
        setMorphemes(currentLines, jCas);
        setSegments(currentLines, segmentHashMap, jCas);
        setDependencies(currentLines, segmentHashMap, jCas);

        SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jCas);
        srcDocInfo.setUri(uriArrayList.get(currentDocIndex));
        srcDocInfo.setOffsetInSource(0);
        srcDocInfo.setDocumentSize(text.length());
        currentDocIndex++;
        // currentFileIndex already points past the current file, so lastSegment is true only for
        // the last document of the last file.
        srcDocInfo.setLastSegment(currentDocIndex == currentFileMaxDocNum
                && currentFileIndex == inputFileList.length);
        srcDocInfo.addToIndexes();
    }

    @Override
    public void initialize() throws ResourceInitializationException {
        inputEncode = (String) getConfigParameterValue(PARAM_INPUTENCODE);
        inputDirectory = (String) getConfigParameterValue(PARAM_INPUTDIRECTORY);
        inputFileList = InputFiles.list(inputDirectory, PARAM_INPUTDIRECTORY, getMetaData().getName());
        currentFileIndex = 0;
        currentDocIndex = 0;
        currentFileMaxDocNum = 0;
        uriArrayList = new ArrayList<String>();
        // With the counters at zero, the first hasNext loads the first file.
        docLines = new ArrayList<ArrayList<String>>();
    }

    public void close() throws IOException {
        docLines = null;
        uriArrayList = null;
    }

    public Progress[] getProgress() {
        return new Progress[] { new ProgressImpl(currentFileIndex, inputFileList.length, Progress.ENTITIES) };
    }

    public boolean hasNext() throws IOException, CollectionException {
        // Files that yield no documents are skipped until one does or the list runs out; once a
        // file is loaded, further calls return true without reading.
        while (currentDocIndex >= currentFileMaxDocNum) {
            if (currentFileIndex >= inputFileList.length) {
                return false;
            }
            readDocumentsFromFile();
        }
        return true;
    }

    private void readDocumentsFromFile() throws IOException {
        // The post-increment makes the index count files read, as getProgress and the lastSegment
        // test use it.
        File inputFile = inputFileList[currentFileIndex++];
        uriArrayList = new ArrayList<String>();
        docLines = new ArrayList<ArrayList<String>>();
        // For an S-ID line the function yields the digits before the dash, "# S-ID:12-3" giving
        // "12"; other lines yield null.
        InputFiles.readDocuments(inputFile, inputEncode,
                line -> isSentenceStartLine(line) ? getDocumentIdFromStartLine(line) : null, uriArrayList, docLines);
        currentDocIndex = 0;
        currentFileMaxDocNum = docLines.size();
    }

    private String getJCasDocumentText(ArrayList<String> currentLines) {
        StringBuilder text = new StringBuilder();
        for (String line : currentLines) {
            if (isMorphemeLine(line)) {
                // Only the first white-space-separated field, the surface form, enters the text.
                text.append(line.split(ENTRY_SEPARATOR)[0]);
            }
        }
        return text.toString();
    }

    private void setJapaneseSentences(ArrayList<String> currentLines, JCas jCas) {
        int position = 0;
        int sentenceBegin = 0;
        for (String line : currentLines) {
            if (isSentenceStartLine(line)) {
                // A sentence spans from the offset at its S-ID line to the offset at the next EOS
                // line.
                sentenceBegin = position;
            } else if (isEOSLine(line)) {
                new JapaneseSentence(jCas, sentenceBegin, position).addToIndexes();
            } else if (isMorphemeLine(line)) {
                position += line.split(ENTRY_SEPARATOR)[0].length();
            }
        }
    }

    private void setMorphemes(ArrayList<String> currentLines, JCas jCas) {
        // position runs over the whole document, not per sentence, just as the text does.
        int position = 0;
        ArrayList<Morpheme> morphemes = new ArrayList<Morpheme>();
        // currentTags runs parallel to the morpheme list: entry i is the tag string of morpheme i,
        // or "" when it has none.
        ArrayList<String> currentTags = new ArrayList<String>();
        for (String line : currentLines) {
            if (isMorphemeLine(line)) {
                Morpheme morpheme = setNewMorpheme(position, line, currentTags, jCas);
                position = morpheme.getEnd();
                morphemes.add(morpheme);
            }
        }
        // A tag may point forward, so the id, eq and ant_id tags of the whole document come first.
        HashMap<Integer, Morpheme> currentDocEqualMorphemeHashMap = new HashMap<Integer, Morpheme>();
        HashMap<Integer, ArrayList<Morpheme>> equalMorphemeHashMap = new HashMap<Integer, ArrayList<Morpheme>>();
        HashMap<Integer, Morpheme> currentDocumentAnaMorphemeHm = new HashMap<Integer, Morpheme>();
        for (int i = 0; i < morphemes.size(); i++) {
            String tags = currentTags.get(i);
            // ID_PATTERN wants "id=" at the start or right after a '/', so ant_id="5" or
            // ana_id="5" is not read as an id, while 'type="pred"/id="3"' gives id 3.
            if (isIdTag(tags)) {
                // A later morpheme with the same id replaces the earlier one in the map.
                currentDocEqualMorphemeHashMap.put(getIdFromIdTag(tags), morphemes.get(i));
            }
            if (isEqualTag(tags)) {
                // All morphemes with the same eq number are gathered into one list, in text order.
                if (!equalMorphemeHashMap.containsKey(getIdFromEqualTag(tags))) {
                    equalMorphemeHashMap.put(getIdFromEqualTag(tags), new ArrayList<Morpheme>());
                }
                equalMorphemeHashMap.get(getIdFromEqualTag(tags)).add(morphemes.get(i));
            }
            if (isAntIdTag(tags)) {
                // The antecedent map is keyed by ant_id; setAnaphor looks each anaphor's ana_id up
                // in it.
                currentDocumentAnaMorphemeHm.put(getAntId(tags), morphemes.get(i));
            }
        }
        for (int i = 0; i < morphemes.size(); i++) {
            String tags = currentTags.get(i);
            // type="pred" is tested before type="noun", so a morpheme becomes a predicate or an
            // event noun but not both; the anaphor test is separate and may add to either.
            if (isPredicateTag(tags)) {
                setPredicate(tags, morphemes.get(i), currentDocEqualMorphemeHashMap, jCas);
            } else if (isEventNounTag(tags)) {
                setEventNoun(tags, morphemes.get(i), currentDocEqualMorphemeHashMap, jCas);
            }
            if (isAnaphorTag(tags)) {
                setAnaphor(tags, morphemes.get(i), currentDocumentAnaMorphemeHm, jCas);
            }
        }
        // Equal groups are made only once every morpheme has been sorted into them above.
        setEqual(equalMorphemeHashMap, jCas);
    }

    private Morpheme setNewMorpheme(int count, String morphemeLine, ArrayList<String> currentTags, JCas jCas) {
        // surface reading base POS detailed-POS conjugate-type conjugate-form [tags joined by '/']
        String[] entries = morphemeLine.split(ENTRY_SEPARATOR);
        // The span runs from count to count plus the surface length.
        Morpheme morpheme = new Morpheme(jCas, count, count + entries[0].length());
        morpheme.setSurfaceForm(entries[0]);
        morpheme.setReadings(createStringArray(jCas, new String[] { entries[1] }));
        morpheme.setBaseForm(entries[2]);
        morpheme.setPos(entries[3]);
        morpheme.setDetailedPos(entries[4]);
        morpheme.setConjugateType(entries[5]);
        morpheme.setConjugateForm(entries[6]);
        morpheme.addToIndexes();
        // Only the eighth field is kept, so the tags must form one token with no white space in
        // it; the "" for a line without tags keeps currentTags aligned with the morphemes.
        currentTags.add(entries.length > 7 ? entries[7] : "");
        return morpheme;
    }

    private StringArray createStringArray(JCas jCas, String[] strArray) {
        StringArray stringArray = new StringArray(jCas, strArray.length);
        stringArray.copyFromArray(strArray, 0, 0, strArray.length);
        return stringArray;
    }

    private void setSegments(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> segmentHashMap, JCas jCas) {
        // A segment runs from its line to the next segment line or EOS.
        int position = 0;
        ArrayList<Segment> segments = null;
        Segment segment = null;
        for (String line : currentLines) {
            // Closing comes before the branch, so a segment line ends the open segment at the
            // current offset and opens the next one at that same offset; a segment is indexed only
            // when it is closed.
            if (segment != null && (isSegmentLine(line) || isEOSLine(line))) {
                segment.setEnd(position);
                segment.addToIndexes();
                segment = null;
            }
            if (isSentenceStartLine(line)) {
                segments = new ArrayList<Segment>();
                segmentHashMap.put(getSIdFromStartLine(line), segments);
            } else if (isSegmentLine(line)) {
                segment = new Segment(jCas);
                segment.setBegin(position);
                // Segments are appended in line order, so the number on a "*" line is expected to
                // match its index here.
                segments.add(segment);
            } else if (isMorphemeLine(line)) {
                position += line.split(ENTRY_SEPARATOR)[0].length();
            }
        }
    }
    
    private void setDependencies(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> segmentHashMap, JCas jCas) {
        ArrayList<Segment> segments = null;
        for (String line : currentLines) {
            if (isSentenceStartLine(line)) {
                // The segment list switches per sentence, so segment numbers resolve within their
                // own sentence.
                segments = segmentHashMap.get(getSIdFromStartLine(line));
                continue;
            }
            Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
            // Lines that are not segment lines fail the match and are skipped, as is a negative
            // target such as -1; "* 0 2D" gives source 0, target 2 and label "D".
            if (!matcher.matches() || Integer.parseInt(matcher.group(2)) < 0) {
                continue;
            }
            Segment source = segments.get(Integer.parseInt(matcher.group(1)));
            // The dependency covers the source segment, whose end setSegments has already set.
            KyotoDependency dependency = new KyotoDependency(jCas, source.getBegin(), source.getEnd());
            dependency.setSource(source);
            dependency.setTarget(segments.get(Integer.parseInt(matcher.group(2))));
            UnknownDependencyLabel label = new UnknownDependencyLabel(jCas);
            label.setLabel(matcher.group(3));
            label.addToIndexes();
            dependency.setLabel(label);
            dependency.addToIndexes();
        }
    }

    private void setEventNoun(String line, Morpheme currentSegmentMorpheme, HashMap<Integer, Morpheme> currentDocEqualMorphemeHashMap, JCas jCas) {
        // The event noun covers the single morpheme that carries the tags.
        EventNoun eventNoun = new EventNoun(jCas, currentSegmentMorpheme.getBegin(), currentSegmentMorpheme.getEnd());
        eventNoun.setSourceMorpheme(currentSegmentMorpheme);
        setCaseArguments(eventNoun, line, currentDocEqualMorphemeHashMap, jCas);
        for (String tag : line.split(TAG_SEPARATOR)) {
            if (isNounTypeTag(tag)) {
                // If several noun_type tags appear, the last one wins.
                eventNoun.setNounType(getNounType(tag));
            }
        }
        eventNoun.addToIndexes();
    }

    private void setPredicate(String line, Morpheme currentSegmentMorpheme, HashMap<Integer, Morpheme> currentDocEqualMorphemeHashMap, JCas jCas) {
        Predicate predicate = new Predicate(jCas, currentSegmentMorpheme.getBegin(), currentSegmentMorpheme.getEnd());
        predicate.setSourceMorpheme(currentSegmentMorpheme);
        setCaseArguments(predicate, line, currentDocEqualMorphemeHashMap, jCas);
        // zero holds, for ga, o and ni in this order, whether the argument is a zero pronoun.
        BooleanArray zero = new BooleanArray(jCas, 3);
        for (String tag : line.split(TAG_SEPARATOR)) {
            if (isGaTypeTag(tag)) {
                // A type tag counts as zero only when its value is exactly "zero"; ga_type="zero"
                // sets slot 0.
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
     */
    private void setCaseArguments(Tag sourceTag, String line, HashMap<Integer, Morpheme> caseMorphemeHashMap, JCas jCas) {
        String[] exoStrings = new String[3];
        for (String tag : line.split(TAG_SEPARATOR)) {
            // Each pattern wants the whole piece to be ga="...", o="..." or ni="...", so
            // ga_type="zero" maps to -1 and is skipped; ga, o and ni go to slots 0, 1 and 2.
            int caseIndex = isGaTag(tag) ? 0 : isOTag(tag) ? 1 : isNiTag(tag) ? 2 : -1;
            if (caseIndex < 0) {
                continue;
            }
            // Values starting with exo are tested first because they are not numbers; ni="exo1"
            // puts "exo1" in slot 2 and makes no relation.
            if (isExoCaseTag(tag)) {
                exoStrings[caseIndex] = getExoTargetString(tag);
            } else if (caseMorphemeHashMap.containsKey(getIdFromCaseTag(tag))) {
                Morpheme target = caseMorphemeHashMap.get(getIdFromCaseTag(tag));
                // The relation covers the source tag's span, with exactly one source morpheme and
                // one target morpheme.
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
                // The label is the piece's name before '=', so "ga", "o" or "ni".
                label.setLabel(tag.substring(0, tag.indexOf('=')));
                label.addToIndexes();
                relation.setLabel(label);
                relation.addToIndexes();
            }
        }
        // Unset slots become "", so exoStrings always has three entries.
        sourceTag.setExoStrings(createStringArray(jCas, new String[] { setNullToBlank(exoStrings[0]),
                setNullToBlank(exoStrings[1]), setNullToBlank(exoStrings[2]) }));
    }

    private void setEqual(HashMap<Integer, ArrayList<Morpheme>> equalMorphemeHashMap, JCas jCas) {
        // The equal annotations are made by the shared static method of NAISTTextCorpusReader.
        NAISTTextCorpusReader.setEqual(equalMorphemeHashMap, jCas);
    }

    private void setAnaphor(String line, Morpheme currentSegmentMorpheme, HashMap<Integer, Morpheme> currentDocumentAnaMorphemeHm, JCas jCas) {
        // The target is the antecedent: the morpheme whose ant_id is this anaphor's ana_id.
        Anaphor anaphor = new Anaphor(jCas, currentSegmentMorpheme.getBegin(), currentSegmentMorpheme.getEnd());
        for (String tag : line.split(TAG_SEPARATOR)) {
            if (isAnaIdTag(tag)) {
                // An ana_id with no matching ant_id gets null from the map, which is set as the
                // target.
                anaphor.setTarget(currentDocumentAnaMorphemeHm.get(getAnaId(tag)));
            } else if (isAnaTypeTag(tag)) {
                anaphor.setAnaType(getAnaType(tag));
            } else if (isRefexpTypeTag(tag)) {
                anaphor.setRefexpType(getRefexpType(tag));
            }
        }
        anaphor.addToIndexes();
    }

    private boolean isSentenceStartLine(String aLineStr) {
        return aLineStr.matches(SENTENCE_START_PATTERN);
    }

    /**
     * matches() is not checked, so callers pass only lines that passed isSentenceStartLine; "#
     * S-ID:12-3" gives "12-3".
     */
    private String getSIdFromStartLine(String startLine) {
        Matcher matcher = Pattern.compile(SENTENCE_START_PATTERN).matcher(startLine);
        matcher.matches();
        return matcher.group(1);
    }

    private String getDocumentIdFromStartLine(String startLine) {
        Matcher matcher = Pattern.compile(SENTENCE_START_PATTERN).matcher(startLine);
        matcher.matches();
        return matcher.group(2);
    }

    private boolean isEOSLine(String aLineStr) {
        return aLineStr.startsWith("EOS");
    }

    private boolean isSegmentLine(String line) {
        // Only "*" lines are segment lines in this format.
        return line.matches(SEGMENT_PATTERN);
    }

    private boolean isMorphemeLine(String aLineStr) {
        // A negative test: any line not opening with #, * or EOS is a morpheme line, a line
        // opening with "+" included.
        return !aLineStr.matches(NOT_MORPHEME_PATTERN);
    }

    private String baseMethodOfGetValue(String line){
        // Gives the value between the quotes of a name="value" piece, so 'ga="3"' gives "3";
        // matches() is not checked, so the piece must fit.
        Matcher matcher = Pattern.compile(BASE_TAG_PATTERN).matcher(line);
        matcher.matches();
        return matcher.group(1);
    }
    
    private boolean isEventNounTag(String tag){
        return tag.matches(EVENT_NOUN_PATTERN);
    }
    
    private boolean isPredicateTag(String tag){
        return tag.matches(PREDICATE_PATTERN);
    }
    
    private boolean isAnaphorTag(String tag){
        // Tested on the whole tag string: any of ana_id, ana_type or refexp_type makes the
        // morpheme an anaphor.
        return tag.matches(ANAPHOR_PATTERN);
    }
    
    private boolean isIdTag(String tag){
        return tag.matches(ID_PATTERN);
    }
    
    private int getIdFromIdTag(String tag){
        Matcher matcher = Pattern.compile(ID_PATTERN).matcher(tag);
        matcher.matches();
        return Integer.parseInt(matcher.group(1));
    }
    
    private boolean isEqualTag(String tag){
        return tag.matches(EQUAL_PATTERN);
    }
    
    private int getIdFromEqualTag(String tag){
        Matcher matcher = Pattern.compile(EQUAL_PATTERN).matcher(tag);
        matcher.matches();
        return Integer.parseInt(matcher.group(1));
    }

    private boolean isGaTag(String tag){
        return tag.matches(GA_PATTERN);
    }
    
    private boolean isOTag(String tag){
        return tag.matches(O_PATTERN);
    }
    
    private boolean isNiTag(String tag){
        return tag.matches(NI_PATTERN);
    }
    
    private int getIdFromCaseTag(String tag){
        return Integer.parseInt(baseMethodOfGetValue(tag));
    }
    
    private boolean isExoCaseTag(String tag){
        return tag.matches(EXO_CASE_PATTERN);
    }
    
    private String getExoTargetString(String tag){
        return baseMethodOfGetValue(tag);
    }
    
    private boolean isGaTypeTag(String tag){
        return tag.matches(GA_TYPE_PATTERN);
    }
    
    private boolean isOTypeTag(String tag){
        return tag.matches(O_TYPE_PATTERN);
    }
    
    private boolean isNiTypeTag(String tag){
        return tag.matches(NI_TYPE_PATTERN);
    }
    
    private boolean getZeroBoolean(String tag){
        return "zero".equals(baseMethodOfGetValue(tag));
    }
    
    private boolean isAltTag(String tag){
        return tag.matches(ALT_PATTERN);
    }
    
    private String getAlt(String tag){
        return baseMethodOfGetValue(tag);
    }
    
    private boolean isNounTypeTag(String tag){
        return tag.matches(NOUN_TYPE_PATTERN);
    }

    private String getNounType(String tag){
        return baseMethodOfGetValue(tag);
    }
    
    private boolean isAnaIdTag(String tag){
        return tag.matches(ANA_ID_PATTERN);
    }
    
    private int getAnaId(String tag){
        return Integer.parseInt(baseMethodOfGetValue(tag));
    }
    
    private boolean isAntIdTag(String tag){
        return tag.matches(ANT_ID_PATTERN);
    }
    
    private int getAntId(String tag){
        Matcher matcher = Pattern.compile(ANT_ID_PATTERN).matcher(tag);
        matcher.matches();
        return Integer.parseInt(matcher.group(1));
    }
    
    private boolean isAnaTypeTag(String tag){
        return tag.matches(ANA_TYPE_PATTERN);
    }
    
    private String getAnaType(String tag){
        return baseMethodOfGetValue(tag);
    }
    
    private boolean isRefexpTypeTag(String tag){
        return tag.matches(REFEXP_TYPE_PATTERN);
    }
    
    private String getRefexpType(String tag){
        return baseMethodOfGetValue(tag);
    }
    
    private String setNullToBlank(String inputString) {
        return inputString == null ? "" : inputString;
    }
}
