package calbezo.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A sample bean for the property viewer and table: one property of each kind they have an editor
 * for (a List property shows in a list when its type is a class that implements List).
 */
public class TestBean implements Serializable
{
	private boolean selected = true;
	private int count = 3;
	private Double ratio = 0.5;
	private String name = "sample";
	private ArrayList<String> items = new ArrayList<String>(Arrays.asList("first", "second"));

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getItems() {
		return items;
	}
}
