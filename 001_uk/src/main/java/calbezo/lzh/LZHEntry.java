/*
 * Plain record of one archive entry's fields and its parent/child links.
 */
package calbezo.lzh;

public class LZHEntry {
	
	public long pointer;
	public long coresize=0;
	public long filesize=0;
	
	public LZHEntry parent;
	
	public LZHEntry child;
	public String method;
	public String dirname;
	public String filename;
	
}
