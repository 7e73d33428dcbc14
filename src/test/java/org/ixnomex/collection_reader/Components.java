/*
 * Builds UIMA resources from descriptor XML on the classpath, and CASes for them, for the reader
 * tests. produce parses a descriptor, overrides its configuration parameters and produces a
 * resource of the requested kind. createCas then makes a CAS whose type system covers every
 * component passed, so a reader and a consumer can share one CAS.
 */
package org.ixnomex.collection_reader;

import java.util.ArrayList;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.resource.Resource;
import org.apache.uima.resource.ResourceCreationSpecifier;
import org.apache.uima.resource.metadata.MetaDataObject;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;

/**
 * Makes UIMA components from their descriptors, found by import name, as the workflow program
 * does.
 */
public class Components {
	/**
	 * Parameters are given as name, value, name, value ...
	 */
	public static <T extends Resource> T produce(Class<T> kind, String importName, Object... parameters) throws Exception {
		// Import name a.b.C resolves to the resource /a/b/C.xml.
		ResourceCreationSpecifier specifier = (ResourceCreationSpecifier) UIMAFramework.getXMLParser()
				.parseResourceSpecifier(new XMLInputSource(
						Components.class.getResource("/" + importName.replace('.', '/') + ".xml")));
		// Parameters go in pairs: an odd count fails at parameters[i + 1] with
		// ArrayIndexOutOfBoundsException, and a name that is not a String fails with
		// ClassCastException.
		for (int i = 0; i < parameters.length; i += 2) {
			specifier.getMetaData().getConfigurationParameterSettings()
					.setParameterValue((String) parameters[i], parameters[i + 1]);
		}
		// kind.cast throws ClassCastException if the descriptor produces a different kind of
		// resource.
		return kind.cast(UIMAFramework.produceResource(kind, specifier, null));
	}

	public static CAS createCas(Resource... components) throws Exception {
		ArrayList<MetaDataObject> metaData = new ArrayList<MetaDataObject>();
		for (Resource component : components) {
			metaData.add(component.getMetaData());
		}
		return CasCreationUtils.createCas(metaData);
	}
}
