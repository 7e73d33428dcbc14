package org.ixnomex.workflowui.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.ixnomex.workflowui.Resources;

/**
 * The strip beside an aggregate's children: an arrow down their side with the kind of flow that
 * runs them (e.g. "FixedFlow"), or the arrow alone when the flow is unknown.
 */
@SuppressWarnings("serial")
public class FlowSidePanel extends JPanel {

	public FlowSidePanel(String flowLabel) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		JLabel arrowLabel = new JLabel(Resources.getImageIcon("/org/ixnomex/resources/1downarrow-32.png"));
		arrowLabel.setVerticalAlignment(SwingConstants.TOP);
		add(arrowLabel, BorderLayout.CENTER);
		if (flowLabel != null) {
			JLabel label = new JLabel(flowLabel);
			label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 2));
			add(label, BorderLayout.NORTH);
			setToolTipText("Flow: " + flowLabel);
		}
	}
}
