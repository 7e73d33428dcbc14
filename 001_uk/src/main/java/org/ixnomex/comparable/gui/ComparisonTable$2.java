package org.ixnomex.comparable.gui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ComparisonTable$2
  implements TableCellRenderer
{
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The cell value must be a Class. Any other value throws ClassCastException, and null throws
    // NullPointerException.
    Class valueClass = (Class)value;
    // A new button and listener are built on every call for this cell.
    JButton button = new JButton(valueClass.getCanonicalName());
    button.addActionListener(new ComparisonTable$2$1(this));
    return button;
  }
}
