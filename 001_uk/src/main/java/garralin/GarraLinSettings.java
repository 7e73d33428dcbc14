/*
 * Holds a list field documented as the history of visited URLs.
 */
package garralin;

import java.net.URL;
import java.util.ArrayList;

public class GarraLinSettings {

	/** history of visited URLs */
	private ArrayList urlHistoryList;

	public void addURLHistory(URL url, String target) {
	}
}
