package calbezo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keys paired with float values by index, in the order they were put. IntMap fills it with the
 * keys' shares of a total, the largest first.
 */
public class FloatMap<K> implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<K> keys = new ArrayList<K>();
	private ArrayList<Float> values = new ArrayList<Float>();

	void put(K key, float value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public K getKey(int index) {
		return keys.get(index);
	}

	public float getValue(int index) {
		return values.get(index);
	}
}
