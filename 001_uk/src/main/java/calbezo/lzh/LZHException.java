/*
 * IOException subtype that LZHDecoder throws for an unknown method name.
 */
package calbezo.lzh;

import java.io.IOException;

public class LZHException extends IOException {
	
	public LZHException() { super(); }
	
	public LZHException(String s) { super(s); }
	
}
