/*
 * Builds Swing editor components for the properties of one object, once, in the constructor;
 * getEditorComponents returns them. A java.util.Properties object is shown as one two-label row
 * per property name. Any other object is introspected, and each property descriptor is mapped by
 * its type to a checkbox, number spinner, text field or list editor, with no component for
 * unsupported types. The class also carries its own integer bean property and a main that shows a
 * TestBean's editors in a TestFrame.
 */
package calbezo.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import calbezo.gui.TestFrame;

/**
 * for data that has beans pattern,
 * display the wrapping editor.
 *
 */
public class PropertyViewer
{
    /**
     * Filled by the constructor and handed out as is by getEditorComponents.
     */
    private ArrayList<JComponent> editorComponents;
    
	private PropertyViewer()
	{
		
	}
  
    public PropertyViewer(Object bean)
    {
        editorComponents= createEditors(bean);
    }
    
	private ArrayList<JComponent> createEditors(Object bean)
	{
		ArrayList<JComponent> components= new ArrayList<JComponent>();
        try
        {
            BeanInfo beanInfo= Introspector.getBeanInfo(bean.getClass());
            PropertyDescriptor [] propertyDescriptors= beanInfo.getPropertyDescriptors();
            
            // Properties objects are handled before the descriptor loop and return early, so their
            // own bean properties get no editors. propertyNames also lists names that come from
            // default Properties.
            if (bean instanceof Properties) {
            	Properties prop= (Properties)bean;
            	Enumeration names= prop.propertyNames();
            	while (names.hasMoreElements()) {
            		String name= (String)names.nextElement();
                	String property= (String)prop.getProperty(name);
                	
                	JPanel panel= new JPanel();
                	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
                	panel.add(new JLabel(name));
                	panel.add(new JLabel(property));
                	components.add(panel);
                	
                	System.out.println("name, prop: "+name+", "+prop);
            	}
            	// Returning here keeps the descriptor loop below from adding editors for the
            	// Properties object's own bean properties.
            	return components;
            }
            
            for (int i=0; i<propertyDescriptors.length; i++)
            {
                PropertyDescriptor descriptor= propertyDescriptors[i];
                JComponent editor= findEditor(bean, descriptor);
                if (editor!=null)
                	components.add(editor);
            }
        } catch (IntrospectionException ie) {
            ie.printStackTrace();
        }
		// Reached after the loop, or with an empty or partial list if introspection failed.
		return components;
	}
	
	/**
	 * Branches are tested in order, and the first match decides the editor. Every path that does
	 * not return a component returns null, and createEditors then skips that property.
	 */
	private JComponent findEditor(Object bean, PropertyDescriptor descriptor)
	{
    	Class propertyType= descriptor.getPropertyType();
    	System.out.println("propertyType: "+propertyType);            	
    	
    	// Indexed properties that have no plain getter or setter report a null property type.
    	if (propertyType==null)
    		return null;
    	else if (propertyType.isPrimitive()) {
    		if (propertyType.toString().equals("boolean"))
    			return new PropertyCheckBox(bean, descriptor);
    		else if ((propertyType.toString().equals("char"))||
    				 (propertyType.toString().equals("void"))) // not supported
    			return null;
    		else {
    			// this is int, long .. etc.
    			return new PropertyNumberSpinner(bean, descriptor);
    		}
    	} else if ((propertyType.getSuperclass()!=null)&&
    			   (propertyType.getSuperclass().equals(Number.class))) {
    			return new PropertyNumberSpinner(bean, descriptor);
        } else if (propertyType.equals(String.class)) {
    		System.out.println("propertyType: String");
        	return new PropertyTextField(bean, descriptor);
        } else if ((Arrays.asList(propertyType.getInterfaces()).contains     // not good for subclass
        (java.util.List.class))) {
    		System.out.println("list detected.");            	
        	return new PropertyList(bean, descriptor);
        } else if (propertyType.equals(Properties.class)) {
        }
    	return null;
	}

	/**
	 * Backs the "integer" bean property, which starts at 6.
	 */
	private int integer= 6;

	public int getInteger() {
		return integer;
	}

	public void setInteger(int integer) {
		this.integer= integer;
	}
    
    public static void main(String[] args)
    {
    	PropertyViewer handler= new PropertyViewer(new TestBean());
        new TestFrame((JComponent[])handler.getEditorComponents().toArray(new JComponent[0]));
    }

	public ArrayList<JComponent> getEditorComponents() {
		return editorComponents;
	}
    
}
