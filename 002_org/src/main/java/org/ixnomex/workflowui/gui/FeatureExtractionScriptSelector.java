package org.ixnomex.workflowui.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * The editor of a feature extractor parameter, whose value is a BeanShell script. The field
 * shows the script; a double click (or "Edit Script..." in its menu) opens it in a larger editor.
 * Being a text field, UIMA's ConfigField reads and writes it.
 */
@SuppressWarnings("serial")
public class FeatureExtractionScriptSelector extends JTextField {

	private final String title;
	private final String parameterName;
	private final CpmPanel cpmPanel;

	public FeatureExtractionScriptSelector(String initialScript, String title, String parameterName, CpmPanel cpmPanel) {
		super(initialScript, 20);
		this.title = title;
		this.parameterName = parameterName;
		this.cpmPanel = cpmPanel;
		setToolTipText(title + ": double click to edit the script");
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					editScript();
				}
			}
		});
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem editMenuItem = new JMenuItem("Edit Script...");
		editMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editScript();
			}
		});
		popupMenu.add(editMenuItem);
		setComponentPopupMenu(popupMenu);
	}

	/**
	 * Opens the script in a modal editor; OK puts the edited script into the field.
	 */
	public void editScript() {
		final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), title + " (" + parameterName + ")",
				JDialog.ModalityType.APPLICATION_MODAL);
		final JTextArea textArea = new JTextArea(getText(), 20, 60);
		JPanel buttonsPanel = new JPanel();
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setText(textArea.getText());
				dialog.dispose();
				if (cpmPanel != null) {
					cpmPanel.getEditButtonsPanel().checkAndSetModified(false);
				}
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		dialog.getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		dialog.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		dialog.setMinimumSize(new Dimension(400, 300));
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
}
