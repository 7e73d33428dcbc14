package org.ixnomex.comparable.gui;

import javax.swing.table.DefaultTableColumnModel;

/**
 * The column model of a table whose NewGroupableTableHeader spans column groups over its
 * columns.
 */
public class NewGroupableTableColumnModel extends DefaultTableColumnModel {
}
