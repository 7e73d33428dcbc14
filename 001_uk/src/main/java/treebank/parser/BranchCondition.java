/*
 * An empty public class with no fields, methods or behaviour.
 */
package treebank.parser;

public class BranchCondition {
}
