package calbezo.beans;

import java.beans.PropertyDescriptor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;

/**
 * Shows the elements of a List bean property, one per row, as the getter returns them.
 */
public class PropertyList extends JList
{
	public PropertyList(Object bean, PropertyDescriptor descriptor)
	{
		setBorder(BorderFactory.createTitledBorder(descriptor.getDisplayName()));
		try {
			List list = (List)descriptor.getReadMethod().invoke(bean);
			if (list != null)
				setListData(list.toArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
