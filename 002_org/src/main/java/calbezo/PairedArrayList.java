package calbezo;

import java.util.ArrayList;

/**
 * Keys paired with values by index, in the order they were put; a key may occur more than once.
 */
public class PairedArrayList {
	private ArrayList<Object> keys = new ArrayList<Object>();
	private ArrayList<Object> values = new ArrayList<Object>();

	public void put(Object key, Object value) {
		keys.add(key);
		values.add(value);
	}

	public Object getKey(int index) {
		return keys.get(index);
	}

	public int size() {
		return keys.size();
	}

	public boolean isEmpty() {
		return keys.isEmpty();
	}

	public void removeAll() {
		keys.clear();
		values.clear();
	}

	/**
	 * @return the first index from fromIndex on whose value equals value, or -1
	 */
	public int getNextIndex(int fromIndex, Object value) {
		for (int i = Math.max(fromIndex, 0); i < values.size(); i++)
			if (values.get(i).equals(value))
				return i;
		return -1;
	}

	/**
	 * @return the last index at or before fromIndex whose value equals value, or -1
	 */
	public int getPreviousIndex(int fromIndex, Object value) {
		for (int i = Math.min(fromIndex, values.size() - 1); i >= 0; i--)
			if (values.get(i).equals(value))
				return i;
		return -1;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("[");
		for (int i = 0; i < keys.size(); i++)
			builder.append(i == 0 ? "" : ", ").append(keys.get(i)).append('=').append(values.get(i));
		return builder.append(']').toString();
	}
}
