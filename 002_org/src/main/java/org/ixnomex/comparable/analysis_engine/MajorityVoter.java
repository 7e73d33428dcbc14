/*
 * Merges the annotations that several participant annotation groups in a UIMA CAS propose into new
 * annotation groups by weighted majority voting. A static initializer parses an embedded table of
 * per-participant F1 scores into a strict map and an approximate map. initialize then ranks
 * participants by overall score and keeps the top X with their F1 weights, or with weight 1 when
 * neither weighting flag is set; the rest get weight 0. process finds each voting group's
 * participant through its component ID and merges annotations that StrictMatchEvaluation.matches
 * pairs up into candidates, each summing the weights of the groups that proposed it. It then
 * writes one output group per threshold holding the candidates whose total reaches that threshold;
 * the ranked maps are static, so the most recent initialize decides the weights every instance
 * uses.
 */
package org.ixnomex.comparable.analysis_engine;

import d.D;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.NonEmptyFSList;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.comparable.analysis_engine.evaluation.Bionlp09EvaluationWrapper;
import org.ixnomex.comparable.analysis_engine.evaluation.StrictMatchEvaluation;
import org.ixnomex.comparable.utils.FSListIterator;
import org.ixnomex.shared.comparable.AnnotationGroup;
import org.ixnomex.shared.comparable.ComparisonSet;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.bio.Protein;

/**
 * Configuration is read once in initialize, and process only reads it afterwards; the score tables
 * the voting uses live in static fields that all instances share.
 */
public class MajorityVoter extends JCasAnnotator_ImplBase {

    /**
     * Marker put into every output group's component ID; the voting loop skips any group whose ID
     * contains it, so groups written by an earlier voting pass over the same CAS are not voted on
     * again.
     */
    private static final String VOTER_THRESHOLD = "Voter Threshold=";
    /**
     * Configuration parameter name; when true, process uses the approximate score table and
     * collects proteins and reader-generated event annotations as extra context for matching.
     */
    public final static String PARAM_APPROXIMATE_MATCH = "ApproximateMatch";
    /**
     * Has no default in initialize and is unboxed directly in processInternal, so the parameter
     * must be configured.
     */
    private Boolean approximateMatch;
    /**
     * Configuration parameter name for the spacing between consecutive output thresholds.
     */
    public final static String PARAM_THRESHOLD_INTERVAL = "ThresholdInterval";
    /**
     * Output group i gets threshold (i + bias) * thresholdInterval; like approximateMatch it has
     * no default and is unboxed when thresholds are computed.
     */
    private Float thresholdInterval;
    /**
     * Offset, in units of thresholdInterval, added to every threshold index; initialize sets it to
     * 0 when unconfigured. Example: bias 0.5 with interval 2 puts the first threshold at 1.0 and
     * the second at 3.0.
     */
    private Float bias;
    public static final String PARAM_TOPX = "TopX";
    /**
     * Number of best-ranked participants that keep a nonzero weight; when unconfigured it is the
     * number of participants parsed from the score table, so all of them keep their weight. It
     * also appears in every output component ID.
     */
    private Integer topX;

    public static final String PARAM_BIAS = "Bias";
    /**
     * With WeighById alone, each group votes with its participant's overall F1. With WeighByType,
     * each event votes with the participant's F1 for that event type, and candidate totals are
     * later divided by the sum of that type's weights. With neither, every top-X group votes with
     * weight 1.
     */
    public static final String PARAM_WEIGH_BY_ID = "WeighById";
    public static final String PARAM_WEIGH_BY_TYPE = "WeighByType";
    /**
     * Both flags are unboxed in initialize without defaults, so both parameters must be present.
     */
    private Boolean weighById;
    private Boolean weighByType;

    /**
     * Ranking entry for the TreeSet in createTopXScoreMap, ordered by overall score and then by
     * participant name.
     */
    private static class KeyValueEntry extends AbstractMap.SimpleEntry<String, Double> implements Comparable<KeyValueEntry> {

        /**
         * Copies of the entry's key and value that compareTo and createTopXScoreMap read directly.
         */
        String participant;
        Double score;

        /**
         * The pair is also handed to SimpleEntry, so getKey, getValue and the printed TreeSet show
         * the same data as the fields.
         */
        public KeyValueEntry(String participantName, Double totalScore) {
            super(participantName, totalScore);
            this.participant = participantName;
            this.score = totalScore;
        }

        @Override
        public int compareTo(KeyValueEntry o) {
            // Ties on score are broken by name so that two participants with equal scores do not
            // compare as equal, which would make the TreeSet drop one of them. Example: "a" and
            // "b" both at 0.45 sort a before b, so the descending walk meets b first.
            if (score.equals(o.score)) {
                return participant.compareTo(o.participant);
            }
            // Ascending by score; createTopXScoreMap walks the set in descending order to get the
            // best participant first.
            return score.compareTo(o.score);
        }

    }

    @Override
    public void initialize(UimaContext context) throws ResourceInitializationException {
        super.initialize(context);

        approximateMatch = (Boolean) context.getConfigParameterValue(PARAM_APPROXIMATE_MATCH);

        thresholdInterval = (Float) context.getConfigParameterValue(PARAM_THRESHOLD_INTERVAL);
        
        bias = (Float) context.getConfigParameterValue(PARAM_BIAS);
        if (bias == null) {
            bias = 0f;
        }

        weighById = (Boolean) context.getConfigParameterValue(PARAM_WEIGH_BY_ID);
        weighByType = (Boolean) context.getConfigParameterValue(PARAM_WEIGH_BY_TYPE);
        // The default is read from strictScoreMap, which the static initializer has filled before
        // any instance can exist.
        topX = (Integer) context.getConfigParameterValue(PARAM_TOPX);

        if (topX == null) {
            topX = strictScoreMap.size();
        }
        // Rebuilds the shared ranked maps. averageVote is true only when both weighting flags are
        // false, and then every kept participant's scores are overwritten with 1 so that each
        // group counts as one vote.
        createTopXScoreMap(topX, !weighById && !weighByType);
        System.out.println(weighById + " w " + weighByType);
    }

    /**
     * Every CAS goes through processInternal with the topX fixed in initialize.
     */
    public void process(JCas jcas) throws AnalysisEngineProcessException {
        processInternal(jcas, topX);
    }
    
