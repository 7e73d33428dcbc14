package calbezo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts per key. mapOverValue and mapToIndex turn the counts into shares of a given sum, the
 * largest count first; equal counts keep the order in which their keys were first counted.
 */
public class IntMap<K> implements Serializable {
	private static final long serialVersionUID = 1L;
	private LinkedHashMap<K, Int> map = new LinkedHashMap<K, Int>();
	private int sum = 0;

	public void incrementValue(K key) {
		Int value = map.get(key);
		if (value == null)
			map.put(key, new Int(1));
		else
			value.add(1);
		sum++;
	}

	/**
	 * @return the count of key, or Integer.MIN_VALUE when key was never counted
	 */
	public int get(K key) {
		Int value = map.get(key);
		if (value == null)
			return Integer.MIN_VALUE;
		return value.intValue();
	}

	/**
	 * @return the total of all counts
	 */
	public int getSum() {
		return sum;
	}

	/**
	 * @return every key counted at least minCount times, with count / sum
	 */
	public FloatMap<K> mapOverValue(int minCount, int sum) {
		FloatMap<K> floatMap = new FloatMap<K>();
		for (Map.Entry<K, Int> entry : sortedEntries()) {
			if (entry.getValue().intValue() < minCount)
				break;
			floatMap.put(entry.getKey(), (float) entry.getValue().intValue() / sum);
		}
		return floatMap;
	}

	/**
	 * @return the size most counted keys, with count / sum
	 */
	public FloatMap<K> mapToIndex(int size, int sum) {
		FloatMap<K> floatMap = new FloatMap<K>();
		List<Map.Entry<K, Int>> entries = sortedEntries();
		for (int i = 0; i < size && i < entries.size(); i++)
			floatMap.put(entries.get(i).getKey(), (float) entries.get(i).getValue().intValue() / sum);
		return floatMap;
	}

	private List<Map.Entry<K, Int>> sortedEntries() {
		List<Map.Entry<K, Int>> entries = new ArrayList<Map.Entry<K, Int>>(map.entrySet());
		// a stable sort, so equal counts stay in insertion order
		Collections.sort(entries, new Comparator<Map.Entry<K, Int>>() {
			public int compare(Map.Entry<K, Int> e1, Map.Entry<K, Int> e2) {
				return e2.getValue().intValue() - e1.getValue().intValue();
			}
		});
		return entries;
	}
}
