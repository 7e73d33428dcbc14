package calbezo;

import java.util.List;

import org.apache.commons.io.filefilter.SuffixFileFilter;

/**
 * Accepts the file names that end with one of the given suffixes (".jar", ".xmi"). It is both a
 * java.io.FilenameFilter and a java.io.FileFilter, so callers cast it to pick the listFiles they
 * want.
 */
public class ExtensionFilenameFilter extends SuffixFileFilter {
	private static final long serialVersionUID = 1L;

	public ExtensionFilenameFilter(String extension) {
		super(extension);
	}

	public ExtensionFilenameFilter(List<String> extensions) {
		super(extensions);
	}
}
