/*
 * Supports drag-and-drop inside a category tree. The dragged selection paths travel in a
 * TreePathSource. A drop is accepted only on a JTree location outside every dragged subtree, and
 * only when each dragged Category or CategorizedDescriptor reports itself modifiable. A move
 * detaches each node from both its parent node and its parent Category, attaches it to the
 * destination, and records the step in one UndoComposite on the tree's undo list. A category whose
 * name already exists in the target can instead be merged recursively after confirmation, which
 * clears the undo list and leaves that drop unrecorded.
 */
package org.ixnomex.workflowui.category;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * The handler belongs to a single CategoryTree and reads its selection, model and undo list
 * directly, so it must not be shared between trees.
 */
class CategoryTreeTransferHandler extends javax.swing.TransferHandler {
    private final CpmPanel cpmPanel;
    private final CategoryTree sourceTree;
    private final Category predefinedCat;
    private TreePath undoDnDSource = null;
    private TreePath undoDnDDest = null;

    public CategoryTreeTransferHandler(CpmPanel cpmPanel, CategoryTree sourceTree, Category predefinedCat) {
        this.cpmPanel = cpmPanel;
        this.sourceTree = sourceTree;
        this.predefinedCat = predefinedCat;

    }
  

    /**
     * Copy is offered as a source action, but canImport always turns the drop into a move.
     */
    public int getSourceActions(JComponent c) {
        return MOVE | COPY;
    }

    /**
     * With nothing selected it returns null, so no drag starts. Every selected path is wrapped,
     * not only the lead selection, which makes multi-node drags possible.
     */
    protected Transferable createTransferable(JComponent c) {
        TreePath sourceTreePath = sourceTree.getSelectionPath();
        if (sourceTreePath == null) {
            return null;
        }

        DefaultMutableTreeNode sourceTreeNode = 
            (DefaultMutableTreeNode)sourceTreePath.getLastPathComponent();

        Object nodeInfo = sourceTreeNode.getUserObject();
                
        return sourceTreePath == null ? 
                 null : 
            new TreePathSource(sourceTree.getSelectionPaths());
    }

    /**
     * Rejects the drop unless the data carries the tree-path flavor and the location is a tree
     * location.
     */
    public boolean canImport(TransferHandler.TransferSupport support) {
        try {
            Object transferObject = support.getTransferable().
                                        getTransferData(TreePathSource.getFlavor());
            if (!(transferObject instanceof TreePathSource)) {
                return false;
            }

            TreePathSource tps = (TreePathSource)transferObject;
            TreePath[] sourcePaths = tps.getSourcePaths();
            TransferHandler.DropLocation dl = support.getDropLocation();
            if (!(dl instanceof JTree.DropLocation)) {
                return false;
            }
            
            JTree.DropLocation tdl = (JTree.DropLocation)dl;

            for (TreePath p : sourcePaths) {
                // isDescendant is true when the drop path equals p or lies under it, so a node
                // can't be dropped onto itself or into its own subtree.
                if (p.isDescendant(tdl.getPath()))
                    return false;
                
                Object lastNode = p.getLastPathComponent();
                // Nodes of other types, or whose user object is neither a Category nor a
                // CategorizedDescriptor, are not blocked by this check.
                if (lastNode instanceof DefaultMutableTreeNode) {
                    Object userObject = ((DefaultMutableTreeNode)lastNode).getUserObject();

                    if (userObject instanceof Category) {
                        Category category = (Category)userObject;
                        if (!category.isModifiable()) {
                            return false;                            
                        }
                    }
                    else if (userObject instanceof CategorizedDescriptor) {
                        CategorizedDescriptor codec = (CategorizedDescriptor)userObject;
                        if (!codec.isModifiable()) {
                            return false;
                        }
                    }
                }
            }
                        
            // The action is forced to MOVE even when the user's gesture asked for a copy.
            support.setDropAction(MOVE);
            support.setShowDropLocation(true);
            
            return true;
        }
        catch (IOException ex) {
            return false;
        }
        catch (UnsupportedFlavorException ex) {
            return false;
        }
    }

