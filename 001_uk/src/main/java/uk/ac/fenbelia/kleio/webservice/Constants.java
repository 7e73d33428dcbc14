/*
 * Five public static final String compile-time constants, whose values are inlined into any class
 * that uses them.
 */
package uk.ac.fenbelia.kleio.webservice;

/** This class declares all constants including error codes. */
public class Constants{
	public static final String EXPIRED_KEY = "expired";
	public static final String INVALID_KEY = "invalid";
	public static final String EXCEEDED_INVOCATION_ALLOWANCE_KEY = "exceededInvocation";
	public static final String EXCEEDED_DATA_ALLOWANCE = "exceededAllowance";
	public static final String VALID_KEY = "testkey";
}
