/*
 * Defines a Fragment subtype that adds no features. It registers its own index id with
 * JCasRegistry, and getTypeIndexID returns it.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.document.Fragment;

public class ListItem extends Fragment {
	
	public static final int typeIndexID = JCasRegistry.register(ListItem.class);
	public static final int type = ListItem.typeIndexID;
	
	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}
	
	protected ListItem() {
		
	}
	
	/**
	 * Wraps the existing CAS structure at addr and allocates nothing new.
	 */
	public ListItem(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public ListItem(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	public ListItem(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
