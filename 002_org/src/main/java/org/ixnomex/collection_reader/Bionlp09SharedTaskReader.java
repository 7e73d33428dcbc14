/*
 * Reads a directory of BioNLP shared-task standoff files into CASes, one text document for each
 * getNext call. initialize lists the .txt files of the configured directory, and getNext takes the
 * file at position processed. For that file it can load the .a1 and .a2 files through
 * readAnnotations, then sets the document text and a SourceDocumentInformation. readAnnotations
 * makes span annotations at once and hands other lines to resolveEvents, which builds
 * EventAnnotations linked to their arguments. Both annotation files of a document fill the same
 * four id tables, so an .a2 event can name a T id from the .a1 file. hasNext, getProgress and
 * getNext all count with the same processed field.
 */
package org.ixnomex.collection_reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Level;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.Protein;

public class Bionlp09SharedTaskReader extends CollectionReader_ImplBase {
	/**
	 * Names of the configuration parameters that switch the reading of .a1 and .a2 files and give
	 * the input directory.
	 */
	public static final String PARAM_READA1ANNOTATIONS = "readA1Annotations";
	public static final String PARAM_READA2ANNOTATIONS = "readA2Annotations";
	public static final String PARAM_DIRECTORY  = "Directory";
    private static final String corpusTextDummyResourcePath =
	"sharedtask09text/.dummy";
    private static final String corpusAnnotationsDummyResourcePath =
	"sharedtask09annotations/.dummy";
    private JarFile corpusTextJarFile;
    private JarFile corpusAnnotationsJarFile;
    private int corpusEntrySize;
    private int processed;
    private JarEntry entry;
    private Enumeration<JarEntry> corpusTextEntries;
    // id, type, begin and end of a text-bound annotation line ("T1<TAB>Protein 0 5<TAB>text")
    public static Pattern spannedAnnotationPattern =
	Pattern.compile("^(T\\d+)\\t(\\S+) (\\d+) (\\d+)\\t.*$");
    // id, type, trigger and arguments of an event line ("E1<TAB>Gene_expression:T2 Theme:T1")
    public static Pattern eventPattern =
	Pattern.compile("^(E\\d+)\\t(\\S+):(T\\d+)((?: \\S+:[TE]\\d+)+)\\s*$");
    private Boolean readA1;
    private Boolean readA2;
    private File userDirectory;
    
    private File [] txtFiles;
    private File [] a1Files;
    private File [] a2Files;
    
    /**
     * Swaps the extension after the last dot, so "PMID-1.txt" with "a1" gives "PMID-1.a1". A name
     * without a dot throws StringIndexOutfBoundsException, because lastIndexOf gives -1.
     */
    public static String makeEntryName(String txtEntryName, String suffix) {
	int lastIndex = txtEntryName.lastIndexOf('.');
	String entryName =  txtEntryName.substring(0, lastIndex)+"."+suffix;
	return entryName;
    }
    
    /**
     * Returns the first remaining entry whose name ends with suffix, or null once the entries run
     * out. The first nextElement call needs at least one entry left, or it throws
     * NoSuchElementException.
     */
    private static JarEntry getNextValidEntry(Enumeration<JarEntry> entries,
	    String suffix) {
	JarEntry entry = entries.nextElement();
	String entryName = entry.getName();
	while (!entryName.endsWith(suffix)) {
	    if (entries.hasMoreElements()) {
		entry = entries.nextElement();
		entryName = entry.getName();
	    } else {
		entry = null;
		break;
	    }
	}
	return entry;
    }	
    	
