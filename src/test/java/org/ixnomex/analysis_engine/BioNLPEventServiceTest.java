/*
 * Checks that the event service, produced from the descriptor beside this class, turns a
 * three-sentence text with three indexed proteins into exactly two trigger annotations and two
 * events whose arguments point back at those same Protein objects. The proteins are indexed before
 * process is called, and the third sentence carries no protein and yields nothing.
 */
package org.ixnomex.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.bio.Protein;
import org.junit.jupiter.api.Test;

/**
 * Runs the event service from its descriptor through the event tool's stand-in: the triggers and events of
 * the .a2 file it writes come back as Annotations and EventAnnotations linked to the document's proteins.
 */
class BioNLPEventServiceTest {

	@Test
	void triggersOfTheEventsBecomeAnnotations() throws Exception {
		// getResource without a leading slash resolves against this class's package, so the
		// descriptor has to sit in the org/ixnomex/analysis_engine resource folder.
		AnalysisEngine service = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("BioNLPEventService.xml"))));
		JCas jcas = service.newJCas();
		// Offsets traced on this text: "IL-2" is 0 to 4, "NF-kB" 15 to 20 and "STAT3" 53 to 58,
		// matching the three proteins below.
		jcas.setDocumentText("IL-2 activates NF-kB. We observed phosphorylation of STAT3. Nothing else happened.");
		Protein il2 = new Protein(jcas, 0, 4);
		il2.addToIndexes();
		Protein nfkb = new Protein(jcas, 15, 20);
		nfkb.addToIndexes();
		Protein stat3 = new Protein(jcas, 53, 58);
		stat3.addToIndexes();
		service.process(jcas);

		StringBuilder triggers = new StringBuilder();
		// Comparing the exact type name keeps only plain Annotations, so Protein, EventAnnotation
		// and the DocumentAnnotation, all subtypes, are left out and only the triggers remain.
		for (Annotation annotation : jcas.getAnnotationIndex(Annotation.type))
			if (annotation.getType().getName().equals("uima.tcas.Annotation"))
				triggers.append(annotation.getCoveredText()).append(' ');
		assertEquals("activates phosphorylation ", triggers.toString());
		StringBuilder events = new StringBuilder();
		for (Annotation annotation : jcas.getAnnotationIndex(EventAnnotation.type)) {
			EventAnnotation event = (EventAnnotation) annotation;
			events.append(event.getExternalReference().getID());
			for (int i = 0; i < event.getLinkedAnnotationSets().size(); i++) {
				LinkedAnnotationSet argument = event.getLinkedAnnotationSets(i);
				Annotation protein = (Annotation) argument.getLinkedAnnotations(0);
				events.append(' ').append(argument.getLinkingRelation().getID()).append(':').append(protein.getCoveredText());
				// Identity rather than equals proves each argument links the very feature
				// structure indexed above, not a copy at the same offsets.
				assertEquals(true, protein == il2 || protein == nfkb || protein == stat3);
			}
			events.append('\n');
		}
		assertEquals("Positive_regulation Theme:NF-kB Cause:IL-2\nPhosphorylation Theme:STAT3\n", events.toString());
		service.destroy();
	}
}
