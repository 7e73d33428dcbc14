package org.ixnomex.workflowui.category;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The paths dragged from the library tree. It is passed within the JVM as itself.
 */
public class TreePathSource implements Transferable {

	private static final DataFlavor flavor = new DataFlavor(TreePathSource.class, "library tree paths");

	private final TreePath[] sourcePaths;

	public TreePathSource(TreePath[] sourcePaths) {
		this.sourcePaths = sourcePaths;
	}

	public static DataFlavor getFlavor() {
		return flavor;
	}

	public TreePath[] getSourcePaths() {
		return sourcePaths;
	}

	/**
	 * The user objects (categories or descriptors) of the paths' last nodes, in path order.
	 */
	public Object[] getSourceObjects() {
		Object[] objects = new Object[sourcePaths.length];
		for (int i = 0; i < sourcePaths.length; i++) {
			Object node = sourcePaths[i].getLastPathComponent();
			objects[i] = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
		}
		return objects;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { flavor };
	}

	public boolean isDataFlavorSupported(DataFlavor f) {
		return flavor.equals(f);
	}

	public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(f)) {
			throw new UnsupportedFlavorException(f);
		}
		return this;
	}
}
