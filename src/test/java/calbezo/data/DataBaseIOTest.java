/*
 * Saves objects with DataBaseIO into a temporary base folder and reads them back, once through the
 * object's identification properties and once through the files in the folder that saveObject
 * returns.
 */
package calbezo.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.beans.TestBean;

class DataBaseIOTest {
	@Test
	void findsAnObjectAgainByItsIdentification(@TempDir Path dir) {
		DayDatePropertiesIdentification day = new DayDatePropertiesIdentification();
		new DataBaseIO(dir.toFile()).saveObject(day);

		// A second DataBaseIO on the same folder does the lookup, so the result rests on what the
		// first one wrote to disk.
		PropertiesIdentification loaded = (PropertiesIdentification) new DataBaseIO(dir.toFile()).loadObject(day);
		assertEquals(day.getIdentificationProperties(), loaded.getIdentificationProperties());
		assertEquals(1, dir.toFile().listFiles().length);
	}

	@Test
	void savesAnObjectWithItsDateAndPrimitiveProperties(@TempDir Path dir) {
		DataBaseIO dataBaseIO = new DataBaseIO(dir.toFile());
		File objectDir = dataBaseIO.saveObject(new TestBean(), true);

		assertTrue(objectDir.getName().startsWith("calbezo.beans.TestBean-"));
		// object.srl holds the serialized bean, and a new TestBean's count is 3.
		assertEquals(3, ((TestBean) CrawlScheduler.loadObject(new File(objectDir, "object.srl"), false)).getCount());
		HashSet<?> id = dataBaseIO.loadSerializedProperties(objectDir);
		assertTrue(id.stream().anyMatch(Date.class::isInstance));
		LinkedHashMap<?, ?> primitives = (LinkedHashMap<?, ?>) CrawlScheduler.loadObject(new File(objectDir, "object.pe.srl"), false);
		// object.pe.srl holds a map from property names, capitalized as in Count, to their values.
		assertEquals(3, primitives.get("Count"));
	}
}
