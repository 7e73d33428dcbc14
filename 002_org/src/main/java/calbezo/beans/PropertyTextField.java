package calbezo.beans;

import java.beans.PropertyDescriptor;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor of a String bean property: the field shows the getter's value, and every edit calls the
 * setter with the whole text. Without a setter the field is not editable.
 */
public class PropertyTextField extends JTextField
{
	public PropertyTextField(final Object bean, final PropertyDescriptor descriptor)
	{
		setBorder(BorderFactory.createTitledBorder(descriptor.getDisplayName()));
		try {
			setText((String)descriptor.getReadMethod().invoke(bean));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setEditable(descriptor.getWriteMethod() != null);
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent de) {
				changedUpdate(de);
			}
			public void removeUpdate(DocumentEvent de) {
				changedUpdate(de);
			}
			public void changedUpdate(DocumentEvent de) {
				try {
					descriptor.getWriteMethod().invoke(bean, getText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
