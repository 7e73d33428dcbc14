/*
 * Starts one local tagger server for the whole class and publishes its address through the
 * wrapper's URL system property before any engine is produced, then stops it and clears the
 * property after all tests. The first test checks which names of the text become Metabolites with
 * what confidence; the second points the property at a path the server does not serve and expects
 * process to fail, restoring the address afterwards.
 */
package org.ixnomex.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.collection_reader.Components;
import org.ixnomex.shared.semantic.bio.Metabolite;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the wrapper from its descriptor against the metabolite tagger stand-in on loopback: each
 * name of the stand-in's list in the text becomes a Metabolite over it, with the list's confidence.
 */
class YeastMetabolinerWrapperTest {
	static MetaboliteTaggerStandIn standIn;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new MetaboliteTaggerStandIn(0);
		// Set before any test produces the wrapper, so every engine built in this class reaches
		// this server.
		System.setProperty(YeastMetabolinerWrapper.URL_PROPERTY, standIn.getAddress());
	}

	@AfterAll
	static void stop() {
		standIn.stop();
		System.clearProperty(YeastMetabolinerWrapper.URL_PROPERTY);
	}

	@Test
	void addsAMetaboliteWithItsConfidenceForEachNameFound() throws Exception {
		AnalysisEngine wrapper = Components.produce(AnalysisEngine.class, "org.ixnomex.analysis_engine.YeastMetabolinerWrapper");
		JCas jcas = wrapper.newJCas();
		// "Glucose" is capitalised, "glucose 6-phosphate" must match as one span, and "glucosel"
		// and "Hexokinase" must yield nothing.
		jcas.setDocumentText("Hexokinase turns Glucose into glucose 6-phosphate & uses ATP; glucosel is no name.");
		wrapper.process(jcas);
		StringBuilder metabolites = new StringBuilder();
		for (Annotation annotation : jcas.getAnnotationIndex(Metabolite.type)) {
			Metabolite metabolite = (Metabolite) annotation;
			metabolites.append(metabolite.getCoveredText()).append('=').append(metabolite.getMetadata().getConfidence()).append('\n');
		}
		// Index order is text order, so this also fixes which confidence belongs to which name.
		assertEquals("Glucose=0.95\nglucose 6-phosphate=0.9\nATP=0.7\n", metabolites.toString());
		wrapper.destroy();
	}

	@Test
	void failsTheDocumentWhenTheTaggerAnswersWithAnError() throws Exception {
		// Everything from "/cgi-bin/" to the end is replaced by "/missing", so the server is still
		// reached but answers with an error; an address without "/cgi-bin/" would stay unchanged.
		System.setProperty(YeastMetabolinerWrapper.URL_PROPERTY, standIn.getAddress().replaceFirst("/cgi-bin/.*", "/missing"));
		try {
			AnalysisEngine wrapper = Components.produce(AnalysisEngine.class, "org.ixnomex.analysis_engine.YeastMetabolinerWrapper");
			JCas jcas = wrapper.newJCas();
			jcas.setDocumentText("ATP");
			assertThrows(AnalysisEngineProcessException.class, () -> wrapper.process(jcas));
		} finally {
			// Restored in finally so the other test still reaches the server whatever order the
			// tests run in and whether this one fails.
			System.setProperty(YeastMetabolinerWrapper.URL_PROPERTY, standIn.getAddress());
		}
	}
}
