/*
 * Holds one property whose key is Date's canonical class name and whose value is the construction
 * time as Date.toString() text; getIdentificationProperties returns that same object.
 */
package calbezo.data;

import java.util.Date;
import java.util.Properties;

public class DayDatePropertiesIdentification implements PropertiesIdentification {
	
	private Properties prop = new Properties();
	
	public DayDatePropertiesIdentification() {
		Date date = new Date();
		prop.setProperty(Date.class.getCanonicalName(), date.toString() );
	}
	
	@Override
	public Properties getIdentificationProperties() {
		return prop;
	}

}
