package calbezo.data;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.TreeMap;

/**
 * @deprecated rewrite this
 */
@Deprecated
public class RuntimeLoadableArrayList<O> extends AbstractList<O> implements Serializable {
	private static final long serialVersionUID = -3602924440875601339L;
	private File baseDir;
	private int size = 0;
	/**
	 * Transient: only baseDir and size are serialized, never the elements held in memory.
	 */
	private transient TreeMap<Integer,O> mapList
			= new TreeMap<Integer,O>();
	
	public RuntimeLoadableArrayList(File baseDirectory) {
		
		baseDir = baseDirectory;
	}
	
	@Override
	public boolean add(O o) {
		// Appends at index size(), and ensureSize then moves size past it.
		mapList.put( size(), o );
		ensureSize();
		return true;
	}
	
	@Override
	public int size() {
		return size;
	}
	
	@Override
	public O set(int index, O element) {
		// Returns the previous in-memory element, or null if that index was not held.
		O obj = mapList.put(index, element);
		ensureSize();
		return obj;
	}
	
	/**
	 * size becomes one past the highest held index and never shrinks: set(9, x) on an empty list
	 * makes size 10.
	 */
	private void ensureSize() {
		Integer max = mapList.lastKey();
		if( size <= max ) size = max+1;
	}
	
	public File getBaseDir() {
		return baseDir;
	}
	
	@Override
	public O get(int index) {
		O obj = mapList.get(index);
		// An index held in memory never touches the disk.
		if( obj != null ) return obj;
		// not held in memory: load it from the base directory
		else return loadObject(index);
	}
	
	private void saveObject(int index) {
		CrawlScheduler.saveObject(makePath(index), (Serializable) mapList.get(index), false);
	}
	
	@SuppressWarnings("unchecked")
	private O loadObject(int index) {
		return (O) CrawlScheduler.loadObject(makePath( index ), false);
	}
	
	/**
	 * Element 7 maps to baseDir/7.srl.
	 */
	private File makePath(int index) {
		return new File( baseDir, index+".srl" );
	}
	
	private void writeObject( ObjectOutputStream s ) throws IOException {
		s.defaultWriteObject();
	}
	
}
