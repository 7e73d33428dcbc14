/*
 * Declares the operations of a citation query web service as a JAX-WS endpoint interface; callers
 * get an implementation as a proxy from WSCitationImplService, and the JAX-WS runtime turns each
 * method call into a SOAP request. For each operation the arguments are packed into the request
 * wrapper class named in its @RequestWrapper, and the reply is unpacked from the return element of
 * the class named in its response wrapper annotation. Most operations return ResponseWrapper;
 * getSupplementaryFiles and getFulltextXML return Result instead. Every operation declares
 * QueryException_Exception, so callers must handle it.
 */
package uk.ac.ebi.cdb.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;

@WebService(targetNamespace = "http://webservice.cdb.ebi.ac.uk/", name = "WSCitationImpl")
@XmlSeeAlso(ObjectFactory.class)
public interface WSCitationImpl {

    /**
     * The six parameters are carried as the fields of SearchPublications, whose propOrder lists
     * the same names, so a WebParam name must not change unless that class changes with it. The
     * empty targetNamespace leaves the parameter and result elements unqualified. offSet and
     * synonym are boxed types, so a null argument can stand for an element left out, which matches
     * minOccurs 0 in the wrapper schema. The reply is read from the return field of
     * SearchPublicationsResponse.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "searchPublications", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.SearchPublications")
    @javax.xml.ws.ResponseWrapper(localName = "searchPublicationsResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.SearchPublicationsResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper searchPublications(
        @WebParam(name = "queryString", targetNamespace = "")
        java.lang.String queryString,
        @WebParam(name = "dataSet", targetNamespace = "")
        java.lang.String dataSet,
        @WebParam(name = "resultType", targetNamespace = "")
        java.lang.String resultType,
        @WebParam(name = "offSet", targetNamespace = "")
        java.lang.Integer offSet,
        @WebParam(name = "synonym", targetNamespace = "")
        java.lang.Boolean synonym,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;

    /**
     * Same shape as searchPublications, but profileType takes the place of resultType and there is
     * no offSet, so this operation has no paging argument; the names must match the elements of
     * the ProfilePublications wrapper.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "profilePublications", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.ProfilePublications")
    @javax.xml.ws.ResponseWrapper(localName = "profilePublicationsResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.ProfilePublicationsResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper profilePublications(
        @WebParam(name = "queryString", targetNamespace = "")
        java.lang.String queryString,
        @WebParam(name = "dataSet", targetNamespace = "")
        java.lang.String dataSet,
        @WebParam(name = "profileType", targetNamespace = "")
        java.lang.String profileType,
        @WebParam(name = "synonym", targetNamespace = "")
        java.lang.Boolean synonym,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;                                                       
                                                   
    /**
     * Takes id, source, offSet and email, packed into GetCitations; getReferences has the same
     * parameter list, so on the wire the two differ only in operation and wrapper names.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCitations", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetCitations")
    @javax.xml.ws.ResponseWrapper(localName = "getCitationsResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetCitationsResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper getCitations(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.String id,
        @WebParam(name = "source", targetNamespace = "")
        java.lang.String source,
        @WebParam(name = "offSet", targetNamespace = "")
        java.lang.Integer offSet,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;   
    
    /**
     * Identical in parameters and return type to getCitations; only the wrapper classes
     * GetReferences and GetReferencesResponse and the operation name differ.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getReferences", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetReferences")
    @javax.xml.ws.ResponseWrapper(localName = "getReferencesResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetReferencesResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper getReferences(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.String id,
        @WebParam(name = "source", targetNamespace = "")
        java.lang.String source,
        @WebParam(name = "offSet", targetNamespace = "")
        java.lang.Integer offSet,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;

    /**
     * Adds a semanticType string between source and offSet; the element order on the wire comes
     * from the propOrder of the GetTextMinedTerms class, not from the order of this list.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTextMinedTerms", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetTextMinedTerms")
    @javax.xml.ws.ResponseWrapper(localName = "getTextMinedTermsResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetTextMinedTermsResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper getTextMinedTerms(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.String id,
        @WebParam(name = "source", targetNamespace = "")
        java.lang.String source,
        @WebParam(name = "semanticType", targetNamespace = "")
        java.lang.String semanticType,
        @WebParam(name = "offSet", targetNamespace = "")
        java.lang.Integer offSet,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;

    /**
     * Like getTextMinedTerms, with a database string in the place of semanticType; the arguments
     * travel in the GetDatabaseLinks wrapper.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getDatabaseLinks", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetDatabaseLinks")
    @javax.xml.ws.ResponseWrapper(localName = "getDatabaseLinksResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetDatabaseLinksResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper getDatabaseLinks(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.String id,
        @WebParam(name = "source", targetNamespace = "")
        java.lang.String source,
        @WebParam(name = "database", targetNamespace = "")
        java.lang.String database,
        @WebParam(name = "offSet", targetNamespace = "")
        java.lang.Integer offSet,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;

    /**
     * Returns Result rather than ResponseWrapper and takes no offSet, so the whole answer comes
     * back in a single reply.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSupplementaryFiles", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetSupplementaryFiles")
    @javax.xml.ws.ResponseWrapper(localName = "getSupplementaryFilesResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetSupplementaryFilesResponse")
    public Result getSupplementaryFiles(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.String id,
        @WebParam(name = "source", targetNamespace = "")
        java.lang.String source,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;
    
 
    /**
     * Same parameters and Result return type as getSupplementaryFiles; only the operation and
     * wrapper names differ.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getFulltextXML", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetFulltextXML")
    @javax.xml.ws.ResponseWrapper(localName = "getFulltextXMLResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.GetFulltextXMLResponse")
    public Result getFulltextXML(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.String id,
        @WebParam(name = "source", targetNamespace = "")
        java.lang.String source,
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;
    
    /**
     * The only operation with a single parameter; email alone is sent, wrapped in
     * ListSearchFields.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "listSearchFields", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.ListSearchFields")
    @javax.xml.ws.ResponseWrapper(localName = "listSearchFieldsResponse", targetNamespace = "http://webservice.cdb.ebi.ac.uk/", className = "uk.ac.ebi.cdb.webservice.ListSearchFieldsResponse")
    public uk.ac.ebi.cdb.webservice.ResponseWrapper listSearchFields(
        @WebParam(name = "email", targetNamespace = "")
        java.lang.String email
    ) throws QueryException_Exception;

}
