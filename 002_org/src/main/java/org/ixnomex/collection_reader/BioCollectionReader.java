package org.ixnomex.collection_reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.ixnomex.workflowui.Resources;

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
  /**
   * The sentence read ahead, as word and label pairs; null once all input is read.
   */
  private ArrayList<String[]> nextSentence;
  private String sourceUri;
  private int sentenceIndex;
  
	public BioCollectionReader() {
		super();
	}

	/**
	 * Reads the *.bio and *.iob2 files of the folder given as Directory. Without a folder, the
	 * bundled corpus is looked up on the class path (the training or, with ReadTestData, the test
	 * part); the corpus is outside data and is not shipped.
	 */
	@Override
	public void initialize() throws ResourceInitializationException {
		super.initialize();
		String directoryName = (String) getConfigParameterValue(PARAM_DIRECTORY);
		sentencesPerDocument = (Integer) getConfigParameterValue(PARAM_SENTENCES_PER_DOCUMENT);
		readTestData = (Boolean) getConfigParameterValue(PARAM_READ_TEST_DATA);
		// "type name, suffix" entries, as BIOWriterCasConsumer reads them
		suffixToClassMap = new HashMap<String, Class>();
		String[] typeToBioSuffixMapArray = (String[]) getConfigParameterValue(PARAM_TYPE_TO_BIO_SUFFIX_MAP);
		for (String map : typeToBioSuffixMapArray) {
			String[] split = map.split("\\,");
			try {
				suffixToClassMap.put(split[1].trim(), Class.forName(split[0].trim()));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		try {
			if (directoryName != null && directoryName.trim().length() > 0) {
				userDirectory = new File(directoryName.trim());
				bioFiles = userDirectory.listFiles(new FileFilter() {
					public boolean accept(File file) {
						return file.getName().endsWith(".bio") || file.getName().endsWith(".iob2");
					}
				});
				if (bioFiles == null) {
					throw new ResourceInitializationException(
							ResourceInitializationException.COULD_NOT_ACCESS_DATA, new Object[] { directoryName });
				}
				Arrays.sort(bioFiles);
				openNextFile();
			} else {
				String corpus = readTestData ? testCorpus : trainingCorpus;
				URL url = Resources.getURL(corpus);
				if (url == null) {
					throw new ResourceInitializationException(
							ResourceInitializationException.COULD_NOT_ACCESS_DATA, new Object[] { corpus });
				}
				bioFiles = new File[0];
				sourceUri = url.toString();
				bufferedReader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			}
			nextSentence = readSentence();
		} catch (IOException e) {
			throw new ResourceInitializationException(e);
		}
	}

	/**
	 * Closes the current file and opens the next one of the folder, if any.
	 */
	private void openNextFile() throws IOException {
		if (bufferedReader != null) {
			bufferedReader.close();
			bufferedReader = null;
		}
		if (processed < bioFiles.length) {
			File file = bioFiles[processed++];
			sourceUri = file.toURI().toString();
			sentenceIndex = 0;
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		}
	}

	/**
	 * Returns the next sentence as word and label pairs, or null at the end of the input. A
	 * sentence is one line of "word|label" pairs separated by spaces, or a run of "word<TAB>label"
	 * lines ended by a blank line. Lines without a pair, such as "###MEDLINE:..." lines, are passed
	 * over.
	 */
	private ArrayList<String[]> readSentence() throws IOException {
		ArrayList<String[]> sentence = new ArrayList<String[]>();
		while (bufferedReader != null) {
			String line = bufferedReader.readLine();
			if (line == null) {
				if (!sentence.isEmpty()) {
					break;
				}
				openNextFile();
			} else if (line.indexOf('\t') >= 0) {
				String[] split = line.split("\\t");
				sentence.add(new String[] { split[0], split[split.length - 1] });
			} else {
				if (sentence.isEmpty()) {
					for (String pair : line.trim().split(" ")) {
						int bar = pair.lastIndexOf('|');
						if (bar > 0) {
							sentence.add(new String[] { pair.substring(0, bar), pair.substring(bar + 1) });
						}
					}
				}
				if (!sentence.isEmpty()) {
					break;
				}
			}
		}
		released = sentence.isEmpty();
		if (released) {
			return null;
		}
		sentenceIndex++;
		return sentence;
	}

	public boolean hasNext() throws IOException, CollectionException {		
		return !released;
	}

	/**
	 * Fills the CAS with up to SentencesPerDocument sentences of one source, one line each, with
	 * the words separated by spaces. Each word becomes a Token; a B- label, or an I- label that
	 * follows no entity of its suffix, begins a named entity that ends at the last word of its run.
	 */
	public void getNext(CAS aCAS) throws IOException, CollectionException {
		JCas jcas;
		try {
			jcas = aCAS.getJCas();
		} catch (CASException e) {
			throw new CollectionException(e);
		}
		String uri = sourceUri;
		// counted in sentences, so that the BIO writer names the parts of one source apart
		int offsetInSource = sentenceIndex - 1;
		StringBuilder doc = new StringBuilder();
		for (int count = 0; nextSentence != null && count < sentencesPerDocument && uri.equals(sourceUri); count++) {
			int sentenceBegin = doc.length();
			int tokenEnd = sentenceBegin;
			int entityBegin = 0;
			String entityType = null;
			for (String[] wordAndLabel : nextSentence) {
				String label = wordAndLabel[1];
				if (doc.length() > sentenceBegin) {
					doc.append(' ');
				}
				int tokenBegin = doc.length();
				if (entityType != null && !label.equals("I-" + entityType)) {
					createNamedEntity(jcas, entityBegin, entityType, tokenEnd, suffixToClassMap);
					entityType = null;
				}
				if (entityType == null && !label.equals("O")) {
					entityBegin = tokenBegin;
					entityType = label.substring(2);
				}
				doc.append(wordAndLabel[0]);
				tokenEnd = doc.length();
				new Token(jcas, tokenBegin, tokenEnd).addToIndexes();
			}
			if (entityType != null) {
				createNamedEntity(jcas, entityBegin, entityType, tokenEnd, suffixToClassMap);
			}
			new Sentence(jcas, sentenceBegin, tokenEnd).addToIndexes();
			doc.append('\n');
			nextSentence = readSentence();
		}
		jcas.setDocumentText(doc.toString());
		SourceDocumentInformation srcDoc = new SourceDocumentInformation(jcas, 0, doc.length());
		srcDoc.setUri(uri);
		srcDoc.setOffsetInSource(offsetInSource);
		srcDoc.setDocumentSize(doc.length());
		srcDoc.setLastSegment(released || !uri.equals(sourceUri));
		srcDoc.addToIndexes();
	}

	/**
	 * The arguments come in the order begin, type, end, followed by the suffix-to-class map.
	 */
	public static void createNamedEntity(JCas jcas, int begin, String type, int end,HashMap<String,Class> suffixToClassMap) {
		Class clazz = suffixToClassMap.get(type);
		// suffixes missing from the map give no annotation
		if (clazz == null) {
			return;
		}
		try {
			Annotation annotation = (Annotation) clazz.getConstructor(JCas.class).newInstance(jcas);
			annotation.setBegin(begin);
			annotation.setEnd(end);
			annotation.addToIndexes();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	public void close() throws IOException {
		if (bufferedReader != null) {
			bufferedReader.close();
		}
	}

	public Progress[] getProgress() {
		return new Progress[] { new ProgressImpl(processed, bioFiles.length, Progress.ENTITIES) };
	}

	/**
	 * Reads the folder given as the first argument, or the bundled corpus without one, and prints
	 * each document.
	 */
	public static void main(String args[]) {
		try {
			CollectionReaderDescription description = (CollectionReaderDescription) UIMAFramework.getXMLParser()
					.parseResourceSpecifier(new XMLInputSource(BioCollectionReader.class.getResource("BioCollectionReader.xml")));
			if (args.length > 0) {
				description.getCollectionReaderMetaData().getConfigurationParameterSettings()
						.setParameterValue(PARAM_DIRECTORY, args[0]);
			}
			CollectionReader reader = UIMAFramework.produceCollectionReader(description);
			CAS cas = CasCreationUtils.createCas(reader.getProcessingResourceMetaData());
			while (reader.hasNext()) {
				cas.reset();
				reader.getNext(cas);
				System.out.print(cas.getDocumentText());
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
