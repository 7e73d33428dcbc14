package org.ixnomex.workflowui;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.uima.analysis_engine.TypeOrFeature;
import org.apache.uima.resource.ResourceCreationSpecifier;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.metadata.Capability;
import org.apache.uima.resource.metadata.ConfigurationParameter;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.ProcessingResourceMetaData;
import org.apache.uima.resource.metadata.ResourceMetaData;
import org.ixnomex.workflowui.gui.MetaDataPanel;

/** 
 * The controller class for a UIMA XML descriptor 
 */
public abstract class DescriptionController {

	private ResourceSpecifier specifier;

	private MetaDataPanel configPanel;

	private ResourceMetaData md;

	private String name;
	
	/**
	 * The panel containing the configuration options with a titled border 
	 * included and a container on top.
	 */
	protected JPanel parentConfigPanel;

	/**
	 * URL pointing to an XML descriptor, being treated by the
	 * subclasses, which determines the specific loading strategy.
	 */
	protected final URL specifierUrl;
	
	public URL getSpecifierUrl() {
		return specifierUrl;
	}

	protected boolean isVisible = true;

	/**
	 * Constructs a new controller with the specified parameters.
	 * @param specifier a resource specifier
	 * @param specifierUrl a url of the XML descriptor
	 * @param configPanel a config panel
	 * @param md a specifier's metadata
	 * @param frameName a name of the panel
	 */
	protected DescriptionController(ResourceSpecifier specifier,
			URL specifierUrl, MetaDataPanel configPanel, ResourceMetaData md,
			String frameName) {
		this.specifier = specifier;
		this.specifierUrl = specifierUrl;
		this.configPanel = configPanel;
		this.md = md;

		this.name = frameName;

		// Only this constructor builds parentConfigPanel. The three-argument constructor leaves
		// it, specifier and md null.
		parentConfigPanel = new JPanel();
		parentConfigPanel.setLayout(new BoxLayout(parentConfigPanel,
				BoxLayout.Y_AXIS));
		parentConfigPanel.add(configPanel);
	}

	/**
	 * Constructs a new controller with the specified parameters.
	 * @param specifierUrl a url of the XML descriptor
	 * @param configPanel a config panel
	 * @param frameName a name of the panel
	 */
	protected DescriptionController(URL specifierUrl, MetaDataPanel configPanel,
			String frameName) {
		// With md left null, getName, getDescription and getConfigurationParameters all return
		// null.
		this.specifierUrl = specifierUrl;
		this.configPanel = configPanel;
		this.name = frameName;
	}

	/**
	 * Returns the processing resource capability
	 * @return a capability
	 */
	public abstract Capability[] getCapabilities();

	/**
	 * Returns the name of the analysis engine
	 * @return name
	 */
	public String getName() {
		// Null metadata yields a null name, and getTitle passes that null on unchanged.
		return md == null ? null : md.getName();
	}

	/**
	 * Returns the description of the analysis engine
	 * @return description
	 */
	public String getDescription() {
		return md == null ? null : md.getDescription();
	}

	/**
	 * Returns the title of this controller which is equivalent to the name
	 * @return name
	 */
	public String getTitle() {
		return this.getName();
	}