    /**
     * Builds candidates from the annotations of all voting groups, then writes thresholded output
     * groups into the same CAS and adds them to its indexes. The topX argument only labels the
     * output component IDs; which participants carry weight was fixed by createTopXScoreMap during
     * initialize.
     */
    private void processInternal(JCas jcas, int topX) throws AnalysisEngineProcessException {

        TypeSystem typeSystem = jcas.getTypeSystem();
        // matches compares annotations under this type, and the same name is written into the
        // types of every output group.
        String eventTypeName = "org.ixnomex.shared.semantic.EventAnnotation";
        Type typeToBeCompared = typeSystem.getType(eventTypeName);
        JCas cas = jcas;
        // Cache passed into every StrictMatchEvaluation.matches call made for this CAS; a new one
        // is created per processInternal call, so nothing carries over between CASes.
        HashMap<FeatureStructure, ArrayList<FeatureStructure>> equivalencyMap
                = new HashMap<FeatureStructure, ArrayList<FeatureStructure>>();

        // Filled only in approximate mode, where it holds every indexed Protein plus the event
        // annotations of reader-generated groups; otherwise matches receives null.
        ArrayList<Annotation> namedEntities;
        if (approximateMatch) {
            namedEntities = new ArrayList<Annotation>();
            for (FSIterator namedEntitiesIt = jcas.getFSIndexRepository().getAllIndexedFS(typeSystem.getType(Protein.class.getName())); namedEntitiesIt.hasNext();) {
                Protein protein = (Protein) namedEntitiesIt.next();
                namedEntities.add(protein);
            }
        } else {
            namedEntities = null;
        }

        // Second pass over the same list created above, adding event annotations after the
        // proteins.
        if (approximateMatch) {
            FSIterator annotationGroupIt = jcas.getFSIndexRepository().getAllIndexedFS(typeSystem.getType(AnnotationGroup.class.getName()));
            while (annotationGroupIt.hasNext()) {
                AnnotationGroup annotationGroup = (AnnotationGroup) annotationGroupIt.next();
                // Only groups produced by the collection reader contribute here; the voting loop
                // below does the reverse and skips them.
                if (!annotationGroup.getCollectionReaderGenerated()) {
                    continue;
                }

                FSListIterator<TOP> iter = new FSListIterator(annotationGroup.getAnnotations());
                while (iter.hasNext()) {
                    TOP top = iter.next();
                    // Null list entries are passed over, and only annotations whose type is
                    // exactly the event type are kept.
                    if (top != null && top.getType().equals(typeToBeCompared)) {
                        namedEntities.add((Annotation) top);
                    }
                }
            }
        }

        // Candidate annotation to its summed weight. Insertion order is kept, so output lists
        // follow the order in which each candidate was first proposed.
        LinkedHashMap<FeatureStructure, Float> candidateToScoreMap
                = new LinkedHashMap<FeatureStructure, Float>();

        // Used only for its zero result: two structures count as the same candidate when they are
        // equal or when matches pairs them under the event type.
        Comparator<FeatureStructure> comparator = new Comparator<FeatureStructure>() {
            @Override
            public int compare(FeatureStructure o1, FeatureStructure o2) {
                // Equal structures are accepted before the more costly matches call.
                if (o1.equals(o2)) {
                    return 0;
                }
                // A fresh empty list is passed on each call; the cache and named entities are the
                // ones captured above and are shared across all comparisons for this CAS.
                if (StrictMatchEvaluation.matches(o1, o2, typeToBeCompared, new ArrayList<>(), cas, equivalencyMap, namedEntities)) {
                    return 0;
                }
                // The nonzero value is only ever tested against zero in this class.
                return o1.hashCode() - o2.hashCode();
            }
        };

        // Event type to the sum of that type's weights over all voting groups that had a score
        // entry; only filled and used when weighByType is on, to normalize candidate totals at the
        // end.
        HashMap<String, Double> typeToScoreMap = new HashMap<String, Double>();
        // Counts groups that pass the skips below, including groups later dropped for lacking a
        // score entry; it sets how many output groups are created.
        int annotationGroupCount = 0;
        FSIterator annotationGroupIt = jcas.getFSIndexRepository().getAllIndexedFS(typeSystem.getType(AnnotationGroup.class.getName()));
        while (annotationGroupIt.hasNext()) {
            AnnotationGroup annotationGroup = (AnnotationGroup) annotationGroupIt.next();
            if (annotationGroup instanceof ComparisonSet) {
                // Do not vote for comparison sets
                continue;
            }
            // The same component ID is used both for the voter-marker check and for finding the
            // participant in the score table.
            String componentID = annotationGroup.getComponentID();
            // Make sure it's not a previously voted group
            if (componentID.contains(VOTER_THRESHOLD)) {
                continue;
            }
            annotationGroup.getDerivingAnnotationGroups();
            // Skip groups produced by the collection reader
            if (annotationGroup.getCollectionReaderGenerated()) {
                continue;
            }

            // Incremented before the score lookup, so a group whose participant is missing from
            // the score table still adds an output threshold group even though it casts no votes.
            annotationGroupCount++;

            if (D.d) {
                System.out.println(Thread.currentThread().getStackTrace()[1] + " componentID = " + componentID);
            }
            // The participant key is the first whitespace-separated token containing '@', or the
            // last token when none does. Example: the ID "Run 3 x@y final" gives "x@y", and "Run 3
            // final" gives "final".
            String shortId = null;
            String[] strings = componentID.split("\\s+");
            for (String string : strings) {
                shortId = string;
                if (string.contains("@")) {
                    break;
                }
            }

            Double score = 1d;
            HashMap<String, Double> scoresMap = null;
            // Strict or approximate table, chosen by approximateMatch; both were ranked and
            // weighted in initialize.
            Map<String, HashMap<String, Double>> scoreMap = currentStrictScoreMap;
            if (approximateMatch) {
                scoreMap = currentApproximateScoreMap;
            }
            // The first key containing shortId as a substring wins. Keys come in rank order, so
            // when several contain it the best-ranked participant is used.
            for (String id : scoreMap.keySet()) {
                if (id.contains(shortId)) {
                    scoresMap = scoreMap.get(id);
                    break;
                }
            }

            if (D.d) {
                System.out.println(Thread.currentThread().getStackTrace()[1] + " id = " + shortId);
            }
            // Groups without a score entry contribute no candidates and no weights.
            if (scoresMap == null) {
                continue;
            }
            // Starts from the participant's overall score, stored under the event type that
            // createScoreMap derives from headers with nothing before "BioNLP". In average-vote
            // mode this is 1, and for participants below the top X it is 0.
            score = scoresMap.get("");
            // Adds every entry of this group's score map into typeToScoreMap, the overall entry
            // included. Example: two groups with Binding weights 0.4 and 0.3 leave 0.7 for
            // Binding, whether or not either of them proposes a Binding event.
            if (weighByType) {
                for (String type : scoresMap.keySet()) {
                    Double total = typeToScoreMap.get(type);
                    if (total == null) {
                        typeToScoreMap.put(type, scoresMap.get(type));
                    } else {
                        typeToScoreMap.put(type, scoresMap.get(type) + total);
                    }
                }
            }

            if (D.d) {
                System.out.println("voting: annotationGroup.getComponentID() = " + annotationGroup.getComponentID() + " " + Thread.currentThread().getStackTrace()[1]);
            }
            // Annotations are visited in the order given by Bionlp09EvaluationWrapper.comparator;
            // among several matching annotations, the first one inserted becomes the candidate key
            // that reaches the output.
            Iterator iter = new FSListIterator(annotationGroup.getAnnotations());
            ArrayList<Annotation> sortedAnnotations = Bionlp09EvaluationWrapper.createSortedAnnotations(Bionlp09EvaluationWrapper.comparator, iter);
            for (FeatureStructure featureStructure : sortedAnnotations) {

                // With weighByType, each event votes with its participant's F1 for its own type,
                // found through the event's external reference ID, which has to equal a type name
                // from the score table such as "Binding". score is not reset between annotations,
                // so an annotation that is not an EventAnnotation keeps the weight the previous
                // one used.
                if (weighByType && featureStructure instanceof EventAnnotation) {
                    EventAnnotation eventAnnotation = (EventAnnotation) featureStructure;
                    String eventType = eventAnnotation.getExternalReference().getID();
                    if (D.d) {
                        System.out.println("eventType = " + eventType + " " + Thread.currentThread().getStackTrace()[1]);
                    }
                    if (D.d) {
                        System.out.println("scoresMap = " + scoresMap + " " + Thread.currentThread().getStackTrace()[1]);
                    }
                    score = scoresMap.get(eventType);
                }

                boolean found = false;
                // Every existing candidate that matches gains this group's weight, not only the
                // first one found. Example: three groups weighted 0.5, 0.4 and 0.3 each give one
                // matching event A, B, C, so A ends at 1.2 and B and C are not added. Each annotation
                // is compared with every candidate so far, so the cost grows quadratically with
                // the number of annotations.
                for (FeatureStructure key : candidateToScoreMap.keySet()) {
                    if (comparator.compare(featureStructure, key) == 0) {
                        Float votes = candidateToScoreMap.get(key);
                        // votes is a Float and score a Double, so the sum is computed in double
                        // and narrowed back to Float.
                        candidateToScoreMap.put(key, new Float(votes + score));
                        found = true;
                    }
                }
                // An annotation that matched no existing candidate becomes a new candidate.
                if (!found) {
                    candidateToScoreMap.put(featureStructure, new Float(score));
                }

            }
        }
        // Example: four voting groups with a weighting flag set give 20 output groups, indices 0
        // to 19, so the thresholds run up to 19 intervals past the bias instead of 3.
        if (weighById || weighByType) {
            // Normalizing factor
            annotationGroupCount *= 5;
        }
        if (D.d) {
            System.out.println(Thread.currentThread().getStackTrace()[1] + " annotationGroupCount = " + annotationGroupCount);
        }
        // One output group and one list tail per threshold; an entry of lists stays null until its
        // first candidate is appended.
        NonEmptyFSList[] lists = new NonEmptyFSList[annotationGroupCount];
        AnnotationGroup groups[] = new AnnotationGroup[annotationGroupCount];
        // Thresholds rise with i. Example: bias 0 and interval 1 with three groups give thresholds
        // 0, 1 and 2, and, with topX 3, component IDs such as "Top 3 Voter Threshold=1.0".
        for (int i = 0; i < annotationGroupCount; i++) {
            AnnotationGroup annotationGroup = new AnnotationGroup(jcas);
            groups[i] = annotationGroup;
            annotationGroup.addToIndexes();
            annotationGroup.setComponentID("Top " + topX + " " + VOTER_THRESHOLD + (i + bias) * thresholdInterval);
            if (D.d) {
                System.out.println(Thread.currentThread().getStackTrace()[1] + " annotationGroup.getComponentID() = " + annotationGroup.getComponentID());
            }
            // One single-element StringArray naming the event type serves as both the types and
            // the super-types of the group.
            StringArray stringArray = new StringArray(jcas, 1);
            stringArray.addToIndexes();
            stringArray.set(0, eventTypeName);
            annotationGroup.setTypes(stringArray);
            annotationGroup.setSuperTypes(stringArray);
        }
        // Walks candidates in first-proposed order; iterator.hasNext() is also handed to the list
        // helper below.
        Iterator<FeatureStructure> iterator = candidateToScoreMap.keySet().iterator();

        while (iterator.hasNext()) {
            FeatureStructure featureStructure = iterator.next();
            Float score = candidateToScoreMap.get(featureStructure);
            // With weighByType, an event's total is divided by the sum of its type's weights over
            // all voting groups. Example: Binding weights 0.4 and 0.3 with only the 0.4 group
            // proposing the event give 0.4 / 0.7 ≈ 0.571; with both groups proposing it the result
            // is 1.0.
            if (weighByType && featureStructure instanceof EventAnnotation) {
                EventAnnotation eventAnnotation = (EventAnnotation) featureStructure;
                String eventType = eventAnnotation.getExternalReference().getID();
                score = score / typeToScoreMap.get(eventType).floatValue();
            }
            System.out.print(" " + score + " " + Thread.currentThread().getStackTrace()[1]);
            // Appends the candidate to every group whose threshold it reaches. Thresholds grow
            // with i, so each higher group holds a subset of the lower ones. Example: a total of
            // 2.0 with thresholds 0, 1, 2 and 3 goes into groups 0, 1 and 2.
            for (int i = 0; i < groups.length; i++) {
                // A candidate with total 0, such as one proposed only by participants outside the
                // top X, still reaches any threshold at or below 0, for example group 0 when bias
                // is 0.
                if (score < (i + bias) * thresholdInterval) {
                    continue;
                }
                AnnotationGroup annotationGroup = groups[i];
                NonEmptyFSList nonEmptyFSList = lists[i];
                // The helper receives the current tail of list i, or null before the first append,
                // and its result is kept as the tail for the next append.
                nonEmptyFSList = FSListIterator.setHeadAndGetNextTail(jcas, nonEmptyFSList, (TOP) featureStructure, iterator.hasNext());
                // On the first append, the returned node becomes the group's annotation list;
                // later appends only move the tail.
                if (lists[i] == null) {
                    annotationGroup.setAnnotations(nonEmptyFSList);
                }
                lists[i] = nonEmptyFSList;
            }
        }


    }

    
    static public void main (String args[]) {
    }

