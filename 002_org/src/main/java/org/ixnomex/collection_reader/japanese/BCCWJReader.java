/*
 * Turns each file of an input directory, in BCCWJ XML, into one CAS with Japanese morpheme and
 * modality annotations. getNext reads the file at currentFileIndex, escapes stray ampersands and
 * parses it to a DOM tree. parseXML walks the tree and appends the text of each morpheme to
 * documentText, so that annotation offsets are positions in that running text. The modalities are
 * read afterwards, and the text is set on the CAS. documentText and jCas are fields shared by
 * these helpers, so a document must be built inside one getNext call.
 */
package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.cas.Feature;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.ixnomex.shared.japanese.semantic.modality.Modality;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.japanese.syntactic.morpheme.NumeralComplex;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads BCCWJ XML files, one document each. Every SUW element is a Morpheme (its text; lemma,
 * lForm, pron, pos, cType, cForm, wType); the SUWs of a NumTrans element make one Morpheme whose
 * parts are NumeralComplexes; a modality element is a Modality over the morphemes that its
 * morphIDs name, its other attributes going to the features of the same names.
 */
public class BCCWJReader extends CollectionReader_ImplBase {

	public BCCWJReader() {
		super();
	}

	/**
	 * Index of the next file to read; getNext advances it, and hasNext and getProgress compare it
	 * with the file count.
	 */
	private int currentFileIndex;

	private File[] inputFileList;

	private String documentText;

	private JCas jCas;

	public static final String PARAM_INPUTENCODE = "InputEncoding";

	public static final String PARAM_INPUTDIRECTORY = "Directory";

	private String inputEncode;

	private static final String SUW_TAG = "SUW";

	private static final String NUMTRANS_TAG = "NumTrans";

	private static final String QUOTE_TAG = "quote";

	private static final String MODALITY_TAG = "modality";

	@Override
	public void initialize() throws ResourceInitializationException {
		this.currentFileIndex = 0;

		String inputDirectory = (String) getConfigParameterValue(PARAM_INPUTDIRECTORY);
		// Every entry of the directory is taken, with no filter, in the unfixed order
		// File.listFiles gives.
		inputFileList = new File(inputDirectory).listFiles();

		this.inputEncode = (String) getConfigParameterValue(PARAM_INPUTENCODE);
	}

	public void getNext(CAS aCAS) throws IOException, CollectionException {
		try {
			jCas = aCAS.getJCas();
		} catch (CASException e) {
			throw new CollectionException(e);
		}
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Switches off loading of an external DTD; a factory that lacks this feature throws
			// ParserConfigurationException.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(getNihongoString())));
		} catch (ParserConfigurationException e) {
			throw new CollectionException(e);
		} catch (SAXException e) {
			throw new CollectionException(e);
		}
		// Must be reset before parsing, because createMorpheme takes offsets from the length of
		// this string.
		documentText = "";
		startParseXML(doc, jCas, new HashMap<String, Integer>(), new HashMap<String, Morpheme>());
		jCas.setDocumentText(getCasDocumentText());
		jCas.setDocumentLanguage("ja");

		SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jCas);
		srcDocInfo.setUri(inputFileList[currentFileIndex].toURI().toString());
		srcDocInfo.setOffsetInSource(0);
		srcDocInfo.setDocumentSize(documentText.length());
		// Advanced after the URI is set and before the last-segment test, so with 4 files the
		// fourth call sees 4 == 4.
		this.currentFileIndex++;
		srcDocInfo.setLastSegment(currentFileIndex == inputFileList.length);
		srcDocInfo.addToIndexes();
	}

	/** The current file in the input encoding, ready for the XML parser. */
	private String getNihongoString() throws IOException {
		return replaceEscapeLetter(new String(Files.readAllBytes(inputFileList[currentFileIndex].toPath()), inputEncode));
	}

	private void startParseXML(Document doc, JCas jCas,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {
		parseXML(doc.getDocumentElement(), jCas, 0, idMap, morphemeMap);
		// A modality names its morphemes by id, so the modalities are read after all morphemes.
		NodeList modalityNodes = doc.getElementsByTagName(MODALITY_TAG);
		for (int i = 0; i < modalityNodes.getLength(); i++) {
			Node modalityNode = modalityNodes.item(i);
			Modality modality = new Modality(jCas);
			NamedNodeMap attributes = modalityNode.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				// Each attribute is copied only when Modality has a feature of the same name whose
				// range is String.
				Feature feature = modality.getType().getFeatureByBaseName(attributes.item(j).getNodeName());
				if (null != feature && CAS.TYPE_NAME_STRING.equals(feature.getRange().getName())) {
					modality.setStringValue(feature, getNodeValueSafely(attributes.item(j)));
				}
			}
			setMorphemesToModality(modality, morphemeMap, modalityNode, jCas);
			modality.addToIndexes();
		}
	}

	/** Returns the number of tokens read so far: a SUW is one, and so is a whole NumTrans. */
	private int parseXML(Node node, JCas jCas, int currentTokenNum,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {
		// Text and other non-element nodes are skipped, so only SUW text reaches the document
		// text.
		if (Node.ELEMENT_NODE != node.getNodeType()) {
			return currentTokenNum;
		}
		if (SUW_TAG.equals(node.getNodeName())) {
			Morpheme morpheme = createMorpheme(node, node.getTextContent(), jCas);
			morpheme.addToIndexes();
			putId(node, currentTokenNum, morpheme, idMap, morphemeMap);
			return currentTokenNum + 1;
		}
		if (NUMTRANS_TAG.equals(node.getNodeName())) {
			NodeList argNodes = ((Element) node).getElementsByTagName(SUW_TAG);
			List<NumeralComplex> numeralComplexList = extractNumeralComplex(argNodes.getLength(), argNodes, currentTokenNum);
			// A NumTrans without SUWs makes no morpheme and uses no token number.
			if (numeralComplexList.isEmpty()) {
				return currentTokenNum;
			}
			String surfaceForm = "";
			for (NumeralComplex numeralComplex : numeralComplexList) {
				// SUWs "1" and "0" give the surface "10", which is also stored as the base form.
				surfaceForm += numeralComplex.getSurfaceForm();
			}
			// The first SUW gives the POS and the like; the reading is that of all parts.
			Morpheme morpheme = createMorpheme(argNodes.item(0), surfaceForm, jCas);
			morpheme.setBaseForm(surfaceForm);
			morpheme.setReadings(createStringArray(jCas, new String[] { extractNumeralReading(numeralComplexList) }));
			morpheme.setPronunciations(createStringArray(jCas, new String[] { extractNumeralPronunciation(numeralComplexList) }));
			morpheme.setNumeralComplexes(getNumeralComplexArray(numeralComplexList));
			morpheme.addToIndexes();
			// Every SUW id of the NumTrans points to the same morpheme and token number.
			for (int i = 0; i < argNodes.getLength(); i++) {
				putId(argNodes.item(i), currentTokenNum, morpheme, idMap, morphemeMap);
			}
			return currentTokenNum + 1;
		}
		if (QUOTE_TAG.equals(node.getNodeName())) {
			return parseQuote(node, jCas, currentTokenNum, idMap, morphemeMap);
		}
		for (Node child = node.getFirstChild(); null != child; child = child.getNextSibling()) {
			currentTokenNum = parseXML(child, jCas, currentTokenNum, idMap, morphemeMap);
		}
		return currentTokenNum;
	}

	/** A Morpheme from the attributes of a SUW, appended to the document text. */
	private Morpheme createMorpheme(Node suwNode, String surfaceForm, JCas jCas) {
		// If documentText has 5 characters and the surface has 2, the morpheme spans 5 to 7.
		int begin = documentText.length();
		documentText += surfaceForm;
		Morpheme morpheme = new Morpheme(jCas, begin, documentText.length());
		String pos = getAttributeSafely(suwNode, "pos");
		morpheme.setSurfaceForm(surfaceForm);
		morpheme.setBaseForm(getAttributeSafely(suwNode, "lemma"));
		morpheme.setReadings(createStringArray(jCas, new String[] { getAttributeSafely(suwNode, "lForm") }));
		morpheme.setPronunciations(createStringArray(jCas, new String[] { getAttributeSafely(suwNode, "pron") }));
		// A pos of "A-B-C" gives the pos "A" and keeps "A-B-C" as the detailed pos; a missing pos
		// gives "" for both.
		morpheme.setPos(pos.split("-")[0]);
		morpheme.setDetailedPos(pos);
		morpheme.setConjugateType(getAttributeSafely(suwNode, "cType"));
		morpheme.setConjugateForm(getAttributeSafely(suwNode, "cForm"));
		// The word type (goshu) as ChuunagonWrapper reads it.
		morpheme.setSemanticInformation("goshu=\"" + getAttributeSafely(suwNode, "wType") + "\"");
		return morpheme;
	}

	private void putId(Node suwNode, int tokenNum, Morpheme morpheme,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {
		String id = getAttributeSafely(suwNode, "id");
		// A SUW without an id is annotated but cannot be named by a modality.
		if (id.length() > 0) {
			idMap.put(id, tokenNum);
			morphemeMap.put(id, morpheme);
		}
	}

	/**
	 * A missing attribute or value gives "", never null; the node must be an element, since other
	 * nodes may have no attribute map.
	 */
	private String getAttributeSafely(Node node, String name) {
		Node attribute = node.getAttributes().getNamedItem(name);
		String value = null == attribute ? null : getNodeValueSafely(attribute);
		return null == value ? "" : value;
	}

	private String getNodeValueSafely(Node node) {
		if (null != node.getNodeValue()) {
			return node.getNodeValue();
		}
		return null;
	}

	/** Escapes an ampersand that starts no character or entity reference. */
	private static String replaceEscapeLetter(String tempString) {
		// "A & B" becomes "A &amp; B", while "&amp;", "&#38;" and "&#x26;" stay as they are.
		tempString = tempString.replaceAll("&(?!(?:[A-Za-z][\\w.-]*|#[0-9]+|#x[0-9A-Fa-f]+);)", "&amp;");

		return tempString;
	}


	/** A quote holds sentences of its own; its morphemes stay in the running text. */
	private int parseQuote(Node node, JCas jCas, int currentTokenNum,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {
		for (Node child = node.getFirstChild(); null != child; child = child.getNextSibling()) {
			currentTokenNum = parseXML(child, jCas, currentTokenNum, idMap, morphemeMap);
		}
		return currentTokenNum;
	}

	private String getCasDocumentText() {
		String documentText = "";
		if (null != this.documentText) {
			documentText = this.documentText;
		}

		return documentText;
	}

	private StringArray createStringArray(JCas jCas, String[] arrayStrings) {
		StringArray stringArray = null;
		stringArray = new StringArray(jCas, arrayStrings.length);
		stringArray.copyFromArray(arrayStrings, 0, 0, arrayStrings.length);

		return stringArray;
	}

	/** One NumeralComplex for each SUW of a NumTrans: its text, lForm and pron. */
	private List<NumeralComplex> extractNumeralComplex(int argCount, NodeList argNodes, int tokenNumber) {
		List<NumeralComplex> numeralComplexList = new ArrayList<NumeralComplex>();
		for (int i = 0; i < argCount; i++) {
			NumeralComplex numeralComplex = new NumeralComplex(jCas);
			numeralComplex.setSurfaceForm(argNodes.item(i).getTextContent());
			numeralComplex.setReading(getAttributeSafely(argNodes.item(i), "lForm"));
			numeralComplex.setPronunciation(getAttributeSafely(argNodes.item(i), "pron"));
			numeralComplexList.add(numeralComplex);
		}

		return numeralComplexList;
	}

	private FSArray getNumeralComplexArray(List<NumeralComplex> numeralComplexList) {
		FSArray numeralComplexArray = new FSArray(jCas, numeralComplexList.size());
		for (int i = 0; i < numeralComplexList.size(); i++) {
			numeralComplexArray.set(i, numeralComplexList.get(i));
		}
		return numeralComplexArray;
	}

	/**
	 * The readings of all parts are joined in order, and so are the pronunciations below.
	 */
	private String extractNumeralReading(List<NumeralComplex> numeralList) {
		String reading = "";
		for (NumeralComplex numeralComplex : numeralList) {
			reading += numeralComplex.getReading();
		}
		return reading;
	}

	private String extractNumeralPronunciation(List<NumeralComplex> numeralList) {
		String pronunciation = "";
		for (NumeralComplex numeralComplex : numeralList) {
			pronunciation += numeralComplex.getPronunciation();
		}
		return pronunciation;
	}

	/**
	 * morphIDs names the morphemes of the modality, separated by spaces or commas; the modality
	 * spans them. A SUW of a NumTrans names the whole numeral.
	 */
	private void setMorphemesToModality(Modality currentModality, HashMap<String, Morpheme> morphemeMap,
			Node currentNode, JCas jCas) {
		ArrayList<Morpheme> morphemes = new ArrayList<Morpheme>();
		// Ids not in the map are skipped, and a morpheme named twice, as by two SUWs of one
		// NumTrans, is added once. An empty morphIDs gives one empty id, so the array stays empty
		// and the span is left as it was.
		for (String id : getAttributeSafely(currentNode, "morphIDs").trim().split("[\\s,]+")) {
			if (morphemeMap.containsKey(id) && !morphemes.contains(morphemeMap.get(id))) {
				morphemes.add(morphemeMap.get(id));
			}
		}
		FSArray morphemeArray = new FSArray(jCas, morphemes.size());
		for (int i = 0; i < morphemes.size(); i++) {
			morphemeArray.set(i, morphemes.get(i));
			// The first morpheme sets begin, later ones can only lower it, and end only grows:
			// morphemes at 3 to 5 and 0 to 2 give 0 as begin and at least 5 as end.
			if (0 == i || morphemes.get(i).getBegin() < currentModality.getBegin()) {
				currentModality.setBegin(morphemes.get(i).getBegin());
			}
			currentModality.setEnd(Math.max(currentModality.getEnd(), morphemes.get(i).getEnd()));
		}
		currentModality.setMorpheme(morphemeArray);
	}

	public void close() throws IOException {
		if (null != inputFileList) {
			inputFileList = null;
		}

		if (null != documentText) {
			documentText = null;
		}
	}

	public Progress[] getProgress() {
		return new Progress[] { new ProgressImpl(this.currentFileIndex, inputFileList.length,
				Progress.ENTITIES) };
	}

	public boolean hasNext() throws IOException, CollectionException {
		return this.currentFileIndex < inputFileList.length;
	}

}