    /**
     * Repeats only the flavor and location checks. The subtree and modifiability checks stay in
     * canImport.
     */
    public boolean importData(TransferHandler.TransferSupport support) {
        try {
            Object transferObject = support.getTransferable().
                                        getTransferData(TreePathSource.getFlavor());
            if (!(transferObject instanceof TreePathSource)) {
                return false;
            }

            TreePathSource tps = (TreePathSource)transferObject;
            TreePath[] sourcePaths = tps.getSourcePaths();
            TransferHandler.DropLocation dl = support.getDropLocation();
            if (!(dl instanceof JTree.DropLocation)) {
                return false;
            }
            
            JTree.DropLocation tdl = (JTree.DropLocation)dl;
            TreePath destPath = tdl.getPath();
            Object lastNode = destPath.getLastPathComponent();
            if (!(lastNode instanceof DefaultMutableTreeNode)) {
                return false;
            }
            
            return moveCategoryTreeNodes(sourcePaths, destPath);
        }
        catch (IOException ex) {
            return false;
        }
        catch (UnsupportedFlavorException ex) {
            return false;
        }
    }

    /**
     * Returns false when the drop target holds no Category, such as a descriptor leaf. A source
     * whose parent is not a Category also ends the whole call with false.
     */
    private boolean moveCategoryTreeNodes(TreePath[] sourcePaths, TreePath destPath) {
        DefaultMutableTreeNode destNode = 
            (DefaultMutableTreeNode)destPath.getLastPathComponent();

        Object userObject = destNode.getUserObject();
        if (!(userObject instanceof Category)) {
            return false;
        }

        Category destCategory = (Category)userObject;
        
        // For example, one path gives "move of 1 item" and three give "move of 3 items".
        String desc = "move of " + sourcePaths.length + " item";
        if (sourcePaths.length > 1) {
            desc += "s";
        }
        
        boolean canUndo = true;
        // This is an inner-class instance bound to sourceTree, and it collects every step of this
        // drop so that a single undo reverses them all.
        CategoryTree.UndoComposite uc = sourceTree.new UndoComposite(desc);
        for (TreePath tp : sourcePaths) {
            DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
            DefaultMutableTreeNode sourceParentNode = (DefaultMutableTreeNode)sourceNode.getParent();
            Object pUserObject = sourceParentNode.getUserObject();
            if (!(pUserObject instanceof Category)) {
                return false;
            }
            
            Category sourceParentCategory = (Category)pUserObject;
            
            Object sourceObject = sourceNode.getUserObject();
            if (sourceObject instanceof Category) {
                Category sourceCategory = (Category)sourceObject;
                if (destCategory.containsCategoryName(sourceCategory, sourceCategory.getName())) {
                    int r = JOptionPane.showConfirmDialog(null, "A category named " +
                            sourceCategory.getName() + " already exists. Merge with target " +
                            "(cannot undo!)?", "Confirm", JOptionPane.YES_NO_OPTION);
                    // Merging can't be undone, so the whole undo list is dropped and canUndo keeps
                    // this composite from being pushed.
                    if (r == JOptionPane.YES_OPTION) {
                        canUndo = false;
                        sourceTree.undoList.clear();
                        // Scans the target's direct children for the category with the clashing
                        // name and merges the dragged node into it.
                        for (int i = 0; i < destNode.getChildCount(); i++) {
                            DefaultMutableTreeNode destChildNode = (DefaultMutableTreeNode)destNode.getChildAt(i);
                            if (destChildNode.getUserObject() instanceof Category) {
                                Category destChildCategory = (Category)destChildNode.getUserObject();
                                if (destChildCategory.getName().equals(sourceCategory.getName())) {
                                    mergeNode(sourceNode, destChildNode);
                                    DefaultTreeModel model = (DefaultTreeModel)sourceTree.getModel();
                                    model.reload();
                                    for (int j = 0; j < sourceTree.getRowCount(); j++) {
                                        sourceTree.expandRow(j);
                                    }
                                }
                            }
                        }
                        cpmPanel.setCurrentCategoryListModel();
                    }
                    // Whichever way the user answers, the plain move is skipped for this path.
                    // Answering no leaves the node where it was.
                    continue;
                }
            }
            
            // Each move updates both the tree node and the Category model, so the two structures
            // stay in step. The deletion is recorded before the node leaves, so that undo puts it
            // back at its index.
            CategoryTree.UndoDeletion undoDeletion = sourceTree.new UndoDeletion(sourceNode, sourceParentNode);
            // The node is removed from both the tree and the parent Category before it is added to
            // the destination. The tree node and the model must change together, or they diverge.
            sourceNode.removeFromParent();
            sourceParentCategory.deleteChild(sourceObject);
            
            destNode.add(sourceNode);
            destCategory.addChild(sourceObject);

            uc.addUndo(undoDeletion);
            uc.addUndo(sourceTree.new UndoAddition(sourceNode, destNode));

            DefaultTreeModel model = (DefaultTreeModel)sourceTree.getModel();
            // The nodes were changed directly rather than through the model, so reload is what
            // tells the tree its structure changed.
            model.reload();

            // Make sure destination paths are expanded
            for (int i = 0; i < sourceTree.getRowCount(); i++) {
                // getRowCount grows as rows open, so the loop also reaches the newly shown rows
                // and ends with the whole tree expanded.
                sourceTree.expandRow(i);
            }
        // The panel's list is refreshed after each moved path, not once per drop.
        cpmPanel.setCurrentCategoryListModel();
        }
        
        // The composite is pushed even when every path was merged or skipped, unless a merge
        // turned undo off.
        if (canUndo) {
            sourceTree.undoList.add(uc);
        }
        
        return true;
    }
    /**
     * Recursively folds sourceNode into the same-named destNode. Child categories with matching
     * names are merged again, other children move across, and the emptied source is removed.
     * Example: source A{B, d} into target A{B}: B merges into B, d moves to target A, and source A
     * is deleted.
     */
    private void mergeNode(DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode destNode) {
        Category destCategory = (Category)destNode.getUserObject();
        Category sourceCategory = (Category)sourceNode.getUserObject();
        // Only the target's category children are indexed by name. If two share a name, the later
        // one wins.
        HashMap<String, DefaultMutableTreeNode> destChildCategoriesNameMap = new HashMap<String, DefaultMutableTreeNode>();
        for (int j = 0; j < destNode.getChildCount(); j++) {
            DefaultMutableTreeNode destChildNode = (DefaultMutableTreeNode)destNode.getChildAt(j);
            if (destChildNode.getUserObject() instanceof Category) {
                Category destChildCategory = (Category)destChildNode.getUserObject();
                destChildCategoriesNameMap.put(destChildCategory.getName(), destChildNode);
            }
        }
        LinkedList<DefaultMutableTreeNode> deleteNodes=new LinkedList<DefaultMutableTreeNode>();
        // Children that move are only collected here, so the indices stay valid during the loop.
        for (int j = 0; j < sourceNode.getChildCount(); j++) {
            DefaultMutableTreeNode sourceChildNode = (DefaultMutableTreeNode)sourceNode.getChildAt(j);
            if (sourceChildNode.getUserObject() instanceof Category) {
                Category sourceChildCategory = (Category)sourceChildNode.getUserObject();
                if (destChildCategoriesNameMap.containsKey(sourceChildCategory.getName())) {
                    mergeNode(sourceChildNode, destChildCategoriesNameMap.get(sourceChildCategory.getName()));
                    // the merged child has been removed from sourceNode
                    j--;
                }
                else {
                    // The Category model is updated at once, while the matching node moves after
                    // the loop.
                    sourceCategory.deleteCategory(sourceChildCategory);                                            
                    deleteNodes.add(sourceChildNode);
                    destCategory.addChildCategory(sourceChildCategory);
                }
            }
            else if (sourceChildNode.getUserObject() instanceof CategorizedDescriptor) {
                CategorizedDescriptor sourceChildCategorizedDescriptor=(CategorizedDescriptor)sourceChildNode.getUserObject();
                sourceCategory.removeDescriptor(sourceChildCategorizedDescriptor);
                deleteNodes.add(sourceChildNode);
                destCategory.addChildDescriptor(sourceChildCategorizedDescriptor);
            }
        }
        // DefaultMutableTreeNode.add detaches each node from sourceNode as it attaches it here.
        for (DefaultMutableTreeNode deleteNode:deleteNodes) {
        	destNode.add(deleteNode);
        }
        // Runs only after all children are handled, so the source category is removed from its
        // parent once it is empty.
        DefaultMutableTreeNode sourceParentNode = (DefaultMutableTreeNode)sourceNode.getParent();
        Category sourceParentCategory = (Category)sourceParentNode.getUserObject();
        sourceParentCategory.deleteCategory(sourceCategory);
        sourceNode.removeFromParent();
    }

}
