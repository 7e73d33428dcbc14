/*
 * Indexes Difference records, each pairing a gold tree node with a test tree node and a
 * label-match flag, from both sides at once. Every add puts the same Difference into a gold-keyed
 * map and a test-keyed map, so a node from either tree finds its partner in one lookup. Counts and
 * the value collection are read from the gold-keyed map only.
 */
package treebank;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DifferenceMapSet implements Serializable {

    private static final long serialVersionUID = -4392098901214078566L;
    /**
     * Keyed by gold node; a second add for the same gold node replaces the first entry, so sizes
     * count distinct gold nodes.
     */
    private HashMap  <DerivationNode, Difference>goldMap=new HashMap<DerivationNode, Difference>();
    private HashMap<DerivationNode, Difference> testMap = new HashMap<DerivationNode, Difference>();

    public DifferenceMapSet(EvalbK evalbK) {
    }

    public Collection<Difference> getDifferences() {
         return goldMap.values();
    }
    public int getSize() {
    	return goldMap.size();
   }
    /**
     * Counts the stored pairs whose Difference reports a label match; getSize gives the total that
     * ignores labels.
     */
    public int getLabelMatched() {
    	int count=0;
    	for(Iterator<Difference>it=goldMap.values().iterator();it.hasNext();) {
    		Difference diff=it.next();
    		if(diff.isLabelMatched())
    			count++;
    	}
        return count;
    }

    public Difference addNodes(DerivationNode goldNode,DerivationNode testNode,boolean matchLabel) {
       	Difference difference=new Difference(goldNode, testNode, matchLabel);
    	goldMap.put(goldNode,difference );
    	testMap.put(testNode,difference );
    	return difference;
    }
    /**
     * Registers an already built Difference under the given nodes, so several node pairs can point
     * to one record.
     */
    public void addNodes(Difference difference,DerivationNode goldNode,DerivationNode testNode,boolean matchLabel) {
    	goldMap.put(goldNode,difference );
    	testMap.put(testNode,difference );
    }

    public  Difference getGoldDifference(DerivationNode goldNode) {
        return  goldMap.get(goldNode);
    }
    public  Difference getTestDifference(DerivationNode testNode) {
        return testMap.get(testNode);
    }
    public  boolean isTestNodeRegistered(DerivationNode testNode) {
        return testMap.containsKey(testNode);
    }

    public  boolean isGoldNodeRegistered(DerivationNode goldNode) {
         return goldMap.containsKey(goldNode);
    }

    /**
     * Returns null when the gold node was never paired; otherwise follows its Difference to the
     * test side.
     */
    public  DerivationNode getMatchedTestNode(DerivationNode goldNode) {
        Difference diff=getGoldDifference(goldNode);
        if(diff==null)return null;
        return diff.getTestNode();
    }

    public  DerivationNode getMatchedGoldNode(DerivationNode testNode) {
        Difference diff=getTestDifference(testNode);
        if(diff==null)return null;
        return diff.getGoldNode();
    }

    /**
     * True when the two nodes map to equal Difference records, as happens when they were added
     * together as one pair.
     */
    public boolean bracketMatches(DerivationNode goldNode, DerivationNode testNode) {
    	System.out.println("bracketMatches: "+goldNode.getUserObject()+" / "+testNode.getUserObject());
        return getGoldDifference(goldNode).equals(getTestDifference(testNode));
    }


}