    	public void getNext(CAS aCAS) throws IOException, CollectionException {
    		Progress[] progress = this.getProgress();
    		// The completed count of the progress is the processed field, so this is the index of
    		// the next text file to read.
    		int processedFiles = (int) ((ProgressImpl) progress[0]).getCompleted();

    		try {
    			JCas jCas = aCAS.getJCas();

    	    	// Once every file has been read, the call leaves the CAS untouched.
    	    	if (processedFiles < txtFiles.length) {
    	    	  File textFile = txtFiles[processedFiles];
    	        	String textFileName = textFile.getName();
    	    	        	
    	    	    	// /AAA/BBB/CCC.txt --> CCC.txt
    	    	    	int lastSlashIndex = textFileName.lastIndexOf('/');
    	    	    	String simpleTextFileName = textFileName.substring(lastSlashIndex+1);
    	    	    	
    	    	    	String bareTextFileName = 
                   Bionlp09SharedTaskStandoffReader.newGetBareTextFileNameFromEntryName(simpleTextFileName);

      					// Collects the unresolved annotation lines of both files, and after each
      					// successful read the name of the file just read.
      					ArrayList<String> annotationFileNames = new ArrayList<String>();
    	    	    	
      					// Read the a1 annotations.
      					String a1FileName = makeEntryName(simpleTextFileName, "a1");
      					File a1File = new File(userDirectory, a1FileName);
      					// One table for each id prefix (T, A, E, M), indexed by the number in the
      					// id; shared by the .a1 and .a2 reads of this document.
      					Vector<TOP> tids = new Vector<TOP>();
      					Vector<TOP> aids = new Vector<TOP>();
      					Vector<TOP> eids = new Vector<TOP>();
      				  Vector<TOP> mids = new Vector<TOP>();
      					// Unboxing a null readA1 throws NullPointerException, so both parameters
      					// must be set.
      					if (readA1 == true) {
      						try {
      							readAnnotations(jCas, tids,
      									aids, eids, mids, annotationFileNames, new FileInputStream(a1File));
      							annotationFileNames.add(a1FileName);
      						} catch (FileNotFoundException e) {	// don't stop for single absence of file
      						}
      					}	    	    

      					if (readA2 == true) {
      						// Read the a2 annotations.
      						String a2FileName = makeEntryName(simpleTextFileName, "a2");
      						File a2File = new File(userDirectory, a2FileName);
      						try {
      							// Events in .a2 are resolved against the same tables, so they can
      							// name proteins read from .a1.
      							readAnnotations(jCas, tids,
      									aids, eids, mids, annotationFileNames, new FileInputStream(a2File));	
      							annotationFileNames.add(a2FileName);
      						} catch (FileNotFoundException e) {	// don't stop for single absence of file
      						}
      					}    	    
      	    	    	
      	    	    	// Read the text document of the current entry
      	    	    	InputStream textFileInputStream = new FileInputStream(textFile);

      	    	    	String docText;
      	    	    	try {
      	    	    		docText = IOUtils.toString(textFileInputStream, "UTF-8");
      	    	    	} finally {
      	    	    		textFileInputStream.close();
      	    	    	}

      				jCas.setDocumentText(docText);
      				jCas.setDocumentLanguage("en"); 	// standard language = English

      	    	    	// Get file length
      	    	    	int len = (int) textFile.length();
    			
    			SourceDocumentInformation srcDoc = new SourceDocumentInformation(jCas);
    			srcDoc.setUri(bareTextFileName);
    			srcDoc.setOffsetInSource(0);
    			srcDoc.setDocumentSize(len);
    			// check whether there is no more unprocessed files in the input directory
    			// and mark that document as last
    			srcDoc.setLastSegment(processedFiles + 1 == txtFiles.length);
    			srcDoc.addToIndexes();

    			// Advancing the counter moves getProgress, and so the next getNext call, to the
    			// next file.
    			processed++;
    	    	}
    		} catch (CASException e) {
    			throw new CollectionException(e);
    		}
    	}

