package org.ixnomex.workflowui.gui;

import java.io.File;

/**
 * File checks used by the workflow menu.
 */
public class UImaFileNotifier {

	/**
	 * True when child is dir itself or lies below it. Both are compared as absolute, normalised
	 * paths.
	 */
	public static boolean isPathSubsetOf(File child, File dir) {
		java.nio.file.Path childPath = child.getAbsoluteFile().toPath().normalize();
		java.nio.file.Path dirPath = dir.getAbsoluteFile().toPath().normalize();
		return childPath.startsWith(dirPath);
	}
}
