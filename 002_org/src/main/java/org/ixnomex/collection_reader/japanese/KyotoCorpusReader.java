/*
 * Turns Kyoto University corpus text files into UIMA CASes, one CAS per document, where a file may
 * hold several documents. hasNext loads the next file once the current one is used up, handing
 * InputFiles.readDocuments a function that yields a document id on each "# S-ID" line; getNext
 * then serves the next list of lines. The document text is the surface forms of the morpheme lines
 * joined together, and each annotation pass walks the same lines recounting that offset, so every
 * span lines up with the text. The passes run in a fixed order because later ones read maps keyed
 * by S-ID that earlier ones fill: morphemes per "+" segment for relations, and "*" and "+"
 * segments for dependencies.
 */
package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.KyotoDependency;
import org.ixnomex.shared.japanese.syntactic.KyotoRelation;
import org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo;
import org.ixnomex.shared.japanese.syntactic.KyotoRelationMode;
import org.ixnomex.shared.japanese.syntactic.KyotoSegment;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.UnknownDependencyLabel;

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

    public KyotoCorpusReader() {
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
        // currentDocIndex and docLines are set by hasNext, which must run first; getNext reads no
        // file itself.
        ArrayList<String> currentLines = docLines.get(currentDocIndex);
        // No separator goes between surface forms, so morpheme lines "今日 ..." and "は ..." give the
        // text "今日は", and offsets count surface characters only.
        String text = getJCasDocumentText(currentLines);
        jCas.setDocumentText(text);
        jCas.setDocumentLanguage("ja");

        // Each map is keyed by the full S-ID, such as "12-3", and lives for this document only;
        // setMorphemes must run before setKyotoRelations, and each segment pass before its
        // dependency pass.
        HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap = new HashMap<String, ArrayList<ArrayList<Morpheme>>>();
        HashMap<String, ArrayList<Segment>> jSegmentHashMap = new HashMap<String, ArrayList<Segment>>();
        HashMap<String, ArrayList<KyotoSegment>> kSegmentHashMap = new HashMap<String, ArrayList<KyotoSegment>>();
        setJapaneseSentences(currentLines, jCas);
        setMorphemes(currentLines, morphemeHashMap, jCas);
        setJapaneseSegments(currentLines, jSegmentHashMap, jCas);
        setKyotoSegments(currentLines, kSegmentHashMap, jCas);
        setDependencies(currentLines, jSegmentHashMap, jCas);
        setKyotoDependencies(currentLines, kSegmentHashMap, jCas);
        setKyotoRelations(currentLines, morphemeHashMap, jCas);

        SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jCas);
        // uriArrayList is rebuilt together with docLines for each file and read with the same
        // index, so both lists must keep the same length and order.
        srcDocInfo.setUri(uriArrayList.get(currentDocIndex));
        srcDocInfo.setOffsetInSource(0);
        srcDocInfo.setDocumentSize(text.length());
        currentDocIndex++;
        // currentFileIndex was already moved past the current file when it was read, so it equals
        // the file count only while the last file is served; lastSegment is therefore true for the
        // last document of the last file alone.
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
        // With both counters at zero, the first hasNext finds no document left and loads the first
        // file.
        uriArrayList = new ArrayList<String>();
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
        // The loop skips any file that yields no documents, reading one file after another until a
        // document is available or the list runs out; once a file is loaded, further calls return
        // true without reading.
        while (currentDocIndex >= currentFileMaxDocNum) {
            if (currentFileIndex >= inputFileList.length) {
                return false;
            }
            readDocumentsFromFile();
        }
        return true;
    }

    private void readDocumentsFromFile() throws IOException {
        // The post-increment leaves currentFileIndex counting files already read, which
        // getProgress reports and the lastSegment test in getNext relies on.
        File inputFile = inputFileList[currentFileIndex++];
        uriArrayList = new ArrayList<String>();
        docLines = new ArrayList<ArrayList<String>>();
        // For an S-ID line the function yields the digits before the dash, so "# S-ID:12-3" gives
        // "12"; every other line yields null.
        InputFiles.readDocuments(inputFile, inputEncode,
                line -> isSentenceStartLine(line) ? getDocumentIdFromStartLine(line) : null, uriArrayList, docLines);
        currentDocIndex = 0;
        currentFileMaxDocNum = docLines.size();
    }

    private String getJCasDocumentText(ArrayList<String> currentLines) {
        StringBuilder text = new StringBuilder();
        for (String line : currentLines) {
            // isMorphemeLine is a negative test, so any line not opening with #, +, * or EOS
            // counts; only its first white-space-separated field, the surface form, enters the
            // text.
            if (isMorphemeLine(line)) {
                text.append(line.split(ENTRY_SEPARATOR)[0]);
            }
        }
        return text.toString();
    }

    private void setJapaneseSentences(ArrayList<String> currentLines, JCas jCas) {
        // position is recounted from the surface lengths exactly as getJCasDocumentText builds the
        // text, so the sentence offsets match it.
        int position = 0;
        int sentenceBegin = 0;
        for (String line : currentLines) {
            if (isSentenceStartLine(line)) {
                // A sentence spans from the offset at its S-ID line to the offset at the next EOS
                // line; one without morpheme lines gets an empty span.
                sentenceBegin = position;
            } else if (isEOSLine(line)) {
                new JapaneseSentence(jCas, sentenceBegin, position).addToIndexes();
            } else if (isMorphemeLine(line)) {
                position += line.split(ENTRY_SEPARATOR)[0].length();
            }
        }
    }

    private void setMorphemes(ArrayList<String> currentLines,
            HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap,
            JCas jCas) {
        // Keyed by S-ID: the morphemes of each "+" segment of the sentence, in segment order.
        int position = 0;
        ArrayList<ArrayList<Morpheme>> sentenceMorphemes = null;
        ArrayList<Morpheme> segmentMorphemes = null;
        for (String line : currentLines) {
            if (isSentenceStartLine(line)) {
                sentenceMorphemes = new ArrayList<ArrayList<Morpheme>>();
                morphemeHashMap.put(getSIdFromStartLine(line), sentenceMorphemes);
                // Morphemes before the first "+" line of a sentence are indexed but belong to no
                // segment list.
                segmentMorphemes = null;
            } else if (isKyotoSegmentLine(line)) {
                segmentMorphemes = new ArrayList<Morpheme>();
                // A list's index is the order of its "+" line in the sentence; setKyotoRelations
                // counts the same way, and a specified relation's tag number is read as this
                // index.
                sentenceMorphemes.add(segmentMorphemes);
            } else if (isMorphemeLine(line)) {
                Morpheme morpheme = setNewMorpheme(line, jCas, position);
                // Taking the morpheme's end as the next start is the same as adding the surface
                // length, which keeps offsets in line with the text.
                position = morpheme.getEnd();
                if (segmentMorphemes != null) {
                    segmentMorphemes.add(morpheme);
                }
            }
        }
    }

    private Morpheme setNewMorpheme(String morphemeLine, JCas jCas, int i) {
        // surface reading base POS detailed-POS conjugate-type conjugate-form [semantic information]
        String[] entries = morphemeLine.split(ENTRY_SEPARATOR);
        // The span starts at offset i and is as long as the surface form; i = 4 and surface "今日"
        // give 4 to 6.
        Morpheme morpheme = new Morpheme(jCas, i, i + entries[0].length());
        morpheme.setSurfaceForm(entries[0]);
        morpheme.setReadings(createStringArray(jCas, new String[] { entries[1] }));
        morpheme.setBaseForm(entries[2]);
        morpheme.setPos(entries[3]);
        morpheme.setDetailedPos(entries[4]);
        morpheme.setConjugateType(entries[5]);
        morpheme.setConjugateForm(entries[6]);
        String semanticInformation = null;
        // The separator splits at each single white-space character, so fields past the seventh
        // are joined back with single spaces; fields "A" and "B" in the eighth and ninth places
        // give "A B".
        if (entries.length > 7) {
            semanticInformation = String.join(" ", Arrays.copyOfRange(entries, 7, entries.length));
        }
        // A line with exactly seven fields gets an empty semantic information string.
        morpheme.setSemanticInformation(setNullToBlank(semanticInformation));
        morpheme.addToIndexes();
        return morpheme;
    }

    private StringArray createStringArray(JCas jCas, String[] strArray) {
        StringArray stringArray = new StringArray(jCas, strArray.length);
        stringArray.copyFromArray(strArray, 0, 0, strArray.length);
        return stringArray;
    }

    private void setJapaneseSegments(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> jSegmentHashMap, JCas jCas) {
        // A "*" segment runs from its line to the next "*" line or EOS.
        int position = 0;
        ArrayList<Segment> segments = null;
        Segment segment = null;
        for (String line : currentLines) {
            // Closing comes before the branch below, so a "*" line first ends the open segment at
            // the current offset and then opens its own at that same offset.
            if (segment != null && (isJapaneseSegmentLine(line) || isEOSLine(line))) {
                segment.setEnd(position);
                // A segment is added to the indexes only when a later "*" or EOS line closes it.
                segment.addToIndexes();
                segment = null;
            }
            if (isSentenceStartLine(line)) {
                segments = new ArrayList<Segment>();
                jSegmentHashMap.put(getSIdFromStartLine(line), segments);
            } else if (isJapaneseSegmentLine(line)) {
                segment = new Segment(jCas);
                segment.setBegin(position);
                // Segments are appended in line order, so the number on a "*" line is expected to
                // equal its index here, since setDependencies looks segments up by that number.
                segments.add(segment);
            } else if (isMorphemeLine(line)) {
                position += line.split(ENTRY_SEPARATOR)[0].length();
            }
        }
    }

    private void setKyotoSegments(ArrayList<String> currentLines, HashMap<String, ArrayList<KyotoSegment>> kSegmentHashMap, JCas jCas) {
        // A "+" segment runs from its line to the next "+" or "*" line or EOS.
        int position = 0;
        ArrayList<KyotoSegment> segments = null;
        KyotoSegment segment = null;
        for (String line : currentLines) {
            // Any line that is not a morpheme line closes the open "+" segment, whether it is a
            // "*" line, an S-ID line or EOS.
            if (segment != null && !isMorphemeLine(line)) {
                segment.setEnd(position);
                segment.addToIndexes();
                segment = null;
            }
            if (isSentenceStartLine(line)) {
                segments = new ArrayList<KyotoSegment>();
                kSegmentHashMap.put(getSIdFromStartLine(line), segments);
            } else if (isKyotoSegmentLine(line)) {
                segment = new KyotoSegment(jCas);
                segment.setBegin(position);
                segments.add(segment);
            } else if (isMorphemeLine(line)) {
                position += line.split(ENTRY_SEPARATOR)[0].length();
            }
        }
    }

    private void setDependencies(ArrayList<String> currentLines, HashMap<String, ArrayList<Segment>> jSegmentHashMap, JCas jCas) {
        // One pass serves both segment kinds; only the line test and the segment map differ.
        setDependencies(currentLines, jSegmentHashMap, this::isJapaneseSegmentLine, jCas);
    }

    private void setKyotoDependencies(ArrayList<String> currentLines,
            HashMap<String, ArrayList<KyotoSegment>> kSegmentHashMap, JCas jCas) {
        setDependencies(currentLines, kSegmentHashMap, this::isKyotoSegmentLine, jCas);
    }

    /** A dependency from each segment line that segmentLine accepts to its target, among the sentence's segments. */
    private void setDependencies(ArrayList<String> currentLines, HashMap<String, ? extends ArrayList<? extends Segment>> segmentHashMap,
            Predicate<String> segmentLine, JCas jCas) {
        ArrayList<? extends Segment> segments = null;
        for (String line : currentLines) {
            if (isSentenceStartLine(line)) {
                // The segment list switches at each S-ID line, so segment numbers resolve within
                // their own sentence.
                segments = segmentHashMap.get(getSIdFromStartLine(line));
            } else if (segmentLine.test(line) && getTargetId(line) >= 0) {
                // For "* 0 2D" the source is segment 0, the target segment 2 and the label "D";
                // the dependency covers the source segment, whose end the segment pass has already
                // set.
                Segment source = segments.get(getSourceId(line));
                KyotoDependency dependency = new KyotoDependency(jCas, source.getBegin(), source.getEnd());
                dependency.setSource(source);
                dependency.setTarget(segments.get(getTargetId(line)));
                UnknownDependencyLabel label = new UnknownDependencyLabel(jCas);
                label.setLabel(getDependencyLabel(line));
                label.addToIndexes();
                dependency.setLabel(label);
                dependency.addToIndexes();
            }
        }
    }

    private void setKyotoRelations(ArrayList<String> currentLines,
            HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap, JCas jCas) {
        String currentSentence = null;
        // segmentIndex counts "+" lines per sentence the same way setMorphemes appended its lists,
        // so both stay aligned.
        int segmentIndex = 0;
        for (String line : currentLines) {
            if (isSentenceStartLine(line)) {
                currentSentence = getSIdFromStartLine(line);
                segmentIndex = 0;
                continue;
            }
            if (!isKyotoSegmentLine(line)) {
                continue;
            }
            ArrayList<Morpheme> segmentMorphemes = morphemeHashMap.get(currentSentence).get(segmentIndex++);
            if (segmentMorphemes.isEmpty()) {
                continue;
            }
            // The relation spans the whole segment, from its first morpheme's begin to its last
            // morpheme's end.
            int begin = segmentMorphemes.get(0).getBegin();
            int end = segmentMorphemes.get(segmentMorphemes.size() - 1).getEnd();
            // The source is the first morpheme of the segment that is not a mark.
            Morpheme sourceMorpheme = segmentMorphemes.get(0);
            for (Morpheme morpheme : segmentMorphemes) {
                if (!morpheme.getSurfaceForm().matches(MARK_PATTERN)) {
                    sourceMorpheme = morpheme;
                    break;
                }
            }
            ArrayList<KyotoRelation> relationsOfCurrentSegment = new ArrayList<KyotoRelation>();
            // Splitting on "><" puts each tag of the line in its own piece, which the patterns
            // below, open at both ends, then test one at a time; "a><b" gives "a" and "b".
            for (String tag : line.split(TAG_SEPARATOR)) {
                if (isRelationLine(tag)) {
                    // A specified tag also matches the unspecified pattern, whose tail is open, so
                    // the specified match is tried first and wins.
                    Matcher specified = Pattern.compile(SPECIFIED_RELATION_PATTERN).matcher(tag);
                    Matcher unspecified = Pattern.compile(UNSPECIFIED_RELATION_PATTERN).matcher(tag);
                    if (!specified.matches() && !unspecified.matches()) {
                        continue;
                    }
                    Matcher matcher = specified.matches() ? specified : unspecified;
                    KyotoRelation relation = new KyotoRelation(jCas, begin, end);
                    relation.setSource(sourceMorpheme);
                    relation.setSourceMorpheme(sourceMorpheme);
                    relation.setRelationType(matcher.group(1));
                    relation.setTargetString(matcher.group(2));
                    // Without sid and tag, the target is searched for by its string in the current
                    // sentence; with them, it is taken only when sid names a sentence of this
                    // document and tag is below its segment count, and otherwise only the target
                    // string is kept.
                    if (matcher == unspecified) {
                        setKyotoRelationTarget(currentSentence, relation, morphemeHashMap, jCas);
                    } else if (morphemeHashMap.containsKey(specified.group(3))
                            && Integer.parseInt(specified.group(4)) < morphemeHashMap.get(specified.group(3)).size()) {
                        // The target is the segment numbered tag in the sentence sid, marks left out.
                        ArrayList<Morpheme> targets = new ArrayList<Morpheme>();
                        for (Morpheme morpheme : morphemeHashMap.get(specified.group(3)).get(Integer.parseInt(specified.group(4)))) {
                            if (!morpheme.getSurfaceForm().matches(MARK_PATTERN)) {
                                targets.add(morpheme);
                            }
                        }
                        FSArray targetMorphemes = new FSArray(jCas, targets.size());
                        for (int i = 0; i < targets.size(); i++) {
                            targetMorphemes.set(i, targets.get(i));
                        }
                        relation.setTargetMorphemes(targetMorphemes);
                        // If every morpheme of the target segment is a mark, the relation keeps an
                        // empty target morpheme array and no target.
                        if (!targets.isEmpty()) {
                            relation.setTarget(targets.get(0));
                        }
                    }
                    relation.addToIndexes();
                    relationsOfCurrentSegment.add(relation);
                } else if (isRelationMode(tag)) {
                    // A mode groups only relations read from earlier tags of this same line, so it
                    // must follow its rel tags.
                    setRelationMode(tag, relationsOfCurrentSegment, begin, end, jCas);
                } else if (isMemo(tag)) {
                    setMemo(tag, begin, end, jCas);
                }
            }
        }
    }

    private void setKyotoRelationTarget(String currentSentence,
            KyotoRelation tmpRelation,
            HashMap<String, ArrayList<ArrayList<Morpheme>>> morphemeHashMap, JCas jCas) {
        // Without sid and tag, the target string is looked for in the current sentence. An
        // exophoric target such as "不特定:人" is not found there and gets no morphemes.
        ArrayList<Morpheme> morphemes = new ArrayList<Morpheme>();
        // Only morphemes that belong to a "+" segment of the sentence are gathered, in text order.
        for (ArrayList<Morpheme> segmentMorphemes : morphemeHashMap.get(currentSentence)) {
            morphemes.addAll(segmentMorphemes);
        }
        if (morphemes.isEmpty()) {
            return;
        }
        String targetString = tmpRelation.getTargetString();
        // Only the first occurrence at or after the sentence's first morpheme is used; with the
        // sentence at 10 to 20, a first occurrence at 25 lies outside and gives no target.
        int targetBegin = jCas.getDocumentText().indexOf(targetString, morphemes.get(0).getBegin());
        int targetEnd = targetBegin + targetString.length();
        if (targetBegin < 0 || targetEnd > morphemes.get(morphemes.size() - 1).getEnd()) {
            return;
        }
        ArrayList<Morpheme> targets = new ArrayList<Morpheme>();
        for (Morpheme morpheme : morphemes) {
            // Every morpheme that overlaps the found span is a target, so a span 3 to 5 over
            // morphemes 2 to 4 and 4 to 6 takes both.
            if (morpheme.getBegin() < targetEnd && morpheme.getEnd() > targetBegin) {
                targets.add(morpheme);
            }
        }
        FSArray targetMorphemes = new FSArray(jCas, targets.size());
        for (int i = 0; i < targets.size(); i++) {
            targetMorphemes.set(i, targets.get(i));
        }
        tmpRelation.setTargetMorphemes(targetMorphemes);
        tmpRelation.setTarget(targets.get(0));
    }

    private void setRelationMode(String line, ArrayList<KyotoRelation> relationsOfCurrentSegment, int kyotoRelationIndex, int morphemeIndex, JCas jCas) {
        // kyotoRelationIndex and morphemeIndex are the begin and end of the segment. The mode
        // groups the segment's relations of the type named by rel.
        Matcher matcher = Pattern.compile(RELATION_MODE_PATTERN).matcher(line);
        // matches() fills the groups, and the caller has already tested this piece against the
        // same pattern; a piece 'mode rel="X">Y</mode' gives rel X and mode type Y.
        matcher.matches();
        ArrayList<KyotoRelation> relations = new ArrayList<KyotoRelation>();
        for (KyotoRelation relation : relationsOfCurrentSegment) {
            if (relation.getRelationType().equals(matcher.group(1))) {
                relations.add(relation);
            }
        }
        FSArray relationArray = new FSArray(jCas, relations.size());
        for (int i = 0; i < relations.size(); i++) {
            relationArray.set(i, relations.get(i));
        }
        KyotoRelationMode mode = new KyotoRelationMode(jCas, kyotoRelationIndex, morphemeIndex);
        mode.setModeType(matcher.group(2));
        mode.setRelations(relationArray);
        mode.addToIndexes();
    }

    private void setMemo(String line, int morphemeIndex, int segmentIndex, JCas jCas) {
        // morphemeIndex and segmentIndex are the begin and end of the segment.
        Matcher matcher = Pattern.compile(MEMO_PATTERN).matcher(line);
        matcher.matches();
        KyotoRelationMemo memo = new KyotoRelationMemo(jCas, morphemeIndex, segmentIndex);
        // The memo text between "memo>" and "</memo" becomes the memo type.
        memo.setMemoType(matcher.group(1));
        memo.addToIndexes();
    }

    private boolean isSentenceStartLine(String aLineStr) {
        return aLineStr.matches(SENTENCE_START_PATTERN);
    }

    /**
     * Gives the full S-ID, such as "12-3", which keys the per-sentence maps, or null for a line
     * that is not a start line.
     */
    private String getSIdFromStartLine(String startLine) {
        Matcher matcher = Pattern.compile(SENTENCE_START_PATTERN).matcher(startLine);
        return matcher.matches() ? matcher.group(1) : null;
    }

    private String getDocumentIdFromStartLine(String startLine) {
        Matcher matcher = Pattern.compile(SENTENCE_START_PATTERN).matcher(startLine);
        return matcher.matches() ? matcher.group(2) : null;
    }

    private boolean isEOSLine(String aLineStr) {
        // Any line beginning with EOS counts, with or without text after it.
        return aLineStr.startsWith("EOS");
    }

    private boolean isJapaneseSegmentLine(String line) {
        return line.matches(JAPANESE_SEGMENT_PATTERN);
    }

    private boolean isKyotoSegmentLine(String line) {
        return line.matches(KYOTO_SEGMENT_PATTERN);
    }

    /**
     * The three getters call matches() without checking its result, so they must only get lines
     * that passed a segment line test.
     */
    private int getSourceId(String line) {
        Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
        matcher.matches();
        return Integer.parseInt(matcher.group(1));
    }

    private int getTargetId(String line) {
        Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(line);
        matcher.matches();
        return Integer.parseInt(matcher.group(2));
    }

    private String getDependencyLabel(String d) {
        Matcher matcher = Pattern.compile(SEGMENT_PATTERN).matcher(d);
        matcher.matches();
        return matcher.group(3);
    }

    private boolean isMorphemeLine(String aLineStr) {
        return !aLineStr.matches(NOT_MORPHEME_PATTERN);
    }

    private boolean isRelationLine(String aLineStr) {
        return aLineStr.matches(RELATION_PATTERN);
    }

    private boolean isRelationMode(String aLineStr) {
        return aLineStr.matches(RELATION_MODE_PATTERN);
    }

    private boolean isMemo(String aLineStr) {
        return aLineStr.matches(MEMO_PATTERN);
    }

    private String setNullToBlank(String inputString) {
        return inputString == null ? "" : inputString;
    }
}
