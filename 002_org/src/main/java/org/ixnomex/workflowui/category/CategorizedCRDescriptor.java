/*
 * Wraps a parsed collection reader description as a library component that always reports itself
 * as a collection reader.
 */
package org.ixnomex.workflowui.category;

import java.net.URL;

import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.resource.metadata.Import;
import org.ixnomex.workflowui.Resources;

/**
 * A collection reader of the library.
 */
public class CategorizedCRDescriptor extends CategorizedDescriptor {

	public CategorizedCRDescriptor(CollectionReaderDescription specifier, Import imports, URL url,
			String iconFilePath, boolean modifiable) {
		// A reader is always local; its metadata comes from the reader description itself.
		super(specifier, imports, specifier.getCollectionReaderMetaData(), url, iconFilePath, true, modifiable);
		// A given path that names no image leaves the icon null, since getImageIcon returns null.
		icon = iconFilePath == null ? Resources.collectionReaderLargeIcon : Resources.getImageIcon(iconFilePath);
	}

	@Override
	public CollectionReaderDescription getSpecifier() {
		// The cast holds because the constructor accepts only a CollectionReaderDescription.
		return (CollectionReaderDescription) super.getSpecifier();
	}

	@Override
	public boolean isCollectionReader() {
		return true;
	}
}
