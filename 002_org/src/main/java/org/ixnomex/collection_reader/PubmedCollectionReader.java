/*
 * Runs one PubMed search at initialize and then reads the abstract of each id found, one for each
 * getNext call. The search asks for at most maxret ids matching query and keeps them in pubmedIds.
 * getNext fetches the abstract page of the id at index and puts the text found between its pre
 * tags into the CAS. index is shared by getNext, hasNext and getProgress, and moves forward by one
 * with each document.
 */
package org.ixnomex.collection_reader;

import d.D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.uima.UimaContext;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.DocumentAnnotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;

public class PubmedCollectionReader extends CollectionReader_ImplBase {
    public final static String PARAM_maxret = "maxret";
    public final static String PARAM_query = "query";
    /** System properties naming other addresses of the search and of the abstract pages */
    public final static String ESEARCH_PROPERTY = "pubmed.esearch.url";
    public final static String ABSTRACT_PROPERTY = "pubmed.abstract.url";
    /**
     * Addresses can be overridden by system properties; without them the public NCBI endpoints
     * given here are used.
     */
    private final String entrezEsearchPrefix = System.getProperty(ESEARCH_PROPERTY,
	"http://eutils.ncbi.nlm.nih.gov/entrez/eutils/esearch.fcgi?");
    private final String entrezEfetchPrefix = System.getProperty(ABSTRACT_PROPERTY,
	"http://www.ncbi.nlm.nih.gov/pubmed/");
    private ArrayList<Integer> pubmedIds = new ArrayList<Integer>();

    @Override
    public void initialize() throws ResourceInitializationException {
	super.initialize();

	UimaContext uimaContext = super.getUimaContext();
	// Both parameters must be set: unboxing a null maxret throws NullPointerException.
	int retmax = (Integer) uimaContext.getConfigParameterValue(PARAM_maxret);
	String querystring = (String)uimaContext.getConfigParameterValue(PARAM_query);
	try {
	    String encodedQueryString = URLEncoder.encode(querystring, "UTF-8");
	    // spaces are replaced with '+'.
	    String params =    "db=pubmed&term="+
		encodedQueryString + "&retmax=" + retmax;	
	    URL url = new URL(entrezEsearchPrefix+params);
	    if (D.d) System.out.println("url = " + url + " " + Thread.currentThread().getStackTrace()[1]);
	    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

	    try {
	    String line;
	    while((line = br.readLine()) != null) {
	        if (D.d) System.out.println("line = " + line + " " + Thread.currentThread().getStackTrace()[1]);
			// All whitespace is removed before the test, so an indented "  <Id>12345</Id>" becomes
			// "<Id>12345</Id>". The substring then drops the four characters of "<Id>" and the
			// five of "</Id>", leaving "12345".
			String trim = line.replaceAll("\\s+", "");
	        if (D.d) System.out.println("trim = " + trim + " " + Thread.currentThread().getStackTrace()[1]);
	        if (trim.startsWith("<Id>")) {
	           trim = trim.substring(4, trim.length()-5);
	           if (D.d) System.out.println("trim = " + trim + " " + Thread.currentThread().getStackTrace()[1]);
	           Integer id = Integer.parseInt(trim);
	           this.pubmedIds.add(id);
	        }
	    }
	    } finally {
	        br.close();
	    }
	    if (D.d) System.out.println("pubmedIds = " + this.pubmedIds + " " + Thread.currentThread().getStackTrace()[1]);
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	} catch (IOException e2) {
	    throw new ResourceInitializationException(e2);
	}
    }

    @Override
    public void getNext(CAS aCAS) throws IOException, CollectionException {
	Integer pubmedId = this.pubmedIds.get(this.index);
	String urlsting =
	    entrezEfetchPrefix+pubmedId
	    +"?report=Abstract&format=text";
	// index moves before the page is opened, so an id whose fetch throws is not tried again.
	++this.index;
	URL url = new URL(urlsting);
	BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
	String line;
	StringBuilder sb = new StringBuilder();
	try {
	while((line = br.readLine()) != null) {
	    sb.append(line).append('\n');
	}
	} finally {
	    br.close();
	}
	JCas jcas;
	try {
	    jcas = aCAS.getJCas();
            // The page must hold "<pre>" and a later "</pre>"; the +5 skips the opening tag, and
            // the text ends at the last closing tag.
            String text = sb.substring(sb.indexOf("<pre>")+5,
                                       sb.lastIndexOf("</pre>"));
	    jcas.setDocumentText(text);
	    jcas.setDocumentLanguage("en");
	    SourceDocumentInformation srcDocInfo = 
		new SourceDocumentInformation(jcas);
	    srcDocInfo.setUri(Integer.toString(pubmedId));
	    srcDocInfo.setOffsetInSource(0);
	    srcDocInfo.setEnd(text.length());
	    srcDocInfo.setDocumentSize(text.length());
	    // index has already moved past this id, so hasNext is false exactly for the last id.
	    srcDocInfo.setLastSegment(!hasNext());
	    srcDocInfo.addToIndexes();
	    DocumentAnnotation da = new DocumentAnnotation(jcas);
	    da.setBegin(0);
	    da.setEnd(text.length());
	    da.addToIndexes();
	} catch (CASException e) {
	    // A CASException is only printed, and the CAS keeps no document text for this id.
	    e.printStackTrace();
	}
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public Progress[] getProgress() {
	return new Progress[] {
		new ProgressImpl(this.index, this.pubmedIds.size(),
				 "entities")
	};
    }

    /**
     * Position in pubmedIds of the next abstract to read.
     */
    private int index = 0;

    @Override
    public boolean hasNext() throws IOException, CollectionException {
	if (this.index < this.pubmedIds.size()) return true;
	else return false;
    }

}
