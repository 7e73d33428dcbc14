package org.ixnomex.comparable.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * A table header that draws a row of group labels over the headers of the columns in each
 * NewColumnGroup. Its look is NewGroupableTableHeaderUI, found through the UIManager under the
 * key "NewGroupableTableHeaderUI", which must be set before a header is made. Columns cannot be
 * dragged, so a group's columns stay side by side.
 */
public class NewGroupableTableHeader extends JTableHeader {
	private ArrayList<NewColumnGroup> columnGroups = new ArrayList<NewColumnGroup>();

	public NewGroupableTableHeader(NewGroupableTableColumnModel columnModel) {
		super(columnModel);
		setReorderingAllowed(false);
	}

	@Override
	public String getUIClassID() {
		return "NewGroupableTableHeaderUI";
	}

	public void addGroup(NewColumnGroup group) {
		columnGroups.add(group);
	}

	/**
	 * The groups over the column, outermost first, or null when it is in none.
	 */
	public List<Object> getColumnGroups(TableColumn column) {
		for (NewColumnGroup group : columnGroups) {
			List<Object> groups = group.getColumnGroups(column);
			if (groups != null) {
				return groups;
			}
		}
		return null;
	}
}
