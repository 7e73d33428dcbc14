package org.ixnomex.workflowui;

import d.D;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * The class loader over the user's components: the user's classpath-root (saved workflows and
 * configurations) and the jars and folders registered by the user, which are kept one URL a line
 * in customClasspath.txt. The application's own classpath is its parent and comes first.
 */
public class MyClassLoader extends URLClassLoader {

	private final URL classpathRootUrl;

	MyClassLoader(URL classpathRootUrl, ClassLoader parent) {
		super(new URL[] { classpathRootUrl }, parent);
		this.classpathRootUrl = classpathRootUrl;
	}

	/**
	 * Builds the loader from the user's classpath-root and customClasspath.txt. Entries that are
	 * not valid URLs are skipped.
	 */
	static MyClassLoader createCustomClassLoader(PropertiesManager propertiesManager) {
		MyClassLoader loader;
		// It must exist now, or its URL would not end in "/" and be taken for a jar.
		propertiesManager.getClasspathRootDirectory().mkdirs();
		try {
			loader = new MyClassLoader(propertiesManager.getClasspathRootDirectory().toURI().toURL(),
					MyClassLoader.class.getClassLoader());
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		File settings = propertiesManager.getCustomClasspathSettingsFile();
		if (settings.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(settings), "UTF-8"));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						line = line.trim();
						if (line.length() == 0) {
							continue;
						}
						try {
							loader.addURL(new URL(line));
						} catch (MalformedURLException e) {
							System.err.println("skipping classpath entry " + line + ": " + e.getMessage());
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loader;
	}

	/**
	 * Adds a jar or folder; one already on the path is not added twice.
	 */
	@Override
	public void addURL(URL url) {
		if (!Arrays.asList(getURLs()).contains(url)) {
			super.addURL(url);
		}
	}

	/**
	 * Writes every registered URL except the classpath-root to customClasspath.txt, so the next
	 * start finds them again. With showError, a failure is also reported in a dialog over parent.
	 */
	public void overwriteCustomClasspathSettingFile(PropertiesManager propertiesManager, boolean showError,
			Component parent) {
		File settings = propertiesManager.getCustomClasspathSettingsFile();
		try {
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(settings), "UTF-8"));
			try {
				for (URL url : getURLs()) {
					if (!url.equals(classpathRootUrl)) {
						writer.println(url.toExternalForm());
					}
				}
			} finally {
				writer.close();
			}
			if (D.d) System.out.println("wrote " + settings + " " + Thread.currentThread().getStackTrace()[1]);
		} catch (IOException e) {
			e.printStackTrace();
			if (showError) {
				JOptionPane.showMessageDialog(parent, "The classpath setting could not be saved to " + settings + ": "
						+ e.getMessage(), "Classpath Not Saved", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
