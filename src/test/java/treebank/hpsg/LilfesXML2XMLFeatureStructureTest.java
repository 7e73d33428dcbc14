/*
 * Checks the conversion of an XML file, holding one feature structure per line, into stored
 * HPSGFeatureStructure objects. main takes the input file and an output prefix and writes one
 * numbered file per line. loadXMLFeatureStructure reads such files back by section. The first test
 * also checks the handling of shared_id: the first occurrence becomes a structure marked with a
 * referred variable, and the later one an unassigned variable value. It also checks that
 * doublequoted text loses its quote entities.
 */
package treebank.hpsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.data.CrawlScheduler;

class LilfesXML2XMLFeatureStructureTest {
	@Test
	void savesOneStructurePerLineWithItsSharedStructure(@TempDir Path dir) throws Exception {
		Path xml = dir.resolve("22.xml");
		Files.write(xml, List.of(
				"<fs>sign<feat edge=\"HEAD\"><fs shared_id=\"1\">noun<feat edge=\"CASE\">nom</feat></fs></feat>"
						+ "<feat edge=\"SUBJ\"><fs shared_id=\"1\"></fs></feat>"
						+ "<feat edge=\"PHON\"><fs><doublequoted>&quot;dogs&quot;</doublequoted></fs></feat></fs>",
				"<tree>hpsg_tree<dtr edge=\"L_TREE\"><tree>term_tree<feat edge=\"INPUT\">Go</feat></tree></dtr></tree>"));
		// Outputs are named from this prefix plus a two-digit line number and .zip, so the two
		// lines give 22-01.zip and 22-02.zip.
		String prefix = dir.resolve("22").toString();

		LilfesXML2XMLFeatureStructure.main(new String[] { xml.toString(), prefix });

		HPSGFeatureStructure first = (HPSGFeatureStructure) CrawlScheduler.loadObject(new File(prefix + "-01.zip"), true);
		assertEquals("sign", first.toString());
		assertEquals("dogs", first.searchFeature("PHON").getValue().toString());
		Feature head = first.getNodeWithFeatureType(Feature.getType("HEAD")).getFeature();
		assertEquals("noun", head.getValue().toString());
		// HEAD keeps its value noun and is marked with variable 1. SUBJ below gets a variable
		// value with the same number and no assigned value.
		assertEquals(1, head.getReferredVariable());
		assertEquals("nom", first.searchFeature("CASE").getValue().toString());
		Feature subject = first.searchFeature("SUBJ");
		assertEquals(1, ((Feature.HPSGVariableValue) subject.getValue()).getVariable());
		assertFalse(subject.isVariableAssigned());

		HPSGFeatureStructure second = (HPSGFeatureStructure) CrawlScheduler.loadObject(new File(prefix + "-02.zip"), true);
		assertEquals("Go", second.searchFeature("INPUT").getValue().toString());
		assertTrue(second.getNodeWithFeatureType(Feature.getType("L_TREE")).isNodeDescendant(
				second.getNodeWithFeatureType(Feature.getType("INPUT"))));
		// Only two lines were written, so no third file exists.
		assertFalse(new File(prefix + "-03.zip").exists());
	}

	@Test
	void loadsTheStoredFilesThatHoldOneStructureEach(@TempDir Path dir) throws Exception {
		// The file is saved under a folder named for the section, as 22/22-01, so
		// loadXMLFeatureStructure can find it from the base folder and Section22.
		CrawlScheduler.saveObject(dir.resolve("22/22-01").toFile(), new HPSGFeatureStructure("<fs>sign<feat edge=\"PHON\">cats</feat></fs>"), true);

		List<HPSGFeatureStructure> loaded = LilfesXML2XMLFeatureStructure.loadXMLFeatureStructure(dir.toFile(), LilfesXML2XMLFeatureStructure.SectionGroup.Section22, 0, 0);

		assertEquals(1, loaded.size());
		assertEquals("cats", loaded.get(0).searchFeature("PHON").getValue().toString());
	}
}
