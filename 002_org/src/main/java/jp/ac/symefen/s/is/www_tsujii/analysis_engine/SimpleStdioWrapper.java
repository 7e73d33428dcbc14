package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.SemanticAnnotation;

/**
 * Exchanges annotations with an external tool as standoff lines,
 * <code>begin TAB end TAB name attribute="value" ...</code>, one line per feature structure.
 * The types sent and read back, and the names they and their features go by, are given as
 * TypeAndFeatureNameMaps. A feature whose value is another feature structure of the exchange is
 * written as <code>u&lt;index&gt;</code>, the index of that structure in uimaSideAnnotations (an
 * array as the indexes separated by spaces). An empty line ends a document both ways.
 */
public abstract class SimpleStdioWrapper extends AbstractStdioWrapper {

	/**
	 * The feature structures sent for the current CAS, in the order of their lines; the lines read
	 * back are added after them.
	 */
	protected ArrayList<TOP> uimaSideAnnotations = new ArrayList<TOP>();

	private static final Pattern linePattern = Pattern.compile("([^\\t]*)\\t([^\\t]*)\\t(\\S+)(.*)");

	private static final Pattern attributePattern = Pattern.compile("([^\\s=]+)=\"((?:[^\"\\\\]|\\\\.)*)\"");

	private static final Pattern referencesPattern = Pattern.compile("u-?\\d+(\\s+u-?\\d+)*");

	/**
	 * The name a UIMA type and its features go by in the exchange.
	 */
	public static class TypeAndFeatureNameMap {
		public final Type type;

		public final String outputName;

		/** UIMA feature base name to the attribute name */
		public final Map<String, String> featureNames = new HashMap<String, String>();

		/** features always written as references */
		public final HashSet<String> referenceFeatures = new HashSet<String>();

		public final boolean required;

		/**
		 * Registers the map in typesMap under the type named uimaTypeName; a type that the type system
		 * lacks is not registered.
		 */
		public TypeAndFeatureNameMap(TypeSystem typeSystem, Map<Type, TypeAndFeatureNameMap> typesMap,
				String uimaTypeName, String outputName, String[][] uimaAndOutputFeatureNames,
				String[] referenceFeatureNames, boolean required) {
			this.type = typeSystem.getType(uimaTypeName);
			this.outputName = outputName;
			for (String[] names : uimaAndOutputFeatureNames)
				featureNames.put(names[0], names[1]);
			Collections.addAll(referenceFeatures, referenceFeatureNames);
			this.required = required;
			if (type != null)
				typesMap.put(type, this);
		}

		public String getOutputName(Feature feature) {
			String name = featureNames.get(feature.getShortName());
			return name != null ? name : feature.getShortName();
		}

		public Feature getFeature(String attributeName) {
			for (Map.Entry<String, String> names : featureNames.entrySet())
				if (names.getValue().equals(attributeName))
					return type.getFeatureByBaseName(names.getKey());
			return type.getFeatureByBaseName(attributeName);
		}
	}

	/**
	 * The types exchanged with the tool, or null for every indexed feature structure.
	 */
	public abstract Map<Type, TypeAndFeatureNameMap> getRequiredTypeAndFeatures(TypeSystem typeSystem);

	public Map<Type, TypeAndFeatureNameMap> getRequiredInputTypeAndFeatures(TypeSystem typeSystem) {
		return getRequiredTypeAndFeatures(typeSystem);
	}

	public Map<Type, TypeAndFeatureNameMap> getRequiredOutputTypeAndFeatures(TypeSystem typeSystem) {
		return getRequiredTypeAndFeatures(typeSystem);
	}

	/**
	 * Whether the feature structures are sent in offset order rather than index order.
	 */
	public boolean annotationsSortedByOffsets() {
		return false;
	}

	/**
	 * Gives the order in which the feature structures are sent.
	 */
	public ArrayList<TOP> sortAnnotation(ArrayList<TOP> annotations) {
		return annotations;
	}

	public String getBegin(Annotation annotation) {
		return String.valueOf(annotation.getBegin());
	}

	public String getEnd(Annotation annotation) {
		return String.valueOf(annotation.getEnd());
	}

	@Override
	public void recoverProcess() {
		uimaSideAnnotations.clear();
	}

