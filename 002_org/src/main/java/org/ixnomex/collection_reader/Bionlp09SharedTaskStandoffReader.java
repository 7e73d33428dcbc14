package org.ixnomex.collection_reader;

/**
 * File names of the BioNLP'09 shared task standoff corpus.
 */
public class Bionlp09SharedTaskStandoffReader {
	/**
	 * The name of a text entry without its extension: "CCC.txt" gives "CCC".
	 */
	public static String newGetBareTextFileNameFromEntryName(String entryName) {
		return entryName.substring(0, entryName.lastIndexOf('.'));
	}
}
