package uk.ac.ebi.cdb.webservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the beans of this package that the search operation sends and receives; WSCitationImpl
 * names it in @XmlSeeAlso so that they join the JAXB context.
 */
@XmlRegistry
public class ObjectFactory {

    public SearchPublications createSearchPublications() {
        return new SearchPublications();
    }

    public SearchPublicationsResponse createSearchPublicationsResponse() {
        return new SearchPublicationsResponse();
    }

    public ResponseWrapper createResponseWrapper() {
        return new ResponseWrapper();
    }

    public Result createResult() {
        return new Result();
    }

    public QueryException createQueryException() {
        return new QueryException();
    }

}
