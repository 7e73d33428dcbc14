/*
 * Checks that AnnotationGrouper, created with a component ID and lists of cascaded type and super
 * type names, adds a single AnnotationGroup when it processes a CAS. The group records the
 * configuration and lists every feature structure reachable from the indexed annotations exactly
 * once. The CAS holds an indexed protein and an event built by Events.event. The event's type
 * reference, argument set array, argument set, role reference and linked array can be reached only
 * through features.
 */
package org.ixnomex.comparable.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.ixnomex.collection_reader.Components;
import org.ixnomex.comparable.utils.FSListIterator;
import org.ixnomex.shared.comparable.AnnotationGroup;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.bio.Protein;
import org.junit.jupiter.api.Test;

class AnnotationGrouperTest {

	@Test
	void groupListsEveryReachableStructureOnceWithTypesAndComponentId() throws Exception {
		// Parameters are passed as name/value pairs; the two arrays come back as the group's types
		// and superTypes lists.
		AnalysisEngine grouper = Components.produce(AnalysisEngine.class, "org.ixnomex.comparable.analysis_engine.AnnotationGrouper",
				"ComponentID", "Gold", "CascadedTypes", new String[] { "org.ixnomex.shared.semantic.EventAnnotation" },
				"CascadedSuperTypes", new String[] { "org.ixnomex.shared.semantic.SemanticClassAnnotation" });
		// The CAS is created from the engine so that it has the engine's type system, which
		// includes AnnotationGroup.
		JCas jcas = Components.createCas(grouper).getJCas();
		jcas.setDocumentText("IL-2 expression rises.");
		Protein protein = new Protein(jcas, 0, 4);
		protein.addToIndexes();
		// only the event is indexed; its type reference and arguments are reached through it
		EventAnnotation event = Events.event(jcas, "Gene_expression", 5, 15, "Theme", protein);
		event.addToIndexes();
		grouper.process(jcas);

		List<TOP> groups = new ArrayList<>();
		// No group is indexed before processing, so the single one found must come from the
		// grouper.
		jcas.getFSIndexRepository().getAllIndexedFS(jcas.getCasType(AnnotationGroup.type)).forEachRemaining(fs -> groups.add((TOP) fs));
		assertEquals(1, groups.size());
		AnnotationGroup group = (AnnotationGroup) groups.get(0);
		assertEquals("Gold", group.getComponentID());
		assertTrue(group.getCollectionReaderGenerated());
		assertEquals("org.ixnomex.shared.semantic.EventAnnotation", group.getTypes().get(0));
		assertEquals("org.ixnomex.shared.semantic.SemanticClassAnnotation", group.getSuperTypes().get(0));

		List<TOP> listed = new ArrayList<>();
		new FSListIterator<TOP>(group.getAnnotations()).forEachRemaining(listed::add);
		LinkedAnnotationSet argument = (LinkedAnnotationSet) event.getLinkedAnnotationSets(0);
		// Besides the event's graph and the protein, the expected set holds the group itself, its
		// two string lists, the document annotation and the sofa.
		Set<TOP> expected = Set.of(group, group.getTypes(), group.getSuperTypes(), (TOP) jcas.getDocumentAnnotationFs(), jcas.getSofa(),
				protein, event, event.getExternalReference(), event.getLinkedAnnotationSets(), argument, argument.getLinkingRelation(),
				argument.getLinkedAnnotations());
		assertEquals(expected, new HashSet<>(listed));
		// Comparing the list size with the set size rules out duplicates, which the set comparison
		// alone would hide.
		assertEquals(expected.size(), listed.size());
		assertFalse(listed.contains(null));
	}
}
