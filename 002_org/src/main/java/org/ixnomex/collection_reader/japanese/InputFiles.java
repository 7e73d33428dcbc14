package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.util.Arrays;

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
}
