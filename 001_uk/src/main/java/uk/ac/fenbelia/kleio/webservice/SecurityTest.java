/*
 * Declares five shared string constants, each a short status label for a key.
 */
package uk.ac.fenbelia.kleio.webservice;

public class SecurityTest {
	

	public static final String EXPIRED_KEY="expired",
	INVALID_KEY="invalid",
	EXCEEDED_INVOCATION_ALLOWANCE_KEY="exceededInvocation",
    EXCEEDED_DATA_ALLOWANCE="exceededAllowance",
    VALID_KEY="valid";

}
