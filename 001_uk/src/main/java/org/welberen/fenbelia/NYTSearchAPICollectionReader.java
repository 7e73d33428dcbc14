package org.welberen.fenbelia;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.json.JSONException;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.document.DocumentValueAttribute;

/**
 * Runs one search at initialization and emits one CAS per returned citation, stopping at
 * batchSizeLimit.
 */
public class NYTSearchAPICollectionReader extends CollectionReader_ImplBase{
	/** The namespace for all attribute references */
	private static final String WELBEREN_NAMESPACE = "org.welberen";
	/** The configuration parameter name for the query*/
	private static final String PARAM_NAME_QUERY = "query";
	/** The configuration parameter name for the API Key*/
	private static final String PARAM_NAME_APIKEY = "apiKey";	
	/** The configuration parameter name for the constraining des facets*/
	private static final String PARAM_NAME_DESVALUES="constrainingDes";
	/** The configuration parameter name for the batch size limit*/
	private static final String PARAM_NAME_BATCH_LIMIT="batchSizeLimit";
	/** Utility class for comunicating with the search API */
	private NYTrequest worker; 
	
	private DownloadUtil downloader;	
	/** Number of citations read so far */
	private int currentDocIdx = 0;	
	
	private int counter;			
	
	/** Limit on the number of documents to return */
	int batchLimit;
	
	@SuppressWarnings("unchecked")
	@Override
	public void initialize() throws ResourceInitializationException {
	    //init stuff
		super.initialize();
		
		downloader = DownloadUtil.getInstance();
		
	    //Get the configuartion parameters
		String apikey = (String)getConfigParameterValue(PARAM_NAME_APIKEY);
		String query = (String)getConfigParameterValue(PARAM_NAME_QUERY);
		String[] desFacets = (String[])getConfigParameterValue(PARAM_NAME_DESVALUES);
		// batchSizeLimit must be configured. Unboxing a missing value throws NullPointerException.
		batchLimit =  (Integer) getConfigParameterValue(PARAM_NAME_BATCH_LIMIT);
		
		//no documents returned yet
		counter=0;
		
		// create worker
		worker = new NYTrequest(apikey);
	    // run the search query
		    try {
		    	// Query failures make initialization fail.
		    	worker.doQuery(query, desFacets);
			} catch (JSONException e) {
				throw new ResourceInitializationException(e);
			} catch (NYTAPIRequestException e) {
				throw new ResourceInitializationException(e);
			} catch (IOException e) {
				throw new ResourceInitializationException(e);
			}				
	}

	@Override
	public void getNext(CAS aCAS) throws IOException, CollectionException {
		//increment number of CAS returned
		counter++;
		
	    JCas jcas;
		try {
			jcas = aCAS.getJCas();
		} catch (CASException e) {
			throw new CollectionException(e);
		}

	    try {
	    	Citation cit = worker.nextCitation();
	    	// Counts only citations actually obtained, and drives getProgress.
	    	currentDocIdx++;
	    	
	    	//Add date 
	    	ExternalReference erDate = new ExternalReference(jcas);
	    	erDate.setNamespace(WELBEREN_NAMESPACE);
	    	erDate.setID("date");
	    	DocumentValueAttribute dateAtt = new DocumentValueAttribute(jcas);
			dateAtt.setAttributeName(erDate);
			dateAtt.setValue(cit.getFields().get("date"));		
			dateAtt.addToIndexes(jcas);
	    	
	    	//Add URL
			ExternalReference erUrl = new ExternalReference(jcas);
	    	erUrl.setNamespace(WELBEREN_NAMESPACE);
	    	erUrl.setID("url");
	    	DocumentValueAttribute urlAtt = new DocumentValueAttribute(jcas);
	    	urlAtt.setAttributeName(erUrl);
	    	urlAtt.setValue(cit.getFields().get("url"));		
	    	urlAtt.addToIndexes(jcas);
	    	
	    	// You have to go to the url to download the body
	    	System.out.println("Downloading body at "+urlAtt.getValue());
	    	String articleBody = downloader.downloadBody(urlAtt.getValue());
	    	System.out.println("Got\n"+articleBody);
	    
	    	// Tries the downloaded body first, then the citation's bodyText, then its "body"
	    	// field. If all are absent, the text is null.
	    	String documentText = (articleBody!=null)? articleBody : (cit.bodyText!=null)? cit.bodyText : cit.getFields().get("body");
	    	
	    	jcas.setDocumentText(documentText);
	    	
	    	//title	    	
	    	ExternalReference erTitle = new ExternalReference(jcas);
	    	erTitle.setNamespace(WELBEREN_NAMESPACE);
	    	erTitle.setID("title");
	    	DocumentValueAttribute titleAtt = new DocumentValueAttribute(jcas);
	    	titleAtt.setAttributeName(erTitle);
	    	titleAtt.setValue(cit.getFields().get("title"));
	    	titleAtt.addToIndexes(jcas);
	    	
	    	//keywords
	    	Map<String, Set<String>> facets = cit.getFacets();
	    	// One attribute per facet value, with the facet name as the ID. A facet with three
	    	// values adds three attributes.
	    	for(String facet : facets.keySet()){
	    		for(String value : facets.get(facet)){
	    			ExternalReference er = new ExternalReference(jcas);
	    			er.setNamespace(WELBEREN_NAMESPACE);
	    			er.setID(facet);
	    			DocumentValueAttribute dva = new DocumentValueAttribute(jcas);
	    			dva.setAttributeName(er);
	    			dva.setValue(value);
	    			dva.addToIndexes(jcas);
	    		}
	    	}
	    	
	    } catch (JSONException e) {
	    	// Only the message is carried over, not the original exception as cause.
	    	throw new IOException("Error getting next search result. JSONException thrown. Reason: "+ e.getMessage());
		} catch (NYTAPIRequestException e) {
			throw new IOException("Error getting next search result. NytRequestException thrown. Reason: "+ e.getMessage());
		}
	}

	@Override
	public void close() throws IOException {
		// nothing to do here	
	}

	@Override
	public Progress[] getProgress() {
		// Reports citations read against the total count the search returned.
		return new Progress[] {new ProgressImpl(currentDocIdx, worker.getTotalCitationCount(), "entities")};
	}

	@Override
	public boolean hasNext() throws IOException, CollectionException {
		// Stops at batchLimit even while the search has more results. A limit of zero or less
		// yields no documents.
		if(counter<batchLimit){
			if(worker.hasNext()){
				return true;
			}else{
				return false;
			}			
		}else{
			return false;
		}
	}

}
