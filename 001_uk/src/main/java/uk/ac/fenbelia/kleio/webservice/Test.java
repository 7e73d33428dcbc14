/*
 * Holds service, port and key fields, all null until assigned; no methods.
 */
package uk.ac.fenbelia.kleio.webservice;

public class Test {
	
	KleioService_Service service;
	KleioService port;
	String key;

}
