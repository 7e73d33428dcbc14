package org.ixnomex.workflowui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.TypeOrFeature;
import org.apache.uima.internal.util.UIMAClassLoader;
import org.apache.uima.resource.ResourceManager;
import org.apache.uima.resource.metadata.Capability;
import org.apache.uima.resource.metadata.Import;
import org.ixnomex.workflowui.category.CategorizedDescriptor;

/**
 * Locates the application's resources: classpath URLs (through the custom class loader, so the
 * user's classpath-root and registered jars count too), icons, descriptor name/location
 * conversion and the UIMA resource manager over the custom class loader.
 */
public class Resources {

	private static final String ICON_DIR = "/org/ixnomex/resources/";

	/** Lists the predefined workflows, one "path = display name" line each. */
	public static final String PREDEFINED_WORKFLOWS_LIST = "org/ixnomex/resources/predefined-workflows.txt";

	private static MyClassLoader customClassLoader;

	public static ImageIcon aggregateMediumIcon = getImageIcon(ICON_DIR + "aggregate-32.png");
	public static ImageIcon aggregateUcompareMediumIcon = getImageIcon(ICON_DIR + "aggregate-ucompare-32.png");
	public static ImageIcon casConsumerLargeIcon = getImageIcon(ICON_DIR + "casconsumer-48.png");
	public static ImageIcon collectionReaderLargeIcon = getImageIcon(ICON_DIR + "collectionreader-48.png");
	public static ImageIcon noWebMediumIcon = getImageIcon(ICON_DIR + "noweb-32.png");
	public static ImageIcon primitiveMediumIcon = getImageIcon(ICON_DIR + "primitive-32.png");
	public static ImageIcon visualizerMediumIcon = getImageIcon(ICON_DIR + "visualizer-32.png");
	public static ImageIcon webServiceLargeIcon = getImageIcon(ICON_DIR + "webservice-48.png");
	public static ImageIcon localMediumIcon = getImageIcon(ICON_DIR + "local-32.png");
	public static ImageIcon xIcon = getImageIcon(ICON_DIR + "x-12.png");
	public static ImageIcon editButtonIcon = getImageIcon(ICON_DIR + "edit-16.png");
	public static ImageIcon editSelectedButtonIcon = getImageIcon(ICON_DIR + "edit-selected-16.png");
	public static ImageIcon removeButtonIcon = getImageIcon(ICON_DIR + "remove-16.png");
	public static ImageIcon removeSelectedButtonIcon = getImageIcon(ICON_DIR + "remove-selected-16.png");

