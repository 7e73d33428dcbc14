/*
 * Tests the component categories. The shipped library list is loaded into the predefined library,
 * with each component checked to land under its kind. Components found in a registered folder are
 * saved in a user category and reloaded. The tree's undo is driven for one move between
 * categories, and an aggregate with mixed delegates is drawn by the detailed list renderer. The
 * user folder is moved into target once for the class, so saved custom categories stay there.
 */
package org.ixnomex.workflowui.category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.workflow.CpmPanelTest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CategoryTest {

	@BeforeAll
	static void userFolder() {
		File home = new File("target/test-home");
		home.mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	@Test
	void everyComponentOfTheLibraryListLoadsIntoItsKind() throws Exception {
		List<String> names = new ArrayList<String>();
		// Reads the shipped list of library components, one per line; blank lines and lines
		// starting with "#" are skipped and names are trimmed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(Resources.getURL(Category.COMPONENT_LIBRARY_LIST).openStream(), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				names.add(line.trim());
			}
		}
		reader.close();

		// Each child of the predefined library is one kind of component, and none of them may be
		// edited.
		Category library = Category.createPredefinedCategory("Library");
		List<String> loaded = new ArrayList<String>();
		for (Category kind : library.getChildCategories()) {
			assertFalse(kind.isModifiable());
			for (CategorizedDescriptor descriptor : kind.getChildDescriptors()) {
				loaded.add(descriptor.getImport().getName());
				// A descriptor must be an aggregate exactly when it sits in the AGGREGATES
				// category, and never elsewhere.
				assertEquals(kind.getName().equals(Category.AGGREGATES), descriptor.isAggregate(), descriptor.getName());
			}
		}
		// Equal sizes plus containment mean every listed component loaded; a component that failed
		// to load would be missing from loaded.
		assertEquals(names.size(), loaded.size(), "components that failed to load: " + names + " vs " + loaded);
		assertTrue(loaded.containsAll(names));

		// The comparable template must be recognized as an aggregate that is also accepted for
		// comparison.
		CategorizedDescriptor template = Category.loadPredefinedCategorySpecifier(
				"descriptors/analysisEngine/advanced/system/ComparableTemplate.xml");
		assertTrue(template.isAggregate() && template.isUcompareAcceptable());
		assertTrue(Category.loadPredefinedCategorySpecifier("descriptors/collectionReader/InputTextReader.xml").isCollectionReader());
	}

	@Test
	void registeredFolderComponentsAreFoundAndKeptInTheUsersCategories() throws Exception {
		File folder = Files.createTempDirectory("components").toFile();
		File descriptor = new File(folder, "ext/pkg/Combinator.xml");
		descriptor.getParentFile().mkdirs();
		// Copies the shipped Token Combinator descriptor under a new display name, so the copy can
		// be told apart from the shipped one by name.
		Files.write(descriptor.toPath(), new String(Files.readAllBytes(new File(
				Resources.getURL("org/ixnomex/analysis_engine/TokenCombinator.xml").toURI()).toPath()), "UTF-8")
				.replace("<name>Token Combinator</name>", "<name>External Combinator</name>").getBytes("UTF-8"));
		// Not a component descriptor; it is placed next to the real one in the same folder.
		Files.write(new File(folder, "ext/pkg/notes.xml").toPath(), "<notes/>".getBytes("UTF-8"));
		// Registers the folder with the custom class loader, so the relative path
		// "ext/pkg/Combinator.xml" resolves below.
		Resources.getCustomClassLoader().addURL(folder.toURI().toURL());

		List<CategorizedDescriptor> found = Category.searchComponents(folder);
		CategorizedDescriptor combinator = null;
		for (CategorizedDescriptor d : found) {
			// The import name is the path below the folder, with dots for slashes and without
			// ".xml".
			if (d.getImport().getName().equals("ext.pkg.Combinator")) {
				combinator = d;
			}
		}
		assertEquals("External Combinator", combinator.getName());

		PropertiesManager propertiesManager = new PropertiesManager();
		Category custom = new Category("My Components", true);
		Category category = new Category(folder.getName(), true);
		// Loaded with the modifiable flag set, which the reloaded copy must keep.
		category.addChildDescriptor(Category.loadCategorySpecifier("ext/pkg/Combinator.xml", true));
		custom.addChildCategory(category);
		// Saved through the properties manager and read back by category name on the next line.
		Category.saveCustomCategory(propertiesManager, custom);

		Category reloaded = Category.loadCustomCategory(propertiesManager, "My Components");
		assertEquals(folder.getName(), reloaded.getChildCategories().get(0).getName());
		CategorizedDescriptor kept = reloaded.getChildCategories().get(0).getChildDescriptors().get(0);
		assertEquals("External Combinator", kept.getName());
		// The user's own components stay editable after a save and reload.
		assertTrue(kept.isModifiable());
	}

	@Test
	void undoTakesBackAMoveBetweenCategories() {
		// Categories nested as root > from > moved, with to as from's sibling; the CategoryTree
		// builds its nodes in the same order, so child indexes 0 and 1 are from and to.
		Category root = new Category("root", true);
		Category from = new Category("from", true);
		Category to = new Category("to", true);
		root.addChildCategory(from);
		root.addChildCategory(to);
		Category moved = new Category("moved", true);
		from.addChildCategory(moved);
		CategoryTree tree = new CategoryTree(root, null);
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode fromNode = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		DefaultMutableTreeNode toNode = (DefaultMutableTreeNode) rootNode.getChildAt(1);
		DefaultMutableTreeNode movedNode = (DefaultMutableTreeNode) fromNode.getChildAt(0);

		// the steps CategoryTreeTransferHandler takes for one drop
		CategoryTree.UndoComposite step = tree.new UndoComposite("move of 1 item");
		// The node tree and the category model are changed separately, so both must be moved for
		// them to agree.
		movedNode.removeFromParent();
		from.deleteChild(moved);
		toNode.add(movedNode);
		to.addChild(moved);
		// The deletion is recorded before the addition, in the order the move happened, as one
		// composite step.
		step.addUndo(tree.new UndoDeletion(movedNode, fromNode));
		step.addUndo(tree.new UndoAddition(movedNode, toNode));
		// Placed on the undo list directly, as a single undoable action.
		tree.undoList.add(step);
		assertTrue(to.containsCategoryName(null, "moved"));

		// One undo reverts both halves: the category is back under from in the model, and the node
		// is back under fromNode in the tree.
		tree.undo();
		assertTrue(from.getChildCategories().contains(moved));
		assertFalse(to.containsCategoryName(null, "moved"));
		assertEquals(fromNode, movedNode.getParent());
		// The list held only that step, so nothing is left to undo.
		assertFalse(tree.canUndo());
	}

	@Test
	void theDetailedLibraryDrawsAnAggregateWithAnInlineDelegateAndOneImportedByLocation() throws Exception {
		File folder = Files.createTempDirectory("components").toFile();
		new File(folder, "mixed").mkdirs();
		// Uses the helper from CpmPanelTest, so the aggregate holds one splitter imported by
		// location and one inline.
		CpmPanelTest.writeAggregateOfALocatedAndAnInlineSplitter(new File(folder, "mixed"));
		Resources.getCustomClassLoader().addURL(folder.toURI().toURL());
		// Resolves through the folder registered with the custom class loader on the line above.
		CategorizedDescriptor both = Category.loadCategorySpecifier("mixed/Both.xml", true);

		assertTrue(both.isAggregate());
		// The renderer must produce a component for such an aggregate.
		assertTrue(new CategorySelectionListCellRenderer(null).getListCellRendererComponent(
				new JList(new Object[] { both }), both, 0, false, false) != null);
	}
}