	/**
	 * Sends the feature structures of the required input types (with their subtypes) as standoff
	 * lines and an empty line.
	 */
	@Override
	public String convertCasToTextLines(JCas jcas) {
		TypeSystem typeSystem = jcas.getTypeSystem();
		Map<Type, TypeAndFeatureNameMap> types = getRequiredInputTypeAndFeatures(typeSystem);
		ArrayList<TOP> annotations = new ArrayList<TOP>();
		HashSet<TOP> added = new HashSet<TOP>();
		ArrayList<Type> typesToSend = new ArrayList<Type>();
		if (types == null)
			typesToSend.add(typeSystem.getTopType());
		else
			for (TypeAndFeatureNameMap map : types.values())
				if (map.required)
					typesToSend.add(map.type);
		for (Type type : typesToSend) {
			FSIterator iterator = jcas.getFSIndexRepository().getAllIndexedFS(type);
			while (iterator.hasNext()) {
				TOP top = (TOP) iterator.next();
				if (added.add(top))
					annotations.add(top);
			}
		}
		if (annotationsSortedByOffsets())
			Collections.sort(annotations, annotationComparator);
		uimaSideAnnotations = sortAnnotation(annotations);
		return createStandoffString(typeSystem, null, uimaSideAnnotations, types).append('\n').toString();
	}

	/**
	 * Appends a standoff line for each of the annotations to stringBuffer (a new buffer when it is
	 * null); references are indexes into annotations.
	 */
	public StringBuffer createStandoffString(TypeSystem typeSystem, StringBuffer stringBuffer,
			ArrayList<TOP> annotations, Map<Type, TypeAndFeatureNameMap> types) {
		if (stringBuffer == null)
			stringBuffer = new StringBuffer();
		for (TOP top : annotations) {
			TypeAndFeatureNameMap map = getTypeAndFeatureNameMap(typeSystem, top.getType(), types);
			if (top instanceof Annotation)
				stringBuffer.append(getBegin((Annotation) top)).append('\t').append(getEnd((Annotation) top));
			else
				stringBuffer.append("0\t0");
			stringBuffer.append('\t').append(map != null ? map.outputName : top.getType().getName()).append(' ');
			addAllFeatureStrings(stringBuffer, top, map, annotations);
			stringBuffer.append('\n');
		}
		return stringBuffer;
	}

	/**
	 * The map of the type or of its nearest mapped supertype.
	 */
	public static TypeAndFeatureNameMap getTypeAndFeatureNameMap(TypeSystem typeSystem, Type type,
			Map<Type, TypeAndFeatureNameMap> types) {
		for (; types != null && type != null; type = typeSystem.getParent(type))
			if (types.containsKey(type))
				return types.get(type);
		return null;
	}

	/**
	 * Writes every feature that has a value: references to the annotations as u&lt;index&gt;, the
	 * others through addFeatureStrings.
	 */
	public void addAllFeatureStrings(StringBuffer stringBuffer, TOP top, TypeAndFeatureNameMap requiredFeaturesMap,
			ArrayList<TOP> uimaSideAnnotations) {
		for (Feature feature : top.getType().getFeatures()) {
			String shortName = feature.getShortName();
			if (shortName.equals(CAS.FEATURE_BASE_NAME_SOFA) || shortName.equals(CAS.FEATURE_BASE_NAME_BEGIN)
					|| shortName.equals(CAS.FEATURE_BASE_NAME_END))
				continue;
			String name = requiredFeaturesMap != null ? requiredFeaturesMap.getOutputName(feature) : shortName;
			if (feature.getRange().isPrimitive()) {
				if (top.getFeatureValueAsString(feature) != null)
					addFeatureStrings(stringBuffer, top, feature, name);
				continue;
			}
			FeatureStructure value = top.getFeatureValue(feature);
			if (value == null)
				continue;
			String references = getReferences(value, uimaSideAnnotations);
			if (references.length() > 0 || requiredFeaturesMap != null && requiredFeaturesMap.referenceFeatures.contains(shortName))
				stringBuffer.append(name).append("=\"").append(references.length() > 0 ? references : "u-1").append("\" ");
			else
				addFeatureStrings(stringBuffer, top, feature, name);
		}
	}

	/**
	 * u&lt;index&gt; of the value; for an array, of its elements (of the annotations a linked
	 * annotation set links); empty when none is in the list.
	 */
	private static String getReferences(FeatureStructure value, ArrayList<TOP> annotations) {
		int index = annotations.indexOf(value);
		if (index >= 0)
			return "u" + index;
		StringBuilder references = new StringBuilder();
		if (value instanceof FSArray)
			for (FeatureStructure element : ((FSArray) value).toArray()) {
				if (element instanceof LinkedAnnotationSet && ((LinkedAnnotationSet) element).getLinkedAnnotations() != null)
					element = ((LinkedAnnotationSet) element).getLinkedAnnotations();
				String reference = element != null ? getReferences(element, annotations) : "";
				if (reference.length() > 0)
					references.append(references.length() > 0 ? " " : "").append(reference);
			}
		return references.toString();
	}

