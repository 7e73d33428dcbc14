/*
 * Turns one fetched page of query results into UIMA input, one CAS per citation. initialize reads
 * the API key, query, collection and offset parameters and asks the shared client for the page
 * once. hasNext, getNext and getProgress then work only from that stored page and the index
 * currentDocIdx, so initialize must run first and no later requests are made.
 */
package uk.ac.fenbelia;

import java.io.IOException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.document.DocumentValueAttribute;

import uk.ac.fenbelia.citexploreclient.CXFCitationClient;

/**
 * A collection reader that reads the citations of one CiteXplore query result page.
 * 
 */
public class CiteXploreAPICollectionReader extends CollectionReader_ImplBase {
 
 

  private static final String CITEXPLORE_NAMESPACE = "uk.ac.fenbelia.citexplore";
  private static final String PARAM_NAME_QUERY = "query";
  private static final String PARAM_NAME_APIKEY = "apiKey";
  private static final String PARAM_NAME_OFFSET = "offset";
  private static final String PARAM_NAME_COLL = "collection";

  private CXFCitationClient worker;
  /**
   * Position in the stored page of the next citation to emit; only getNext advances it.
   */
  private int currentDocIdx = 0;
  private int counter;
  int offset;
  private SearchResultPage page;

  /**
   * @see org.apache.uima.collection.CollectionReader_ImplBase#initialize()
   */
  @Override
  public void initialize() throws ResourceInitializationException {
    super.initialize();
    String apikey = (String) getConfigParameterValue(PARAM_NAME_APIKEY);
    String query = (String) getConfigParameterValue(PARAM_NAME_QUERY);
    String collection = (String) getConfigParameterValue(PARAM_NAME_COLL);
    offset = ((Integer) getConfigParameterValue(PARAM_NAME_OFFSET)).intValue();

    counter = 0;

    worker = CXFCitationClient.getInstance();

    try {
      
      page = worker.getCitationListForQuery(query, offset,
              collection, apikey);
      
    } catch (Exception e) {
      // Any failure while fetching the page aborts initialization, so the other methods can assume
      // a page is present.
      throw new ResourceInitializationException(e);
    }

  }

  /**
   * @see org.apache.uima.collection.CollectionReader#getNext(org.apache.uima.cas.CAS)
   */
  public void getNext(CAS aCAS) throws IOException, CollectionException {
    counter++;
    JCas jcas;
    try {
      jcas = aCAS.getJCas();
    } catch (CASException e) {
      throw new CollectionException(e);
    }
    
    // Relies on hasNext having returned true; an index at or past the page size makes the list
    // throw IndexOutOfBoundsException.
    Citation cit = page.getPageContents().get(currentDocIdx);
    this.currentDocIdx += 1;
    
    ExternalReference erPmid = new ExternalReference(jcas);
    erPmid.setNamespace(CITEXPLORE_NAMESPACE);
    // The attribute is named by this reference (namespace plus the fixed ID "pmid") and holds the
    // citation's PMID; only the attribute is added to the indexes.
    erPmid.setID("pmid");

    DocumentValueAttribute dateAtt = new DocumentValueAttribute(jcas);
    dateAtt.setAttributeName(erPmid);
    dateAtt.setValue(cit.getPmid());

    dateAtt.addToIndexes(jcas);
    // The abstract becomes the CAS document text, so later annotators see only the abstract.
    jcas.setDocumentText(cit.abstractText);

  }

  /**
   * @see org.apache.uima.collection.base_cpm.BaseCollectionReader#close()
   */
  public void close() throws IOException {
    // not much to do

  }

  /**
   * @see org.apache.uima.collection.base_cpm.BaseCollectionReader#getProgress()
   */
  public Progress[] getProgress() {
    // Counts citations read against the whole query's result set size, not the page length; a page
    // of 25 from 100 results ends at 25 of 100.
    return new Progress[] { new ProgressImpl(this.currentDocIdx,
            page.getResultSetSize(), Progress.ENTITIES) };
  }

  /**
   * @see org.apache.uima.collection.base_cpm.BaseCollectionReader#hasNext()
   */
  public boolean hasNext() throws IOException, CollectionException {
    if( this.currentDocIdx < this.page.getPageContents().size())
      return true;
    else
      return false;
  }

}
