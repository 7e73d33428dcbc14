package org.ixnomex.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.semantic.bio.Protein;
import org.junit.jupiter.api.Test;

/**
 * Runs the event service from its descriptor through the event tool's stand-in: the triggers of the .a2
 * file it writes come back as Annotations.
 */
class BioNLPEventServiceTest {

	@Test
	void triggersOfTheEventsBecomeAnnotations() throws Exception {
		AnalysisEngine service = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("BioNLPEventService.xml"))));
		JCas jcas = service.newJCas();
		jcas.setDocumentText("IL-2 activates NF-kB. We observed phosphorylation of STAT3. Nothing else happened.");
		new Protein(jcas, 0, 4).addToIndexes();
		new Protein(jcas, 15, 20).addToIndexes();
		new Protein(jcas, 53, 58).addToIndexes();
		service.process(jcas);

		StringBuilder triggers = new StringBuilder();
		for (Annotation annotation : jcas.getAnnotationIndex(Annotation.type))
			if (annotation.getType().getName().equals("uima.tcas.Annotation"))
				triggers.append(annotation.getCoveredText()).append(' ');
		assertEquals("activates phosphorylation ", triggers.toString());
		service.destroy();
	}
}
