/*
 * Checks MajorityVoter on three participant groups that share two proteins. After processing, the
 * voter is expected to add one AnnotationGroup per vote threshold, whose component ID contains
 * "Voter Threshold=" followed by the threshold, listing the events that reach it. The private
 * group helper links the given annotations into an FSList with
 * FSListIterator.setHeadAndGetNextTail and indexes the group. Matching events from different
 * groups share their votes, as the counts per threshold show.
 */
package org.ixnomex.comparable.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.NonEmptyFSList;
import org.apache.uima.jcas.cas.TOP;
import org.ixnomex.collection_reader.Components;
import org.ixnomex.comparable.utils.FSListIterator;
import org.ixnomex.shared.comparable.AnnotationGroup;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.bio.Protein;
import org.junit.jupiter.api.Test;

class MajorityVoterTest {

	@Test
	void majorityGroupKeepsTheEventTwoOfThreeParticipantsFoundAndDropsTheOthers() throws Exception {
		AnalysisEngine voter = Components.produce(AnalysisEngine.class, "org.ixnomex.comparable.analysis_engine.MajorityVoter");
		JCas jcas = Components.createCas(voter).getJCas();
		jcas.setDocumentText("IL-2 expression and IL-4 binding rise.");
		Protein il2 = new Protein(jcas, 0, 4), il4 = new Protein(jcas, 20, 24);
		il2.addToIndexes();
		il4.addToIndexes();
		EventAnnotation expressionA = Events.event(jcas, "Gene_expression", 5, 15, "Theme", il2);
		EventAnnotation bindingA = Events.event(jcas, "Binding", 25, 32, "Theme", il4);
		EventAnnotation expressionB = Events.event(jcas, "Gene_expression", 5, 15, "Theme", il2);
		// same trigger, other theme: no match
		EventAnnotation expressionC = Events.event(jcas, "Gene_expression", 5, 15, "Theme", il4);
		// participants are told by a name of the built-in F1 table
		group(jcas, "Event extraction Turku", il2, expressionA, bindingA);
		group(jcas, "Event extraction Colorado", expressionB);
		group(jcas, "Event extraction CSIC", expressionC);
		// Only the three participant groups are indexed; the events are reached through the
		// groups' lists.
		voter.process(jcas);

		HashMap<String, List<TOP>> voted = new HashMap<>();
		jcas.getFSIndexRepository().getAllIndexedFS(jcas.getCasType(AnnotationGroup.type)).forEachRemaining(fs -> {
			AnnotationGroup group = (AnnotationGroup) fs;
			String id = group.getComponentID();
			// The component ID tells voter output apart from the participant groups.
			if (id.contains("Voter Threshold=")) {
				List<TOP> listed = new ArrayList<>();
				new FSListIterator<TOP>(group.getAnnotations()).forEachRemaining(listed::add);
				// The key is the text after the first '=', e.g. "2.0".
				voted.put(id.substring(id.indexOf('=') + 1), listed);
			}
		});
		// one group per threshold 0, 1, 2 votes
		assertEquals(3, voted.size());
		// expressionB matches expressionA and joins its votes, so it is no candidate of its own
		assertEquals(3, voted.get("0.0").size());
		// Only the il2 expression event reaches two votes, from the first and second groups; the
		// binding event and the il4-theme expression have one each.
		List<TOP> majority = voted.get("2.0");
		assertEquals(1, majority.size());
		// Either member of the matched pair may be the one kept.
		assertTrue(majority.get(0) == expressionA || majority.get(0) == expressionB);
	}

	private static void group(JCas jcas, String componentId, TOP... annotations) {
		AnnotationGroup group = new AnnotationGroup(jcas);
		group.setComponentID(componentId);
		// tail starts as null, so the first call starts the list.
		NonEmptyFSList tail = null;
		for (int i = 0; i < annotations.length; i++) {
			// The boolean is true for every element but the last, where the list is to end.
			tail = FSListIterator.setHeadAndGetNextTail(jcas, tail, annotations[i], i < annotations.length - 1);
			if (i == 0) {
				// The node from the first call is the list head, so it is what the group stores.
				group.setAnnotations(tail);
			}
		}
		group.addToIndexes();
	}
}
