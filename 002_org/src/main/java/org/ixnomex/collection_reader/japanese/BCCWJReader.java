package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BCCWJReader extends CollectionReader_ImplBase {

	public BCCWJReader() {
		super();
	}

	private static int currentFileIndex;

	private static File[] inputFileList;

	private static String documentText;

	private static JCas jCas;

	public static final String PARAM_INPUTENCODE = "InputEncoding";

	public static final String PARAM_INPUTDIRECTORY = "Directory";

	private static String inputEncode;

	@Override
	public void initialize() throws ResourceInitializationException {
		this.currentFileIndex = 0;

		String inputDirectory = (String) getConfigParameterValue(PARAM_INPUTDIRECTORY);
		inputFileList = new File(inputDirectory).listFiles();

		this.inputEncode = (String) getConfigParameterValue(PARAM_INPUTENCODE);
	}

	public void getNext(CAS aCAS) throws IOException, CollectionException {
		this.currentFileIndex++;
	}

	private static String getNihongoString() {
		return null;
	}

	private void startParseXML(Document doc, JCas jCas,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {


	}

	private int parseXML(Node node, JCas jCas, int currentTokenNum,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {


		return currentTokenNum;
	}

	private String getNodeValueSafely(Node node) {
		if (null != node.getNodeValue()) {
			return node.getNodeValue();
		}
		return null;
	}

	private static String replaceEscapeLetter(String tempString) {


		return tempString;
	}


	private int parseQuote(Node node, JCas jCas, int currentTokenNum,
			HashMap<String, Integer> idMap, HashMap<String, Morpheme> morphemeMap) {

		return currentTokenNum;
	}

	private static String getCasDocumentText() {
		String documentText = "";


		return documentText;
	}

	private StringArray createStringArray(JCas jCas, String[] arrayStrings) {
		StringArray stringArray = null;


		return stringArray;
	}

	private List<NumeralComplex> extractNumeralComplex(int argCount, NodeList argNodes, int tokenNumber) {
		List<NumeralComplex> numeralComplexList = new ArrayList<NumeralComplex>();


		return numeralComplexList;
	}

	private FSArray getNumeralComplexArray(List<NumeralComplex> numeralComplexList) {

		return null;
	}

	private String extractNumeralReading(List<NumeralComplex> numeralList) {

		return null;
	}

	private String extractNumeralPronunciation(List<NumeralComplex> numeralList) {

		return null;
	}

	private void setMorphemesToModality(Modality currentModality, HashMap<String, Morpheme> morphemeMap,
			Node currentNode, JCas jCas) {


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
		return false;
	}

}
