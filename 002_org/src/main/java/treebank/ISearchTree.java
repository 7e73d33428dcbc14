package treebank;

/**
 * The store in which a rule set counts the rules it extracts.
 */
public interface ISearchTree {
	public void countRule(Rule rule);
}
