package org.ixnomex.workflowui.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal dialog that lists items with a check box each, for the user to choose some of them.
 * After setVisible(true) returns, isApproved() tells whether OK was pressed and getCheckedItems()
 * which items were checked.
 */
@SuppressWarnings("serial")
public class CheckBoxListDialog extends JDialog {

	private final List<?> items;
	private final List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
	private boolean approved;

	/**
	 * @param items listed by their toString()
	 * @param checked whether the boxes start checked
	 */
	public CheckBoxListDialog(Window owner, String title, String message, List<?> items, boolean checked) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		this.items = items;
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		for (Object item : items) {
			JCheckBox checkBox = new JCheckBox(String.valueOf(item), checked);
			checkBoxes.add(checkBox);
			listPanel.add(checkBox);
		}
		JPanel buttonsPanel = new JPanel();
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				approved = true;
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				approved = false;
				setVisible(false);
			}
		});
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		if (message != null) {
			contentPanel.add(new JLabel(message), BorderLayout.NORTH);
		}
		contentPanel.add(new JScrollPane(listPanel), BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		pack();
		setLocationRelativeTo(owner);
	}

	public boolean isApproved() {
		return approved;
	}

	/**
	 * The checked items, in list order.
	 */
	public List<Object> getCheckedItems() {
		List<Object> checked = new ArrayList<Object>();
		for (int i = 0; i < items.size(); i++) {
			if (checkBoxes.get(i).isSelected()) {
				checked.add(items.get(i));
			}
		}
		return checked;
	}

	public void setChecked(int index, boolean checked) {
		checkBoxes.get(index).setSelected(checked);
	}
}
