package org.ixnomex.workflowui.category;

import d.D;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.collection.CasConsumerDescription;
import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.URISpecifier;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A category of the component library: child categories and component descriptors. The
 * predefined library comes from COMPONENT_LIBRARY_LIST; the user's own categories are kept in
 * component-categories.xml.
 */
public class Category {

	/** The predefined library: one component import name a line; "#" starts a comment. */
	public static final String COMPONENT_LIBRARY_LIST = "org/ixnomex/resources/component-library.txt";

	public static final String COLLECTION_READERS = "Collection Readers";
	public static final String ANALYSIS_ENGINES = "Analysis Engines";
	public static final String AGGREGATES = "Aggregates";
	public static final String CAS_CONSUMERS = "CAS Consumers";
	public static final String WEB_SERVICES = "Web Services";

	private String name;
	private final boolean modifiable;
	private final List<Category> childCategories = new ArrayList<Category>();
	private final List<CategorizedDescriptor> childDescriptors = new ArrayList<CategorizedDescriptor>();

	public Category(String name, boolean modifiable) {
		this.name = name;
		this.modifiable = modifiable;
	}

	/**
	 * Loads the predefined component descriptor at a classpath path, e.g. "a/b/C.xml". Returns null
	 * for a resource specifier that is no component (e.g. a CAS initializer); throws
	 * InvalidXMLException for XML that is no resource specifier.
	 */
	public static CategorizedDescriptor loadPredefinedCategorySpecifier(String classpathPath)
			throws InvalidXMLException, ResourceInitializationException {
		return loadCategorySpecifier(classpathPath, false);
	}

	/**
	 * As loadPredefinedCategorySpecifier; modifiable descriptors can be moved between the user's
	 * categories.
	 */
	public static CategorizedDescriptor loadCategorySpecifier(String classpathPath, boolean modifiable)
			throws InvalidXMLException, ResourceInitializationException {
		String location = classpathPath.replace(File.separatorChar, '/');
		URL url = Resources.getURL(location);
		if (url == null) {
			throw new ResourceInitializationException(new IOException("component descriptor not found: " + location));
		}
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		imports.setName(Resources.convertLocationToName(location));
		ResourceSpecifier specifier;
		try {
			specifier = UIMAFramework.getXMLParser().parseResourceSpecifier(new XMLInputSource(url));
		} catch (IOException e) {
			throw new ResourceInitializationException(e);
		}
		if (specifier instanceof AnalysisEngineDescription) {
			return new CategorizedAEDescriptor((AnalysisEngineDescription) specifier, imports, url, null, true, modifiable);
		} else if (specifier instanceof CasConsumerDescription) {
			return new CategorizedAEDescriptor((CasConsumerDescription) specifier, imports, url, null, modifiable);
		} else if (specifier instanceof CollectionReaderDescription) {
			return new CategorizedCRDescriptor((CollectionReaderDescription) specifier, imports, url, null, modifiable);
		} else if (specifier instanceof URISpecifier) {
			return new CategorizedAEDescriptor((URISpecifier) specifier, imports, url, null, modifiable);
		}
		return null;
	}

	/**
	 * The predefined library: a category per kind of component, each holding the components named
	 * in COMPONENT_LIBRARY_LIST in list order. A component that fails to load is reported and left
	 * out.
	 */
	public static Category createPredefinedCategory(String rootName) {
		Category root = new Category(rootName, false);
		Category readers = new Category(COLLECTION_READERS, false);
		Category engines = new Category(ANALYSIS_ENGINES, false);
		Category aggregates = new Category(AGGREGATES, false);
		Category consumers = new Category(CAS_CONSUMERS, false);
		Category services = new Category(WEB_SERVICES, false);
		for (String name : readComponentLibraryList()) {
			try {
				CategorizedDescriptor descriptor = loadPredefinedCategorySpecifier(Resources.convertNameToLocation(name));
				if (descriptor == null) {
					continue;
				}
				if (descriptor.isCollectionReader()) {
					readers.addChildDescriptor(descriptor);
				} else if (descriptor.isCasConsumer()) {
					consumers.addChildDescriptor(descriptor);
				} else if (!descriptor.isLocal()) {
					services.addChildDescriptor(descriptor);
				} else if (descriptor.isAggregate()) {
					aggregates.addChildDescriptor(descriptor);
				} else {
					engines.addChildDescriptor(descriptor);
				}
			} catch (InvalidXMLException e) {
				System.err.println("library component " + name + " skipped: " + e.getMessage());
			} catch (ResourceInitializationException e) {
				System.err.println("library component " + name + " skipped: " + e.getMessage());
			}
		}
		for (Category category : new Category[] { readers, engines, aggregates, consumers, services }) {
			if (!category.getChildDescriptors().isEmpty()) {
				root.addChildCategory(category);
			}
		}
		return root;
	}

