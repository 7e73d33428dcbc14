/*
 * Builds a Swing table that shows a list of objects one per row and opens it in a SearchFrame
 * inside a scroll pane. makePropertyTable picks a model builder by the list's runtime type: for a
 * RuntimeCachedList the columns come from the keys of the first element's extracted map, and
 * otherwise bean introspection of the first element's class gives one column per readable
 * property. Both models start with an Integer "#" column holding each row's list index, which the
 * double-click handler uses to fetch the element and open a PropertyViewer on it. Once the model
 * is set, column widths and header height are sized from the renderers' preferred sizes, and
 * header text is drawn rotated.
 */
package calbezo.beans;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import calbezo.data.DataBaseIO.DataBaseIOTableModel;
import calbezo.data.RuntimeCachedList;
import calbezo.gui.SearchFrame;

/**
 * for data that are accessible via bean
 *
 */
public class PropertyTable extends JTable
{
	
	/**
	 * Column classes are stored as wrapper types, so a property of type int gets column class
	 * Integer and JTable can look up its usual renderer for it.
	 */
	public static HashMap<Class, Class> primitiveToWrapperMap = new HashMap<Class, Class>();
	static
	{
	    primitiveToWrapperMap.put(Boolean.TYPE, Boolean.class);
	    primitiveToWrapperMap.put(Float.TYPE, Float.class);
	    primitiveToWrapperMap.put(Double.TYPE, Double.class);
	    primitiveToWrapperMap.put(Integer.TYPE, Integer.class);
	    primitiveToWrapperMap.put(Byte.TYPE, Byte.class);
	    primitiveToWrapperMap.put(Short.TYPE, Short.class);
	    primitiveToWrapperMap.put(Long.TYPE, Long.class);
	    primitiveToWrapperMap.put(Character.TYPE, Character.class);
	}
	
    public PropertyTable(TableModel dm)
    {
        super(dm);
     }
    
    public static void makePropertyTable(List list)
    {
    	DataBaseIOTableModel tableModel;
    	if (list instanceof RuntimeCachedList)
    		tableModel= makeTableModel((RuntimeCachedList)list);
    	else
    		tableModel= makeTableModel(list);
    	
    	final PropertyTable table= new PropertyTable(tableModel){
    		// When the superclass finds no renderer for a column class, a plain renderer is
    		// returned that shows the value's toString.
    		public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
    			TableCellRenderer defaultRenderer= super.getDefaultRenderer(columnClass);
   	         
    			if (defaultRenderer == null) {
    			return new DefaultTableCellRenderer(){
   	        	 protected void setValue(Object value) {
   	        		 super.setValue(value.toString());
   	        	 }
   	         };
    			} else {
   			return defaultRenderer;
   		 	 }
   	     }};
    	
    	// header cells are drawn with vertically rotated text
    	table.getTableHeader().setDefaultRenderer(
          new TableCellRenderer() {
			public Component getTableCellRendererComponent(
					JTable table, Object value, boolean isSelected,
					                boolean hasFocus, int row, int column)
			{
				System.out.println(
						"val:"+value+"/"+
						table.getValueAt(0, column)+", "+row+","+column);
				{
					final Object finalValue= value;
				// The label paints its own text turned a quarter turn counter-clockwise. It also
				// reports a preferred height equal to the text's pixel width, so a tall header
				// fits long column names in narrow columns.
				JLabel label= new JLabel(){
					private String val;
					{
					val= (finalValue!=null? finalValue.toString(): "null");
					}public void paintComponent(Graphics g)
					{
						super.paintComponent(g);
						Graphics2D g2= (Graphics2D)g;
		                // After rotating by -π/2, user x runs upward and user y runs rightward.
		                // Drawing at x = -getHeight(), y = 12 therefore starts the text at the
		                // bottom edge, with its baseline 12 px from the left, and it reads bottom
		                // to top.
		                g2.rotate(-Math.PI/2);
						g.drawString(val, -getHeight(), 12);
					}
					
					public Dimension getPreferredSize()
					{
						FontMetrics fm = getFontMetrics(getFont());
						int w= fm.charsWidth(val.toCharArray(), 0, val.length());
						System.out.println("val: "+val+", "+w);
						// Width 0 leaves the width to the column. The height is the text length in
						// pixels, which widestCellInHeader later reads back.
						return new Dimension(0, w);
					}
				};
				return label;
				}
			}
          });
         
