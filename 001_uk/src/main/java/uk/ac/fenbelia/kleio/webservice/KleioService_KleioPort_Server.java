package uk.ac.fenbelia.kleio.webservice;

import javax.xml.ws.Endpoint;

/**
 * This command-line server publishes KleioServiceImpl at the address given as the first argument,
 * or at the default one. The runtime generates the WSDL at the address followed by ?wsdl, which is
 * the argument KleioService_KleioPort_Client takes. It serves until the process is stopped.
 */
public class KleioService_KleioPort_Server {

    public static void main(String args[]) throws Exception {
        String address = args.length > 0 ? args[0] : "http://127.0.0.1:8080/KleioFix/services/KleioPort";
        Endpoint.publish(address, new KleioServiceImpl());
        System.out.println("Server ready at " + address + "?wsdl");
    }

}
