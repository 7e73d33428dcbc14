package calbezo.data;

import java.io.Serializable;
import java.util.Properties;

/**
 * An object that DataBaseIO can file under a directory of its own: the directory whose
 * id.properties equals these properties. DataBaseIO also serializes the object there.
 */
public interface PropertiesIdentification extends Serializable {
	public Properties getIdentificationProperties();
}