        table.addMouseListener(new MouseInputAdapter()
        {
        	public void mouseClicked(MouseEvent me)
        	{
        		System.out.println("mouse clicked.");

        		PropertyTable table= (PropertyTable)me.getSource();
        		int col= table.columnAtPoint(me.getPoint());
        		int row= table.rowAtPoint(me.getPoint());
        		// A double click on column 0 opens a viewer for the element whose list index is
        		// stored there.
        		if (me.getClickCount()==2)
                {
        			// Column 0 holds the list index that makeTableModel stored as rowData[0], so
        			// casting it to Integer gives the element's position in the original list.
        			Object value= table.getValueAt(row, col);
        	        if (col == 0) {
        	        	Object obj= list.get((Integer)value);
        	        	new SearchFrame(new PropertyViewer(obj).getEditorComponents());
        	        }

                }
        		else {
        			super.mouseClicked(me);
        		}
        	}
        });
        
       // Each column's preferred and minimum width is set to its widest rendered cell plus 2 px,
       // so columns cannot be dragged narrower than their contents.
       DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
       TableColumn column= null;
	   for (int i=0; i<columnModel.getColumnCount(); i++)
	   {
	       column= columnModel.getColumn(i);
	       int width= widestCellInColumn(column, table)+2;
	       column.setPreferredWidth(width);
	       column.setMinWidth(width);
	   }
	    
        // The header keeps its own preferred width but takes as its height the tallest rotated
        // header label, so the longest column name fits.
        table.getTableHeader().setPreferredSize(
                new Dimension(table.getTableHeader().getPreferredSize().width,
                		widestCellInHeader(table)));
        System.out.println("h:"+widestCellInHeader(table));
        
	    // With auto-resize off, the widths set above are kept and the always-shown horizontal
	    // scrollbar handles overflow.
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        JScrollPane scrollPane= new JScrollPane(table,
           		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
           		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        new SearchFrame(scrollPane);
        
    }

	/**
	 * Requires a non-empty list, since only element 0's class is introspected to define the
	 * columns. Each later element is read with the same getters. On any of the three caught
	 * exceptions the stack trace is printed and the model is returned with whatever columns and
	 * rows were added so far.
	 */
	private static DataBaseIOTableModel makeTableModel(List list)
	{
		DataBaseIOTableModel tableModel= new DataBaseIOTableModel(Integer.class, "#");
	
    	Object obj= list.get(0);
		try
		{
			BeanInfo beanInfo= Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor [] propertyDescriptors= beanInfo.getPropertyDescriptors();
			
	        ArrayList<Method> readMethods= new ArrayList<Method>();
	        HashMap readMethodsMap= new HashMap();
			for (int i=0; i<propertyDescriptors.length; i++)
			{
				PropertyDescriptor descriptor= propertyDescriptors[i];
				// Skips Class-typed properties, such as the "class" property the Introspector
				// reports for getClass().
				if (!descriptor.getPropertyType().equals(Class.class)) {
					Method readMethod= descriptor.getReadMethod();
					if (readMethod!=null)
					{
						readMethods.add(readMethod);
						Class propertyType= descriptor.getPropertyType();
						// Primitive property types are swapped for their wrappers through
						// primitiveToWrapperMap, so the column class matches the boxed values
						// returned by invoke.
						if (propertyType.isPrimitive())// primitive class
							propertyType= primitiveToWrapperMap.get(propertyType);
						String columnName= descriptor.getName();
						tableModel.addColumn(columnName, propertyType);
					}
				}
			}
			
			for (int i=0; i<list.size(); i++)
    		{
    			Object object= list.get(i);
    			
    			Object [] rowData= new Object[propertyDescriptors.length+1];
    			// Slot 0 is the "#" column, so getter j writes to slot j+1. For example, the
    			// second getter's value goes to rowData[2].
    			rowData[0]= i;
    			for (int j=0; j<readMethods.size(); j++)
    			{
    				Method method= readMethods.get(j);
    				// Getters take no arguments, so the argument array is null.
    				Object value= method.invoke(object, null);
    				System.out.println("generating data row:"+(value != null ? value.getClass() : null));
    				rowData[j+1]= value;
    			}
    			tableModel.addRow(rowData);
    		}
    	} catch (IntrospectionException ie) {
			ie.printStackTrace();
   		} catch (IllegalAccessException iae) {
   			iae.printStackTrace();
   		} catch (InvocationTargetException ite) {
   			ite.printStackTrace();
   		}
		
    	return tableModel;
	}
	
