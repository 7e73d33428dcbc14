/*
 * Renders a table header cell as a vertical stack: a label row, and below it, only for headers
 * whose text starts with ComparisonTable.FILE_HEADER, a centred "show" toggle button. Each
 * getTableCellRendererComponent call takes the label's sort icon from the table's row sorter, sets
 * the border, and rewires the button to the header value being drawn. It then sets the label text
 * and adds or removes the button row through updateLabelText. One instance serves every call, so
 * what it shows and what its button opens come from the latest call.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A header renderer showing a label with sort icons and, for file URL headers, a toggle button
 * below it which opens the document corresponding to the label.
 */
class CasURLHeaderRenderer extends JPanel implements TableCellRenderer {
	/**
	 * Package-visible because a renderer's parts are never live in a table; ComparisonTable's
	 * header mouse listener finds this button under the mouse and calls doClick on it.
	 */
	JToggleButton button = new JToggleButton("show");
	private JLabel label = new JLabel();
	private JPanel buttonPanel = new JPanel();
	private JPanel labelPanel = new JPanel();

	private JLabel ascendingSortIconLabel = new JLabel(
			UIManager.getIcon("Table.ascendingSortIcon"));
	private JLabel descendingSortIconLabel = new JLabel(
			UIManager.getIcon("Table.descendingSortIcon"));
	private JPanel sortIconPanel = new JPanel();
	/**
	 * Text before the first separator becomes the label, so "F1__total" shows as "F1".
	 */
	private String separator = "__";

	private void updateTableCellRendererComponent(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Icon sortIcon = null;
		boolean isPaintingForPrint = false;

		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				isPaintingForPrint = header.isPaintingForPrint();
			}

