/*
 * Exercises the workflow panel end to end. A workflow of shipped components is built, a parameter
 * is edited, and the workflow is saved as a named workflow, reopened and run. An aggregate made
 * from a template gets a child added inside it and is run. An aggregate with an inline delegate
 * and a delegate imported by location is written back and reparsed. A multi-valued Boolean
 * parameter is also checked in the metadata panel. The panel is always created and edited on the
 * event thread, while runs are started and polled from the test thread.
 */
package org.ixnomex.workflowui.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.CAS;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.resource.metadata.ConfigurationParameter;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.ResourceMetaData;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.gui.ConfigField;
import org.ixnomex.workflowui.gui.MetaDataPanel;
import org.ixnomex.workflowui.gui.WorkflowMenuItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CpmPanelTest {

	@BeforeAll
	static void userFolder() {
		File home = new File("target/test-home");
		home.mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	/**
	 * Builds the panel on the event thread and hands it out through a one-element array.
	 */
	private static CpmPanel createPanel() throws Exception {
		final CpmPanel[] panel = new CpmPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new CpmPanel();
			}
		});
		return panel[0];
	}

	/**
	 * Returns the config field for that parameter name, or null when the controller has none.
	 */
	static ConfigField field(AEDescriptionController controller, String name) {
		for (Object field : controller.getConfigPanel().getValues()) {
			if (((ConfigField) field).getParameterName().equals(name)) {
				return (ConfigField) field;
			}
		}
		return null;
	}

	/**
	 * Returns once the panel is no longer processing and its status no longer starts with
	 * "Initializing" or "Processing", or after about 30 s. It does not fail on timeout, so callers
	 * must check the status.
	 */
	private static void runToCompletion(CpmPanel panel) throws Exception {
		panel.startProcessing(null, null);
		Thread.sleep(300);
		for (int i = 0; i < 300 && (panel.isProcessing() || panel.getStatus().startsWith("Initializing")
				|| panel.getStatus().startsWith("Processing")); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void aWorkflowOfShippedComponentsRunsOnTypedTextSavesAndReopensWithItsEditedParameter() throws Exception {
		final CpmPanel panel = createPanel();
		final JMenu workflowMenu = new JMenu("Workflow");
		final String[] location = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					WorkflowMenuItem.createWorkflowMenuItems(workflowMenu, panel);
					// The splitter goes to position 0 and the combinator to position 1, which is
					// why index 1 is read back on the next lines.
					panel.addAE("um.mt.paragraphSplitter.ParagraphSplitterAnnotator", 0);
					panel.addAE("org.ixnomex.analysis_engine.TokenCombinator", 1);
					panel.refreshAEList(true);
					AEDescriptionController combinator = panel.getCurrentAEController().getAggregates().get(1);
					((JSpinner) field(combinator, "MaxTokenCombination").getFieldComponent()).setValue(5);
					// Marks the edited spinner value as a modification, which makes the config
					// combo box and the whole workflow report unsaved changes.
					panel.getEditButtonsPanel().checkAndSetModified(false);
					assertTrue(panel.getEditButtonsPanel().getConfigComboBox().isModified());
					assertTrue(panel.isWorkflowUnsaved());
					panel.setInputText("A first paragraph.\n\nA second paragraph.");

					// Workflow > Save Workflow, as WorkflowMenuItem does it
					if (panel.createAndReplacePsuedoRootCpeUrl()) {
						// Saves the modified configuration under the workflow's name and registers
						// the modified descriptors with it, only when the pseudo-root descriptor
						// URL was created.
						panel.getEditButtonsPanel().saveConfig("Two Steps");
						panel.getPropertiesManager().registerModificationMarkedDescriptorsWithTopAsDefault(
								panel.getCurrentAEController(), "Two Steps");
					}
					// The saved location is used both for the new menu entry and to reopen the
					// workflow after clearAll empties the panel.
					location[0] = panel.saveCpeDescriptorFromPsuedoRoot(true, true);
					WorkflowMenuItem.addNewWorkflow(panel, workflowMenu, "Two Steps", location[0]);
					panel.clearAll();
					assertTrue(panel.openCpeDescriptor(location[0]));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		PropertiesManager propertiesManager = panel.getPropertiesManager();
		// The reopened workflow resolves to the name it was saved under and starts out saved.
		assertEquals("Two Steps", propertiesManager.getCpeName(propertiesManager.getResolvedCpePath()));
		assertFalse(panel.isWorkflowUnsaved());
		List<AEDescriptionController> processors = panel.getCurrentAEController().getAggregates();
		assertEquals("Paragraph Splitter", processors.get(0).getTitle());
		assertEquals(5, field(processors.get(1), "MaxTokenCombination").getFieldValue());
		CpeDescription cpe = panel.getCurrentCpeDesc();
		// The edited value must reach the CPE description too: 5 as the first parameter setting of
		// the second processor, the combinator.
		assertEquals(5, cpe.getCpeCasProcessors().getAllCpeCasProcessors()[1].getConfigurationParameterSettings()
				.getParameterSettings()[0].getValue());

		runToCompletion(panel);
		// The typed text is processed as a single document.
		assertTrue(panel.getStatus().startsWith("Completed: 1 document"), panel.getStatus());
		List<String> sessionFiles = Arrays.asList(panel.getSessionDirectory().list());
		// The run's session folder must hold both the CPE description and the report file.
		assertTrue(sessionFiles.contains(PropertiesManager.SESSION_CPEDESC_FILENAME), sessionFiles.toString());
		assertTrue(sessionFiles.contains(PropertiesManager.sessionReportFileName), sessionFiles.toString());
	}

	@Test
	void aMultiValuedBooleanParameterIsEditedAsAListOfBooleans() {
		ResourceMetaData metaData = UIMAFramework.getResourceSpecifierFactory().createResourceMetaData();
		ConfigurationParameter flags = UIMAFramework.getResourceSpecifierFactory().createConfigurationParameter();
		flags.setName("Flags");
		flags.setType("Boolean");
		flags.setMultiValued(true);
		metaData.getConfigurationParameterDeclarations().addConfigurationParameter(flags);
		// Two Boolean values, so the panel must hand back a Boolean array of the same two values,
		// in the same order.
		metaData.getConfigurationParameterSettings().setParameterValue("Flags", new Boolean[] { true, false });
		MetaDataPanel panel = new MetaDataPanel(2, null);
		panel.populate(metaData, null);
		Object value = ((ConfigField) panel.getValues().get(0)).getFieldValue();
		assertTrue(Arrays.equals(new Boolean[] { true, false }, (Object[]) value));
	}

	@Test
	void aComponentAddedInsideAnAggregateIsKeptAsItsModifiedConfigurationAndRuns() throws Exception {
		final CpmPanel panel = createPanel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
					// Fills imports with the name of a new copy of the empty aggregate template.
					panel.createTemplateCopy("descriptors.analysisEngine.advanced.system.emptyAnalysisEngineDescriptor",
							imports, "New Fixed Flow Aggregate");
					panel.addAE(imports.getName(), 0);
					AEDescriptionController aggregate = panel.getCurrentAEController().getAggregates().get(0);
					// Opened through reflection, since openAggregate is private; afterward the
					// panel is no longer at the top level.
					java.lang.reflect.Method open = CpmPanel.class.getDeclaredMethod("openAggregate", AEDescriptionController.class);
					open.setAccessible(true);
					open.invoke(panel, aggregate);
					assertFalse(panel.isTopAE());
					Import child = UIMAFramework.getResourceSpecifierFactory().createImport();
					child.setName("um.mt.paragraphSplitter.ParagraphSplitterAnnotator");
					// Adds the paragraph splitter at position 0 inside the opened aggregate.
					panel.addCurrentAggregateAE(null, child, 0);
					panel.gotoTopLevel(true, null);
					assertFalse(panel.getPropertiesManager().collectAllModificationMarkedDescriptors().isEmpty());
					// Adding a child turns the aggregate into a modified copy whose import name
					// extends the template copy's name with a dot.
					assertTrue(aggregate.getImports().getName().startsWith(imports.getName() + "."));
					panel.setInputText("Some text.");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		runToCompletion(panel);
		// The aggregate with its added child must process the typed text as one document.
		assertTrue(panel.getStatus().startsWith("Completed: 1 document"), panel.getStatus());
	}

	@Test
	void anAggregateWrittenBackKeepsItsInlineDelegateAndItsDelegateImportedByLocation() throws Exception {
		File folder = Files.createTempDirectory("aggregate").toFile();
		writeAggregateOfALocatedAndAnInlineSplitter(folder);
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		imports.setLocation(new File(folder, "Both.xml").toURI().toString());
		// Loaded through its file location rather than by name, so Splitter.xml is resolved
		// relative to Both.xml.
		AEDescriptionController aggregate = AEDescriptionController.load(null, imports, Resources.getDefaultResourceManager());

		// Writes the loaded delegates back into the specifier before it is serialized.
		aggregate.writeAggregatesToSpecifier();
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		aggregate.getSpecifier().toXML(saved);
		// Parsed with the folder as the base for relative paths, so the "Splitter.xml" import
		// still resolves.
		AnalysisEngine engine = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(new ByteArrayInputStream(saved.toByteArray()), folder)));
		CAS cas = engine.newCAS();
		cas.setDocumentText("one\ntwo");
		engine.process(cas);
		// Four paragraphs on the two lines "one" and "two" mean both delegates, the located one
		// and the inline one, survived the round trip and ran.
		assertEquals(4, cas.getAnnotationIndex(cas.getTypeSystem().getType("org.ixnomex.shared.document.text.Paragraph")).size());
	}

	/**
	 * Writes Both.xml into folder: an aggregate of the paragraph splitter imported by location
	 * (Splitter.xml, written beside it) and the same splitter inline.
	 */
	public static void writeAggregateOfALocatedAndAnInlineSplitter(File folder) throws Exception {
		// The shipped paragraph splitter descriptor, used for both delegates.
		String splitter = new String(Files.readAllBytes(new File(Resources.getURL(
				"um/mt/paragraphSplitter/ParagraphSplitterAnnotator.xml").toURI()).toPath()), "UTF-8");
		Files.write(new File(folder, "Splitter.xml").toPath(), splitter.getBytes("UTF-8"));
		// The inline delegate is the splitter text from its analysisEngineDescription element
		// onward, which drops anything before the root element. The fixed flow runs Located before
		// Inline.
		Files.write(new File(folder, "Both.xml").toPath(), ("<analysisEngineDescription xmlns=\"http://uima.apache.org/resourceSpecifier\">"
				+ "<frameworkImplementation>org.apache.uima.java</frameworkImplementation><primitive>false</primitive>"
				+ "<delegateAnalysisEngineSpecifiers><delegateAnalysisEngine key=\"Located\"><import location=\"Splitter.xml\"/>"
				+ "</delegateAnalysisEngine><delegateAnalysisEngine key=\"Inline\">"
				+ splitter.substring(splitter.indexOf("<analysisEngineDescription"))
				+ "</delegateAnalysisEngine></delegateAnalysisEngineSpecifiers><analysisEngineMetaData><name>Both</name>"
				+ "<flowConstraints><fixedFlow><node>Located</node><node>Inline</node></fixedFlow></flowConstraints>"
				+ "</analysisEngineMetaData></analysisEngineDescription>").getBytes("UTF-8"));
	}
}
