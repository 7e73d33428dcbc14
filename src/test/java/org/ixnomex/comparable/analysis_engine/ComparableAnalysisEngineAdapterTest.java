/*
 * Checks ComparableAnalysisEngineAdapter.registerReferredAnnotationsRecursively. From a root it
 * appends each feature structure the first time the shared visited map sees it, or only
 * Annotations when the last argument is true. A CAS built from no type system description holds
 * two annotations and two nested FSArrays, so a, b and inner can each be reached more than once.
 */
package org.ixnomex.comparable.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.junit.jupiter.api.Test;

class ComparableAnalysisEngineAdapterTest {

	@Test
	void registersEveryReachableStructureOnceAndOnlyAnnotationsWhenAsked() throws Exception {
		JCas jcas = CasCreationUtils.createCas((TypeSystemDescription) null, null, null).getJCas();
		jcas.setDocumentText("ab");
		Annotation a = new Annotation(jcas, 0, 1), b = new Annotation(jcas, 1, 2);
		FSArray inner = new FSArray(jcas, 2);
		inner.set(0, b);
		inner.set(1, a);
		// The third slot of outer stays null and adds nothing to the list.
		FSArray outer = new FSArray(jcas, 3);
		outer.set(0, a);
		outer.set(1, inner);

		List<TOP> all = new ArrayList<>();
		HashMap<TOP, TOP> visited = new HashMap<>();
		// The same visited map is passed to both calls, so structures found from the first root
		// are skipped from the second.
		ComparableAnalysisEngineAdapter.registerReferredAnnotationsRecursively(all, outer, jcas.getTypeSystem(), visited, false);
		// a's sofa is reached through its feature, and the second root adds nothing new
		ComparableAnalysisEngineAdapter.registerReferredAnnotationsRecursively(all, inner, jcas.getTypeSystem(), visited, false);
		// The walk order is outer, then a and a's sofa, then inner and b, whose sofa was already
		// seen.
		assertEquals(List.of(outer, a, jcas.getSofa(), inner, b), all);

		List<TOP> annotations = new ArrayList<>();
		// With true as the last argument, the arrays and the sofa are walked through but not
		// listed, and a appears once although both arrays hold it.
		ComparableAnalysisEngineAdapter.registerReferredAnnotationsRecursively(annotations, outer, jcas.getTypeSystem(), new HashMap<>(), true);
		assertEquals(List.of(a, b), annotations);
	}
}