	/**
	 * Resolves a classpath path, with or without a leading "/". Returns null for a null path or a
	 * resource that does not exist.
	 */
	public static URL getURL(String path) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		return getCustomClassLoader().getResource(path);
	}

	/**
	 * Returns null, not an exception, when the image is missing.
	 */
	public static ImageIcon getImageIcon(String path) {
		if (path == null) {
			return null;
		}
		// Read by the class's own loader: icons are loaded in static initialisers, before the
		// custom class loader may exist.
		URL url = Resources.class.getResource(path.startsWith("/") ? path : "/" + path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * "a/b/C.xml" (or "/a/b/C.xml") becomes "a.b.C".
	 */
	public static String convertLocationToName(String location) {
		if (location.startsWith("/")) {
			location = location.substring(1);
		}
		if (location.endsWith(".xml")) {
			location = location.substring(0, location.length() - ".xml".length());
		}
		return location.replace('\\', '/').replace('/', '.');
	}

	/**
	 * "a.b.C" becomes "a/b/C.xml".
	 */
	public static String convertNameToLocation(String name) {
		return name.replace('.', '/') + ".xml";
	}

	/**
	 * Turns an import by location into the same import by name.
	 */
	public static void changeLocationToName(Import imports) {
		String location = imports.getLocation();
		if (location != null) {
			imports.setName(convertLocationToName(location));
			imports.setLocation(null);
		}
	}

	/**
	 * The path of file relative to baseDir, with "/" separators, e.g. "a/b/C.xml".
	 */
	public static String createPathLocation(File baseDir, File file) {
		String base = baseDir.getAbsoluteFile().toURI().getPath();
		String path = file.getAbsoluteFile().toURI().getPath();
		if (path.startsWith(base)) {
			path = path.substring(base.length());
		}
		return path;
	}

	/**
	 * The loader over the user's classpath-root and the registered jars and folders, created on
	 * first use from customClasspath.txt.
	 */
	public static synchronized MyClassLoader getCustomClassLoader() {
		if (customClassLoader == null) {
			customClassLoader = MyClassLoader.createCustomClassLoader(new PropertiesManager());
		}
		return customClassLoader;
	}

	/**
	 * A new UIMA resource manager that finds classes and imports by name through the custom class
	 * loader.
	 */
	public static ResourceManager getDefaultResourceManager() {
		ResourceManager resourceManager = UIMAFramework.newDefaultResourceManager();
		((org.apache.uima.resource.impl.ResourceManager_impl) resourceManager).setExtensionClassPath(
				new UIMAClassLoader(new URL[0], getCustomClassLoader()), true);
		return resourceManager;
	}

	/**
	 * The user's classpath-root, where saved workflows and configurations are kept, as a "file:/"
	 * URL string.
	 */
	public static String getDefaultCachePath() {
		return new PropertiesManager().getClasspathRootDirectory().toURI().toString();
	}

	/**
	 * Path to display name of the workflows that ship with the program, in the order of
	 * PREDEFINED_WORKFLOWS_LIST.
	 */
	public static LinkedHashMap<String, String> getPredefinedWorkflowPathToNameMap() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (String line : readListLines(PREDEFINED_WORKFLOWS_LIST)) {
			int eq = line.indexOf('=');
			if (eq >= 0) {
				map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return map;
	}

	/**
	 * The trimmed lines of a list on the classpath (UTF-8), leaving out empty lines and "#"
	 * comments; none when the list is missing.
	 */
	public static List<String> readListLines(String path) {
		List<String> lines = new ArrayList<String>();
		URL url = getURL(path);
		if (url == null) {
			return lines;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						lines.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * An evaluator reads the comparable annotation groups without producing them again, as the
	 * comparison components do.
	 */
	public static boolean isEvaluator(CategorizedDescriptor descriptor) {
		if (descriptor.isAggregate() || descriptor.isCollectionReader()) {
			return false;
		}
		if (!(descriptor.getSpecifier() instanceof AnalysisEngineDescription) && !descriptor.isCasConsumer()) {
			return false;
		}
		Capability[] capabilities = descriptor.getCapabilities();
		if (capabilities == null) {
			return false;
		}
		for (Capability capability : capabilities) {
			for (TypeOrFeature tf : capability.getInputs()) {
				if (tf.isType() && tf.getName().equals("org.ixnomex.shared.comparable.AnnotationGroup")) {
					return !descriptor.isUcompareAcceptable();
				}
			}
		}
		return false;
	}

	/**
	 * True for a "file:" URL, false for null or any other protocol (e.g. a resource in a jar).
	 */
	public static boolean isFile(URL url) {
		return url != null && "file".equals(url.getProtocol());
	}

	public static File toFile(URL url) {
		return urlToFile(url);
	}

	/**
	 * The file behind a "file:" URL, spaces allowed; null for null or another protocol.
	 */
	public static File urlToFile(URL url) {
		if (!isFile(url)) {
			return null;
		}
		try {
			return new File(new java.net.URI(url.toString().replaceAll(" ", "%20")));
		} catch (URISyntaxException e) {
			return new File(url.getPath());
		}
	}

	/**
	 * Size in bytes of a file, or of everything below a directory.
	 */
	public static long totalSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += totalSize(child);
		}
		return size;
	}

	/**
	 * Rewrites the file with every match of pattern replaced by to.
	 */
	public static void replaceStrings(File file, Pattern pattern, String to, CharsetEncoder encoder,
			CharsetDecoder decoder) throws IOException {
		StringBuilder text = new StringBuilder();
		InputStream in = new FileInputStream(file);
		try {
			Reader reader = new InputStreamReader(in, decoder);
			char[] buffer = new char[8192];
			int n;
			while ((n = reader.read(buffer)) > 0) {
				text.append(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		String replaced = pattern.matcher(text).replaceAll(java.util.regex.Matcher.quoteReplacement(to));
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), encoder);
		try {
			writer.write(replaced);
		} finally {
			writer.close();
		}
	}
}
