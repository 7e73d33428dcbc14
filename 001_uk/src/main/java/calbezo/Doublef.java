package calbezo;

/**
 *  An easy-to-use class to emulate the behaviour of c/c++ reference variable.
 *  Enables us to add/subtract primitive double value of a double variable
 *  without statement "Double dobj = dobj + 5.4;"
*/
public class Doublef {
    private double val;

    /**
     * constructor with value initialization
     * @param doubleValue the integer used to initialize the object
     */
    public Doublef(int doubleValue){
	// The int is widened to double exactly, so Doublef(5) holds 5.0.
	val = (double)doubleValue;
    }

    /**
     * copy constructor
     */
    public Doublef(Doublef doublef){ 
		val = doublef.doubleValue();
    }

    public Doublef(double doubleValue){
		val = doubleValue;
    }

    /**
     * get the value held inside this class, ie "return val"
     * @return the value held inside this class
     */
    public double doubleValue(){
	return val;
    }

    /**
     * add to val, ie "val + addedDouble"
     * @param addedDouble the double to be added to val
     */
    public void add(double addedDouble){
	// The value changes in place, so every holder of this same object sees the new value.
	val = val + addedDouble;
    }

    /**
     * add 1 to value held
     */
    public void increment(){
	val = val + 1;
    }

    /**
     * multiply to val, ie "val * value"
     * @param value the value to be multiplied
     */
    public void multiply(double value){
	val *= value;
    }
    /**
     * set the value of val, and return the old value
     * @param newValue a new value
     * @return old value
     */
    public double setValue(double newValue){
	// The old value is kept first so a caller can put in a new value and get the previous one back
	// in one call.
	double tmp = val;
	val = newValue;
	return tmp;
    }

    public String toString(){
	return Double.toString(val);
    }
}
