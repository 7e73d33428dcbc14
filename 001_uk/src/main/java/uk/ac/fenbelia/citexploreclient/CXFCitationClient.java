package uk.ac.fenbelia.citexploreclient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import uk.ac.ebi.cdb.webservice.QueryException_Exception;
import uk.ac.ebi.cdb.webservice.ResponseWrapper;
import uk.ac.ebi.cdb.webservice.Result;
import uk.ac.ebi.cdb.webservice.WSCitationImplService;
import uk.ac.fenbelia.Citation;
import uk.ac.fenbelia.SearchResultPage;

/**
 * Client of the citation search web service: runs a query and returns one page of its results.
 * The service's WSDL address is the one WSCitationImplService holds, unless the system property
 * citexplore.wsdl names another.
 */
public class CXFCitationClient {

  public static final String WSDL_PROPERTY = "citexplore.wsdl";
  private static final QName SERVICE_NAME = new QName("http://webservice.cdb.ebi.ac.uk/", "WSCitationImplService");

  private static CXFCitationClient instance;

  public static synchronized CXFCitationClient getInstance() {
    if (instance == null)
      instance = new CXFCitationClient();
    return instance;
  }

  /**
   * Searches the collection (the service's data set) for the query and returns the page of
   * results that starts at offset, with the abstracts, and the size of the whole result set. The
   * API key is passed as the caller's e-mail address.
   */
  public SearchResultPage getCitationListForQuery(String query, int offset, String collection, String apiKey)
          throws QueryException_Exception, MalformedURLException {
    String wsdl = System.getProperty(WSDL_PROPERTY);
    WSCitationImplService service = (wsdl == null) ? new WSCitationImplService()
            : new WSCitationImplService(new URL(wsdl), SERVICE_NAME);
    ResponseWrapper response = service.getWSCitationImplPort().searchPublications(query, collection, "core",
            offset, false, apiKey);

    List<Citation> citations = new ArrayList<Citation>();
    for (Result result : response.getResultList())
      citations.add(new Citation(result.getPmid(), result.getAbstractText()));
    SearchResultPage page = new SearchResultPage();
    page.setPageContents(citations);
    page.setResultSetSize(response.getHitCount());
    return page;
  }
}
