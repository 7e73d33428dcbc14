/*
 * Checks that a RuntimeCachedList bound to a DataBaseIO and an identification keeps its elements,
 * their order and its DataBaseIO when its object.srl is read back from its base folder.
 */
package calbezo.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuntimeCachedListTest {
	@Test
	void survivesAReloadFromDisk(@TempDir Path dir) {
		DataBaseIO dataBaseIO = new DataBaseIO(dir.toFile());
		RuntimeCachedList<String> list = new RuntimeCachedList<String>();
		list.setBaseDirectory(dataBaseIO, new DayDatePropertiesIdentification());
		list.add("first");
		list.add("second");
		// saved the way EvalbList saves itself: the list object beside its elements
		dataBaseIO.saveObject(list, list.getBaseDir());

		@SuppressWarnings("unchecked")
		RuntimeCachedList<String> reloaded = (RuntimeCachedList<String>) CrawlScheduler.loadObject(new File(list.getBaseDir(), "object.srl"), false);
		assertEquals(2, reloaded.size());
		assertEquals("second", reloaded.get(1));
		assertEquals("first", reloaded.get(0));
		// The reloaded list still points at the same DataBaseIO base folder.
		assertEquals(dir.toFile(), reloaded.getDataBaseIO().getBaseDir());
	}
}
