package treebank.parser;

/**
 * 構文解析器の基底クラス
 */

public abstract class Parser {

}
