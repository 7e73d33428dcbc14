package calbezo.data;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * A list that writes each element to baseDir/&lt;index&gt;.srl when it is added. The list itself
 * serializes only its size and directories, so a list read back from disk loads its elements from
 * there when they are asked for.
 */
public class RuntimeCachedList<O> extends AbstractList<O> implements Serializable {
	private static final long serialVersionUID = -3602924440875601339L;
	private File baseDir;
	private int size = 0;
	/**
	 * Transient: only baseDir and size are serialized, never the elements held in memory.
	 */
	private transient TreeMap<Integer,O> mapList
			= new TreeMap<Integer,O>();
	/**
	 * DataBaseIO is not serializable, so a list read back from disk makes a new one over
	 * dataBaseDir.
	 */
	private transient DataBaseIO dataBaseIO;
	private File dataBaseDir;
	
	public RuntimeCachedList() {
	}
	
	public RuntimeCachedList(File baseDirectory) {
		
		baseDir = baseDirectory;
	}
	
	/**
	 * The elements go straight into the base directory of dataBaseIO.
	 */
	public RuntimeCachedList(DataBaseIO dataBaseIO) {
		this(dataBaseIO.getBaseDir());
		this.dataBaseIO = dataBaseIO;
		dataBaseDir = dataBaseIO.getBaseDir();
	}
	
	/**
	 * The elements go into the directory that dataBaseIO keeps for the identifications.
	 */
	public void setBaseDirectory(DataBaseIO dataBaseIO, PropertiesIdentification... identifications) {
		this.dataBaseIO = dataBaseIO;
		dataBaseDir = dataBaseIO.getBaseDir();
		baseDir = dataBaseIO.getPath(identifications);
	}
	
	public DataBaseIO getDataBaseIO() {
		if( dataBaseIO == null && dataBaseDir != null ) dataBaseIO = new DataBaseIO(dataBaseDir);
		return dataBaseIO;
	}
	
	@Override
	public boolean add(O o) {
		// Appends at index size(), and ensureSize then moves size past it.
		mapList.put( size(), o );
		saveObject( size() );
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
		saveObject(index);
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
		obj = loadObject(index);
		if( obj != null ) mapList.put(index, obj);
		return obj;
	}
	
	/**
	 * The primitive and String properties of an element, as DataBaseIO extracts them.
	 */
	public LinkedHashMap<String, Object> getPrimitiveExtractedElement(int index) {
		return DataBaseIO.makePrimitivesExtractedMap((Serializable) get(index));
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
	
	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		mapList = new TreeMap<Integer,O>();
	}
	
}
