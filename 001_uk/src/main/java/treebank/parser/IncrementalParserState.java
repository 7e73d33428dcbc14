/*
 * Holds a private link to a preceding state and has no methods.
 */
package treebank.parser;

public class IncrementalParserState {
	// 状態の前状態へのリンク
	private IncrementalParserState previousState;

}
