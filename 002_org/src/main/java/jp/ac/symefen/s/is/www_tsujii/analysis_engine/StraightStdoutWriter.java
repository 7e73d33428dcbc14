/*
 * Prints chosen annotations of each CAS to the workflow's standard output, or the raw document
 * text instead when GenerateRawText is true. initialize turns the configured type names into
 * classes. process gathers every indexed feature structure of those classes, sorts them by offset,
 * and keeps them in uimaSideAnnotations. It then writes them with createStandoffString, using the
 * same type map for output as for input. addFeatureStrings changes how non-primitive feature
 * values are written.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import launcher.WorkflowLauncher;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.ExternalReference;

public class StraightStdoutWriter extends StraightStdioWrapper {
	
	private static final String PARAM_TYPES_TOBE_OUTPUT = "TypesTobeOutput";
	private static final String PARAM_ALLOW_SUBTYPES = "AllowSubtypes";
	private Boolean allowSubtypes;
	private ArrayList<Class> classesTobeOutput;
	private static final String PARAM_GENERATE_RAWTEXT = "GenerateRawText";
	private Boolean generateRawText;
	
	public StraightStdoutWriter() {
		super();
	}
	
	@Override
	public void initialize(UimaContext context)
			throws ResourceInitializationException {
		super.initialize(context);
		allowSubtypes = (Boolean) context.getConfigParameterValue(PARAM_ALLOW_SUBTYPES);
		generateRawText = (Boolean) context.getConfigParameterValue(PARAM_GENERATE_RAWTEXT);
		classesTobeOutput = new ArrayList<Class>();
		String[] typeNames = (String[]) context.getConfigParameterValue(PARAM_TYPES_TOBE_OUTPUT);
		// When TypesTobeOutput is not set, the class list stays empty and process writes no
		// annotations.
		for (String typeName : typeNames == null ? new String[0] : typeNames) {
			try {
				// Names are trimmed first, and any name that cannot be loaded as a class makes
				// initialization fail.
				classesTobeOutput.add(Class.forName(typeName.trim()));
			} catch (ClassNotFoundException e) {
				throw new ResourceInitializationException(e);
			}
		}
	}

	
	@Override
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		if (Boolean.TRUE.equals(generateRawText)) {
			WorkflowLauncher.stdout.println(jcas.getDocumentText());
			return;
		}
		// the chosen types, with their subtypes if allowed, in offset order
		ArrayList<TOP> annotations = new ArrayList<TOP>();
		FSIterator iterator = jcas.getFSIndexRepository().getAllIndexedFS(jcas.getTypeSystem().getTopType());
		while (iterator.hasNext()) {
			TOP top = (TOP) iterator.next();
			for (Class clazz : classesTobeOutput) {
				// An exact class match is needed unless AllowSubtypes is true. A null parameter
				// counts as false, as does GenerateRawText above.
				if (top.getClass() == clazz || Boolean.TRUE.equals(allowSubtypes) && clazz.isInstance(top)) {
					annotations.add(top);
					break;
				}
			}
		}
		Collections.sort(annotations, annotationComparator);
		uimaSideAnnotations = annotations;
		TypeSystem typeSystem = jcas.getTypeSystem();
		WorkflowLauncher.stdout.println(createStandoffString(typeSystem, null, annotations,
				getRequiredOutputTypeAndFeatures(typeSystem)));
	}
	
	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		// Flushes once at the end of the collection, since process only prints.
		WorkflowLauncher.stdout.flush();
	}
	
	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredInputTypeAndFeatures(
			TypeSystem typeSystem) {
		Map<Type, TypeAndFeatureNameMap> types = new HashMap<Type, TypeAndFeatureNameMap>();
		for (Class clazz : classesTobeOutput) {
			// The constructor is given the types map, and its result is not kept. The map is built
			// through the constructor and then returned.
			new TypeAndFeatureNameMap(typeSystem, types, clazz.getName(), clazz.getName(), new String[][] {},
					new String[] {}, true);
			// subtypes go by their own names
			Type type = typeSystem.getType(clazz.getName());
			// getType returns null when the class has no matching type in this type system, and
			// then no subtypes are added.
			if (Boolean.TRUE.equals(allowSubtypes) && type != null)
				for (Type subtype : typeSystem.getProperlySubsumedTypes(type))
					new TypeAndFeatureNameMap(typeSystem, types, subtype.getName(), subtype.getName(),
							new String[][] {}, new String[] {}, true);
		}
		return types;
	}

	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredOutputTypeAndFeatures(
			TypeSystem typeSystem) {
		// Output uses the same types as input, so everything gathered is written with its own type
		// name.
		return getRequiredInputTypeAndFeatures(typeSystem);
	}

	@Override
	public void addFeatureStrings(StringBuffer stringBuilder, TOP top,
			Feature feature, String featureShortName) {
		// a value that is no written annotation: an external reference by its ID, a label by the name of its type
		FeatureStructure value = feature.getRange().isPrimitive() ? null : top.getFeatureValue(feature);
		// Example: a feature holding an ExternalReference is written as name="its ID", and any
		// other feature structure as name="short type name". Null values, arrays and primitives go
		// to the parent's formatting.
		if (value != null && !(value instanceof FSArray))
			stringBuilder.append(featureShortName).append("=\"").append(value instanceof ExternalReference
					? ((ExternalReference) value).getID() : value.getType().getShortName()).append("\" ");
		else
			super.addFeatureStrings(stringBuilder, top, feature, featureShortName);
	}

}
