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
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Level;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;

public class Bionlp09SharedTaskReader extends CollectionReader_ImplBase {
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
    private Boolean readA1;
    private Boolean readA2;
    private File userDirectory;
    
    private File [] txtFiles;
    private File [] a1Files;
    private File [] a2Files;
    
    public static String makeEntryName(String txtEntryName, String suffix) {
	int lastIndex = txtEntryName.lastIndexOf('.');
	String entryName =  txtEntryName.substring(0, lastIndex)+"."+suffix;
	return entryName;
    }
    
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
    		int processedFiles = ((ProgressImpl) progress[0]).getCompleted();

    		try {
    			JCas jCas = aCAS.getJCas();

    	    	if (processedFiles < txtFiles.length) {
    	    	  File textFile = txtFiles[processedFiles];
    	        	String textFileName = textFile.getName();
    	    	        	
    	    	    	// /AAA/BBB/CCC.txt --> CCC.txt
    	    	    	int lastSlashIndex = textFileName.lastIndexOf('/');
    	    	    	String simpleTextFileName = textFileName.substring(lastSlashIndex+1);
    	    	    	
    	    	    	String bareTextFileName = 
                   Bionlp09SharedTaskStandoffReader.newGetBareTextFileNameFromEntryName(simpleTextFileName);

      					ArrayList<String> annotationFileNames = new ArrayList<String>();
    	    	    	
      					// Read the a1 annotations.
      					String a1FileName = makeEntryName(simpleTextFileName, "a1");
      					File a1File = new File(userDirectory, a1FileName);
      					Vector<TOP> tids = new Vector<TOP>();
      					Vector<TOP> aids = new Vector<TOP>();
      					Vector<TOP> eids = new Vector<TOP>();
      				  Vector<TOP> mids = new Vector<TOP>();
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
      							readAnnotations(jCas, tids,
      									aids, eids, mids, annotationFileNames, new FileInputStream(a2File));	
      							annotationFileNames.add(a2FileName);
      						} catch (FileNotFoundException e) {	// don't stop for single absence of file
      						}
      					}    	    
      	    	    	
      	    	    	// Read the text document of the current entry
      	    	    	InputStream textFileInputStream = new FileInputStream(textFile);

      	    	    	String docText = IOUtils.toString(textFileInputStream, "UTF-8");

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

    			processed++;
    	    	}
    		} catch (CASException e) {
    			throw new CollectionException(e);
    		}
    	}

    public static void readAnnotations(JCas jcas, Vector<TOP> tIds, Vector<TOP> aIds, Vector<TOP> eIds,
	    Vector<TOP> mIds, ArrayList<String> annotationsToBeResolved, InputStream annotationsInputStream)
	    throws IOException {
	BufferedReader reader = new BufferedReader(new InputStreamReader(annotationsInputStream, "UTF-8"));
	try {
	    String line;
	    while ((line = reader.readLine()) != null) {
		Matcher matcher = spannedAnnotationPattern.matcher(line);
		if (matcher.matches()) {
		    Annotation annotation = new Annotation(jcas,
			    Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)));
		    annotation.addToIndexes();
		    addAnnotation(matcher.group(1), tIds, aIds, eIds, mIds, annotation);
		} else if (line.length() > 0) {
		    // lines referring to other annotations are resolved later
		    annotationsToBeResolved.add(line);
		}
	    }
	} finally {
	    reader.close();
	}
    }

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
	    	txtFiles = textDirectory.listFiles(bioDocumentList);
	    	a1Files = a1Directory.listFiles(a1Filter);
	    	a2Files = a2Directory.listFiles(a2Filter);

			
			this.readA1 = (Boolean) (getConfigParameterValue(PARAM_READA1ANNOTATIONS));
			this.readA2 = (Boolean) (getConfigParameterValue(PARAM_READA2ANNOTATIONS));
    	} // initialize
        
	public Progress[] getProgress() {
	    return new Progress[] {new ProgressImpl(processed, txtFiles.length, Progress.ENTITIES)};
	}
	
	public boolean hasNext() throws IOException, CollectionException {
	  return processed < txtFiles.length;
	}

	public void close() throws IOException {
	}	
}
