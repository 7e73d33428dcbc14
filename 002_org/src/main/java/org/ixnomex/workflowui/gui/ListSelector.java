package org.ixnomex.workflowui.gui;

import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * The editor of a multi-valued parameter: UIMA's list with add, remove and move buttons, which
 * UIMA's ConfigField reads and writes. Values are kept as strings and converted by the field's
 * type when read.
 */
@SuppressWarnings("serial")
public class ListSelector extends org.apache.uima.tools.util.gui.ListSelector {

	public ListSelector(Object[] values, String type, String parameterName, CpmPanel cpmPanel) {
		super(values);
	}
}
