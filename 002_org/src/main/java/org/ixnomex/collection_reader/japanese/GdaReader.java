package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.ixnomex.analysis_engine.japanese.JapanesePOSandConjugateMapper;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.japanese.gda.GdaContentTag;
import org.ixnomex.shared.japanese.gda.GdaDependency;
import org.ixnomex.shared.japanese.gda.GdaRelationship;
import org.ixnomex.shared.japanese.gda.GdaTag;
import org.ixnomex.shared.japanese.gda.GdaUnTaggedString;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * GdaReader.java is a UIMA collection reader for Japanese GDA files.
 * Each XML file is one document: every element is a GdaTag over its text (a GdaContentTag when it
 * has attributes), an id named by another attribute is a GdaRelationship, sibling tags depend on
 * the last one (GdaDependency), an mph attribute makes a Morpheme, and 。, ！ or ？ ends a
 * JapaneseSentence.
 */
public class GdaReader extends CollectionReader_ImplBase {
	/* Colletion reader working parameters. */
	private static int currentFileIndex;

	/**
	 * Static, so this file list belongs to the class: every GdaReader in the same class loader
	 * sees one shared list.
	 */
	private static File[] inputFileList;

	/**
	 * Static like the file list, so there is one document text for the class, not one per reader.
	 */
	private static String documentText;

	/**
	 * Static, so the static helpers below can reach it. Several of them, such as
	 * setJapaneseSentence, take no JCas parameter.
	 */
	private static JCas jCas;

	/* ArrayList keeps all GdaTags. */
	private static ArrayList<GdaTag> allGdaTags;

	/* ArrayList keeps all GdaContentTags. */
	private static ArrayList<GdaContentTag> allGdaContentTags;

	/* ArrayList keeps all GdaUnTaggedString. */
	private static ArrayList<GdaUnTaggedString> allGdaUnTaggedStrings;

	/* HashMap keeps all id. */
	private static HashMap<String, GdaTag> idHashMap;

	/* Collection reader parameter. */
	private String inputDirectory;

	/**
	 * The descriptor must use exactly "InputDirectory". The Kyoto and NAIST readers use
	 * "Directory" for the same setting, so descriptors cannot be shared unchanged.
	 */
	public static final java.lang.String PARAM_INPUTDIRECTORY = "InputDirectory";

	/* One attribute in the content of a GdaContentTag. */
	private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("(\\S+?)=\"([^\"]*)\"");

	public GdaReader() {
		super();
	}

	public void close() throws IOException {
		inputFileList = null;
		documentText = null;
	}

	public Progress[] getProgress() {
		return new Progress[] { new ProgressImpl(currentFileIndex, inputFileList.length, Progress.ENTITIES) };
	}

	@Override
	public void initialize() throws ResourceInitializationException {
		inputDirectory = (String) getConfigParameterValue(PARAM_INPUTDIRECTORY);
		inputFileList = InputFiles.list(inputDirectory, PARAM_INPUTDIRECTORY, getMetaData().getName());
		currentFileIndex = 0;
	}

	public boolean hasNext() throws IOException, CollectionException {
		return currentFileIndex < inputFileList.length;
	}

