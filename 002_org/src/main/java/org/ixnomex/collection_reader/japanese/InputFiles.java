package org.ixnomex.collection_reader.japanese;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;

/** The input files of the Japanese corpus readers: the files of their input directory, by name. */
final class InputFiles {

	private InputFiles() {
	}

	/** The sorted files of the directory that the reader's parameter names; fails if it is no directory. */
	static File[] list(String inputDirectory, String parameterName, String readerName) throws ResourceInitializationException {
		File directory = new File(inputDirectory.trim());
		if (!directory.isDirectory()) {
			throw new ResourceInitializationException(ResourceConfigurationException.DIRECTORY_NOT_FOUND,
					new Object[] { parameterName, readerName, directory.getPath() });
		}
		File[] files = directory.listFiles(File::isFile);
		Arrays.sort(files);
		return files;
	}

	/**
	 * Splits a corpus file into documents: one starts where the document id of a sentence start
	 * line changes (documentId gives null for other lines). Each document's non-empty lines go to
	 * docLines and its URI, the file's with "#" and the id, to uris.
	 */
	static void readDocuments(File inputFile, String encoding, Function<String, String> documentId,
			List<String> uris, List<ArrayList<String>> docLines) throws IOException {
		String currentDocId = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), encoding));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String docId = documentId.apply(line);
				if (docId != null && !docId.equals(currentDocId)) {
					currentDocId = docId;
					docLines.add(new ArrayList<String>());
					uris.add(inputFile.toURI() + "#" + currentDocId);
				}
				if (currentDocId != null && line.length() > 0) {
					docLines.get(docLines.size() - 1).add(line);
				}
			}
		} finally {
			reader.close();
		}
	}
}
