/*
 * Exercises the export and import dialogs end to end. A three-step workflow is built in one user
 * folder, saved, registered in a Workflow menu and exported to a zip archive. The archive is then
 * imported into a second user folder through the import dialog. DialogDriver finds and answers the
 * dialogs from the test thread, while component work runs on the Swing event thread through
 * invokeAndWait. The user folder is switched with DialogDriver.useUserFolder for the whole
 * process, so the class puts the home folder back after all tests.
 */
package org.ixnomex.workflowui.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.uima.UIMAFramework;
import org.apache.uima.resource.metadata.Import;
import org.ixnomex.workflowui.DialogDriver;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.gui.CheckBoxListDialog;
import org.ixnomex.workflowui.gui.WorkflowMenuItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportDialogTest {

	/**
	 * Read once when the class loads, before any test switches the user folder, so that
	 * restoreUserFolder has the starting value to return to.
	 */
	private static final String HOME = System.getProperty("user.home");

	@AfterAll
	static void restoreUserFolder() throws Exception {
		DialogDriver.useUserFolder(HOME);
	}

	/**
	 * Builds the panel and fills the given menu with its workflow items on the event thread. The
	 * one-element array carries the panel out of the Runnable, because an anonymous class cannot
	 * assign to a local variable of the enclosing method.
	 */
	private static CpmPanel createPanel(final JMenu workflowMenu) throws Exception {
		final CpmPanel[] panel = new CpmPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new CpmPanel();
				WorkflowMenuItem.createWorkflowMenuItems(workflowMenu, panel[0]);
			}
		});
		return panel[0];
	}

	@Test
	void aWorkflowExportedWithItsConfigurationImportsIntoAFreshUserFolder(@TempDir File temp) throws Exception {
		// Points the user folder at a directory under the JUnit temporary directory. It is
		// switched again, to a second directory, before the import half of the test.
		DialogDriver.useUserFolder(new File(temp, "exporting-home").getAbsolutePath());
		final JMenu workflowMenu = new JMenu("Workflow");
		final CpmPanel panel = createPanel(workflowMenu);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					panel.addAE("um.mt.paragraphSplitter.ParagraphSplitterAnnotator", 0);
					panel.addAE("org.ixnomex.analysis_engine.TokenCombinator", 1);
					// createTemplateCopy is handed this empty Import and fills it, and its name
					// then adds the copy as the third step, at position 2.
					Import aggregate = UIMAFramework.getResourceSpecifierFactory().createImport();
					panel.createTemplateCopy("descriptors.analysisEngine.advanced.system.emptyAnalysisEngineDescriptor",
							aggregate, "Own Aggregate");
					panel.addAE(aggregate.getName(), 2);
					panel.refreshAEList(true);
					// Aggregate index 1 is the TokenCombinator added at position 1. The value 5
					// set here is the setting later checked in the imported workflow.
					AEDescriptionController combinator = panel.getCurrentAEController().getAggregates().get(1);
					((JSpinner) CpmPanelTest.field(combinator, "MaxTokenCombination").getFieldComponent()).setValue(5);
					panel.getEditButtonsPanel().checkAndSetModified(false);
					// Workflow > Save Workflow, as WorkflowMenuItem does it
					panel.createAndReplacePsuedoRootCpeUrl();
					panel.getEditButtonsPanel().saveConfig("Two Steps");
					panel.getPropertiesManager().registerModificationMarkedDescriptorsWithTopAsDefault(
							panel.getCurrentAEController(), "Two Steps");
					WorkflowMenuItem.addNewWorkflow(panel, workflowMenu, "Two Steps",
							panel.saveCpeDescriptorFromPsuedoRoot(true, true));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		final File archive = new File(temp, "two-steps.ucz");
		// invokeLater, not invokeAndWait: the constructor opens a CheckBoxListDialog that this
		// thread must find and confirm, so waiting for the Runnable would never return.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					new ExportDialog(panel, workflowMenu, archive);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		CheckBoxListDialog files = DialogDriver.find(CheckBoxListDialog.class);
		DialogDriver.click(files, "OK", false);
		// The empty Runnable only returns after every event queued before it has run, so the
		// export started by OK has finished before the archive is opened.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		List<String> entries = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(archive);
		for (Object entry : Collections.list(zipFile.entries())) {
			entries.add(entry.toString());
		}
		zipFile.close();
		// The saved workflow lies under cpedesc/ at its registered path. The components map and
		// the user component copies under desc/users/components/ must be packed next to it.
		String workflow = "cpedesc/" + panel.getPropertiesManager().getCpePath("Two Steps");
		assertTrue(entries.contains(workflow), entries.toString());
		assertTrue(entries.contains("defaultComponentsMap.xml"), entries.toString());
		assertTrue(entries.toString().contains("desc/users/components/"), entries.toString());

		// Workflow > Import into a user folder of its own
		DialogDriver.useUserFolder(new File(temp, "importing-home").getAbsolutePath());
		final JMenu importingMenu = new JMenu("Workflow");
		final CpmPanel importing = createPanel(importingMenu);
		// Menu size before the import; the imported workflow is expected as exactly one new item
		// at this index, the end of the menu.
		final int menuSize = importingMenu.getItemCount();
		// Started with invokeLater for the same reason as the export: the dialog is shown by
		// setVisible and must be driven from this thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ImportDialog importDialog = new ImportDialog(importing, importingMenu, archive);
				importDialog.pack();
				importDialog.setVisible(true);
			}
		});
		// Import... leads to a file chooser, where the extraction folder is chosen on the event
		// thread.
		DialogDriver.click(DialogDriver.find(ImportDialog.class), "Import...", true);
		final JFileChooser extractionChooser = DialogDriver.find(JFileChooser.class);
		final File extraction = new File(temp, "extracted");
		extraction.mkdirs();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				extractionChooser.setSelectedFile(extraction);
				extractionChooser.approveSelection();
			}
		});
		// Two dialogs are answered in order: the first gets the workflow name "Shared", and the
		// second is only read, its message text returned by answer(null).
		DialogDriver.answer("Shared");
		String message = DialogDriver.answer(null);
		assertTrue(message.contains("Successfully imported as a workflow <b>Shared</b>"), message);
		// Flushes the event queue again so the menu update has run before the menu is counted.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(menuSize + 1, importingMenu.getItemCount());
		final WorkflowMenuItem imported = (WorkflowMenuItem) importingMenu.getItem(menuSize);
		assertEquals("Shared", imported.getName());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					assertTrue(importing.openCpeDescriptor(imported.getPath()));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// All three steps come back in their order, and the TokenCombinator still holds 5, so the
		// configuration travelled inside the archive.
		List<AEDescriptionController> processors = importing.getCurrentAEController().getAggregates();
		assertEquals("Paragraph Splitter", processors.get(0).getTitle());
		assertEquals(5, CpmPanelTest.field(processors.get(1), "MaxTokenCombination").getFieldValue());
		assertEquals("Own Aggregate", processors.get(2).getTitle());
		// After the import, the custom classpath settings must name both a desc and a cpedesc
		// directory.
		String classpath = new String(Files.readAllBytes(new PropertiesManager().getCustomClasspathSettingsFile().toPath()));
		assertTrue(classpath.contains("/desc/") && classpath.contains("/cpedesc/"), classpath);
	}
}
