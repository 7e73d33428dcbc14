/*
 * Builds CASes from a tokenized BioCreative corpus and its Correct.Data list of protein spans. The
 * corpus is the first *.TOKENIZED_CORPUS file that listFiles returns in Directory; each of its
 * lines is a sentence id followed by word/tag tokens. Correct.Data lines of the form
 * "sentenceId|start end..." mark proteins by token index. getNext reads both files in step, so
 * entity lines must follow the corpus sentence order. Each CAS gets Token, Sentence and Protein
 * annotations for up to eleven sentences. Without retrieveNested, overlapping spans of a sentence
 * are merged into one.
 */
package org.ixnomex.collection_reader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;

public class BioCreative1aCollectionReader extends CollectionReader_ImplBase {

	public static final String PARAM_RETRIEVE_NESTED_ANNOTATIONS = "retrieveNestedAnnotations";
	public static final String PARAM_DIRECTORY = "Directory";
	File inputDir;

	@Override
	public void initialize() throws ResourceInitializationException {
		super.initialize();
		
		String dirName = (String)this.getUimaContext().getConfigParameterValue(PARAM_DIRECTORY);
		inputDir = new File(dirName);
		
		this.retrieveNested = (Boolean) this.getUimaContext().getConfigParameterValue(PARAM_RETRIEVE_NESTED_ANNOTATIONS);
	
		try {
			correctDataReader = new BufferedReader(new FileReader(new File(inputDir,"Correct.Data")));
			
			// Read-ahead: namedEntityLine always holds the next unconsumed Correct.Data line, or
			// null once that file is exhausted.
			this.namedEntityLine = correctDataReader.readLine();
			
			File[] listFiles = inputDir.listFiles();
			for (int i = 0; i < listFiles.length; i++) {
				File file = listFiles[i];
				if (file.getName().endsWith(".TOKENIZED_CORPUS")) {
					textReader = new BufferedReader(new FileReader(file));
					break;
				}
			}
			if (textReader == null) {
				throw new ResourceInitializationException(new FileNotFoundException("No *.TOKENIZED_CORPUS file in " + inputDir));
			}
			
		} catch (FileNotFoundException e) {
			throw new ResourceInitializationException(e);
		} catch (IOException e) {
			throw new ResourceInitializationException(e);
		}
	}

	private int processed = 0;
	private boolean released = false;
	private BufferedReader correctDataReader;
	private BufferedReader textReader;
	String namedEntityLine;
	private Boolean retrieveNested;

	public boolean hasNext() throws IOException, CollectionException {
		return !this.released;
	}
	
	/**
	 * Treats both spans as closed intervals and returns their union when they share at least one
	 * index, e.g. (2,4) and (4,6) give (2,6), while (2,3) and (4,5) give null.
	 */
	private SimpleEntry<Integer, Integer> overlaps(SimpleEntry<Integer, Integer> s1, SimpleEntry<Integer, Integer> s2) {
		Integer s1Start = s1.getKey();
		Integer s2End = s2.getValue();
		Integer s2Start = s2.getKey();
		Integer s1End = s1.getValue();
		
		if ( s1Start<=s2End && s2Start<=s1End) {
			return new AbstractMap.SimpleEntry<Integer, Integer>((s1Start<s2Start?s1Start:s2Start),(s1End>s2End?s1End:s2End));
		}
		if ( s2Start<=s1End && s1Start<=s2End) {
			return new AbstractMap.SimpleEntry<Integer, Integer>((s1Start<s2Start?s1Start:s2Start),(s1End>s2End?s1End:s2End));
		}		
		return null;
	}
	
