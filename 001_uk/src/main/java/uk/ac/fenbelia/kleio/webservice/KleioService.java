/*
 * Declares the SOAP contract of the KleioService endpoint as five operations. Each operation takes
 * a string key first, followed by its own arguments. JAX-WS maps every operation to a request
 * wrapper element and a response wrapper element in the service namespace. KleioServiceImpl
 * implements this interface on the server, and KleioService_Service hands out proxies of it to
 * clients, so both sides read the same annotations. Changing a localName, a namespace or an action
 * changes the wire format, and the other side breaks unless it changes too.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "KleioService")
@XmlSeeAlso({ObjectFactory.class})
public interface KleioService {

    // Returns one ShownAbstract for the given documentId. Both parameters travel as unqualified
    // child elements of the getDocument wrapper, because their targetNamespace is empty.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getDocument", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetDocument")
    @WebMethod(action = "urn:GetDocument")
    @ResponseWrapper(localName = "getDocumentResponse", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetDocumentResponse")
    public uk.ac.fenbelia.kleio.webservice.ShownAbstract getDocument(
        @WebParam(name = "key", targetNamespace = "")
        java.lang.String key,
        @WebParam(name = "documentId", targetNamespace = "")
        java.lang.String documentId
    );

    // Unlike the other four operations, this action is the bare operation name with no "urn:"
    // prefix. A client that matches on the action must send exactly "getNamedEntities".
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getNamedEntities", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetNamedEntities")
    @WebMethod(action = "getNamedEntities")
    @ResponseWrapper(localName = "getNamedEntitiesResponse", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetNamedEntitiesResponse")
    public java.util.List<uk.ac.fenbelia.kleio.webservice.Annotation> getNamedEntities(
        @WebParam(name = "key", targetNamespace = "")
        java.lang.String key,
        @WebParam(name = "documentId", targetNamespace = "")
        java.lang.String documentId
    );

    // Takes only the key and returns a flat list of facet names as strings.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getFacetNames", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetFacetNames")
    @WebMethod(action = "urn:GetFacetNames")
    @ResponseWrapper(localName = "getFacetNamesResponse", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetFacetNamesResponse")
    public java.util.List<java.lang.String> getFacetNames(
        @WebParam(name = "key", targetNamespace = "")
        java.lang.String key
    );

    // The Query argument carries its search as a tree of Node subclasses, which are StringNode,
    // FacetNode, AndNode, OrNode and NotNode. One FacetList is returned per facet.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getFacets", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetFacets")
    @WebMethod(action = "urn:GetFacets")
    @ResponseWrapper(localName = "getFacetsResponse", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetFacetsResponse")
    public java.util.List<uk.ac.fenbelia.kleio.webservice.FacetList> getFacets(
        @WebParam(name = "key", targetNamespace = "")
        java.lang.String key,
        @WebParam(name = "query", targetNamespace = "")
        uk.ac.fenbelia.kleio.webservice.Query query
    );

    // The flag and the two counts are boxed types, so a request that omits one of them reaches the
    // implementation as null rather than as false or 0.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getDocumentList", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetDocumentList")
    @WebMethod(action = "urn:GetDocumentList")
    @ResponseWrapper(localName = "getDocumentListResponse", targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/", className = "uk.ac.fenbelia.kleio.webservice.GetDocumentListResponse")
    public uk.ac.fenbelia.kleio.webservice.DocumentList getDocumentList(
        @WebParam(name = "key", targetNamespace = "")
        java.lang.String key,
        @WebParam(name = "query", targetNamespace = "")
        uk.ac.fenbelia.kleio.webservice.Query query,
        @WebParam(name = "sortBy", targetNamespace = "")
        uk.ac.fenbelia.kleio.webservice.SortBy sortBy,
        @WebParam(name = "noNullAbstract", targetNamespace = "")
        java.lang.Boolean noNullAbstract,
        @WebParam(name = "startAt", targetNamespace = "")
        java.lang.Integer startAt,
        @WebParam(name = "hitsPerPage", targetNamespace = "")
        java.lang.Integer hitsPerPage
    );
}