    /**
     * Text-bound lines become annotations right away; any other non-empty line is kept in
     * annotationsToBeResolved. After the stream ends, resolveEvents turns the event lines into
     * EventAnnotations and removes them, so lines of other kinds stay in the list.
     */
    public static void readAnnotations(JCas jcas, Vector<TOP> tIds, Vector<TOP> aIds, Vector<TOP> eIds,
	    Vector<TOP> mIds, ArrayList<String> annotationsToBeResolved, InputStream annotationsInputStream)
	    throws IOException {
	BufferedReader reader = new BufferedReader(new InputStreamReader(annotationsInputStream, "UTF-8"));
	try {
	    String line;
	    while ((line = reader.readLine()) != null) {
		Matcher matcher = spannedAnnotationPattern.matcher(line);
		if (matcher.matches()) {
		    int begin = Integer.parseInt(matcher.group(3));
		    int end = Integer.parseInt(matcher.group(4));
		    // proteins and entities get their types; event triggers stay plain annotations
		    Annotation annotation = matcher.group(2).equals("Protein") ? new Protein(jcas, begin, end)
			    : matcher.group(2).equals("Entity") ? new NamedEntity(jcas, begin, end)
			    : new Annotation(jcas, begin, end);
		    annotation.addToIndexes();
		    // The annotation is stored under its id, so event lines read later can find it as
		    // trigger or argument.
		    addAnnotation(matcher.group(1), tIds, aIds, eIds, mIds, annotation);
		} else if (line.length() > 0) {
		    // lines referring to other annotations are resolved later
		    annotationsToBeResolved.add(line);
		}
	    }
	    resolveEvents(jcas, tIds, aIds, eIds, mIds, annotationsToBeResolved);
	} finally {
	    reader.close();
	}
    }

    /**
     * Each event line to be resolved becomes an EventAnnotation on the span of its trigger and
     * leaves the list. All events are made before their arguments are linked, so that an argument
     * may name a later event.
     */
    private static void resolveEvents(JCas jcas, Vector<TOP> tIds, Vector<TOP> aIds, Vector<TOP> eIds,
	    Vector<TOP> mIds, ArrayList<String> annotationsToBeResolved) {
	ArrayList<Matcher> eventLines = new ArrayList<Matcher>();
	for (Iterator<String> lines = annotationsToBeResolved.iterator(); lines.hasNext();) {
	    Matcher matcher = eventPattern.matcher(lines.next());
	    if (matcher.matches()) {
		// The trigger must already be in the tables; the event takes over its begin and end.
		Annotation trigger = (Annotation) getAnnotation(matcher.group(3), tIds, aIds, eIds, mIds);
		EventAnnotation event = new EventAnnotation(jcas, trigger.getBegin(), trigger.getEnd());
		event.setExternalReference(createReference(jcas, matcher.group(2)));
		addAnnotation(matcher.group(1), tIds, aIds, eIds, mIds, event);
		eventLines.add(matcher);
		lines.remove();
	    }
	}
	for (Matcher matcher : eventLines) {
	    EventAnnotation event = (EventAnnotation) getAnnotation(matcher.group(1), tIds, aIds, eIds, mIds);
	    // "Theme:T1" links the annotation T1 by the relation Theme
	    String[] arguments = matcher.group(4).trim().split(" ");
	    FSArray linkedAnnotationSets = new FSArray(jcas, arguments.length);
	    for (int i = 0; i < arguments.length; i++) {
		String[] roleAndId = arguments[i].split(":");
		LinkedAnnotationSet linkedAnnotationSet = new LinkedAnnotationSet(jcas);
		linkedAnnotationSet.setLinkingRelation(createReference(jcas, roleAndId[0]));
		FSArray linkedAnnotations = new FSArray(jcas, 1);
		// An argument id that was never stored gives null, which is then stored as the linked
		// annotation.
		linkedAnnotations.set(0, getAnnotation(roleAndId[1], tIds, aIds, eIds, mIds));
		linkedAnnotationSet.setLinkedAnnotations(linkedAnnotations);
		linkedAnnotationSets.set(i, linkedAnnotationSet);
	    }
	    event.setLinkedAnnotationSets(linkedAnnotationSets);
	    event.addToIndexes();
	}
    }

