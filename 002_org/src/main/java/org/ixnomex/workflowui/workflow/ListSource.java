package org.ixnomex.workflowui.workflow;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JList;

/**
 * An entry dragged from one of the editor's lists, with the list and index it came from. It is
 * passed within the JVM as itself.
 */
class ListSource implements Transferable {

	private static final DataFlavor flavor = new DataFlavor(ListSource.class, "workflow list entry");

	final JList sourceList;
	final int sourceIndex;
	final Object selectedObject;

	ListSource(JList sourceList, int sourceIndex, Object selectedObject) {
		this.sourceList = sourceList;
		this.sourceIndex = sourceIndex;
		this.selectedObject = selectedObject;
	}

	static DataFlavor getFlavor() {
		return flavor;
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
