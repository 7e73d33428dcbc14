package org.ixnomex.workflowui.category;

import java.net.URL;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.TypeOrFeature;
import org.apache.uima.collection.CasConsumerDescription;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.URISpecifier;
import org.apache.uima.resource.metadata.Capability;
import org.apache.uima.resource.metadata.Import;
import org.ixnomex.workflowui.Resources;

/**
 * A subclass of the CategorizedDescriptor that represents both the analysis engines and CAS consumers.
 */
public final class CategorizedAEDescriptor extends CategorizedDescriptor {

	//TODO: implement the category tree view with this class
	
	private boolean ucompareAcceptable;

	private boolean aggregate;
	
	/**
	 * Creates an analysis engine descriptor 
	 * @param specifier specifier
	 * @param imports imports 
	 * @param url location
	 * @param iconFilePath icon path
	 * @param isLocal local resource flag
	 * @param modifiable modifiable flag
	 */
	public CategorizedAEDescriptor(AnalysisEngineDescription specifier, 
			Import imports, URL url, String iconFilePath, 
			boolean isLocal, boolean modifiable) {
		
		// The analysis engine metadata goes to the superclass, and its capabilities are read again
		// below to set ucompareAcceptable.
		super(specifier, imports, specifier.getAnalysisEngineMetaData(),
				url, iconFilePath, isLocal, modifiable);
		
		// A null icon path leaves icon untouched here. Unlike CAS consumers, there is no fallback
		// icon.
		if(iconFilePath != null) {
			icon = org.ixnomex.workflowui.Resources.getImageIcon(iconFilePath);
		}

		// Acceptable only when some capability takes the AnnotationGroup type as input and some
		// capability, possibly a different one, outputs it.
		boolean input_contains = false;
		boolean output_contains = false;

		for(Capability c : specifier.getAnalysisEngineMetaData().getCapabilities()) {
			for(TypeOrFeature tf : c.getInputs()) {
				if(tf.isType() && tf.getName().equals("org.ixnomex.shared.comparable.AnnotationGroup")) {
					input_contains = true;
					break;
				}
			}
			for(TypeOrFeature tf : c.getOutputs()) {
				if(tf.isType() && tf.getName().equals("org.ixnomex.shared.comparable.AnnotationGroup")) {
					output_contains = true;
					break;
				}
			}
		}
		
		// Otherwise ucompareAcceptable stays at its default of false.
		if(input_contains && output_contains) {
			ucompareAcceptable = true;
		}
	}

	/**
	 * Creates a remote analysis engine descriptor
	 * @param uriSpec resource specifier
	 * @param imports imports
	 * @param url location
	 * @param iconFilePath icon
	 * @param modifiable modifiable flag
	 */
	public CategorizedAEDescriptor(URISpecifier uriSpec, Import imports, URL url,
			String iconFilePath, boolean modifiable) {
		
		// A remote engine gets no metadata, is never local and is never acceptable.
		super(uriSpec, imports, null, url, iconFilePath, 
				false, modifiable);
		if(iconFilePath != null) {
			icon = org.ixnomex.workflowui.Resources.getImageIcon(iconFilePath);
		}
		this.ucompareAcceptable = false;
	}

	/**
	 * Creates a CAS Consumer descriptor
	 * @param specifier Specifier
	 * @param imports imports
	 * @param url location
	 * @param iconFilePath Icon
	 * @param modifiable modifiable flag
	 */
	public CategorizedAEDescriptor(CasConsumerDescription specifier, 
			Import imports, URL url, String iconFilePath, boolean modifiable) {
		
		super(specifier, imports, specifier.getCasConsumerMetaData(), 
				url, iconFilePath, true, modifiable);
		
		// CAS consumers fall back to the consumer icon when no path is given.
		if(iconFilePath == null) {
			
			icon = Resources.casConsumerLargeIcon;
		} else {
			icon = org.ixnomex.workflowui.Resources
					.getImageIcon(iconFilePath);
		}

		boolean input_contains = false;
		boolean output_contains = false;

		// Consumers must output the type as well as input it to qualify.
		for (Capability c : specifier.getCasConsumerMetaData().getCapabilities()) {
			for (TypeOrFeature tf : c.getInputs()) {
				if (tf.isType() && tf.getName().equals("org.ixnomex.shared.comparable.AnnotationGroup")) {
					input_contains = true;
					break;
				}
			}
			for (TypeOrFeature tf : c.getOutputs()) {
				if (tf.isType() && tf.getName().equals("org.ixnomex.shared.comparable.AnnotationGroup")) {
					output_contains = true;
					break;
				}
			}
		}
		if(input_contains && output_contains) {
			ucompareAcceptable = true;
		}
	}

	/**
	 * 
	 * Returns the isUcompareAcceptable status
	 * @return ucompareAcceptable
	 */
	public boolean isUcompareAcceptable() {
		return this.ucompareAcceptable;
	}

	/**
	 * Indicates whether this is an aggregate analysis engine
	 * @return aggregate
	 */
	public boolean isAggregate() {
		
		ResourceSpecifier specifier = super.getSpecifier();
		
		// Only an analysis engine description can be an aggregate; it is one exactly when it is
		// not primitive. URI and CAS consumer specifiers always give false.
		if(specifier instanceof AnalysisEngineDescription) {
			AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;
			return !analysisEngineDescription.isPrimitive();        
		}
		else {
			return false;
		}
	}

	/**
	 * Indicates whether this is a CasConsumer
	 * @return casConsumer
	 */
	public boolean isCasConsumer() {
		
		ResourceSpecifier specifier = super.getSpecifier();
		
		if(specifier instanceof CasConsumerDescription) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * No constructor here takes a collection reader description.
	 */
	@Override
	public boolean isCollectionReader() {
		return false;
	}
}