    private static ExternalReference createReference(JCas jcas, String id) {
	ExternalReference reference = new ExternalReference(jcas);
	reference.setID(id);
	return reference;
    }

    /**
     * "T12" stores the annotation at index 12 of tIds, first growing the vector to 13 entries with
     * nulls in the gaps. An id starting with any other letter is dropped. A non-numeric rest
     * throws NumberFormatException.
     */
    private static void addAnnotation(String id, Vector<TOP> tIds, Vector<TOP> aIds, Vector<TOP> eIds,
	    Vector<TOP> mIds, TOP annotation) {
	Vector<TOP> ids;
	switch (id.charAt(0)) {
	case 'T': ids = tIds; break;
	case 'A': ids = aIds; break;
	case 'E': ids = eIds; break;
	case 'M': ids = mIds; break;
	default: return;
	}
	// annotations are stored at the position given by the number of their id
	int index = Integer.parseInt(id.substring(1));
	if (ids.size() <= index) {
	    ids.setSize(index + 1);
	}
	ids.set(index, annotation);
    }

    /**
     * Looks up an id the way addAnnotation stores it; an unknown prefix or an index past the end
     * gives null.
     */
    private static TOP getAnnotation(String id, Vector<TOP> tIds, Vector<TOP> aIds, Vector<TOP> eIds,
	    Vector<TOP> mIds) {
	Vector<TOP> ids;
	switch (id.charAt(0)) {
	case 'T': ids = tIds; break;
	case 'A': ids = aIds; break;
	case 'E': ids = eIds; break;
	case 'M': ids = mIds; break;
	default: return null;
	}
	int index = Integer.parseInt(id.substring(1));
	if (index < ids.size()) {
	    return ids.get(index);
	}
	return null;
    }

    	@Override
    	public void initialize() throws ResourceInitializationException {
    		super.initialize();

    		this.processed = 0;

    		userDirectory = new File((String) getConfigParameterValue(PARAM_DIRECTORY));
    		getLogger().log(Level.INFO, "Preparing filenames");
    		
    		URI uri = userDirectory.toURI();
			// Each of the three filters accepts a path by its extension alone.
			FileFilter bioDocumentList = new FileFilter(){ 
	    		@Override
	    		public boolean accept(File pathname) { 
	    			if(pathname.getPath().endsWith(".txt")){
	    				return true;
	    			}
	    			return false;
	    		} 
	    	}; 
	    	FileFilter a1Filter = new FileFilter() {
	    		@Override
	    		public boolean accept(File pathname) {
	    			if (pathname.getPath().endsWith(".a1")){
	    				return true;
	    			}
	    			return false;
	    					
	    		}
	    	};
	    	FileFilter a2Filter = new FileFilter() {
	    		@Override
	    		public boolean accept(File pathname) {
	    			if (pathname.getPath().endsWith(".a2")){
	    				return true;
	    			}
	    			return false;
	    		}
	    	};
	    	
	    	File textDirectory = new File(uri);
	    	File a1Directory = new File(uri);
	    	File a2Directory = new File(uri);
	    	// File.listFiles gives no fixed order, and it returns null when the path is no
	    	// readable directory. The order of txtFiles is the reading order of the documents.
	    	txtFiles = textDirectory.listFiles(bioDocumentList);
	    	a1Files = a1Directory.listFiles(a1Filter);
	    	a2Files = a2Directory.listFiles(a2Filter);

			
			this.readA1 = (Boolean) (getConfigParameterValue(PARAM_READA1ANNOTATIONS));
			this.readA2 = (Boolean) (getConfigParameterValue(PARAM_READA2ANNOTATIONS));
    	} // initialize
        
	public Progress[] getProgress() {
	    // Progress counts documents read against the number of text files listed by initialize.
	    return new Progress[] {new ProgressImpl(processed, txtFiles.length, Progress.ENTITIES)};
	}
	
	public boolean hasNext() throws IOException, CollectionException {
	  return processed < txtFiles.length;
	}

	public void close() throws IOException {
	}	
}
