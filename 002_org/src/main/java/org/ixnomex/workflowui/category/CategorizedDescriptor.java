package org.ixnomex.workflowui.category;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.metadata.Capability;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.ProcessingResourceMetaData;
import org.apache.uima.resource.metadata.ResourceMetaData;

/**
 * A component of the library: its descriptor, the import that names it and where it was found.
 */
public abstract class CategorizedDescriptor {

	static final String COMPARABLE_ADAPTER_CLASS = "org.ixnomex.comparable.analysis_engine.ComparableAnalysisEngineAdapter";

	private final ResourceSpecifier specifier;
	private final Import imports;
	private final ResourceMetaData metaData;
	private final URL url;
	private final boolean isLocal;
	private final boolean modifiable;

	protected ImageIcon icon;

	/**
	 * @param specifier the parsed descriptor (null for a descriptor that failed to load)
	 * @param imports the import naming the descriptor
	 * @param metaData its metadata, null for a web service
	 * @param url where the descriptor was read from
	 * @param iconPath an icon, may be null (subclasses load it)
	 * @param isLocal false for a web service call
	 * @param modifiable false for the predefined library, which the user cannot rearrange
	 */
	public CategorizedDescriptor(ResourceSpecifier specifier, Import imports, ResourceMetaData metaData,
			URL url, String iconPath, boolean isLocal, boolean modifiable) {
		this.specifier = specifier;
		this.imports = imports;
		this.metaData = metaData;
		this.url = url;
		this.isLocal = isLocal;
		this.modifiable = modifiable;
	}

	public ResourceSpecifier getSpecifier() {
		return specifier;
	}

	public abstract boolean isCollectionReader();

	/**
	 * The metadata name, or the import name where there is no metadata.
	 */
	public String getName() {
		if (metaData != null && metaData.getName() != null) {
			return metaData.getName();
		}
		return imports.getName();
	}

	public String getDescription() {
		return metaData == null ? null : metaData.getDescription();
	}

	public boolean isCasConsumer() {
		return false;
	}

	public boolean isAggregate() {
		return false;
	}

	public boolean isUcompareAcceptable() {
		return false;
	}

	/**
	 * True for the internal adapter that the parallel aggregates wrap their children in.
	 */
	public boolean isComparableAnalysisEngineAdapter() {
		if (specifier instanceof AnalysisEngineDescription) {
			AnalysisEngineDescription aed = (AnalysisEngineDescription) specifier;
			return aed.isPrimitive() && COMPARABLE_ADAPTER_CLASS.equals(aed.getAnnotatorImplementationName());
		}
		return false;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public boolean isLocal() {
		return isLocal;
	}

	/**
	 * Null where there is no processing metadata (a web service).
	 */
	public Capability[] getCapabilities() {
		if (metaData instanceof ProcessingResourceMetaData) {
			return ((ProcessingResourceMetaData) metaData).getCapabilities();
		}
		return null;
	}

	public Import getImport() {
		return imports;
	}

	public URL getUrl() {
		return url;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * The name, as the library tree shows it.
	 */
	@Override
	public String toString() {
		return getName();
	}
}
