package calbezo.beans;

import java.beans.PropertyDescriptor;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor of a number bean property, primitive or a Number subclass: the spinner starts at the
 * getter's value, steps by 1 and hands each new value to the setter. Without a setter it is
 * disabled.
 */
public class PropertyNumberSpinner extends JSpinner
{
	public PropertyNumberSpinner(final Object bean, final PropertyDescriptor descriptor)
	{
		setBorder(BorderFactory.createTitledBorder(descriptor.getDisplayName()));
		try {
			setModel(new SpinnerNumberModel((Number)descriptor.getReadMethod().invoke(bean), null, null, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setEnabled(descriptor.getWriteMethod() != null);
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				try {
					descriptor.getWriteMethod().invoke(bean, getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