	/**
	 * Writes name="value" for a primitive feature; for a feature structure value, the value of its
	 * feature of that name (metadata as confidence="0.5"), if it has one.
	 */
	public void addFeatureStrings(StringBuffer stringBuffer, TOP top, Feature feature, String featureShortName) {
		String value = null;
		if (feature.getRange().isPrimitive())
			value = top.getFeatureValueAsString(feature);
		else {
			FeatureStructure structure = top.getFeatureValue(feature);
			Feature inner = structure == null ? null : structure.getType().getFeatureByBaseName(featureShortName);
			if (inner != null && inner.getRange().isPrimitive())
				value = structure.getFeatureValueAsString(inner);
		}
		if (value != null)
			stringBuffer.append(featureShortName).append("=\"").append(value.replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\" ");
	}

	/**
	 * The type that a name read back stands for: a full type name.
	 */
	public Type getTypeOfName(TypeSystem typeSystem, String name, Map<Type, TypeAndFeatureNameMap> types) {
		return typeSystem.getType(name);
	}

	/**
	 * Adds a feature structure for each standoff line read back, with the features its attributes
	 * name; an empty line completes the CAS.
	 */
	@Override
	public boolean readLineAndUpdateCas(String inputLine, JCas jcas) {
		if (emptyStringPattern.matcher(inputLine).matches()) {
			uimaSideAnnotations.clear();
			return true;
		}
		Matcher line = linePattern.matcher(inputLine);
		TypeSystem typeSystem = jcas.getTypeSystem();
		Map<Type, TypeAndFeatureNameMap> types = getRequiredOutputTypeAndFeatures(typeSystem);
		Type type = line.matches() ? getTypeOfName(typeSystem, line.group(3), types) : null;
		if (type == null)
			return false;
		CAS cas = jcas.getCas();
		FeatureStructure structure = cas.createFS(type);
		if (structure instanceof Annotation) {
			((Annotation) structure).setBegin(Integer.parseInt(line.group(1).trim()));
			((Annotation) structure).setEnd(Integer.parseInt(line.group(2).trim()));
		}
		TypeAndFeatureNameMap map = getTypeAndFeatureNameMap(typeSystem, type, types);
		Matcher attribute = attributePattern.matcher(line.group(4));
		while (attribute.find()) {
			String name = attribute.group(1);
			String value = attribute.group(2).replaceAll("\\\\(.)", "$1");
			Feature feature = map != null ? map.getFeature(name) : null;
			if (feature == null)
				feature = type.getFeatureByBaseName(name);
			if (feature != null)
				setFeature(jcas, structure, feature, name, value);
		}
		cas.addFsToIndexes(structure);
		uimaSideAnnotations.add((TOP) structure);
		return false;
	}

	private void setFeature(JCas jcas, FeatureStructure structure, Feature feature, String name, String value) {
		Type range = feature.getRange();
		if (range.isPrimitive()) {
			structure.setFeatureValueFromString(feature, value);
		} else if (referencesPattern.matcher(value).matches()) {
			ArrayList<TOP> references = new ArrayList<TOP>();
			for (String reference : value.split("\\s+")) {
				int index = Integer.parseInt(reference.substring(1));
				if (index >= 0 && index < uimaSideAnnotations.size())
					references.add(uimaSideAnnotations.get(index));
			}
			if (!range.isArray()) {
				if (references.size() > 0)
					structure.setFeatureValue(feature, references.get(0));
				return;
			}
			FSArray array = new FSArray(jcas, references.size());
			for (int i = 0; i < references.size(); i++)
				array.set(i, structure instanceof SemanticAnnotation && !(references.get(i) instanceof LinkedAnnotationSet)
						? linkedAnnotationSet(jcas, name, references.get(i)) : references.get(i));
			structure.setFeatureValue(feature, array);
		} else if (!range.isArray()) {
			FeatureStructure inner = jcas.getCas().createFS(range);
			Feature innerFeature = range.getFeatureByBaseName(name);
			if (innerFeature != null && innerFeature.getRange().isPrimitive()) {
				inner.setFeatureValueFromString(innerFeature, value);
				structure.setFeatureValue(feature, inner);
			}
		}
	}

	/**
	 * An argument of a semantic annotation: the annotation, linked by the relation named after the
	 * attribute.
	 */
	private static LinkedAnnotationSet linkedAnnotationSet(JCas jcas, String relation, TOP annotation) {
		LinkedAnnotationSet linkedAnnotationSet = new LinkedAnnotationSet(jcas);
		ExternalReference linkingRelation = new ExternalReference(jcas);
		linkingRelation.setID(relation);
		linkedAnnotationSet.setLinkingRelation(linkingRelation);
		FSArray linkedAnnotations = new FSArray(jcas, 1);
		linkedAnnotations.set(0, annotation);
		linkedAnnotationSet.setLinkedAnnotations(linkedAnnotations);
		return linkedAnnotationSet;
	}
}