			if (!isPaintingForPrint && table.getRowSorter() != null) {
				List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
				// Only the first three sort keys count, and each call can overwrite the previous
				// result, so a later key naming this column decides the icon.
				sortIcon = setSortIcon(table, column, sortIcon, sortKeys, 0);
				sortIcon = setSortIcon(table, column, sortIcon, sortKeys, 1);
				sortIcon = setSortIcon(table, column, sortIcon, sortKeys, 2);
			}
		}

		renderer.setIcon(sortIcon);

		// Falls back from the focus border to the plain header border, then to a black line when
		// the look and feel gives neither.
		Border border = null;
		if (hasFocus) {
			border = UIManager.getBorder("TableHeader.focusCellBorder");
		}
		if (border == null) {
			border = UIManager.getBorder("TableHeader.cellBorder");
		}
		if (border == null) {
			border = BorderFactory.createLineBorder(Color.black);
		}
		this.setBorder(border);

		// The instance is reused for every paint, so old listeners go first; otherwise each paint
		// would add one more and a single press would open the document several times.
		ActionListener[] actionListeners = button.getActionListeners();
		for (final ActionListener actionListener : actionListeners) {
			button.removeActionListener(actionListener);
		}

		// The header value must be non-null; the listener captures this text, so the button opens
		// the header most recently rendered by this instance.
		final String filePath = value.toString();
		// Only a ComparisonTable gets a listener, so in any other table the button does nothing.
		if (table instanceof ComparisonTable) {
			final ComparisonTable comparisonTable = (ComparisonTable) table;

			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (D.d) System.out.println("filePath = " + filePath + " " +
							Thread.currentThread().getStackTrace()[1]);
					if (filePath.startsWith(ComparisonTable.FILE_HEADER)) {
						try {
							// Prefix the first "U-Compare" that is not already
							// preceded by a '.' with one.
							URL casFile = new URL(filePath.replaceFirst("(?<!\\.)U-Compare", ".U-Compare"));
							if (D.d) System.out.println("casFile = " + casFile + " " +
									Thread.currentThread().getStackTrace()[1]);
							comparisonTable.getComparisonTabbedPane().fireDocumentSelected(casFile, comparisonTable);
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Returns the icon for the key at keyIndex when that key exists and names this column, else
	 * the icon passed in. The view column is converted because sort keys hold model indices.
	 */
	private Icon setSortIcon(JTable table, int column, Icon sortIcon, List<? extends RowSorter.SortKey> sortKeys, int keyIndex) {
		if (sortKeys.size() > keyIndex) {
			if (sortKeys.get(keyIndex).getColumn() == table.convertColumnIndexToModel(column)) {
				switch (sortKeys.get(keyIndex).getSortOrder()) {
					case ASCENDING:
						sortIcon = UIManager.getIcon("Table.ascendingSortIcon");
						break;
					case DESCENDING:
						sortIcon = UIManager.getIcon("Table.descendingSortIcon");
						break;
					case UNSORTED:
						sortIcon = UIManager.getIcon("Table.naturalSortIcon");
						break;
				}
			}
		}
		return sortIcon;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	CasURLHeaderRenderer() {
		this(null);
	}

	/**
	 * A null separator keeps the default "__". The stack is glue, label row, button row, glue, and
	 * the label row is glue, arrows, label, glue, so everything stays centred.
	 */
	CasURLHeaderRenderer(String separator) {
		if (separator != null) {
			this.separator = separator;
		}
		// Negative insets pull the two arrows 3 pixels each toward one another so they read as one
		// symbol.
		ascendingSortIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, -3, 0));
		descendingSortIconLabel.setBorder(BorderFactory.createEmptyBorder(-3, 0, 0, 0));

		sortIconPanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 3));
		BoxLayout bl1 = new BoxLayout(sortIconPanel, BoxLayout.Y_AXIS);
		sortIconPanel.setLayout(bl1);
		sortIconPanel.add(ascendingSortIconLabel);
		sortIconPanel.add(descendingSortIconLabel);

		BoxLayout bl = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
		buttonPanel.setLayout(bl);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(button);
		buttonPanel.add(Box.createHorizontalGlue());

		this.label.setBorder(BorderFactory.createEmptyBorder());
		button.setMargin(new Insets(0, 0, 0, 0));

		BoxLayout bl2 = new BoxLayout(labelPanel, BoxLayout.X_AXIS);
		labelPanel.setLayout(bl2);
		labelPanel.add(Box.createHorizontalGlue());
		labelPanel.add(sortIconPanel);
		labelPanel.add(label);
		labelPanel.add(Box.createHorizontalGlue());

		BoxLayout bl3 = new BoxLayout(this, BoxLayout.Y_AXIS);
		super.setLayout(bl3);
		super.add(Box.createVerticalGlue());
		super.add(labelPanel);
		super.add(buttonPanel);
		super.add(Box.createVerticalGlue());
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		this.updateTableCellRendererComponent(this.label, table, value, isSelected, hasFocus, row, column);
		// The two-arrow panel goes back at index 1, after the leading glue, while the label has no
		// sort icon, and comes out when it has one, so only one kind of arrow shows.
		if (label.getIcon() == null) {
			if (sortIconPanel.getParent() == null) {
				labelPanel.add(sortIconPanel, 1);
			}
		} else {
			if (labelPanel.isAncestorOf(sortIconPanel)) {
				labelPanel.remove(sortIconPanel);
			}
		}
		if (column == -1) {
			labelPanel.remove(sortIconPanel);
		}
		String text = (String) value;

		updateLabelText(text);

		// With both row and column -1 a black line is added inside the border.
		if (column == -1 && row == -1) {
			this.setBorder(BorderFactory.createCompoundBorder(getBorder(), BorderFactory.createLineBorder(Color.black)));
		}
		return this;
	}

	/**
	 * A file URL shows its last path segment plus the button row, e.g. "file:/data/a.xmi" shows
	 * "a.xmi". Any other text, even one containing FILE_HEADER further in, shows its part before
	 * the separator and loses the button row.
	 */
	public void updateLabelText(String text) {
		if (text.startsWith(ComparisonTable.FILE_HEADER)) {
			String[] strings = text.split("/");
			// Set the label to be filename only
			label.setText(strings[strings.length - 1]);
			if (buttonPanel.getParent() == null) {
				// Inserted before the last component, the bottom glue, so the button row sits
				// under the label.
				this.add(buttonPanel, this.getComponentCount() - 1);
			}
		} else {
			int index = text.indexOf(separator);
			if (text.contains(ComparisonTable.FILE_HEADER)) {
				String substring = index != -1 ? text.substring(0, index) : text;
				this.label.setText(substring);
				if (this.isAncestorOf(buttonPanel)) {
					this.remove(buttonPanel);
				}
			} else {
				if (index != -1) {
					label.setText(text.substring(0, index));
				} else {
					label.setText(text);
				}
				if (this.isAncestorOf(buttonPanel)) {
					this.remove(buttonPanel);
				}
			}
		}
	}
}