	private static List<String> readComponentLibraryList() {
		return Resources.readListLines(COMPONENT_LIBRARY_LIST);
	}

	/**
	 * Searches a registered jar or folder for component descriptors, through FileList. Descriptors
	 * that failed to load come back as placeholders that carry the failure.
	 */
	public static List<CategorizedDescriptor> searchComponents(File jarOrDirectory) throws IOException {
		if (jarOrDirectory.isDirectory()) {
			return FileList.searchDirectory(jarOrDirectory);
		}
		return FileList.searchJARFile(new URL("jar:" + jarOrDirectory.toURI().toURL() + "!/"));
	}

	/**
	 * True for the placeholder of a descriptor that failed to load.
	 */
	public static boolean isFailedDescriptor(CategorizedDescriptor descriptor) {
		return descriptor instanceof DummyCategorizedDescriptor;
	}

	/**
	 * Reads the user's categories from component-categories.xml into a modifiable root category.
	 * An empty or unreadable file gives an empty root; components that no longer load are left
	 * out.
	 */
	public static Category loadCustomCategory(PropertiesManager propertiesManager, String rootName) {
		Category root = new Category(rootName, true);
		File file = propertiesManager.getCustomCategorySettingFile();
		if (file.length() == 0) {
			return root;
		}
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			readCategoryElement(document.getDocumentElement(), root);
		} catch (Exception e) {
			System.err.println("could not read " + file + ": " + e);
		}
		return root;
	}

	private static void readCategoryElement(Element element, Category category) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element child = (Element) node;
			if (child.getTagName().equals("category")) {
				Category childCategory = new Category(child.getAttribute("name"), true);
				category.addChildCategory(childCategory);
				readCategoryElement(child, childCategory);
			} else if (child.getTagName().equals("component")) {
				String name = child.getAttribute("name");
				try {
					CategorizedDescriptor descriptor = loadCategorySpecifier(Resources.convertNameToLocation(name), true);
					if (descriptor != null) {
						category.addChildDescriptor(descriptor);
					}
				} catch (Exception e) {
					System.err.println("custom component " + name + " skipped: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Writes the children of the given root to component-categories.xml.
	 */
	public static void saveCustomCategory(PropertiesManager propertiesManager, Category root) throws IOException {
		File file = propertiesManager.getCustomCategorySettingFile();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = document.createElement("categories");
			document.appendChild(element);
			writeCategoryElement(document, element, root);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(file));
			if (D.d) System.out.println("saved " + file + " " + Thread.currentThread().getStackTrace()[1]);
		} catch (Exception e) {
			throw new IOException("could not write " + file, e);
		}
	}

	private static void writeCategoryElement(Document document, Element element, Category category) {
		for (Category child : category.getChildCategories()) {
			Element childElement = document.createElement("category");
			childElement.setAttribute("name", child.getName());
			element.appendChild(childElement);
			writeCategoryElement(document, childElement, child);
		}
		for (CategorizedDescriptor descriptor : category.getChildDescriptors()) {
			Element childElement = document.createElement("component");
			childElement.setAttribute("name", descriptor.getImport().getName());
			element.appendChild(childElement);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public List<Category> getChildCategories() {
		return childCategories;
	}

	public List<CategorizedDescriptor> getChildDescriptors() {
		return childDescriptors;
	}

	/**
	 * True when this category has a child category of that name other than the given one.
	 */
	public boolean containsCategoryName(Category except, String categoryName) {
		for (Category child : childCategories) {
			if (child != except && child.getName().equals(categoryName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes a child category or descriptor.
	 */
	public void deleteChild(Object child) {
		if (child instanceof Category) {
			deleteCategory((Category) child);
		} else if (child instanceof CategorizedDescriptor) {
			removeDescriptor((CategorizedDescriptor) child);
		}
	}

	/**
	 * Adds a child category or descriptor.
	 */
	public void addChild(Object child) {
		if (child instanceof Category) {
			addChildCategory((Category) child);
		} else if (child instanceof CategorizedDescriptor) {
			addChildDescriptor((CategorizedDescriptor) child);
		}
	}

	public void deleteCategory(Category category) {
		childCategories.remove(category);
	}

	public void addChildCategory(Category category) {
		childCategories.add(category);
	}

	public void removeDescriptor(CategorizedDescriptor descriptor) {
		childDescriptors.remove(descriptor);
	}

	public void addChildDescriptor(CategorizedDescriptor descriptor) {
		childDescriptors.add(descriptor);
	}

	/**
	 * The name, as the library tree and list show it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
