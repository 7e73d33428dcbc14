package uk.ac.ebi.cdb.webservice;

import javax.xml.ws.WebFault;

/**
 * The checked exception every operation of WSCitationImpl throws; it carries the QueryException
 * fault detail.
 */
@WebFault(name = "QueryException", targetNamespace = "http://webservice.cdb.ebi.ac.uk/")
public class QueryException_Exception extends Exception {

    private QueryException faultInfo;

    public QueryException_Exception(String message, QueryException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public QueryException_Exception(String message, QueryException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public QueryException getFaultInfo() {
        return faultInfo;
    }

}
