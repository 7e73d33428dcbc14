/*
 * Command-line program that calls each of the five KleioService operations once against a running
 * endpoint and prints every result through string concatenation. It first settles on a WSDL
 * location, taken from the first argument or from the default in KleioService_Service. It then
 * builds the service object and a KleioPort proxy. The calls run in this order: getDocument,
 * getNamedEntities, getFacetNames, getFacets, getDocumentList, each with literal arguments inside
 * its own block so the local names stay separate. An exception from any call leaves main at once,
 * skipping the remaining calls and the exit.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * The class is final and its only constructor is private, so it can't be instantiated; main is its
 * only entry point.
 */
public final class KleioService_KleioPort_Client {

    /**
     * Must equal the service name in the WSDL being read. It holds the same QName as
     * KleioService_Service.SERVICE.
     */
    private static final QName SERVICE_NAME = new QName("http://webservice.kleio.fenbelia.ac.uk/", "KleioService");

    private KleioService_KleioPort_Client() {
    }

    public static void main(String args[]) throws Exception {
        // Create a WSDL URL from an argument or the default location
        // from the service-provider
        URL wsdlURL = KleioService_Service.WSDL_LOCATION;
        // The first argument is tried as an existing local file and turned into a file: URL;
        // otherwise it is parsed as a URL. If it is neither, the MalformedURLException is printed
        // and wsdlURL keeps the default.
        if (args.length > 0) {
            File wsdlFile = new File(args[0]);
            try {
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
      
        KleioService_Service ss = new KleioService_Service(wsdlURL, SERVICE_NAME);
        // Every method call on this proxy sends one SOAP request to the KleioPort endpoint
        // described by the WSDL.
        KleioService port = ss.getKleioPort();  
        
        {
        System.out.println("Invoking getDocument...");
        java.lang.String _getDocument_key = "_getDocument_key-1175547471";
        java.lang.String _getDocument_documentId = "_getDocument_documentId490229464";
        uk.ac.fenbelia.kleio.webservice.ShownAbstract _getDocument__return = port.getDocument(_getDocument_key, _getDocument_documentId);
        System.out.println("getDocument.result=" + _getDocument__return);


        }
        {
        System.out.println("Invoking getNamedEntities...");
        java.lang.String _getNamedEntities_key = "_getNamedEntities_key1717277388";
        java.lang.String _getNamedEntities_documentId = "_getNamedEntities_documentId-986458214";
        java.util.List<uk.ac.fenbelia.kleio.webservice.Annotation> _getNamedEntities__return = port.getNamedEntities(_getNamedEntities_key, _getNamedEntities_documentId);
        System.out.println("getNamedEntities.result=" + _getNamedEntities__return);


        }
        {
        System.out.println("Invoking getFacetNames...");
        java.lang.String _getFacetNames_key = "_getFacetNames_key-1554733012";
        java.util.List<java.lang.String> _getFacetNames__return = port.getFacetNames(_getFacetNames_key);
        System.out.println("getFacetNames.result=" + _getFacetNames__return);


        }
        {
        System.out.println("Invoking getFacets...");
        java.lang.String _getFacets_key = "_getFacets_key1623136252";
        uk.ac.fenbelia.kleio.webservice.Query _getFacets_query = new uk.ac.fenbelia.kleio.webservice.Query();
            // The node is set to null, so the Query is sent with no search tree.
            uk.ac.fenbelia.kleio.webservice.Node _getFacets_queryNode = null;
            _getFacets_query.setNode(_getFacets_queryNode);
        java.util.List<uk.ac.fenbelia.kleio.webservice.FacetList> _getFacets__return = port.getFacets(_getFacets_key, _getFacets_query);
        System.out.println("getFacets.result=" + _getFacets__return);


        }
        {
        System.out.println("Invoking getDocumentList...");
        java.lang.String _getDocumentList_key = "_getDocumentList_key1731817621";
        uk.ac.fenbelia.kleio.webservice.Query _getDocumentList_query = new uk.ac.fenbelia.kleio.webservice.Query();
            // As with getFacets, this Query is sent with no search tree.
            uk.ac.fenbelia.kleio.webservice.Node _getDocumentList_queryNode = null;
            _getDocumentList_query.setNode(_getDocumentList_queryNode);
        uk.ac.fenbelia.kleio.webservice.SortBy _getDocumentList_sortBy = uk.ac.fenbelia.kleio.webservice.SortBy.DATE;
        java.lang.Boolean _getDocumentList_noNullAbstract = false;
        java.lang.Integer _getDocumentList_startAt = -2080984074;
        java.lang.Integer _getDocumentList_hitsPerPage = -312519122;
        uk.ac.fenbelia.kleio.webservice.DocumentList _getDocumentList__return = port.getDocumentList(_getDocumentList_key, _getDocumentList_query, _getDocumentList_sortBy, _getDocumentList_noNullAbstract, _getDocumentList_startAt, _getDocumentList_hitsPerPage);
        System.out.println("getDocumentList.result=" + _getDocumentList__return);


        }

        // Reached only when all five calls have returned. It ends the JVM explicitly with status
        // 0.
        System.exit(0);
    }

}
