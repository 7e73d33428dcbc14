/*
 * Answers each of the five KleioService operations with a newly built response object filled from
 * fixed literals. The arguments are logged and printed to standard output, but they never affect
 * the result. Every method follows the same steps: log the operation name, echo the arguments,
 * then build the nested JAXB graph bottom-up (inner list, then its wrapper, then the parent) and
 * return it. Any exception is printed and rethrown wrapped in a RuntimeException. No field is
 * written after class loading, so concurrent calls do not interfere.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.util.logging.Logger;

import javax.jws.WebService;

/**
 * serviceName, portName and targetNamespace must equal the QNames that clients use (SERVICE and
 * KleioPort in KleioService_Service) for a proxy to reach this endpoint. endpointInterface makes
 * JAX-WS take the operation mapping from the KleioService annotations rather than from this class.
 */
@WebService(serviceName = "KleioService",
            portName = "KleioPort",
            targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/",
            endpointInterface = "uk.ac.fenbelia.kleio.webservice.KleioService")
                        
public class KleioServiceImpl implements KleioService {

    /**
     * Shared static logger that records one info line per operation call. The argument echoes go
     * to System.out instead.
     */
    private static final Logger LOG = Logger.getLogger(KleioServiceImpl.class.getName());

    /* (non-Javadoc)
     * @see uk.ac.fenbelia.kleio.webservice.KleioService#getDocument(java.lang.String key, java.lang.String documentId)*
     */
    public uk.ac.fenbelia.kleio.webservice.ShownAbstract getDocument(String key, String documentId) { 
        // The log line and the println output go to different sinks, so they may appear in
        // different places and in a different order.
        LOG.info("Executing operation getDocument");
        System.out.println(key);
        System.out.println(documentId);
        try {
            // ShownAbstract keeps its author names and MeSH headings inside the wrapper objects
            // Authors and MeshHeadings, so each wrapper is built and filled before it is attached
            // to the parent.
            uk.ac.fenbelia.kleio.webservice.ShownAbstract _return = new uk.ac.fenbelia.kleio.webservice.ShownAbstract();
            uk.ac.fenbelia.kleio.webservice.ShownAbstract.Authors _returnAuthors = new uk.ac.fenbelia.kleio.webservice.ShownAbstract.Authors();
            java.util.List<java.lang.String> _returnAuthorsAuthor = new java.util.ArrayList<java.lang.String>();
            
                String _returnAuthorsAuthorVal1 = "_returnAuthorsAuthorVal723118395";
                _returnAuthorsAuthor.add(_returnAuthorsAuthorVal1);
            
            // Entries are attached by adding to the list returned by getAuthor(), not by handing
            // over a list. The temporary list is only a staging area and is copied in by addAll.
            _returnAuthors.getAuthor().addAll(_returnAuthorsAuthor);
            _return.setAuthors(_returnAuthors);
            _return.setAbstract("Abstract-39198374");
            _return.setTitle("Title1847795559");
            _return.setJournalCite("JournalCite2139827250");
            uk.ac.fenbelia.kleio.webservice.ShownAbstract.MeshHeadings _returnMeshHeadings = new uk.ac.fenbelia.kleio.webservice.ShownAbstract.MeshHeadings();
            java.util.List<java.lang.String> _returnMeshHeadingsMeshHeading = new java.util.ArrayList<java.lang.String>();
            
                String _returnMeshHeadingsMeshHeadingVal1 = "_returnMeshHeadingsMeshHeadingVal143323572";
                _returnMeshHeadingsMeshHeading.add(_returnMeshHeadingsMeshHeadingVal1);
            
            // Same pattern as the authors: the headings are added to the list returned by
            // getMeshHeading().
            _returnMeshHeadings.getMeshHeading().addAll(_returnMeshHeadingsMeshHeading);
            _return.setMeshHeadings(_returnMeshHeadings);
            _return.setPmid("Pmid387919482");
            _return.setPubMedFilename("PubMedFilename-587822674");
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /* (non-Javadoc)
     * @see uk.ac.fenbelia.kleio.webservice.KleioService#getNamedEntities(java.lang.String key, java.lang.String documentId)*
     */
    public java.util.List<uk.ac.fenbelia.kleio.webservice.Annotation> getNamedEntities(String key, String documentId) { 
        LOG.info("Executing operation getNamedEntities");
        System.out.println(key);
        System.out.println(documentId);
        try {
            // Builds a result list holding exactly one Annotation.
            java.util.List<uk.ac.fenbelia.kleio.webservice.Annotation> _return = new java.util.ArrayList<uk.ac.fenbelia.kleio.webservice.Annotation>();
            uk.ac.fenbelia.kleio.webservice.Annotation _returnVal1 = new uk.ac.fenbelia.kleio.webservice.Annotation();
            uk.ac.fenbelia.kleio.webservice.Annotation.ExternalReferences _returnVal1ExternalReferences = new uk.ac.fenbelia.kleio.webservice.Annotation.ExternalReferences();
            // This list stays empty, so the ExternalReferences wrapper is sent but contains no
            // ExternalReference entries.
            java.util.List<uk.ac.fenbelia.kleio.webservice.ExternalReference> _returnVal1ExternalReferencesExternalReference = new java.util.ArrayList<uk.ac.fenbelia.kleio.webservice.ExternalReference>();
            
            _returnVal1ExternalReferences.getExternalReference().addAll(_returnVal1ExternalReferencesExternalReference);
            _returnVal1.setExternalReferences(_returnVal1ExternalReferences);
            _returnVal1.setBegin(1494855795);
            _returnVal1.setEnd(211555432);
            _returnVal1.setExpandedForm("ExpandedForm2121087501");
            _returnVal1.setLocation("Location859241817");
            // GENE is one of the NamedEntity constants, and it is written to XML as its name()
            // string "GENE".
            uk.ac.fenbelia.kleio.webservice.NamedEntity _returnVal1NamedEntity = uk.ac.fenbelia.kleio.webservice.NamedEntity.GENE;
            _returnVal1.setNamedEntity(_returnVal1NamedEntity);
            _returnVal1.setNormalisedForm("NormalisedForm1636608996");
            _returnVal1.setShortForm("ShortForm1641565926");
            _returnVal1.setSurfaceForm("SurfaceForm-1959683112");
            _return.add(_returnVal1);
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /* (non-Javadoc)
     * @see uk.ac.fenbelia.kleio.webservice.KleioService#getFacetNames(java.lang.String key)*
     */
    public java.util.List<java.lang.String> getFacetNames(String key) { 
        LOG.info("Executing operation getFacetNames");
        System.out.println(key);
        try {
            // The result always holds exactly one facet name.
            java.util.List<java.lang.String> _return = new java.util.ArrayList<java.lang.String>();
            String _returnVal1 = "_returnVal1671741373";
            _return.add(_returnVal1);
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /* (non-Javadoc)
     * @see uk.ac.fenbelia.kleio.webservice.KleioService#getFacets(java.lang.String key, uk.ac.fenbelia.kleio.webservice.Query query)*
     */
    public java.util.List<uk.ac.fenbelia.kleio.webservice.FacetList> getFacets(String key, uk.ac.fenbelia.kleio.webservice.Query query) { 
        LOG.info("Executing operation getFacets");
        System.out.println(key);
        System.out.println(query);
        try {
            java.util.List<uk.ac.fenbelia.kleio.webservice.FacetList> _return = new java.util.ArrayList<uk.ac.fenbelia.kleio.webservice.FacetList>();
            // One FacetList is returned, and its FacetValues wrapper is present but holds no
            // FacetValue entries because the staged list stays empty.
            uk.ac.fenbelia.kleio.webservice.FacetList _returnVal1 = new uk.ac.fenbelia.kleio.webservice.FacetList();
            _returnVal1.setFacetName("FacetName488724073");
            _returnVal1.setFacetFreq(-3833016815827984269L);
            uk.ac.fenbelia.kleio.webservice.FacetList.FacetValues _returnVal1FacetValues = new uk.ac.fenbelia.kleio.webservice.FacetList.FacetValues();
            java.util.List<uk.ac.fenbelia.kleio.webservice.FacetValue> _returnVal1FacetValuesFacetValue = new java.util.ArrayList<uk.ac.fenbelia.kleio.webservice.FacetValue>();
            
            _returnVal1FacetValues.getFacetValue().addAll(_returnVal1FacetValuesFacetValue);
            _returnVal1.setFacetValues(_returnVal1FacetValues);
            _return.add(_returnVal1);
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /* (non-Javadoc)
     * @see uk.ac.fenbelia.kleio.webservice.KleioService#getDocumentList(java.lang.String key, uk.ac.fenbelia.kleio.webservice.Query query, uk.ac.fenbelia.kleio.webservice.SortBy sortBy, java.lang.Boolean noNullAbstract, java.lang.Integer startAt, java.lang.Integer hitsPerPage)*
     */
    public uk.ac.fenbelia.kleio.webservice.DocumentList getDocumentList(String key, uk.ac.fenbelia.kleio.webservice.Query query, uk.ac.fenbelia.kleio.webservice.SortBy sortBy, Boolean noNullAbstract, Integer startAt, Integer hitsPerPage) { 
        // println(Object) goes through String.valueOf, so an omitted boxed argument prints "null"
        // instead of throwing.
        LOG.info("Executing operation getDocumentList");
        System.out.println(key);
        System.out.println(query);
        System.out.println(sortBy);
        System.out.println(noNullAbstract);
        System.out.println(startAt);
        System.out.println(hitsPerPage);
        try {
            // The DocumentList holds one Citation, and that Citation's Authors wrapper has an
            // empty author list.
            uk.ac.fenbelia.kleio.webservice.DocumentList _return = new uk.ac.fenbelia.kleio.webservice.DocumentList();
            _return.setTotalHits(-4844100420949281789L);
            uk.ac.fenbelia.kleio.webservice.DocumentList.Citations _returnCitations = new uk.ac.fenbelia.kleio.webservice.DocumentList.Citations();
            java.util.List<uk.ac.fenbelia.kleio.webservice.Citation> _returnCitationsCitation = new java.util.ArrayList<uk.ac.fenbelia.kleio.webservice.Citation>();
            uk.ac.fenbelia.kleio.webservice.Citation _returnCitationsCitationVal1 = new uk.ac.fenbelia.kleio.webservice.Citation();
            uk.ac.fenbelia.kleio.webservice.Citation.Authors _returnCitationsCitationVal1Authors = new uk.ac.fenbelia.kleio.webservice.Citation.Authors();
            java.util.List<java.lang.String> _returnCitationsCitationVal1AuthorsAuthor = new java.util.ArrayList<java.lang.String>();
            
            _returnCitationsCitationVal1Authors.getAuthor().addAll(_returnCitationsCitationVal1AuthorsAuthor);
            _returnCitationsCitationVal1.setAuthors(_returnCitationsCitationVal1Authors);
            _returnCitationsCitationVal1.setDateString("DateString445759639");
            _returnCitationsCitationVal1.setDocSnippet("DocSnippet970628733");
            _returnCitationsCitationVal1.setJournalCite("JournalCite-807126958");
            _returnCitationsCitationVal1.setPmid("Pmid-1946553894");
            _returnCitationsCitationVal1.setTitle("Title-1610019901");
            _returnCitationsCitationVal1.setUrl("Url-1387548983");
            _returnCitationsCitation.add(_returnCitationsCitationVal1);
            // The citation is staged in a local list and copied into the live list returned by
            // getCitation(), just as the authors are.
            _returnCitations.getCitation().addAll(_returnCitationsCitation);
            _return.setCitations(_returnCitations);
            return _return;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

}