	/**
	 * UIMA calls hasNext before each getNext, and each call fills the given CAS with one document.
	 */
	public void getNext(CAS aCAS) throws IOException, CollectionException {
		try {
			jCas = aCAS.getJCas();
		} catch (CASException e) {
			throw new CollectionException(e);
		}
		allGdaTags = new ArrayList<GdaTag>();
		allGdaContentTags = new ArrayList<GdaContentTag>();
		allGdaUnTaggedStrings = new ArrayList<GdaUnTaggedString>();
		idHashMap = new HashMap<String, GdaTag>();
		documentText = getGdaString();
		jCas.setDocumentText(getCasDocumentText());
		jCas.setDocumentLanguage("ja");
		setTreeGdaTagsIndexes();
		scanGdaDocumentText();
		getAllIdHm();
		setIdRef();
		setDependency();
		setJapaneseSentence();
		getAllMorphemes();

		SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jCas);
		srcDocInfo.setUri(inputFileList[currentFileIndex].toURI().toString());
		srcDocInfo.setOffsetInSource(0);
		srcDocInfo.setDocumentSize(documentText.length());
		currentFileIndex++;
		srcDocInfo.setLastSegment(currentFileIndex == inputFileList.length);
		srcDocInfo.addToIndexes();
	}

	private static String getCasDocumentText() {
		return documentText == null ? "" : documentText;
	}

	/**
	 * Parses the current file and walks its elements into GdaTags. The document text is the text
	 * of the root element, line breaks between the tags included.
	 */
	private static String getGdaString() throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// A DOCTYPE may name a DTD that is not beside the file.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			root = factory.newDocumentBuilder().parse(inputFileList[currentFileIndex]).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		}
		getAllGdaTags(root, null, null);
		return root.getTextContent();
	}

	private static void getAllGdaTags(Node element, GdaTag fatherGdaTag,
			GdaTag preSiblingGdaTag) {
		// The element's tag follows preSiblingGdaTag under fatherGdaTag; its child elements are
		// walked in turn, each after the one before it.
		GdaTag gdaTag = setGdaTag(preSiblingGdaTag, fatherGdaTag, element, element.getChildNodes());
		GdaTag childGdaTag = null;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				int childIndex = allGdaTags.size();
				getAllGdaTags(child, gdaTag, childGdaTag);
				childGdaTag = allGdaTags.get(childIndex);
			}
		}
	}

	private static GdaTag setGdaTag(GdaTag preSiblingGdaTag,
			GdaTag fatherGdaTag, Node element, NodeList elementNodeList) {
		// The tag begins where its previous sibling ends (or its father begins), after the text
		// between them, and spans the text of its element.
		int begin = preSiblingGdaTag != null ? preSiblingGdaTag.getEnd()
				: fatherGdaTag != null ? fatherGdaTag.getBegin() : 0;
		for (Node text = element.getPreviousSibling(); text != null && text.getNodeType() != Node.ELEMENT_NODE;
				text = text.getPreviousSibling()) {
			if (text.getNodeType() == Node.TEXT_NODE || text.getNodeType() == Node.CDATA_SECTION_NODE) {
				begin += text.getNodeValue().length();
			}
		}
		GdaTag gdaTag = element.hasAttributes() ? setGdaContentTag(element) : new GdaTag(jCas);
		gdaTag.setBegin(begin);
		gdaTag.setEnd(begin + element.getTextContent().length());
		gdaTag.setTagName(element.getNodeName());
		gdaTag.setParent(fatherGdaTag);
		allGdaTags.add(gdaTag);
		return gdaTag;
	}

	/**
	 * An element with attributes becomes a GdaContentTag. Its content is the attributes as they
	 * stand in a start tag: name="value", separated by a space.
	 */
	private static GdaContentTag setGdaContentTag(Node element) {
		GdaContentTag gdaContentTag = new GdaContentTag(jCas);
		StringBuilder tagContent = new StringBuilder();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			tagContent.append(i > 0 ? " " : "").append(attributes.item(i).getNodeName()).append("=\"")
					.append(attributes.item(i).getNodeValue().replace("\"", "&quot;")).append('"');
		}
		gdaContentTag.setTagContent(tagContent.toString());
		allGdaContentTags.add(gdaContentTag);
		return gdaContentTag;
	}

	private static String getTagAttribute(GdaContentTag gdaContentTag, String name) {
		Matcher matcher = ATTRIBUTE_PATTERN.matcher(gdaContentTag.getTagContent());
		while (matcher.find()) {
			if (matcher.group(1).equals(name)) {
				return matcher.group(2).replace("&quot;", "\"");
			}
		}
		return null;
	}

	/** The white space that the given text begins with. */
	private String getSkipStr(String documentText) {
		int skip = 0;
		while (skip < documentText.length() && documentText.charAt(skip) <= ' ') {
			skip++;
		}
		return documentText.substring(0, skip);
	}

	/**
	 * Text that no tag without child tags covers is a GdaUnTaggedString, less the white space
	 * around it. White space alone (the layout between tags) is none.
	 */
	private void scanGdaDocumentText() {
		boolean[] tagged = new boolean[documentText.length()];
		for (GdaTag gdaTag : allGdaTags) {
			if (getTreeLastGdaTag(gdaTag) == gdaTag) {
				Arrays.fill(tagged, gdaTag.getBegin(), gdaTag.getEnd(), true);
			}
		}
		int begin = 0;
		while (begin < tagged.length) {
			int end = begin;
			while (end < tagged.length && !tagged[end]) {
				end++;
			}
			String untagged = documentText.substring(begin, end);
			if (untagged.trim().length() > 0) {
				int untaggedBegin = begin + getSkipStr(untagged).length();
				GdaUnTaggedString unTaggedString = new GdaUnTaggedString(jCas, untaggedBegin,
						untaggedBegin + untagged.trim().length());
				unTaggedString.addToIndexes();
				allGdaUnTaggedStrings.add(unTaggedString);
			}
			begin = end + 1;
		}
	}

	/** A sentence ends after 。, ！, ？, ! or ?, or at the end of the text; it leaves out white space at its ends. */
	private static void setJapaneseSentence() {
		int begin = 0;
		for (int i = 0; i <= documentText.length(); i++) {
			if (i == documentText.length() || isSentenceFinished(documentText.substring(i, i + 1))) {
				int end = Math.min(i + 1, documentText.length());
				String sentence = documentText.substring(begin, end);
				if (sentence.trim().length() > 0) {
					int sentenceBegin = begin + sentence.indexOf(sentence.trim());
					new JapaneseSentence(jCas, sentenceBegin, sentenceBegin + sentence.trim().length()).addToIndexes();
				}
				begin = end;
			}
		}
	}

	private static boolean isSentenceFinished(String substr) {
		return substr.matches("[。！？!?]");
	}

	/** tagLevelIndex is 0 at the root; every tag gets its children, in document order. */
	private static void setTreeGdaTagsIndexes() {
		HashMap<GdaTag, ArrayList<GdaTag>> children = new HashMap<GdaTag, ArrayList<GdaTag>>();
		for (GdaTag gdaTag : allGdaTags) {
			children.put(gdaTag, new ArrayList<GdaTag>());
			GdaTag parent = (GdaTag) gdaTag.getParent();
			gdaTag.setTagLevelIndex(parent == null ? 0 : parent.getTagLevelIndex() + 1);
			if (parent != null) {
				children.get(parent).add(gdaTag);
			}
		}
		for (GdaTag gdaTag : allGdaTags) {
			ArrayList<GdaTag> childList = children.get(gdaTag);
			FSArray childArray = new FSArray(jCas, childList.size());
			for (int i = 0; i < childList.size(); i++) {
				childArray.set(i, childList.get(i));
			}
			gdaTag.setChildren(childArray);
			gdaTag.addToIndexes();
		}
	}

	private static void getAllIdHm() {
		for (GdaContentTag gdaContentTag : allGdaContentTags) {
			String id = getTagAttribute(gdaContentTag, "id");
			if (id != null) {
				idHashMap.put(id, gdaContentTag);
			}
		}
	}

	/** The last tag down the last children: in Japanese, the head word of the tag. */
	private static GdaTag getTreeLastGdaTag(GdaTag tmpGdaTag) {
		while (tmpGdaTag.getChildren().size() > 0) {
			tmpGdaTag = (GdaTag) tmpGdaTag.getChildren(tmpGdaTag.getChildren().size() - 1);
		}
		return tmpGdaTag;
	}

	/**
	 * Every attribute but id whose value names ids (several joined by '+') gives a GdaRelationship
	 * over its tag for each of them: the origin is the tag with that id, and the external reference
	 * holds the id and the attribute name as its namespace.
	 */
	private static void setIdRef() {
		for (GdaContentTag gdaContentTag : allGdaContentTags) {
			Matcher matcher = ATTRIBUTE_PATTERN.matcher(gdaContentTag.getTagContent());
			while (matcher.find()) {
				String value = matcher.group(2);
				String[] ids = isPlusInStr(value) ? value.split("\\+") : new String[] { value };
				for (String id : ids) {
					if (matcher.group(1).equals("id") || !idHashMap.containsKey(id)) {
						continue;
					}
					GdaRelationship relationship = new GdaRelationship(jCas, gdaContentTag.getBegin(),
							gdaContentTag.getEnd());
					relationship.setOriginGdaTag(idHashMap.get(id));
					ExternalReference reference = new ExternalReference(jCas);
					reference.setID(id);
					reference.setNamespace(matcher.group(1));
					reference.addToIndexes();
					relationship.setExternalReference(reference);
					relationship.addToIndexes();
				}
			}
		}
	}

	/**
	 * Japanese is head final: in every tag, each child tag depends on the last one. The dependency
	 * spans the dependent; its source and target are the head words of the two tags.
	 */
	private static void setDependency() {
		for (GdaTag gdaTag : allGdaTags) {
			int childCount = gdaTag.getChildren().size();
			for (int i = 0; i < childCount - 1; i++) {
				GdaTag dependent = (GdaTag) gdaTag.getChildren(i);
				GdaTag head = (GdaTag) gdaTag.getChildren(childCount - 1);
				GdaDependency dependency = new GdaDependency(jCas, dependent.getBegin(), dependent.getEnd());
				dependency.setGdaSource(dependent);
				dependency.setGdaTarget(head);
				dependency.setSource(getTreeLastGdaTag(dependent));
				dependency.setTarget(getTreeLastGdaTag(head));
				dependency.addToIndexes();
			}
		}
	}

	/**
	 * A tag with the attribute mph="reading;base form;detailed POS;conjugate type;conjugate form"
	 * is a Morpheme over its text. The reading may list several as [A/B]; missing fields are
	 * empty.
	 */
	private static void getAllMorphemes() {
		for (GdaContentTag gdaContentTag : allGdaContentTags) {
			String mph = getTagAttribute(gdaContentTag, "mph");
			if (mph == null) {
				continue;
			}
			String[] fields = Arrays.copyOf(mph.split(";", -1), 5);
			for (int i = 0; i < fields.length; i++) {
				fields[i] = fields[i] == null ? "" : fields[i];
			}
			Morpheme morpheme;
			try {
				morpheme = JapanesePOSandConjugateMapper.getJapaneseMorpheme(jCas, getPosFromPosDetailed(fields[2]), fields[2]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// The mapper indexes the morpheme before it has its span.
			morpheme.removeFromIndexes();
			morpheme.setBegin(gdaContentTag.getBegin());
			morpheme.setEnd(gdaContentTag.getEnd());
			morpheme.setSurfaceForm(gdaContentTag.getCoveredText());
			morpheme.setReadings(createStringArray(jCas, parseArray(fields[0])));
			morpheme.setBaseForm(fields[1]);
			morpheme.setConjugateType(fields[3]);
			morpheme.setConjugateForm(fields[4]);
			morpheme.addToIndexes();
		}
	}

	/** The POS is the detailed POS up to its first '-'. */
	private static String getPosFromPosDetailed(String posDetailed) {
		int bar = posDetailed.indexOf('-');
		return bar < 0 ? posDetailed : posDetailed.substring(0, bar);
	}

	/** "[A/B]" gives A and B; a value without brackets is one entry. */
	private static String[] parseArray(String inputArr) {
		if (inputArr.startsWith("[") && inputArr.endsWith("]")) {
			return inputArr.substring(1, inputArr.length() - 1).split("/");
		}
		return new String[] { inputArr };
	}

	private static StringArray createStringArray(JCas aJCas, String[] s) {
		StringArray stringArray = new StringArray(aJCas, s.length);
		stringArray.copyFromArray(s, 0, 0, s.length);
		return stringArray;
	}

	private static boolean isPlusInStr(String content) {
		return content.indexOf('+') >= 0;
	}
}
