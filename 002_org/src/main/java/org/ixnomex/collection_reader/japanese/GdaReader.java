package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.ixnomex.shared.japanese.gda.GdaContentTag;
import org.ixnomex.shared.japanese.gda.GdaTag;
import org.ixnomex.shared.japanese.gda.GdaUnTaggedString;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GdaReader.java is a UIMA collection reader for Japanese GDA files.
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

	/* HashMap keeps all (GdaTag - GdaContentTag) pairs. */
	private static HashMap<GdaTag, GdaContentTag> gdaTagSearchHm;

	/* Collection reader parameter. */
	private String inputDirectory;

	/**
	 * The descriptor must use exactly "InputDirectory". The Kyoto and NAIST readers use
	 * "Directory" for the same setting, so descriptors cannot be shared unchanged.
	 */
	public static final java.lang.String PARAM_INPUTDIRECTORY = "InputDirectory";

	// Construction always fails; every member is unusable.
	public GdaReader() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe declared package \"org.ixnomex.analysis_engine.japanese\" does not match the expected package \"org.ixnomex.collection_reader.japanese\"\n\tJapanesePOSandConjugateMapper cannot be resolved\n");
	}

	public void close() throws IOException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public Progress[] getProgress() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void initialize() throws ResourceInitializationException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean hasNext() throws IOException, CollectionException {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * UIMA calls hasNext before each getNext, and each call fills the given CAS with one document.
	 * The body throws java.lang.Error, which catch blocks for the declared IOException or
	 * CollectionException do not catch.
	 */
	public void getNext(CAS arg0) throws IOException, CollectionException {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static String getCasDocumentText() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static String getGdaString() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void getAllGdaTags(Node element, GdaTag fatherGdaTag,
			GdaTag preSiblingGdaTag) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static HashMap<Integer, GdaTag> setGdaTag(GdaTag preSiblingGdaTag,
			GdaTag fatherGdaTag, Node element, NodeList elementNodeList) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static GdaContentTag setGdaContentTag(GdaContentTag fatherGct,
			GdaTag fatherGdaTag, Node element, NodeList elementNodeList) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private String getSkipStr(String documentText) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void scanGdaDocumentText() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void setJapaneseSentence() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static boolean isSentenceFinished(String substr) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void setTreeGdaTagsIndexes() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void getAllIdHm() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static GdaTag getTreeFirstGdaTag(GdaTag tmpGdaTag) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static GdaTag getTreeLastGdaTag(GdaTag tmpGdaTag) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void setIdRef() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void setDependency() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void getAllMorphemes() {
		throw new Error("Unresolved compilation problem: \n\tJapanesePOSandConjugateMapper cannot be resolved\n");
	}

	private static String getPosFromPosDetailed(String posDetailed) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static String[] parseArray(String inputArr) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static StringArray createStringArray(JCas aJCas, String[] s) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static boolean isPlusInStr(String content) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void xmlScanTestForDom(Node elementNode) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
