package org.ixnomex.workflowui.category;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * The component library as a tree of categories with their component descriptors as leaves.
 * Rearrangements by drag and drop are recorded in undoList, one UndoComposite per drop.
 */
@SuppressWarnings("serial")
public class CategoryTree extends JTree {

	List<UndoComposite> undoList = new ArrayList<UndoComposite>();

	/**
	 * With a cpmPanel, the tree's nodes can be rearranged by drag and drop.
	 */
	public CategoryTree(Category root, CpmPanel cpmPanel) {
		super(new DefaultTreeModel(createNode(root)));
		if (cpmPanel != null) {
			setTransferHandler(new CategoryTreeTransferHandler(cpmPanel, this, root));
		}
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setDragEnabled(true);
		setDropMode(DropMode.ON);
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}

	/**
	 * A node for the category, with nodes for its child categories and then its descriptors.
	 */
	public static DefaultMutableTreeNode createNode(Category category) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(category);
		for (Category child : category.getChildCategories()) {
			node.add(createNode(child));
		}
		for (CategorizedDescriptor descriptor : category.getChildDescriptors()) {
			node.add(new DefaultMutableTreeNode(descriptor, false));
		}
		return node;
	}

	public boolean canUndo() {
		return !undoList.isEmpty();
	}

	/**
	 * The description of the step undo() would take back, e.g. "move of 2 items"; null if none.
	 */
	public String getUndoDescription() {
		return undoList.isEmpty() ? null : undoList.get(undoList.size() - 1).description;
	}

	/**
	 * Takes back the last recorded step, in the tree and in the categories.
	 */
	public void undo() {
		if (undoList.isEmpty()) {
			return;
		}
		undoList.remove(undoList.size() - 1).undo();
		((DefaultTreeModel) getModel()).reload();
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}

	/**
	 * One step that can be taken back.
	 */
	abstract class Undo {
		abstract void undo();
	}

	/**
	 * Several steps taken back together, last first.
	 */
	public class UndoComposite extends Undo {
		private final String description;
		private final List<Undo> undos = new ArrayList<Undo>();

		public UndoComposite(String description) {
			this.description = description;
		}

		public void addUndo(Undo undo) {
			undos.add(undo);
		}

		@Override
		void undo() {
			for (int i = undos.size() - 1; i >= 0; i--) {
				undos.get(i).undo();
			}
		}
	}

	/**
	 * Records that node was taken from parent; undoing puts it back.
	 */
	public class UndoDeletion extends Undo {
		private final DefaultMutableTreeNode node;
		private final DefaultMutableTreeNode parent;
		private final int index;

		public UndoDeletion(DefaultMutableTreeNode node, DefaultMutableTreeNode parent) {
			this.node = node;
			this.parent = parent;
			this.index = parent.getIndex(node);
		}

		@Override
		void undo() {
			int i = index;
			if (i < 0 || i > parent.getChildCount()) {
				i = parent.getChildCount();
				while (node.getAllowsChildren() && i > 0
						&& !((DefaultMutableTreeNode) parent.getChildAt(i - 1)).getAllowsChildren()) {
					i--;
				}
			}
			parent.insert(node, i);
			((Category) parent.getUserObject()).addChild(node.getUserObject());
		}
	}

	/**
	 * Records that node was added to parent; undoing takes it out again.
	 */
	public class UndoAddition extends Undo {
		private final DefaultMutableTreeNode node;
		private final DefaultMutableTreeNode parent;

		public UndoAddition(DefaultMutableTreeNode node, DefaultMutableTreeNode parent) {
			this.node = node;
			this.parent = parent;
		}

		@Override
		void undo() {
			if (node.getParent() == parent) {
				node.removeFromParent();
			}
			((Category) parent.getUserObject()).deleteChild(node.getUserObject());
		}
	}
}
