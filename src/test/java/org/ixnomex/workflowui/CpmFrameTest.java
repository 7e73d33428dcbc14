/*
 * Starts the whole main window through its main method and waits for it to show. It then checks
 * the title, the top-level categories of the component library tree and the entries of the
 * Workflow menu. The user folder is pointed into target first, so the settings the program reads
 * and writes stay inside the build directory.
 */
package org.ixnomex.workflowui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import calbezo.FindComponents;
import org.junit.jupiter.api.Test;

class CpmFrameTest {

	@Test
	void theMainWindowStartsWithTheLibraryAndThePredefinedWorkflows() throws Exception {
		File home = new File("target/test-home");
		home.mkdirs();
		// Set before the frame starts, so every setting the program resolves from the home folder
		// lands under target/test-home.
		System.setProperty("user.home", home.getAbsolutePath());
		// the splash asks this machine, not the program's web site, for the build date
		System.setProperty("workflow-manager.jar.url", new File("pom.xml").toURI().toString());

		// The main method returns before the window shows, so the loop below polls for it.
		CpmFrame.main(new String[] { "900", "700" });
		// Polls every 100 ms for up to 300 rounds, about 30 s. A frame that exists but is not yet
		// showing keeps the loop waiting.
		for (int i = 0; i < 300 && (CpmFrame.getCpmFrame(false) == null || !CpmFrame.getCpmFrame(false).isShowing()); i++) {
			Thread.sleep(100);
		}
		CpmFrame frame = CpmFrame.getCpmFrame(false);
		assertNotNull(frame);
		assertTrue(frame.isShowing());
		assertTrue(frame.getTitle().startsWith(CpmFrame.MAIN_FRAME_TITLE_BASE), frame.getTitle());

		// The first JTree in the panel is taken as the library; the categories are the children of
		// its root.
		TreeModel library = FindComponents.collect(frame.getCpmPanel(), JTree.class, new ArrayList<JTree>()).get(0).getModel();
		List<String> categories = new ArrayList<String>();
		for (int i = 0; i < library.getChildCount(library.getRoot()); i++) {
			categories.add(library.getChild(library.getRoot(), i).toString());
		}
		assertTrue(categories.contains("Analysis Engines"), categories.toString());

		JMenu workflowMenu = frame.getWorkflowMenu();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < workflowMenu.getItemCount(); i++) {
			// JMenu.getItem gives null for entries that are not menu items, such as separators, so
			// those are skipped.
			if (workflowMenu.getItem(i) != null) {
				items.add(workflowMenu.getItem(i).getText());
			}
		}
		assertTrue(items.contains("Paragraph Splitting"), items.toString());
		assertEquals("Workflow", workflowMenu.getText());
		// Disposed so the window does not stay open for later tests in the same JVM.
		frame.dispose();
	}
}
