package calbezo;

import java.io.Serializable;
import java.util.AbstractList;

/**
 * long 型をもつ ArrayList<br/>
 * Retains the value of long type on AbstractList
 */
public class LongPrimitiveArrayList extends AbstractList implements Serializable{
	private static final long serialVersionUID = 5765125493261572027L;
	private long[] data;
	private int length = 0;
	
	public LongPrimitiveArrayList(){
		data = new long[0];
	}

	/**
	 * Constructor with an initial capacity, recommended if you know the size of the list array
	 * @param initialCapacity 
	 */
	public LongPrimitiveArrayList(int initialCapacity){
		data = new long[initialCapacity];
	}

	public LongPrimitiveArrayList(long[] data){
		// The array is kept without copying, so later writes to the caller's array show up in the
		// list.
		this.data = data;
		length = data.length;
	}
	/** 
	 * replace the value indexed with <i>index</i> 
	 * */
	public long replace(int index, long newValue){
		long old = data[index];
		data[index] = newValue;
		return old;
	}

	/**
	 * get size (the length of list array)
	 * @return int the length of list array
	 */
	public int size() {
		return length;
	}

	/**
	 * get element designated index
	 * @param index int the position of the desired element
	 * @return Object the obj (long) of the Object that is casted
	 * expression
	 */
	public Object get(int index) {
		// A new Long is boxed on each call. Use getf to read the primitive value.
		return new Long(data[index]);
	}
	
	public long getf(int index){
		return data[index];
	}
	
	public void add(long val){
		length++;
		if(data.length < length){
			// The array grows to one slot more than needed. Starting empty, the first add makes
			// capacity 2, and the third add makes it 4.
			long[] newData = new long[length + 1];//extending
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
		}
		data[length - 1] = val;
	}
	
	/**
	 * Sumup list
 	 */
	public long sumup(){
		long sum = 0L;
		for(int i = 0; i < length; i++){ 
			sum +=  data[i];
		}
		return sum;
	}
	
	/**
	 * Linear search for the index just before the first element below the threshold.
	 * @param threshSum 
	 * @return int that index, or the last index if no element is below the threshold
	 *  */
	protected int indexOfValueOver(long threshSum){
		for(int i = 0; i < length; i++){
			if(data[i] < threshSum){
				// If the first element is already below the threshold, this returns -1.
				return i-1;
			}
		}
		return length - 1;
	}
	
	
}
