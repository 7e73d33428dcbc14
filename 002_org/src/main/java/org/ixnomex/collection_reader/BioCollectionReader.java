package org.ixnomex.collection_reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;

/**
 * The value of PARAM_TYPE_TO_BIO_SUFFIX_MAP is the same parameter name that BIOWriterCasConsumer
 * uses.
 */
public class BioCollectionReader extends CollectionReader_ImplBase {
  public static final String PARAM_DIRECTORY = "Directory";
  public static final String PARAM_SENTENCES_PER_DOCUMENT = "SentencesPerDocument";
  public static final String PARAM_READ_TEST_DATA = "ReadTestData";
  public static final String PARAM_TYPE_TO_BIO_SUFFIX_MAP = "TypeToBioSuffixMap";
  private File userDirectory;
  private File[] bioFiles;
  private int processed;
  private boolean released;
  private BufferedReader bufferedReader;
  private Integer sentencesPerDocument;
  private Boolean readTestData;
  /**
   * These corpus paths are relative, not absolute.
   */
  private static final String trainingCorpus = "nlpba/Genia4ERtask1.iob2";
  private static final String testCorpus = "nlpba/Genia4EReval1.iob2";
  private HashMap<String,Class> suffixToClassMap;
  
	public BioCollectionReader() {
		throw new Error("Unresolved compilation problems: \n\tThe import org.ixnomex.workflowui cannot be resolved\n\tResources cannot be resolved\n\tResources cannot be resolved\n");
	}

	@Override
	public void initialize() throws ResourceInitializationException {
		throw new Error("Unresolved compilation problems: \n\tResources cannot be resolved\n\tResources cannot be resolved\n");
	}

	public boolean hasNext() throws IOException, CollectionException {		
		throw new Error("Unresolved compilation problem: \n");
	}

	public void getNext(CAS aCAS) throws IOException, CollectionException {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * The arguments come in the order begin, type, end, followed by the suffix-to-class map.
	 */
	public static void createNamedEntity(JCas jcas, int begin, String type, int end,HashMap<String,Class> suffixToClassMap) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void close() throws IOException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public Progress[] getProgress() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void main(String args[]) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
