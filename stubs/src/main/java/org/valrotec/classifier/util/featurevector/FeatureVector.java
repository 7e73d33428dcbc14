// Stand-in for the outside ML framework (org.valrotec): a sparse vector of feature values,
// iterated in ascending index order as LIBSVM and LIBLINEAR want it.
package org.valrotec.classifier.util.featurevector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeatureVector implements Iterable<FeatureVector.Entry> {

	public static class Entry {
		public final int index;

		public final double value;

		public Entry(int index, double value) {
			this.index = index;
			this.value = value;
		}
	}

	private TreeMap<Integer, Double> values = new TreeMap<Integer, Double>();

	public void set(int index, double value) {
		values.put(index, value);
	}

	public int size() {
		return values.size();
	}

	public Iterator<Entry> iterator() {
		List<Entry> entries = new ArrayList<Entry>();
		for (Map.Entry<Integer, Double> entry : values.entrySet()) {
			entries.add(new Entry(entry.getKey(), entry.getValue()));
		}
		return entries.iterator();
	}
}
