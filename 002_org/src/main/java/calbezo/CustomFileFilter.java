package calbezo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows directories and the files with one extension.
 */
public class CustomFileFilter extends FileFilter {
	private String extension;
	private String description;

	/**
	 * @param extension the extension without its dot, such as "xml"
	 */
	public CustomFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