    /**
     * Strict-match F1 scores per participant and event type.
     */
    private static HashMap<String, HashMap<String, Double>> strictScoreMap = new HashMap<String, HashMap<String, Double>>();
    /**
     * Approximate-match F1 scores per participant and event type.
     */
    private static HashMap<String, HashMap<String, Double>> approximateScoreMap = new HashMap<String, HashMap<String, Double>>();
    /**
     * Ranked views of the two tables, built by createTopXScoreMap during initialize and iterated
     * best overall score first; being static, they hold whatever the most recent initialize of any
     * instance produced.
     */
    private static Map<String, HashMap<String, Double>> currentStrictScoreMap;
    private static Map<String, HashMap<String, Double>> currentApproximateScoreMap;

    static {
        // Runs at class load. scoreLines is a compile-time constant made only of literals, so its
        // value is available here even though it is declared after this block, and the two maps
        // are declared above, so they already exist.
        createScoreMap();
    }

    /**
     * Parses scoreLines as comma-separated rows: the first row gives each column's kind, the
     * second its metric header, and each later row is one participant, named by its second field.
     * Only F1 columns are kept, as fractions filed by event type under strict or approximate.
     * Calling it again re-parses and replaces the stored values, including any 1s written by
     * average-vote mode. Read errors are only printed.
     */
    public static void createScoreMap() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new StringReader(scoreLines));

            // The two header rows are read before the loop; typeFields and metricFields are
            // indexed by the same column position as each data row.
            String line = bufferedReader.readLine();
            String[] typeFields = line.split("\\,");
            line = bufferedReader.readLine();
            String[] metricFields = line.split("\\,");
            while ((line = bufferedReader.readLine()) != null) {
                String[] fields = line.split("\\,");
                if (D.d) {
                    System.out.println("line = " + line + " " + Thread.currentThread().getStackTrace()[1]);
                }
                // Rows with the same participant label share one inner map, so a later row
                // replaces earlier values per event type.
                String participant = fields[1];
                HashMap<String, Double> approximateMap = approximateScoreMap.get(participant);
                if (approximateMap == null) {
                    approximateMap = new HashMap<String, Double>();
                    approximateScoreMap.put(participant, approximateMap);
                }
                HashMap<String, Double> strictMap = strictScoreMap.get(participant);
                if (strictMap == null) {
                    strictMap = new HashMap<String, Double>();
                    strictScoreMap.put(participant, strictMap);
                }
                // Columns 0 and 1 hold row labels; their kind cells are not "F1", so they are
                // never parsed as numbers.
                for (int i = 0; i < fields.length; i++) {
                    String field = fields[i];
                    if (typeFields[i].equals("F1")) {
                        String metricField = metricFields[i];
                        // Example: the cell 31.67344173 becomes 0.3167344173.
                        double f1Score = Double.parseDouble(field) / 100d;
                        // The event type is the header text before "BioNLP", trimmed. Example:
                        // "Binding BioNLP '09 Approximate Match" gives "Binding"; a header
                        // starting with "BioNLP" gives an empty type, which is the key the rest of
                        // the class reads as the overall score.
                        String eventType = metricField.substring(0, metricField.indexOf("BioNLP"));
                        {
                            eventType = eventType.trim();
                        }
                        // Headers containing "Approximate" go to approximateScoreMap; all others
                        // go to strictScoreMap.
                        boolean approximate = metricField.contains("Approximate");
                        if (approximate) {
                            approximateMap.put(eventType, f1Score);
                        } else {
                            strictMap.put(eventType, f1Score);
                        }
                    }
                }
            }

            if (D.d) {
                System.out.println("strictScoreMap = " + strictScoreMap + " " + Thread.currentThread().getStackTrace()[1]);
            }
            if (D.d) {
                System.out.println("approximateScoreMap = " + approximateScoreMap + " " + Thread.currentThread().getStackTrace()[1]);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds both ranked views with the same topx and averageVote, so strict and approximate
     * modes use the same cut-off count, though each table is ranked by its own overall scores.
     */
    private static void createTopXScoreMap(int topx, boolean averageVote) {
        currentStrictScoreMap = createTopXScoreMap(topx, strictScoreMap, averageVote);
        currentApproximateScoreMap = createTopXScoreMap(topx, approximateScoreMap, averageVote);
    }

    /**
     * Ranks participants by the overall entry of their score map and returns them best first. The
     * first topx keep their own map object, set to 1 throughout in average-vote mode; the rest get
     * a copy in which every value is 0. Example: overall scores 0.50, 0.45 and 0.30 with topx 2
     * keep the first two and zero the third.
     */
    private static LinkedHashMap<String, HashMap<String, Double>> createTopXScoreMap(int topx, HashMap<String, HashMap<String, Double>> originalScoreMap, boolean averageVote) {
        TreeSet<KeyValueEntry> treeSet = new TreeSet<KeyValueEntry>();
        for (String participant : originalScoreMap.keySet()) {
            HashMap<String, Double> map = originalScoreMap.get(participant);
            // The ranking key is the overall-score entry produced by createScoreMap.
            Double totalScore = map.get("");
            treeSet.add(new KeyValueEntry(participant, totalScore));
        }
        LinkedHashMap<String, HashMap<String, Double>> currentMap = new LinkedHashMap<String, HashMap<String, Double>>();
        System.out.println(Thread.currentThread().getStackTrace()[1] + " " + treeSet);
        // descendingSet yields the highest score first, so topx counts down starting from the best
        // participant.
        for (KeyValueEntry entry : treeSet.descendingSet()) {
            HashMap<String, Double> value = originalScoreMap.get(entry.participant);
            // Participants past the cut-off stay in the map with weight 0, so their groups are
            // still found and counted in processInternal and can still create zero-weight
            // candidates.
            if (topx <= 0) {
                HashMap<String, Double> clone = new HashMap<String, Double>();
                for (String key : value.keySet()) {
                    clone.put(key, 0d);
                }
                currentMap.put(entry.participant, clone);
            } else {
                // The inner map belongs to originalScoreMap and is changed in place, so
                // strictScoreMap and approximateScoreMap themselves hold 1s for these participants
                // until createScoreMap runs again, and a later initialize with weighting on ranks
                // by and votes with those 1s.
                if (averageVote) {
                    for (String key : value.keySet()) {
                        value.put(key, 1d);
                    }
                }
                // The same map object is stored, so the ranked view and the static table share it.
                currentMap.put(entry.participant, value);
            }
            // Decremented for every participant, so once it reaches 0 every later participant
            // takes the zero-weight branch.
            topx--;
        }
        System.out.println(Thread.currentThread().getStackTrace()[1] + " " + currentMap);
        return currentMap;
    }
    /**
     * Score table read by createScoreMap: a row of column kinds, a row of metric headers, then one
     * row per participant with its label in the second field and six numeric columns per metric,
     * of which only the F1 column is used.
     */
    private static final String scoreLines = "<html><!--Gold-->(.SourceDocumentInformation)<br> (.IDArray)<br> (.ProteinRegion)<br> (.Protein)<br> (.Gene)<br> (.EventAnnotation)<br> (.DNARegion)<br> (.DNA)<br> .EventAnnotation </html>,<html><!--Test-->(.SourceDocumentInformation)<br> (.IDArray)<br> (.ProteinRegion)<br> (.Protein)<br> (.Gene)<br> (.EventAnnotation)<br> (.DNARegion)<br> (.DNA)<br> .EventAnnotation </html>,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC\n" + 
           ",,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>CSIC<br></html>,3182,2722,935,31.67344173,34.34974284,29.3840352,174,170,76,44.18604651,44.70588235,43.67816092,347,182,75,28.35538752,41.20879121,21.61383285,722,836,458,58.79332478,54.784689,63.43490305,137,257,52,26.39593909,20.23346304,37.95620438,14,22,9,50,40.90909091,64.28571429,135,160,78,52.88135593,48.75,57.77777778,291,226,28,10.83172147,12.38938053,9.621993127,983,625,118,14.67661692,18.88,12.00406918,379,244,41,13.16211878,16.80327869,10.81794195,3182,2723,885,29.9745978,32.50091811,27.81269642,174,170,75,43.60465116,44.11764706,43.10344828,347,182,69,26.08695652,37.91208791,19.88472622,722,836,448,57.50962773,53.58851675,62.0498615,137,257,50,25.38071066,19.45525292,36.49635036,14,22,9,50,40.90909091,64.28571429,135,160,72,48.81355932,45,53.33333333,291,226,24,9.284332689,10.61946903,8.24742268,983,626,100,12.4300808,15.97444089,10.17293998,379,244,38,12.19903692,15.57377049,10.02638522\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>Colorado<br></html>,3182,593,429,22.72847682,72.34401349,13.48208674,174,17,17,17.80104712,100,9.770114943,347,112,48,20.91503268,42.85714286,13.83285303,722,308,263,51.06796117,85.38961039,36.4265928,137,20,18,22.92993631,90,13.13868613,14,6,4,40,66.66666667,28.57142857,135,27,27,33.33333333,100,20,291,20,9,5.78778135,45,3.092783505,983,63,35,6.692160612,55.55555556,3.560528993,379,20,8,4.010025063,40,2.110817942,3182,594,413,21.875,69.52861953,12.97925833,174,17,17,17.80104712,100,9.770114943,347,113,47,20.43478261,41.59292035,13.54466859,722,308,258,50.09708738,83.76623377,35.73407202,137,20,10,12.7388535,50,7.299270073,14,6,4,40,66.66666667,28.57142857,135,27,27,33.33333333,100,20,291,20,9,5.78778135,45,3.092783505,983,63,34,6.500956023,53.96825397,3.458799593,379,20,7,3.50877193,35,1.846965699\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>Bionlp Halvard Wrapper<br></html>,3182,1914,1203,47.21350078,62.85266458,37.80641106,174,95,85,63.19702602,89.47368421,48.85057471,347,240,117,39.8637138,48.75,33.71757925,722,575,471,72.62914418,81.91304348,65.23545706,137,79,54,50,68.35443038,39.41605839,14,9,7,60.86956522,77.77777778,50,135,143,113,81.29496403,79.02097902,83.7037037,291,133,61,28.77358491,45.86466165,20.96219931,983,461,204,28.25484765,44.2516269,20.75279756,379,179,91,32.61648746,50.83798883,24.01055409,3182,1924,1145,44.84919702,59.51143451,35.98365808,174,95,84,62.4535316,88.42105263,48.27586207,347,245,111,37.5,45.30612245,31.98847262,722,575,459,70.77872012,79.82608696,63.5734072,137,79,47,43.51851852,59.49367089,34.30656934,14,9,7,60.86956522,77.77777778,50,135,144,110,78.85304659,76.38888889,81.48148148,291,133,54,25.47169811,40.60150376,18.55670103,983,465,189,26.10497238,40.64516129,19.22685656,379,179,84,30.10752688,46.9273743,22.16358839\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>U-Michigan<br></html>,3182,3297,1177,36.3327674,35.69912041,36.9893149,174,129,81,53.46534653,62.79069767,46.55172414,347,283,100,31.74603175,35.33568905,28.8184438,722,672,460,65.99713056,68.45238095,63.71191136,137,189,49,30.06134969,25.92592593,35.76642336,14,17,9,58.06451613,52.94117647,64.28571429,135,132,103,77.15355805,78.03030303,76.2962963,291,353,46,14.28571429,13.03116147,15.80756014,983,1157,230,21.4953271,19.87899741,23.39776195,379,365,99,26.61290323,27.12328767,26.12137203,3182,3328,1034,31.76651306,31.06971154,32.49528598,174,129,78,51.48514851,60.46511628,44.82758621,347,284,82,25.99049128,28.87323944,23.63112392,722,676,424,60.65808298,62.72189349,58.72576177,137,190,26,15.90214067,13.68421053,18.97810219,14,17,9,58.06451613,52.94117647,64.28571429,135,132,98,73.4082397,74.24242424,72.59259259,291,355,33,10.21671827,9.295774648,11.34020619,983,1180,189,17.47572816,16.01694915,19.22685656,379,365,95,25.53763441,26.02739726,25.06596306\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>Turku<br></html>,3182,2531,1422,49.78120077,56.18332675,44.68887492,174,91,74,55.8490566,81.31868132,42.52873563,347,287,144,45.42586751,50.17421603,41.49855908,722,623,482,71.67286245,77.36757624,66.75900277,137,102,60,50.20920502,58.82352941,43.79562044,14,6,5,50,83.33333333,35.71428571,135,136,108,79.70479705,79.41176471,80,291,180,80,33.97027601,44.44444444,27.49140893,983,807,346,38.65921788,42.87484511,35.19837233,379,299,123,36.28318584,41.13712375,32.45382586,3182,2534,1289,45.10146956,50.86819258,40.50911376,174,91,73,55.09433962,80.21978022,41.95402299,347,289,127,39.93710692,43.94463668,36.59942363,722,623,470,69.88847584,75.44141252,65.09695291,137,102,51,42.67782427,50,37.22627737,14,6,5,50,83.33333333,35.71428571,135,136,102,75.27675277,75,75.55555556,291,180,72,30.57324841,40,24.74226804,983,808,280,31.26744835,34.65346535,28.48423194,379,299,109,32.15339233,36.4548495,28.75989446\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>TheBeast event extraction server<br></html>,3182,2001,1038,40.05402277,51.87406297,32.62099309,174,71,60,48.97959184,84.50704225,34.48275862,347,198,94,34.49541284,47.47474747,27.08933718,722,550,377,59.27672956,68.54545455,52.21606648,137,69,18,17.47572816,26.08695652,13.13868613,14,11,9,72,81.81818182,64.28571429,135,137,99,72.79411765,72.26277372,73.33333333,291,163,68,29.95594714,41.71779141,23.36769759,983,566,229,29.56746288,40.45936396,23.29603255,379,236,84,27.31707317,35.59322034,22.16358839,3182,2001,985,38.00887517,49.22538731,30.95537398,174,71,59,48.16326531,83.09859155,33.90804598,347,198,89,32.66055046,44.94949495,25.64841499,722,550,368,57.86163522,66.90909091,50.96952909,137,69,15,14.5631068,21.73913043,10.94890511,14,11,9,72,81.81818182,64.28571429,135,137,96,70.58823529,70.0729927,71.11111111,291,163,62,27.31277533,38.03680982,21.30584192,983,566,208,26.85603615,36.74911661,21.15971516,379,236,79,25.69105691,33.47457627,20.84432718\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>Concordia CLaC Event Extractor<br></html>,3182,1800,1099,44.11882778,61.05555556,34.5380264,174,67,62,51.45228216,92.53731343,35.63218391,347,172,70,26.97495183,40.69767442,20.17291066,722,503,399,65.14285714,79.32405567,55.26315789,137,33,21,24.70588235,63.63636364,15.32846715,14,16,9,60,56.25,64.28571429,135,98,94,80.68669528,95.91836735,69.62962963,291,156,72,32.2147651,46.15384615,24.74226804,983,563,277,35.83441138,49.20071048,28.17904374,379,192,95,33.27495622,49.47916667,25.06596306,3182,1801,1054,42.30383303,58.52304275,33.1238215,174,67,61,50.62240664,91.04477612,35.05747126,347,172,67,25.81888247,38.95348837,19.30835735,722,503,391,63.83673469,77.73359841,54.15512465,137,33,19,22.35294118,57.57575758,13.86861314,14,16,9,60,56.25,64.28571429,135,98,91,78.11158798,92.85714286,67.40740741,291,156,65,29.08277405,41.66666667,22.33676976,983,564,259,33.4841629,45.92198582,26.34791455,379,192,92,32.22416813,47.91666667,24.27440633\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>Gent<br></html>,3182,1780,1054,42.48286981,59.21348315,33.1238215,174,77,65,51.79282869,84.41558442,37.35632184,347,205,95,34.42028986,46.34146341,27.37752161,722,517,431,69.57223567,83.3655706,59.69529086,137,129,76,57.14285714,58.91472868,55.47445255,14,15,10,68.96551724,66.66666667,71.42857143,135,130,101,76.22641509,77.69230769,74.81481481,291,132,41,19.38534279,31.06060606,14.08934708,983,414,163,23.3357194,39.37198068,16.58189217,379,161,72,26.66666667,44.72049689,18.99736148,3182,1789,1025,41.23918729,57.29457798,32.212445,174,77,64,50.99601594,83.11688312,36.7816092,347,207,94,33.93501805,45.41062802,27.08933718,722,518,424,68.38709677,81.85328185,58.72576177,137,129,70,52.63157895,54.26356589,51.09489051,14,15,10,68.96551724,66.66666667,71.42857143,135,130,98,73.96226415,75.38461538,72.59259259,291,133,40,18.86792453,30.07518797,13.74570447,983,418,158,22.55531763,37.79904306,16.07324517,379,162,67,24.7689464,41.35802469,17.67810026\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>J-Mex<br></html>,3182,2528,1457,51.03327496,57.63449367,45.78881207,174,89,81,61.59695817,91.01123596,46.55172414,347,311,162,49.24012158,52.09003215,46.68587896,722,608,482,72.48120301,79.27631579,66.75900277,137,77,46,42.99065421,59.74025974,33.57664234,14,11,10,80,90.90909091,71.42857143,135,126,107,81.99233716,84.92063492,79.25925926,291,177,73,31.1965812,41.24293785,25.08591065,983,775,355,40.38680319,45.80645161,36.11393693,379,354,141,38.47203274,39.83050847,37.20316623,3182,2530,1262,44.18767507,49.88142292,39.66059082,174,89,52,39.54372624,58.42696629,29.88505747,347,311,144,43.76899696,46.3022508,41.49855908,722,608,448,67.36842105,73.68421053,62.0498615,137,77,24,22.42990654,31.16883117,17.51824818,14,11,10,80,90.90909091,71.42857143,135,126,102,78.16091954,80.95238095,75.55555556,291,177,58,24.78632479,32.76836158,19.93127148,983,777,296,33.63636364,38.0952381,30.11190234,379,354,128,34.92496589,36.15819209,33.77308707\n"
            ;
    private static final String scoreLinesOld = "<html><!--Gold-->(.SourceDocumentInformation)<br> (.IDArray)<br> (.ProteinRegion)<br> (.Protein)<br> (.Gene)<br> (.EventAnnotation)<br> (.DNARegion)<br> (.DNA)<br> .EventAnnotation </html>,<html><!--Test-->(.SourceDocumentInformation)<br> (.IDArray)<br> (.ProteinRegion)<br> (.Protein)<br> (.Gene)<br> (.EventAnnotation)<br> (.DNARegion)<br> (.DNA)<br> .EventAnnotation </html>,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC,G,T,M,F1,PR,RC\n" + 
           ",,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Localization BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Binding BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Gene_expression BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Transcription BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Protein_catabolism BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Phosphorylation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Positive_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,Negative_regulation BioNLP '09 Approximate Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Localization BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Binding BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Gene_expression BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Transcription BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Protein_catabolism BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Phosphorylation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Positive_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match,Negative_regulation BioNLP '09 Strict Match\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  23-participant23@team23.example<br></html>,2988,3532,685,21.01226994,19.39411099,22.92503347,126,126,42,33.33333333,33.33333333,33.33333333,335,180,58,22.52427184,32.22222222,17.31343284,687,750,307,42.72790536,40.93333333,44.68704512,129,127,15,11.71875,11.81102362,11.62790698,13,28,7,34.14634146,25,53.84615385,135,107,72,59.50413223,67.28971963,53.33333333,274,484,31,8.179419525,6.404958678,11.31386861,937,1282,105,9.463722397,8.190327613,11.20597652,352,448,48,12,10.71428571,13.63636364,2988,3553,656,20.05809509,18.46327048,21.95448461,126,126,41,32.53968254,32.53968254,32.53968254,335,180,56,21.74757282,31.11111111,16.71641791,687,754,302,41.91533657,40.0530504,43.95924309,129,127,13,10.15625,10.23622047,10.07751938,13,28,7,34.14634146,25,53.84615385,135,107,68,56.19834711,63.55140187,50.37037037,274,486,26,6.842105263,5.349794239,9.489051095,937,1296,96,8.598298253,7.407407407,10.24546425,352,449,47,11.73533084,10.46770601,13.35227273\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  03-participant03@team03.example<br></html>,2988,1108,632,30.859375,57.03971119,21.15127175,126,38,34,41.46341463,89.47368421,26.98412698,335,134,44,18.76332623,32.8358209,13.13432836,687,415,315,57.16878403,75.90361446,45.85152838,129,29,16,20.25316456,55.17241379,12.40310078,13,5,4,44.44444444,80,30.76923077,135,86,67,60.63348416,77.90697674,49.62962963,274,70,24,13.95348837,34.28571429,8.759124088,937,268,106,17.593361,39.55223881,11.31270011,352,63,22,10.60240964,34.92063492,6.25,2988,1108,608,29.6875,54.87364621,20.3480589,126,38,33,40.24390244,86.84210526,26.19047619,335,134,41,17.48400853,30.59701493,12.23880597,687,415,309,56.07985481,74.45783133,44.97816594,129,29,16,20.25316456,55.17241379,12.40310078,13,5,4,44.44444444,80,30.76923077,135,86,64,57.91855204,74.41860465,47.40740741,274,70,22,12.79069767,31.42857143,8.02919708,937,268,98,16.26556017,36.56716418,10.45891142,352,63,21,10.12048193,33.33333333,5.965909091\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  02-participant02@team02.example<br></html>,2988,1308,528,24.58100559,40.36697248,17.67068273,126,58,38,41.30434783,65.51724138,30.15873016,335,190,58,22.0952381,30.52631579,17.31343284,687,252,217,46.21938232,86.11111111,31.58660844,129,42,30,35.0877193,71.42857143,23.25581395,13,6,5,52.63157895,83.33333333,38.46153846,135,95,61,53.04347826,64.21052632,45.18518519,274,318,40,13.51351351,12.57861635,14.59854015,937,140,41,7.613741876,29.28571429,4.375667022,352,207,38,13.59570662,18.35748792,10.79545455,2988,1309,507,23.59785897,38.73185638,16.96787149,126,58,37,40.2173913,63.79310345,29.36507937,335,190,55,20.95238095,28.94736842,16.41791045,687,252,213,45.36741214,84.52380952,31.00436681,129,43,29,33.72093023,67.44186047,22.48062016,13,6,5,52.63157895,83.33333333,38.46153846,135,95,59,51.30434783,62.10526316,43.7037037,274,318,35,11.82432432,11.00628931,12.77372263,937,140,40,7.428040854,28.57142857,4.268943436,352,207,34,12.16457961,16.42512077,9.659090909\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  07-participant07@team07.example<br></html>,2988,1700,1051,44.83788396,61.82352941,35.17402945,126,55,53,58.56353591,96.36363636,42.06349206,335,168,70,27.83300199,41.66666667,20.89552239,687,475,381,65.57659208,80.21052632,55.45851528,129,34,20,24.5398773,58.82352941,15.50387597,13,15,8,57.14285714,53.33333333,61.53846154,135,98,94,80.68669528,95.91836735,69.62962963,274,145,66,31.50357995,45.51724138,24.08759124,937,527,269,36.74863388,51.04364326,28.70864461,352,183,90,33.64485981,49.18032787,25.56818182,2988,1702,1008,42.98507463,59.22444183,33.73493976,126,55,52,57.45856354,94.54545455,41.26984127,335,169,67,26.58730159,39.64497041,20,687,475,373,64.19965577,78.52631579,54.29403202,129,34,18,22.08588957,52.94117647,13.95348837,13,15,8,57.14285714,53.33333333,61.53846154,135,98,91,78.11158798,92.85714286,67.40740741,274,145,60,28.63961814,41.37931034,21.89781022,937,528,252,34.40273038,47.72727273,26.89434365,352,183,87,32.52336449,47.54098361,24.71590909\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  17-participant17@team17.example<br></html>,2988,1413,663,30.12951602,46.92144374,22.18875502,126,37,29,35.58282209,78.37837838,23.01587302,335,136,42,17.8343949,30.88235294,12.53731343,687,514,353,58.78434638,68.6770428,51.38282387,129,73,33,32.67326733,45.20547945,25.58139535,13,20,8,48.48484848,40,61.53846154,135,55,38,40,69.09090909,28.14814815,274,104,23,12.16931217,22.11538462,8.394160584,937,340,100,15.66170713,29.41176471,10.67235859,352,134,37,15.22633745,27.6119403,10.51136364,2988,1418,638,28.9605084,44.99294781,21.35207497,126,37,28,34.35582822,75.67567568,22.22222222,335,136,41,17.40976645,30.14705882,12.23880597,687,516,346,57.52285952,67.05426357,50.36390102,129,73,31,30.69306931,42.46575342,24.03100775,13,20,8,48.48484848,40,61.53846154,135,55,37,38.94736842,67.27272727,27.40740741,274,105,20,10.55408971,19.04761905,7.299270073,937,342,91,14.22986708,26.60818713,9.711846318,352,134,36,14.81481481,26.86567164,10.22727273\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  22-participant22@team22.example<br></html>,2988,1947,990,40.12158055,50.84745763,33.13253012,126,77,61,60.09852217,79.22077922,48.41269841,335,328,123,37.1040724,37.5,36.71641791,687,495,402,68.02030457,81.21212121,58.51528384,129,87,53,49.07407407,60.91954023,41.08527132,13,14,8,59.25925926,57.14285714,61.53846154,135,85,76,69.09090909,89.41176471,56.2962963,274,131,29,14.32098765,22.13740458,10.58394161,937,503,163,22.63888889,32.4055666,17.3959445,352,227,75,25.90673575,33.03964758,21.30681818,2988,1953,961,38.8990083,49.20634921,32.16198126,126,78,60,58.82352941,76.92307692,47.61904762,335,328,121,36.50075415,36.8902439,36.11940299,687,496,394,66.61031276,79.43548387,57.35080058,129,89,50,45.87155963,56.17977528,38.75968992,13,14,8,59.25925926,57.14285714,61.53846154,135,85,74,67.27272727,87.05882353,54.81481481,274,131,26,12.83950617,19.84732824,9.489051095,937,505,155,21.49791956,30.69306931,16.54215582,352,227,73,25.21588946,32.15859031,20.73863636\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  14-participant14@team14.example<br></html>,2988,4084,855,24.17986425,20.93535749,28.61445783,126,92,49,44.95412844,53.26086957,38.88888889,335,535,113,25.97701149,21.12149533,33.73134328,687,641,356,53.61445783,55.53822153,51.81950509,129,319,62,27.67857143,19.43573668,48.0620155,13,19,10,62.5,52.63157895,76.92307692,135,123,81,62.79069767,65.85365854,60,274,519,29,7.313997478,5.587668593,10.58394161,937,1400,124,10.61189559,8.857142857,13.23372465,352,436,31,7.868020305,7.110091743,8.806818182,2988,4093,768,21.69185143,18.76374298,25.70281124,126,92,48,44.03669725,52.17391304,38.0952381,335,535,100,22.98850575,18.69158879,29.85074627,687,642,335,50.413845,52.18068536,48.76273654,129,321,33,14.66666667,10.28037383,25.58139535,13,19,10,62.5,52.63157895,76.92307692,135,123,79,61.24031008,64.22764228,58.51851852,274,520,27,6.801007557,5.192307692,9.854014599,937,1404,109,9.312259718,7.763532764,11.63287086,352,437,27,6.844106464,6.178489703,7.670454545\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  16-participant16@team16.example<br></html>,2988,1775,653,27.41969347,36.78873239,21.854083,126,29,11,14.19354839,37.93103448,8.73015873,335,202,53,19.73929236,26.23762376,15.82089552,687,751,385,53.54659249,51.26498003,56.04075691,129,143,26,19.11764706,18.18181818,20.15503876,13,16,5,34.48275862,31.25,38.46153846,135,274,109,53.3007335,39.7810219,80.74074074,274,57,13,7.854984894,22.80701754,4.744525547,937,303,51,8.225806452,16.83168317,5.442902882,352,0,0,0,0,0,2988,1775,636,26.70585765,35.83098592,21.28514056,126,29,10,12.90322581,34.48275862,7.936507937,335,202,53,19.73929236,26.23762376,15.82089552,687,751,380,52.8511822,50.59920107,55.31295488,129,143,23,16.91176471,16.08391608,17.82945736,13,16,5,34.48275862,31.25,38.46153846,135,274,106,51.83374083,38.68613139,78.51851852,274,57,10,6.042296073,17.54385965,3.649635036,937,303,49,7.903225806,16.17161716,5.22945571,352,0,0,0,0,0\n"
            + "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  05-participant05@team05.example<br></html>,2988,2887,1351,45.99148936,46.79598199,45.21419009,126,76,56,55.44554455,73.68421053,44.44444444,335,456,162,40.9608091,35.52631579,48.35820896,687,550,440,71.13985449,80,64.04657933,129,78,48,46.37681159,61.53846154,37.20930233,13,12,10,80,83.33333333,76.92307692,135,113,103,83.06451613,91.15044248,76.2962963,274,289,86,30.55062167,29.75778547,31.38686131,937,865,316,35.07214206,36.53179191,33.72465315,352,448,130,32.5,29.01785714,36.93181818,2988,2891,1173,39.90474571,40.57419578,39.25702811,126,76,53,52.47524752,69.73684211,42.06349206,335,457,128,32.32323232,28.00875274,38.20895522,687,550,406,65.64268391,73.81818182,59.09752547,129,78,25,24.15458937,32.05128205,19.37984496,13,12,10,80,83.33333333,76.92307692,135,113,97,78.22580645,85.84070796,71.85185185,274,291,68,24.07079646,23.36769759,24.81751825,937,866,267,29.61730449,30.83140878,28.49519744,352,448,119,29.75,26.5625,33.80681818\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  06-participant06@team06.example<br></html>,2988,510,342,19.55403087,67.05882353,11.44578313,126,20,17,23.28767123,85,13.49206349,335,61,25,12.62626263,40.98360656,7.462686567,687,280,216,44.67425026,77.14285714,31.44104803,129,35,18,21.95121951,51.42857143,13.95348837,13,6,3,31.57894737,50,23.07692308,135,53,48,51.06382979,90.56603774,35.55555556,274,13,3,2.090592334,23.07692308,1.094890511,937,41,11,2.249488753,26.82926829,1.173959445,352,1,1,0.566572238,100,0.284090909,2988,510,329,18.810749,64.50980392,11.0107095,126,20,17,23.28767123,85,13.49206349,335,61,25,12.62626263,40.98360656,7.462686567,687,280,211,43.6401241,75.35714286,30.713246,129,35,14,17.07317073,40,10.85271318,13,6,3,31.57894737,50,23.07692308,135,53,46,48.93617021,86.79245283,34.07407407,274,13,2,1.393728223,15.38461538,0.729927007,937,41,10,2.044989775,24.3902439,1.067235859,352,1,1,0.566572238,100,0.284090909\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  13-participant13@team13.example<br></html>,2988,559,406,22.89258528,72.62969589,13.58768407,126,18,18,25,100,14.28571429,335,103,42,19.17808219,40.77669903,12.53731343,687,287,247,50.71868583,86.06271777,35.95342067,129,20,18,24.16107383,90,13.95348837,13,5,3,33.33333333,60,23.07692308,135,30,30,36.36363636,100,22.22222222,274,19,9,6.14334471,47.36842105,3.284671533,937,57,29,5.83501006,50.87719298,3.094983991,352,20,10,5.376344086,50,2.840909091,2988,560,391,22.04058625,69.82142857,13.08567604,126,18,18,25,100,14.28571429,335,104,42,19.13439636,40.38461538,12.53731343,687,287,243,49.8973306,84.66898955,35.37117904,129,20,9,12.08053691,45,6.976744186,13,5,3,33.33333333,60,23.07692308,135,30,30,36.36363636,100,22.22222222,274,19,9,6.14334471,47.36842105,3.284671533,937,57,28,5.633802817,49.12280702,2.988260406,352,20,9,4.838709677,45,2.556818182\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  20-participant20@team20.example<br></html>,2988,1370,653,29.96787517,47.66423358,21.854083,126,125,65,51.79282869,52,51.58730159,335,96,35,16.2412993,36.45833333,10.44776119,687,527,362,59.63756178,68.69070209,52.69286754,129,30,20,25.1572327,66.66666667,15.50387597,13,11,5,41.66666667,45.45454545,38.46153846,135,197,106,63.85542169,53.8071066,78.51851852,274,47,9,5.607476636,19.14893617,3.284671533,937,120,11,2.081362346,9.166666667,1.173959445,352,217,40,14.05975395,18.43317972,11.36363636,2988,1370,632,29.00413034,46.13138686,21.15127175,126,125,64,50.99601594,51.2,50.79365079,335,96,30,13.92111369,31.25,8.955223881,687,527,354,58.31960461,67.17267552,51.52838428,129,30,19,23.89937107,63.33333333,14.72868217,13,11,5,41.66666667,45.45454545,38.46153846,135,197,103,62.04819277,52.28426396,76.2962963,274,47,9,5.607476636,19.14893617,3.284671533,937,120,10,1.892147588,8.333333333,1.067235859,352,217,38,13.35676626,17.51152074,10.79545455\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  08-participant08@team08.example<br></html>,2988,448,273,15.89057043,60.9375,9.136546185,126,28,22,28.57142857,78.57142857,17.46031746,335,87,44,20.85308057,50.57471264,13.13432836,687,204,140,31.42536476,68.62745098,20.37845706,129,40,11,13.01775148,27.5,8.527131783,13,3,1,12.5,33.33333333,7.692307692,135,59,44,45.36082474,74.57627119,32.59259259,274,12,2,1.398601399,16.66666667,0.729927007,937,13,7,1.473684211,53.84615385,0.747065101,352,2,2,1.129943503,100,0.568181818,2988,448,260,15.1338766,58.03571429,8.701472557,126,28,22,28.57142857,78.57142857,17.46031746,335,87,39,18.48341232,44.82758621,11.64179104,687,204,136,30.52749719,66.66666667,19.79621543,129,40,11,13.01775148,27.5,8.527131783,13,3,1,12.5,33.33333333,7.692307692,135,59,40,41.2371134,67.79661017,29.62962963,274,12,2,1.398601399,16.66666667,0.729927007,937,13,7,1.473684211,53.84615385,0.747065101,352,2,2,1.129943503,100,0.568181818\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  12-participant12@team12.example<br></html>,2988,1795,836,34.95713987,46.57381616,27.97858099,126,33,31,38.99371069,93.93939394,24.6031746,335,281,106,34.41558442,37.72241993,31.64179104,687,486,356,60.69906223,73.25102881,51.81950509,129,135,29,21.96969697,21.48148148,22.48062016,13,16,8,55.17241379,50,61.53846154,135,84,81,73.97260274,96.42857143,60,274,115,32,16.45244216,27.82608696,11.67883212,937,496,141,19.67899512,28.42741935,15.04802561,352,149,52,20.75848303,34.89932886,14.77272727,2988,1795,803,33.57725277,44.73537604,26.87416332,126,33,30,37.73584906,90.90909091,23.80952381,335,281,101,32.79220779,35.9430605,30.14925373,687,486,349,59.50554135,71.81069959,50.80058224,129,135,26,19.6969697,19.25925926,20.15503876,13,16,8,55.17241379,50,61.53846154,135,84,78,71.23287671,92.85714286,57.77777778,274,115,28,14.39588689,24.34782609,10.2189781,937,496,132,18.42288904,26.61290323,14.08751334,352,149,51,20.35928144,34.22818792,14.48863636\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  10-participant10@team10.example<br></html>,2988,2381,1384,51.55522444,58.12683746,46.31860776,126,83,67,64.11483254,80.72289157,53.17460317,335,265,132,44,49.81132075,39.40298507,687,601,472,73.29192547,78.53577371,68.70451237,129,76,53,51.70731707,69.73684211,41.08527132,13,8,5,47.61904762,62.5,38.46153846,135,146,109,77.58007117,74.65753425,80.74074074,274,177,69,30.59866962,38.98305085,25.18248175,937,744,363,43.18857823,48.79032258,38.74066169,352,281,114,36.01895735,40.56939502,32.38636364,2988,2382,1272,47.37430168,53.40050378,42.57028112,126,83,66,63.15789474,79.51807229,52.38095238,335,265,113,37.66666667,42.64150943,33.73134328,687,601,464,72.04968944,77.2046589,67.54002911,129,76,49,47.80487805,64.47368421,37.98449612,13,8,5,47.61904762,62.5,38.46153846,135,146,103,73.30960854,70.54794521,76.2962963,274,177,64,28.38137472,36.15819209,23.35766423,937,745,304,36.14744352,40.80536913,32.44397012,352,281,104,32.85939968,37.01067616,29.54545455\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  15-participant15@team15.example<br></html>,2988,6331,899,19.29391566,14.19996841,30.08701473,126,175,59,39.20265781,33.71428571,46.82539683,335,825,106,18.27586207,12.84848485,31.64179104,687,1238,349,36.25974026,28.19063005,50.80058224,129,655,61,15.56122449,9.312977099,47.28682171,13,22,9,51.42857143,40.90909091,69.23076923,135,166,100,66.44518272,60.24096386,74.07407407,274,222,9,3.629032258,4.054054054,3.284671533,937,2379,140,8.443908323,5.884825557,14.94130203,352,649,66,13.18681319,10.16949153,18.75,2988,6541,811,17.02172316,12.39871579,27.14190094,126,175,56,37.20930233,32,44.44444444,335,841,87,14.79591837,10.34482759,25.97014925,687,1258,336,34.55012853,26.709062,48.90829694,129,664,34,8.575031526,5.120481928,26.35658915,13,22,9,51.42857143,40.90909091,69.23076923,135,166,95,63.12292359,57.22891566,70.37037037,274,229,6,2.385685885,2.620087336,2.189781022,937,2533,126,7.262247839,4.974338729,13.44717182,352,653,62,12.33830846,9.494640123,17.61363636\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  01-participant01@team01.example<br></html>,2988,0,0,0,0,0,126,0,0,0,0,0,335,0,0,0,0,0,687,0,0,0,0,0,129,0,0,0,0,0,13,0,0,0,0,0,135,0,0,0,0,0,274,0,0,0,0,0,937,0,0,0,0,0,352,0,0,0,0,0,2988,0,0,0,0,0,126,0,0,0,0,0,335,0,0,0,0,0,687,0,0,0,0,0,129,0,0,0,0,0,13,0,0,0,0,0,135,0,0,0,0,0,274,0,0,0,0,0,937,0,0,0,0,0,352,0,0,0,0,0\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  18-participant18@team18.example<br></html>,2988,1523,841,37.28663268,55.2199606,28.145917,126,43,41,48.52071006,95.34883721,32.53968254,335,218,116,41.95298373,53.21100917,34.62686567,687,478,355,60.94420601,74.26778243,51.67394469,129,92,45,40.7239819,48.91304348,34.88372093,13,4,3,35.29411765,75,23.07692308,135,72,60,57.97101449,83.33333333,44.44444444,274,69,31,18.07580175,44.92753623,11.31386861,937,466,166,23.66357805,35.6223176,17.71611526,352,81,24,11.08545035,29.62962963,6.818181818,2988,1590,799,34.90607252,50.25157233,26.74029451,126,44,40,47.05882353,90.90909091,31.74603175,335,243,109,37.71626298,44.85596708,32.53731343,687,480,345,59.12596401,71.875,50.21834061,129,104,41,35.19313305,39.42307692,31.78294574,13,4,3,35.29411765,75,23.07692308,135,73,58,55.76923077,79.45205479,42.96296296,274,70,29,16.86046512,41.42857143,10.58394161,937,488,152,21.33333333,31.14754098,16.22198506,352,84,22,10.09174312,26.19047619,6.25\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  24-participant24@team24.example<br></html>,2988,1681,680,29.128293,40.45211184,22.75769746,126,70,39,39.79591837,55.71428571,30.95238095,335,220,78,28.10810811,35.45454545,23.28358209,687,452,321,56.36523266,71.01769912,46.72489083,129,86,37,34.41860465,43.02325581,28.68217054,13,4,3,35.29411765,75,23.07692308,135,95,60,52.17391304,63.15789474,44.44444444,274,87,20,11.08033241,22.98850575,7.299270073,937,544,105,14.17960837,19.30147059,11.20597652,352,123,17,7.157894737,13.82113821,4.829545455,2988,1681,648,27.7575498,38.54848305,21.68674699,126,70,38,38.7755102,54.28571429,30.15873016,335,220,66,23.78378378,30,19.70149254,687,452,314,55.13608428,69.46902655,45.70596798,129,86,35,32.55813953,40.69767442,27.13178295,13,4,3,35.29411765,75,23.07692308,135,95,59,51.30434783,62.10526316,43.7037037,274,87,19,10.52631579,21.83908046,6.934306569,937,544,97,13.09925726,17.83088235,10.35218783,352,123,17,7.157894737,13.82113821,4.829545455\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  04-participant04@team04.example<br></html>,2988,1042,650,32.25806452,62.38003839,21.75368139,126,58,47,51.08695652,81.03448276,37.3015873,335,150,69,28.45360825,46,20.59701493,687,442,355,62.88751107,80.31674208,51.67394469,129,50,20,22.34636872,40,15.50387597,13,11,6,50,54.54545455,46.15384615,135,88,74,66.367713,84.09090909,54.81481481,274,13,1,0.696864111,7.692307692,0.364963504,937,204,64,11.21822962,31.37254902,6.830309498,352,26,14,7.407407407,53.84615385,3.977272727,2988,1043,617,30.61275118,59.15627996,20.64926372,126,58,47,51.08695652,81.03448276,37.3015873,335,151,55,22.63374486,36.42384106,16.41791045,687,442,350,62.00177148,79.18552036,50.94614265,129,50,18,20.11173184,36,13.95348837,13,11,6,50,54.54545455,46.15384615,135,88,71,63.67713004,80.68181818,52.59259259,274,13,1,0.696864111,7.692307692,0.364963504,937,204,56,9.81595092,27.45098039,5.976520811,352,26,13,6.878306878,50,3.693181818\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  09-participant09@team09.example<br></html>,2988,1079,354,17.40840915,32.8081557,11.84738956,126,1,1,1.57480315,100,0.793650794,335,98,11,5.080831409,11.2244898,3.28358209,687,633,276,41.81818182,43.60189573,40.17467249,129,35,15,18.29268293,42.85714286,11.62790698,13,0,0,0,0,0,135,20,15,19.35483871,75,11.11111111,274,0,0,0,0,0,937,288,35,5.714285714,12.15277778,3.735325507,352,4,1,0.561797753,25,0.284090909,2988,1176,351,16.85878963,29.84693878,11.74698795,126,1,1,1.57480315,100,0.793650794,335,98,9,4.15704388,9.183673469,2.686567164,687,679,275,40.26354319,40.50073638,40.02911208,129,51,15,16.66666667,29.41176471,11.62790698,13,0,0,0,0,0,135,20,15,19.35483871,75,11.11111111,274,0,0,0,0,0,937,323,35,5.555555556,10.83591331,3.735325507,352,4,1,0.561797753,25,0.284090909\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  19-participant19@team19.example<br></html>,2988,1885,867,35.58382926,45.99469496,29.01606426,126,36,35,43.20987654,97.22222222,27.77777778,335,218,82,29.65641953,37.6146789,24.47761194,687,483,359,61.36752137,74.32712215,52.25618632,129,97,39,34.51327434,40.20618557,30.23255814,13,10,6,52.17391304,60,46.15384615,135,119,85,66.92913386,71.42857143,62.96296296,274,156,34,15.81395349,21.79487179,12.40875912,937,543,166,22.43243243,30.57090239,17.71611526,352,223,61,21.2173913,27.35426009,17.32954545,2988,1885,793,32.54668582,42.06896552,26.5394913,126,36,34,41.97530864,94.44444444,26.98412698,335,218,79,28.57142857,36.23853211,23.58208955,687,483,336,57.43589744,69.56521739,48.90829694,129,97,21,18.5840708,21.64948454,16.27906977,13,10,5,43.47826087,50,38.46153846,135,119,82,64.56692913,68.90756303,60.74074074,274,156,30,13.95348837,19.23076923,10.94890511,937,543,151,20.40540541,27.80847145,16.11526147,352,223,55,19.13043478,24.66367713,15.625\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  21-participant21@team21.example<br></html>,2988,1984,1095,44.0466613,55.19153226,36.64658635,126,60,52,55.91397849,86.66666667,41.26984127,335,162,79,31.79074447,48.7654321,23.58208955,687,573,428,67.93650794,74.69458988,62.29985444,129,65,22,22.68041237,33.84615385,17.05426357,13,10,8,69.56521739,80,61.53846154,135,137,106,77.94117647,77.37226277,78.51851852,274,160,66,30.41474654,41.25,24.08759124,937,585,249,32.72010512,42.56410256,26.57417289,352,232,85,29.10958904,36.63793103,24.14772727,2988,1984,1022,41.11021722,51.51209677,34.20348059,126,60,51,54.83870968,85,40.47619048,335,162,73,29.37625755,45.0617284,21.79104478,687,573,416,66.03174603,72.60034904,60.55312955,129,65,19,19.58762887,29.23076923,14.72868217,13,10,8,69.56521739,80,61.53846154,135,137,103,75.73529412,75.18248175,76.2962963,274,160,63,29.03225806,39.375,22.99270073,937,585,211,27.72667543,36.06837607,22.51867663,352,232,78,26.71232877,33.62068966,22.15909091\n" + 
           "<html>Bionlp 09 Shared Task <br></html>,<html>Bionlp 09 Shared Task <br>BioNLP 09  11-participant11@team11.example<br></html>,2988,2166,787,30.53938688,36.33425669,26.33868809,126,51,41,46.32768362,80.39215686,32.53968254,335,268,99,32.8358209,36.94029851,29.55223881,687,493,347,58.81355932,70.38539554,50.50946143,129,60,31,32.8042328,51.66666667,24.03100775,13,11,4,33.33333333,36.36363636,30.76923077,135,80,69,64.18604651,86.25,51.11111111,274,269,25,9.208103131,9.293680297,9.124087591,937,734,121,14.4823459,16.48501362,12.9135539,352,200,50,18.11594203,25,14.20454545,2988,2171,713,27.6410157,32.84200829,23.86211513,126,51,39,44.06779661,76.47058824,30.95238095,335,273,84,27.63157895,30.76923077,25.07462687,687,493,318,53.89830508,64.5030426,46.28820961,129,60,23,24.33862434,38.33333333,17.82945736,13,11,4,33.33333333,36.36363636,30.76923077,135,80,66,61.39534884,82.5,48.88888889,274,269,22,8.103130755,8.178438662,8.02919708,937,734,108,12.92639138,14.71389646,11.52614728,352,200,49,17.75362319,24.5,13.92045455\n"
            ;
}
