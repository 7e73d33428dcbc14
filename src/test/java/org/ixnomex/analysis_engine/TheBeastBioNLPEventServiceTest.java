package org.ixnomex.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.metadata.ConfigurationParameterSettings;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.semantic.bio.Protein;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the script-driven event service from its descriptor, its folders pointed at the stand-in script
 * (stubs/thebeast) and a temporary folder: the events of the .a2 file the script leaves come back linked to
 * the document's proteins.
 */
class TheBeastBioNLPEventServiceTest {

	@Test
	void eventsOfTheScriptsA2File(@TempDir Path temporaryDirectory) throws Exception {
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("TheBeastBioNLPEventService.xml")));
		ConfigurationParameterSettings settings = description.getAnalysisEngineMetaData().getConfigurationParameterSettings();
		settings.setParameterValue("TemporaryDirectory", temporaryDirectory.toString());
		settings.setParameterValue("ToolDirectory", "stubs/thebeast");
		AnalysisEngine service = UIMAFramework.produceAnalysisEngine(description);
		JCas jcas = service.newJCas();
		jcas.setDocumentText("IL-2 activates NF-kB. We observed phosphorylation of STAT3.");
		new Protein(jcas, 0, 4).addToIndexes();
		new Protein(jcas, 15, 20).addToIndexes();
		new Protein(jcas, 53, 58).addToIndexes();
		service.process(jcas);

		assertEquals("Positive_regulation Theme:NF-kB Cause:IL-2\nPhosphorylation Theme:STAT3\n", EventLines.of(jcas));
		service.destroy();
	}
}
