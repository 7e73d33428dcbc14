package uk.ac.fenbelia.kleio.webservice;

import java.net.MalformedURLException;
import java.net.URL;

public class Common{
	public static KleioService getKleioService_bak(){
		KleioService_Service kleioWSService = new KleioService_Service();
		return kleioWSService.getKleioPort();
	}
	
	
	/**
	 * Builds the port from the WSDL URL in the system property kleio.wsdl, or the fixed one; a
	 * malformed URL fails with MalformedURLException before any call.
	 */
	public static KleioService getKleioService () throws MalformedURLException
	{
		KleioService_Service kleioWSService = new KleioService_Service(new URL(System.getProperty("kleio.wsdl", "http://service-host.example:8080/KleioFix/services/KleioPort?wsdl")));
		return kleioWSService.getKleioPort();
	}
}
