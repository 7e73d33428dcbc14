package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * generated in the uk.ac.fenbelia.kleio.webservice package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _GetDocument_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getDocument");
    private final static QName _GetFacetNamesResponse_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getFacetNamesResponse");
    private final static QName _GetDocumentList_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getDocumentList");
    private final static QName _GetFacetNames_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getFacetNames");
    private final static QName _GetNamedEntitiesResponse_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getNamedEntitiesResponse");
    private final static QName _GetFacetsResponse_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getFacetsResponse");
    private final static QName _GetNamedEntities_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getNamedEntities");
    private final static QName _GetDocumentListResponse_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getDocumentListResponse");
    private final static QName _GetFacets_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getFacets");
    private final static QName _GetDocumentResponse_QNAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "getDocumentResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: uk.ac.fenbelia.kleio.webservice
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetDocumentList }
     * 
     */
    public GetDocumentList createGetDocumentList() {
        // Each no-argument factory returns a new empty instance on every call. Nothing is cached
        // or shared between calls, so two calls never return the same object.
        return new GetDocumentList();
    }

    /**
     * Create an instance of {@link FacetValue }
     * 
     */
    public FacetValue createFacetValue() {
        return new FacetValue();
    }

    /**
     * Create an instance of {@link GetNamedEntities }
     * 
     */
    public GetNamedEntities createGetNamedEntities() {
        return new GetNamedEntities();
    }

    /**
     * Create an instance of {@link Acronym }
     * 
     */
    public Acronym createAcronym() {
        return new Acronym();
    }

    /**
     * Create an instance of {@link DocumentList.Citations }
     * 
     */
    public DocumentList.Citations createDocumentListCitations() {
        // Several nested types share the simple name Authors (Citation.Authors,
        // ShownAbstract.Authors). The factory name therefore carries the outer class to keep the
        // methods apart.
        return new DocumentList.Citations();
    }

    /**
     * Create an instance of {@link Citation.Authors }
     * 
     */
    public Citation.Authors createCitationAuthors() {
        return new Citation.Authors();
    }

    /**
     * Create an instance of {@link GetFacetsResponse }
     * 
     */
    public GetFacetsResponse createGetFacetsResponse() {
        return new GetFacetsResponse();
    }

    /**
     * Create an instance of {@link Citation }
     * 
     */
    public Citation createCitation() {
        return new Citation();
    }

    /**
     * Create an instance of {@link FacetList }
     * 
     */
    public FacetList createFacetList() {
        return new FacetList();
    }

    /**
     * Create an instance of {@link Annotation.ExternalReferences }
     * 
     */
    public Annotation.ExternalReferences createAnnotationExternalReferences() {
        return new Annotation.ExternalReferences();
    }

    /**
     * Create an instance of {@link ExternalReference }
     * 
     */
    public ExternalReference createExternalReference() {
        return new ExternalReference();
    }

    /**
     * Create an instance of {@link NotNode }
     * 
     */
    public NotNode createNotNode() {
        return new NotNode();
    }

    /**
     * Create an instance of {@link OrNode }
     * 
     */
    public OrNode createOrNode() {
        return new OrNode();
    }

    /**
     * Create an instance of {@link DocumentList }
     * 
     */
    public DocumentList createDocumentList() {
        return new DocumentList();
    }

    /**
     * Create an instance of {@link GetNamedEntitiesResponse }
     * 
     */
    public GetNamedEntitiesResponse createGetNamedEntitiesResponse() {
        return new GetNamedEntitiesResponse();
    }

    /**
     * Create an instance of {@link FacetList.FacetValues }
     * 
     */
    public FacetList.FacetValues createFacetListFacetValues() {
        return new FacetList.FacetValues();
    }

    /**
     * Create an instance of {@link ShownAbstract }
     * 
     */
    public ShownAbstract createShownAbstract() {
        return new ShownAbstract();
    }

    /**
     * Create an instance of {@link GetDocumentResponse }
     * 
     */
    public GetDocumentResponse createGetDocumentResponse() {
        return new GetDocumentResponse();
    }

    /**
     * Create an instance of {@link AndNode }
     * 
     */
    public AndNode createAndNode() {
        return new AndNode();
    }

    /**
     * Create an instance of {@link ShownAbstract.Authors }
     * 
     */
    public ShownAbstract.Authors createShownAbstractAuthors() {
        return new ShownAbstract.Authors();
    }

    /**
     * Create an instance of {@link Annotation }
     * 
     */
    public Annotation createAnnotation() {
        return new Annotation();
    }

    /**
     * Create an instance of {@link GetFacetNames }
     * 
     */
    public GetFacetNames createGetFacetNames() {
        return new GetFacetNames();
    }

    /**
     * Create an instance of {@link FacetNode }
     * 
     */
    public FacetNode createFacetNode() {
        return new FacetNode();
    }

    /**
     * Create an instance of {@link GetFacets }
     * 
     */
    public GetFacets createGetFacets() {
        return new GetFacets();
    }

    /**
     * Create an instance of {@link GetDocument }
     * 
     */
    public GetDocument createGetDocument() {
        return new GetDocument();
    }

    /**
     * Create an instance of {@link Query }
     * 
     */
    public Query createQuery() {
        return new Query();
    }

    /**
     * Create an instance of {@link StringNode }
     * 
     */
    public StringNode createStringNode() {
        return new StringNode();
    }

    /**
     * Create an instance of {@link GetFacetNamesResponse }
     * 
     */
    public GetFacetNamesResponse createGetFacetNamesResponse() {
        return new GetFacetNamesResponse();
    }

    /**
     * Create an instance of {@link ShownAbstract.MeshHeadings }
     * 
     */
    public ShownAbstract.MeshHeadings createShownAbstractMeshHeadings() {
        return new ShownAbstract.MeshHeadings();
    }

    /**
     * Create an instance of {@link GetDocumentListResponse }
     * 
     */
    public GetDocumentListResponse createGetDocumentListResponse() {
        return new GetDocumentListResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDocument }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getDocument")
    public JAXBElement<GetDocument> createGetDocument(GetDocument value) {
        // The null scope makes this a global element that can serve as a document root. This
        // overload shares its name with the no-argument createGetDocument and differs only by
        // taking the value to wrap. The value is passed through as is, null included.
        return new JAXBElement<GetDocument>(_GetDocument_QNAME, GetDocument.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFacetNamesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getFacetNamesResponse")
    public JAXBElement<GetFacetNamesResponse> createGetFacetNamesResponse(GetFacetNamesResponse value) {
        // The QName, the declared class and the annotation name must agree. When copying one of
        // these methods for a new element, change all three together, or the element maps to the
        // wrong type.
        return new JAXBElement<GetFacetNamesResponse>(_GetFacetNamesResponse_QNAME, GetFacetNamesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDocumentList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getDocumentList")
    public JAXBElement<GetDocumentList> createGetDocumentList(GetDocumentList value) {
        return new JAXBElement<GetDocumentList>(_GetDocumentList_QNAME, GetDocumentList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFacetNames }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getFacetNames")
    public JAXBElement<GetFacetNames> createGetFacetNames(GetFacetNames value) {
        return new JAXBElement<GetFacetNames>(_GetFacetNames_QNAME, GetFacetNames.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetNamedEntitiesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getNamedEntitiesResponse")
    public JAXBElement<GetNamedEntitiesResponse> createGetNamedEntitiesResponse(GetNamedEntitiesResponse value) {
        return new JAXBElement<GetNamedEntitiesResponse>(_GetNamedEntitiesResponse_QNAME, GetNamedEntitiesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFacetsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getFacetsResponse")
    public JAXBElement<GetFacetsResponse> createGetFacetsResponse(GetFacetsResponse value) {
        return new JAXBElement<GetFacetsResponse>(_GetFacetsResponse_QNAME, GetFacetsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetNamedEntities }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getNamedEntities")
    public JAXBElement<GetNamedEntities> createGetNamedEntities(GetNamedEntities value) {
        return new JAXBElement<GetNamedEntities>(_GetNamedEntities_QNAME, GetNamedEntities.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDocumentListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getDocumentListResponse")
    public JAXBElement<GetDocumentListResponse> createGetDocumentListResponse(GetDocumentListResponse value) {
        // Response elements follow the request naming with a Response suffix. Each one wraps the
        // matching generated response class the same way as the requests.
        return new JAXBElement<GetDocumentListResponse>(_GetDocumentListResponse_QNAME, GetDocumentListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetFacets }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getFacets")
    public JAXBElement<GetFacets> createGetFacets(GetFacets value) {
        return new JAXBElement<GetFacets>(_GetFacets_QNAME, GetFacets.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDocumentResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://webservice.kleio.fenbelia.ac.uk/", name = "getDocumentResponse")
    public JAXBElement<GetDocumentResponse> createGetDocumentResponse(GetDocumentResponse value) {
        return new JAXBElement<GetDocumentResponse>(_GetDocumentResponse_QNAME, GetDocumentResponse.class, null, value);
    }

}
