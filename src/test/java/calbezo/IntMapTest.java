/*
 * Counts seven words in an IntMap and checks the counts, the total and the FloatMaps of shares it
 * derives from them.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntMapTest {
	private static String keys(FloatMap<String> map) {
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < map.size(); i++)
			keys.append(map.getKey(i));
		return keys.toString();
	}

	@Test
	void countsKeysAndMapsTheirSharesLargestFirst() {
		IntMap<String> map = new IntMap<String>();
		for (String key : "c a b a c a d".split(" "))
			map.incrementValue(key);

		assertEquals(3, map.get("a"));
		assertEquals(Integer.MIN_VALUE, map.get("x"));
		assertEquals(7, map.getSum());

		FloatMap<String> over = map.mapOverValue(2, map.getSum());
		// c, counted twice, is kept beside a, so a count equal to the bound passes; the values are
		// shares of the sum, 3/7 for a.
		assertEquals("ac", keys(over));
		assertEquals(3f / 7, over.getValue(0));
		// equal counts keep the order in which they were first counted
		assertEquals("acb", keys(map.mapToIndex(3, 7)));
		assertEquals("acbd", keys(map.mapToIndex(10, 7)));
	}
}
