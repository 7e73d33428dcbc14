package calbezo.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;

import javax.swing.JCheckBox;

/**
 * Editor of a boolean bean property: the box shows the getter's value, and a click calls the
 * setter. Without a setter the box is disabled.
 */
public class PropertyCheckBox extends JCheckBox
{
	public PropertyCheckBox(final Object bean, final PropertyDescriptor descriptor)
	{
		super(descriptor.getDisplayName());
		try {
			setSelected((Boolean)descriptor.getReadMethod().invoke(bean));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setEnabled(descriptor.getWriteMethod() != null);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					descriptor.getWriteMethod().invoke(bean, isSelected());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