	/**
	 * A table model that also keeps the RuntimeCachedList it was built from, available through
	 * getRuntimeCachedList.
	 */
	private static class PropertyTableModel extends DataBaseIOTableModel
	{
		private RuntimeCachedList runtimeCachedList;
		
		private PropertyTableModel(RuntimeCachedList runtimeCachedList)
        {
            super(Integer.class, "#");
            this.runtimeCachedList = runtimeCachedList;
        }
		
		public RuntimeCachedList getRuntimeCachedList()
        {
            return runtimeCachedList;
        }
		
	}
	
	/**
	 * Column names and order follow the key order of element 0's LinkedHashMap. Each row is filled
	 * in its own map's iteration order, so values line up with the columns only when every element
	 * yields the same keys in the same order. Each column's type is taken from the runtime class
	 * of element 0's value.
	 */
	private static DataBaseIOTableModel makeTableModel(RuntimeCachedList list)
	{
		PropertyTableModel tableModel= new PropertyTableModel(list);
		LinkedHashMap rowData= list.getPrimitiveExtractedElement(0);
		Iterator iter= rowData.keySet().iterator();
		while(iter.hasNext())
		{
			String pid= (String)iter.next();
			Object val= rowData.get(pid);
			
	    	Class propertyType= val.getClass();
	    	if (propertyType.isPrimitive())
	    		propertyType= primitiveToWrapperMap.get(propertyType);
			tableModel.addColumn(pid, propertyType);
		}
		for (int i=0; i<list.size(); i++)
		{
			rowData= list.getPrimitiveExtractedElement(i);
			Object [] rowDataArray= new Object[rowData.size()+1];
			// As in the bean-based model, slot 0 holds the list index and the map values fill
			// slots 1 onward.
			rowDataArray[0]= i;
			iter= rowData.keySet().iterator();
			for (int j=0; iter.hasNext(); j++)
			{
				String pid= (String)iter.next();
				Object val= rowData.get(pid);
				rowDataArray[j+1]= val;
			}
			tableModel.addRow(rowDataArray);
			System.out.println(Thread.currentThread().getStackTrace()[2]+" Arrays.deepToString(rowData) = "
					+Arrays.deepToString((Object[])rowDataArray));
		}
		return tableModel;
	}
	
	/**
	 * Renders each column name with the header's default renderer (row -1 marks a header cell) and
	 * returns the largest preferred height, not width. With the rotated label, that is the pixel
	 * length of the longest column name. Returns 0 when there are no columns.
	 */
	private static int widestCellInHeader(final JTable table)
	{
	    int height = 0;
	    int maxw= 0;

	    final TableCellRenderer cellRenderer = table.getTableHeader().getDefaultRenderer();
	    for(int c=0; c<table.getColumnCount(); c++)
	    {
	        final String columnName = table.getColumnName(c);                    
	        Component tableCellRendererComponent = cellRenderer.getTableCellRendererComponent(
	                    table,
	                    columnName,
	                    true,
	                    false, -1, c);
	        height = tableCellRendererComponent.getPreferredSize().height;
	        maxw= (height>maxw?height:maxw);
	    }
	    return maxw;
	}
	
	/**
	 * Returns the largest preferred width that the cell renderers report for this column over all
	 * rows, or 0 if the table has no rows.
	 */
	private static int widestCellInColumn(final TableColumn col, final JTable table)
	{
		final int c= col.getModelIndex();
	    int width= 0;
	    int maxw= 0;
		
		for(int r=0; r<table.getRowCount(); r++)
		{
			final TableCellRenderer cellRenderer = table.getCellRenderer(r, c);
		    final Component tableCellRendererComponent = 
		    		cellRenderer.getTableCellRendererComponent(
			                    table,
			                    table.getValueAt(r, c),
			                    true,
			                    false,
			                    r,
			                    c);
		    width= tableCellRendererComponent.getPreferredSize().width;
		    maxw= (width>maxw?width:maxw);
		}
		return maxw;
	}

    /**
     * Demo: shows a table with a single TestBean row.
     */
    public static void main(String[] args)
    {
    	ArrayList list= new ArrayList();
    	list.add(new TestBean());
        makePropertyTable(list);
    }

}
