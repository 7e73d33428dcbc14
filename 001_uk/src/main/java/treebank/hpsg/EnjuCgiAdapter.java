/*
 * Empty class: it declares no fields, constructors or methods.
 */
package treebank.hpsg;

public class EnjuCgiAdapter {
}