	/**
	 * Indicates whether the configuration panel is empty
	 * @return true if empty, otherwise false
	 */
	public boolean isEmptyConfigPanel() {
		// Requires a non-null config panel.
		if (this.configPanel.getNrComponents() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the set of configuration parameters as an array
	 * @return an array of configuration parameters
	 */
	public ConfigurationParameter[] getConfigurationParameters() {
		// Returns null, not an empty array, when there is no metadata.
		if (md == null) {
			return null;
		} else {
			return md.getConfigurationParameterDeclarations()
					.getConfigurationParameters();
		}
	}

	/**
	 * Converts an URL to a file instance
	 * @param url an input url
	 * @return a file
	 * @throws URISyntaxException
	 */
	protected File urlToFile(URL url) throws URISyntaxException {
		String s = url.toString();
		/* TODO: This hack handles spaces in a URL! According to RFC 2396 a 
		 * URL cannot contain a space character. Then a "hexadecimal escape" 
		 * (e.g. %20) has to be used to represent the space. If both a space 
		 * and %20 is used in the same URL, it causes a conflicting problem.
		 */
		s = s.replaceAll(" ", "%20");
		// new File(URI) accepts only an absolute, hierarchical "file" URI. For example, "file:/a
		// b/x.xml" becomes "file:/a%20b/x.xml" before parsing.
		URI uri = new URI(s);
		File file = new File(uri);
		return file;
	}

	/**
	 * Converts a name to a UIMA importname
	 * @param plainName any string
	 * @return UIMA importname
	 */
	protected String convertToImportName(String plainName) {
		// The dot is escaped because replaceAll takes a regular expression. Every dot becomes an
		// underscore, so "a.b.c" becomes "a_b_c".
		String importName = plainName.replaceAll("\\.", "_");
		return importName;
	}

	/**
	 * Returns the name of a file from an url
	 * @param aURLString an url
	 * @return a file name
	 */
	protected String getFileNameFromURL(String aURLString) {
		String fileName = aURLString;

		// Keeps the text after the last slash, so "/x/y/Desc.xml" gives "Desc.xml". A trailing
		// slash gives an empty string, and input with no slash gives null rather than the input
		// itself.
		int pos = fileName.lastIndexOf("/");

		if (pos >= 0) {
			fileName = fileName.substring(pos + 1);
			return fileName;
		}

		return null;
	}

	/**
	 * Returns the filename of the specifier URL
	 * @return a file name
	 */
	public String getFileName() {
		return this.getFileNameFromURL(specifierUrl.getFile());
	}

	/**
	 * Converts a file name to a safe name
	 * @param fileURLString a file path
	 * @return a safe file path
	 */
	protected String toSafeFileName(String fileURLString) {

		char[] chars = fileURLString.toCharArray();
		// Only the character right after the last dot is lowercased, so "Foo.XML" becomes
		// "Foo.xML". A string with no dot, or one ending in a dot, comes back unchanged.
		int index = fileURLString.lastIndexOf('.');

		if (index >= 0 && index < chars.length - 1) {
			chars[index + 1] = Character.toLowerCase(chars[index + 1]);
		}
		return new String(chars);
	}

	/**
	 * Sets the visibility property
	 * @param isVisible true iff visible
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Indicates if visible
	 * @return true iff visible
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Indicates whether the controller is UComparable\TM\
	 * @param isAE isAnalysisEngine
	 * @return true iff UComparable
	 */
	protected boolean getUcompareAvailable(boolean isAE) {

		// TODO: Use this function to define isUcompareAcceptable

		boolean input_contains = false;
		boolean output_contains = true;

		// only analysis engines must also output an AnnotationGroup
		if (!isAE) {
			output_contains = true;
		} else {
			output_contains = false;
		}

		try {
			// The input and the output may match in different capabilities. Each break leaves only
			// the inner loop, so every capability is still scanned.
			for (Capability c : getMetaData().getCapabilities()) {
				for (TypeOrFeature tf : c.getInputs()) {
					if (tf.isType()
							&& tf
									.getName()
									.equals(
											"org.ixnomex.shared.comparable.AnnotationGroup")) {
						input_contains = true;
						break;
					}
				}

				if (isAE) {
					for (TypeOrFeature tf : c.getOutputs()) {
						// Only analysis engines check outputs. For other resources output_contains
						// was already set true above.
						if (tf.isType()
								&& tf
										.getName()
										.equals(
												"org.ixnomex.shared.comparable.AnnotationGroup")) {
							output_contains = true;
							break;
						}
					}
				}
			}
		} catch (NullPointerException e) {
		}

		// Both flags must hold, so a resource that declares only features with this name does not
		// qualify.
		if (input_contains && output_contains) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the imports for the controller
	 * @return imports for the description
	 */
	public Import getImport() {
		// Delegates to the subclass's getImports.
		return getImports();
	}

	/**
	 * Returns the imports for the controller
	 * @return imports for the description
	 */
	public abstract Import getImports();

	/**
	 * Returns the panel containing config parameter widgets
	 * @return a panel containing config parameters
	 */
	public abstract MetaDataPanel getConfigPanel();

	/**
	 * Returns the metadata of the resource specifier
	 * @return the metadata
	 */
	public abstract ProcessingResourceMetaData getMetaData();

	/**
	 * Returns the resource specifier
	 * @return the resource specifier
	 */
	public abstract ResourceCreationSpecifier getSpecifier();

	/**
	 * Returns the UComparable status 
	 * @return true iff UComparable
	 */
	public abstract boolean isUcompareAcceptable();
}
