/*
 * Covers PropertyTable.makePropertyTable, which opens a table over a list of TestBean with one row
 * per element, and PropertyViewer, whose editor components write straight back into the bean.
 * Tables are looked up with FindComponents.find, and closeWindows runs after each test.
 */
package calbezo.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import calbezo.FindComponents;

class PropertyTableTest {
	@Test
	void tabulatesTheGettersOfEachElementOfAList() throws Exception {
		TestBean second = new TestBean();
		second.setName("other");
		SwingUtilities.invokeAndWait(() -> PropertyTable.makePropertyTable(new ArrayList<TestBean>(Arrays.asList(new TestBean(), second))));

		PropertyTable table = FindComponents.find(PropertyTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("#", table.getColumnName(0));
		assertEquals("other", table.getValueAt(1, table.getColumnModel().getColumnIndex("name")));
		// Column 0, headed #, holds the row's index, which is 1 for the second element.
		assertEquals(1, table.getValueAt(1, 0));
	}

	@Test
	void tabulatesABeanWithANullPropertyAndADoubleClickOnItsIndexOpensItsViewer() throws Exception {
		TestBean bean = new TestBean();
		bean.setName(null);
		SwingUtilities.invokeAndWait(() -> PropertyTable.makePropertyTable(new ArrayList<TestBean>(Arrays.asList(bean))));

		PropertyTable table = FindComponents.find(PropertyTable.class).get(0);
		assertEquals(null, table.getValueAt(0, table.getColumnModel().getColumnIndex("name")));
		Point cell = table.getCellRect(0, 0, true).getLocation();
		// A double click with button 1, one pixel inside the index cell of row 0.
		SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1)));
		assertEquals(1, FindComponents.find(PropertyTextField.class).size());
	}

	@Test
	void viewerEditsEachPropertyOfABean() {
		TestBean bean = new TestBean();
		List<JComponent> editors = new PropertyViewer(bean).getEditorComponents();

		// The editor classes follow TestBean's properties in the viewer's order, so a change to
		// TestBean's getters changes this list.
		assertEquals(Arrays.asList(PropertyNumberSpinner.class, PropertyList.class, PropertyTextField.class, PropertyNumberSpinner.class, PropertyCheckBox.class),
				editors.stream().map(Object::getClass).toList());
		assertEquals("second", ((PropertyList) editors.get(1)).getModel().getElementAt(1));
		((PropertyNumberSpinner) editors.get(0)).setValue(7);
		((PropertyTextField) editors.get(2)).setText("renamed");
		((PropertyCheckBox) editors.get(4)).doClick();
		// Each editor writes its value through to the bean with no separate apply step.
		assertEquals(7, bean.getCount());
		assertEquals("renamed", bean.getName());
		assertEquals(false, bean.isSelected());
	}

	@AfterEach
	void closeWindows() {
		FindComponents.closeWindows();
	}
}
