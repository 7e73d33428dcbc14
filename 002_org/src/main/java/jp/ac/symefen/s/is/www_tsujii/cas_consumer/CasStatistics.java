package jp.ac.symefen.s.is.www_tsujii.cas_consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.ID;
import org.ixnomex.comparable.utils.FSListIterator;
import org.ixnomex.shared.comparable.AnnotationGroup;

/**
 * The comparison of the annotation groups of one document. For each type that a group holds,
 * every other group that holds it too is compared with it, the first as gold and the second as
 * test: the structures of that type (or a subtype) in each group are counted, and so are the
 * test ones that match a gold one, each gold one matched once. Seen as that type, two structures
 * match when they span the same text (for annotations) and each of the type's features that refers
 * to another structure refers in both to matching ones of the same type (arrays element by
 * element); strings and numbers are not compared. The results are keyed by the super type that
 * the gold group gives the type, then by the type ("" when it is that super type), the gold
 * group's derivation, the test group's, and the document.
 */
public class CasStatistics {

	private final LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> results = new LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>>();

	/** The pairs of structures under comparison, taken to match while they are. */
	private final Set<List<FeatureStructure>> comparing = new HashSet<List<FeatureStructure>>();

	public CasStatistics(JCas jcas, URL document) {
		TypeSystem typeSystem = jcas.getTypeSystem();
		List<AnnotationGroup> groups = new ArrayList<AnnotationGroup>();
		FSIterator<?> it = jcas.getFSIndexRepository().getAllIndexedFS(typeSystem.getType(AnnotationGroup.class.getName()));
		while (it.hasNext()) {
			groups.add((AnnotationGroup) it.next());
		}
		for (AnnotationGroup gold : groups) {
			StringArray types = gold.getTypes();
			for (int i = 0; types != null && i < types.size(); i++) {
				Type type = typeSystem.getType(types.get(i));
				if (type == null) {
					continue;
				}
				StringArray superTypes = gold.getSuperTypes();
				String superType = superTypes != null && i < superTypes.size() ? superTypes.get(i) : type.getName();
				String typeKey = type.getName().equals(superType) ? "" : type.getName();
				List<FeatureStructure> goldMembers = getMembers(gold, type, typeSystem);
				DerivationID goldID = getDerivationID(gold);
				for (AnnotationGroup test : groups) {
					DerivationID testID = getDerivationID(test);
					if (goldID.equals(testID) || test.getTypes() == null || !Arrays.asList(test.getTypes().toArray()).contains(type.getName())) {
						continue;
					}
					List<FeatureStructure> testMembers = getMembers(test, type, typeSystem);
					int matched = countMatches(goldMembers, testMembers, type);
					Map<URL, F1ScoreResult> documents = child(child(child(child(results, superType), typeKey), goldID), testID);
					documents.put(document, new F1ScoreResult(goldMembers.size(), testMembers.size(), matched));
				}
			}
		}
	}

	/**
	 * Adds this document's results to those of other documents.
	 */
	public void addTo(LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> totalResults) {
		for (Map.Entry<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> superTypeEntry : results.entrySet()) {
			for (Map.Entry<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> typeEntry : superTypeEntry.getValue().entrySet()) {
				for (Map.Entry<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> goldEntry : typeEntry.getValue().entrySet()) {
					for (Map.Entry<DerivationID, Map<URL, F1ScoreResult>> testEntry : goldEntry.getValue().entrySet()) {
						child(child(child(child(totalResults, superTypeEntry.getKey()), typeEntry.getKey()), goldEntry.getKey()), testEntry.getKey())
								.putAll(testEntry.getValue());
					}
				}
			}
		}
	}

	/**
	 * The group's component ID, after the derivations of the groups it was made from.
	 */
	private static DerivationID getDerivationID(AnnotationGroup group) {
		FSArray deriving = group.getDerivingAnnotationGroups();
		DerivationID[] derivedFrom = new DerivationID[deriving == null ? 0 : deriving.size()];
		for (int i = 0; i < derivedFrom.length; i++) {
			derivedFrom[i] = getDerivationID((AnnotationGroup) deriving.get(i));
		}
		return new DerivationID(new ID(group.getComponentID()), derivedFrom);
	}

	private static <P, K, V> Map<K, V> child(Map<P, Map<K, V>> map, P key) {
		Map<K, V> child = map.get(key);
		if (child == null) {
			child = new LinkedHashMap<K, V>();
			map.put(key, child);
		}
		return child;
	}

	private static List<FeatureStructure> getMembers(AnnotationGroup group, Type type, TypeSystem typeSystem) {
		List<FeatureStructure> members = new ArrayList<FeatureStructure>();
		FSListIterator<FeatureStructure> it = new FSListIterator<FeatureStructure>(group.getAnnotations());
		while (it.hasNext()) {
			FeatureStructure fs = it.next();
			if (fs != null && typeSystem.subsumes(type, fs.getType())) {
				members.add(fs);
			}
		}
		return members;
	}

	/**
	 * Test structures that match a gold one, each gold one counted once; annotations are only
	 * compared with those of the same span.
	 */
	private int countMatches(List<FeatureStructure> gold, List<FeatureStructure> test, Type type) {
		HashMap<List<Integer>, Map<FeatureStructure, FeatureStructure>> unmatchedBySpan = new HashMap<List<Integer>, Map<FeatureStructure, FeatureStructure>>();
		for (FeatureStructure fs : gold) {
			child(unmatchedBySpan, span(fs)).put(fs, fs);
		}
		int matched = 0;
		for (FeatureStructure fs : test) {
			Map<FeatureStructure, FeatureStructure> candidates = unmatchedBySpan.get(span(fs));
			if (candidates == null) {
				continue;
			}
			for (FeatureStructure candidate : candidates.keySet()) {
				if (matches(candidate, fs, type)) {
					candidates.remove(candidate);
					matched++;
					break;
				}
			}
		}
		return matched;
	}

	private static List<Integer> span(FeatureStructure fs) {
		return fs instanceof AnnotationFS ? Arrays.asList(((AnnotationFS) fs).getBegin(), ((AnnotationFS) fs).getEnd()) : Arrays.<Integer> asList();
	}

	private boolean matches(FeatureStructure a, FeatureStructure b, Type type) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a.equals(b)) {
			return true;
		}
		if (!span(a).equals(span(b))) {
			return false;
		}
		List<FeatureStructure> pair = Arrays.asList(a, b);
		if (!comparing.add(pair)) {
			return true;
		}
		try {
			if (a instanceof ArrayFS) {
				ArrayFS arrayA = (ArrayFS) a, arrayB = (ArrayFS) b;
				if (arrayA.size() != arrayB.size()) {
					return false;
				}
				for (int i = 0; i < arrayA.size(); i++) {
					FeatureStructure elementA = arrayA.get(i), elementB = arrayB.get(i);
					if (elementA != null && elementB != null && !elementA.getType().equals(elementB.getType())) {
						return false;
					}
					if (!matches(elementA, elementB, elementA == null ? null : elementA.getType())) {
						return false;
					}
				}
				return true;
			}
			for (Feature feature : type.getFeatures()) {
				if (feature.getRange().isPrimitive()) {
					continue;
				}
				FeatureStructure valueA = a.getFeatureValue(feature), valueB = b.getFeatureValue(feature);
				if (valueA != null && valueB != null && !valueA.getType().equals(valueB.getType())) {
					return false;
				}
				if (!matches(valueA, valueB, valueA == null ? null : valueA.getType())) {
					return false;
				}
			}
			return true;
		} finally {
			comparing.remove(pair);
		}
	}
}