	public void getNext(CAS aCAS) throws IOException, CollectionException {
		try {
			JCas jcas = aCAS.getJCas();
			
			SourceDocumentInformation fileLoc = new SourceDocumentInformation(jcas);
			// The URI is "Biocreative " plus the number of earlier documents, so the first CAS
			// gets "Biocreative 0".
			fileLoc.setUri("Biocreative "+this.processed);
			this.processed++;
						
			StringBuilder doc = new StringBuilder();
			
			int namedEntityBegin = 0;
			int namedEntityEnd = 0;
			String line;
			String namedEntityType = null;

			// keep track of number of sentences
			int sentenceCount = 0;
			int sentenceBegin = 0;
			
			while ((line=textReader.readLine())!=null) {
				
				sentenceBegin = doc.length();
				
				// keep track of number of sentences
				sentenceCount++;
				
				// get the sentence id
				String[] split = line.split("\\s");
				// The id is matched against the "id|" prefix of entity lines; an entity line for
				// another sentence stays pending until that sentence is read.
				String sentenceId = split[0];
				
				ArrayList<SimpleEntry<Integer, Integer>> series = new ArrayList<SimpleEntry<Integer, Integer>>();
				
				//load the indices for named entities belonging to the current sentence 
				while (namedEntityLine != null && namedEntityLine.startsWith(sentenceId + "|"))  {
					String[] split2 = namedEntityLine.split("\\|");
					String index = split2[1];
					String[] split3 = index.split("\\s");
					// Start and end are inclusive token indices that count from 0 over the words
					// after the id, matching the loop variable i below.
					int namedEntityStart = Integer.parseInt(split3[0]);
					int namedEntityEnd2 = Integer.parseInt(split3[1]);
					if (!this.retrieveNested) {
            SimpleEntry<Integer, Integer> overlaps;
            // Each call either removes one overlapping span and returns the union, which is then
            // tried again, or stores the span and returns null. For example, with series
            // [(1,2),(5,6)] and the new span (2,5), the calls give (1,5), then (1,6), then store
            // (1,6).
            while ((overlaps = mergeOverlaps(series, namedEntityStart, namedEntityEnd2)) != null) {
              namedEntityStart = overlaps.getKey();
              namedEntityEnd2 = overlaps.getValue();
            }
					}
					else {
						series.add(new SimpleEntry<Integer, Integer>(namedEntityStart, namedEntityEnd2));
					}
										
					namedEntityLine = correctDataReader.readLine();
					if (namedEntityLine == null) {
						break;
					}
				}
				
		    // Keyed by end token index, so a protein is closed when the loop reaches that index.
		    HashMap<Integer,Annotation> map = new HashMap<Integer,Annotation>();
		    
    		for (int i = 0; i < split.length-1; i++) {
					String token = split[i+1];
					// Keeps the text before the first '/', so "IL-2/NN" becomes "IL-2".
					String token2 = token.split("\\/")[0];
					
					int tokenBegin = doc.length();
					// A space follows each word, but the token end excludes it; the sentence end
					// set below includes the final space.
					doc.append(token2+" ");
					int tokenEnd = tokenBegin + token2.length(); 
					
					//create a token annotation
					Token t = new Token(jcas);
					t.setBegin(tokenBegin);
					t.setEnd(tokenEnd);
					t.addToIndexes();
					
					for (int j = 0; j < series.size(); j++) {
						SimpleEntry<Integer, Integer> namedEntityIndices = series.get(j);
						// A protein starts at the token whose index equals a span start.
						if (i == namedEntityIndices.getKey()) {
							Protein protein = new Protein(jcas);
							map.put(namedEntityIndices.getValue(),protein);
							protein.setBegin(tokenBegin);
						}
					}
					
					Set<Integer> endSet = map.keySet();
					for (Integer endIndex : endSet) {
						// Only proteins whose end index is reached in this sentence get an end and
						// are indexed.
						if (i == endIndex) {
							Annotation annotation = map.get(endIndex);
							annotation.setEnd(tokenEnd);
							annotation.addToIndexes();
						}
					}
					
				}

				//create a sentence annotation
				Sentence sentence = new Sentence(jcas);
				sentence.setBegin(sentenceBegin);
        sentence.setEnd(doc.length());
				sentence.addToIndexes();

        //add a newline char at the end of the sentence
				doc.append("\n");
				
				//if more than 10 sentences have been processed
				if (sentenceCount > 10) {
					//stop
					break;
				}
			}
			// line is null only when the corpus is exhausted; the reader is then marked released
			// and both files are closed.
			if (line == null) {
				this.released = true;
				this.correctDataReader.close();
				this.textReader.close();
			}
			
			jcas.setDocumentText(doc.toString());
			fileLoc.setBegin(0);
			// The end leaves out the final newline; an empty document gets 0.
			fileLoc.setEnd(doc.length() > 0 ? doc.length()-1 : 0);
			fileLoc.addToIndexes();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (CASException e) {
			throw new CollectionException(e);
		}
	}

	/**
	 * Returns null once the span, possibly merged, is stored in series; otherwise it returns the
	 * merged span and leaves the caller to retry.
	 */
	private SimpleEntry<Integer, Integer> mergeOverlaps(
			ArrayList<SimpleEntry<Integer, Integer>> series,
			int namedEntityStart, int namedEntityEnd2) {
		SimpleEntry<Integer, Integer> create = new SimpleEntry<Integer, Integer>(namedEntityStart,namedEntityEnd2);
		for (int i = 0; i < series.size(); i++) {
			SimpleEntry<Integer, Integer> simpleEntry = series.get(i);
			SimpleEntry<Integer, Integer> overlaps = null;
			if ((overlaps = overlaps(create, simpleEntry)) != null) {
				series.remove(simpleEntry);
				return overlaps;
			}
		}
		series.add(create);
		return null;
	}
	
	private void createNamedEntity(JCas jcas, int begin, String type, int end) {
		// Only the type "protein" yields an annotation; any other type is ignored.
		if (type.equals("protein")) {
			Protein annotation = new Protein(jcas);
			annotation.addToIndexes();
			annotation.setBegin(begin);
			annotation.setEnd(end);
		}
	}

	public void close() throws IOException {
		// Either reader may still be null if initialize failed before opening it.
		if (correctDataReader != null) {
			correctDataReader.close();
		}
		if (textReader != null) {
			textReader.close();
		}
	}

	public Progress[] getProgress() {
		// No progress is reported.
		return null;
	}
	
	/**
	 * Converts a tab-separated word and label file into "word|label " pairs. Each blank line
	 * becomes a newline, so every sentence ends up on one line with a trailing space.
	 */
	public static void main(String args[]) {

		File bioFile = new File(
				"C:/Users/user/Downloads/Genia4ERtraining.tar/Genia4ERtrain/Genia4ERtask1.iob2");
		File outFile = new File(
				"C:/acl2009/NLPBA-all.bio");
		try {
		BufferedReader bufferedReader = new BufferedReader(new FileReader(bioFile));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = bufferedReader.readLine()) != null) {

			if (line.equals("")) {
				sb.append("\n");
				continue;
			}

			String[] split = line.split("\\t");
			String word = split[0];
			String bioTypeSuffix = split[1];

			sb.append(word+"|"+bioTypeSuffix+" ");
		}
		bufferedReader.close();
		
		BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(outFile));
		bufferedWriter.write(sb.toString());
		bufferedWriter.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
