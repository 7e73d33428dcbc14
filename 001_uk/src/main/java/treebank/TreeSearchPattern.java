/*
 * Compiles a line-based tree pattern into one regular expression and runs it over the string form
 * of a derivation tree, returning the nodes each match binds. The constructor splits the pattern
 * into lines of words, then insertLine walks them recursively and writes regex text into expr
 * through appendFirstSibling and appendSibling, while registerAndReplaceReferences renumbers the
 * groups written inside each word. As it goes, indice records which capturing group holds each
 * word's node id. searchTree reads those groups from every match and maps the ids back to nodes.
 */
package treebank;

import d.D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeSearchPattern {
	private Pattern searchPattern;
	
	/**
	 * words[line][k] is the k-th whitespace-separated word of a pattern line; a blank line yields
	 * an empty array.
	 */
	private String[][] words;
	/**
	 * Number of the capturing group that holds the node id matched by words[line][k], filled while
	 * expr is built and read by searchTree.
	 */
	private int[][] indice;
	
	private StringBuilder expr = new StringBuilder();
	
	public TreeSearchPattern(String pattern){
		String[] lines = pattern.split("\\r\\n|\\r|\\n");
		words = new String[lines.length][];
		indice = new int[lines.length][];
		for(int i = 0; i < lines.length; i++){
			if(lines[i].trim().length() == 0)words[i] = new String[0];
			else words[i] = lines[i].trim().split("\\s+");
			System.out.println("line :"+lines[i]+" "+words[i].length+" / "+lines[i].length());
			indice[i] = new int[words[i].length];
		}
		// Ancestor 0 means top level, so the first word may match a node with any id.
		insertLine(0, 0, true);
		searchPattern = Pattern.compile(expr.toString());
		System.out.println("expr: "+expr);
	}

	/**
	 * Count of capturing groups written into expr so far, which tells each new group its number in
	 * advance; lastOrigCount counts only the groups written inside the pattern's own words.
	 */
	int lastRefCount = 0;
	int lastOrigCount = 0;
	int lastNodeCount = 0;

	/**
	 * Maps a group number as written in the pattern words to its real number in the compiled
	 * expression.
	 */
	Map<Integer,Integer> refMap = new HashMap<Integer, Integer>();

	/**
	 * Each non-overlapping match yields one array shaped like words, where nodes[line][k] is the
	 * node whose id was captured by group indice[line][k]; map, filled by toRegexSearchableFormat,
	 * turns that id back into a node.
	 */
	public ArrayList<DefaultMutableTreeNode[][]> searchTree(DerivationTree tree){
		HashMap<Integer, DerivationNode> map = new HashMap<Integer, DerivationNode>();

		System.out.println("tree :"+tree.toRegexSearchableFormat(map));
		Matcher m = searchPattern.matcher(tree.toRegexSearchableFormat(map));
		ArrayList<DefaultMutableTreeNode[][]> nodesList = new ArrayList<DefaultMutableTreeNode[][]>();
		while(m.find()){
			DefaultMutableTreeNode[][] nodes = new DefaultMutableTreeNode[indice.length][];
			nodesList.add(nodes);
			for(int i=0; i < indice.length; i++){
				nodes[i] = new DefaultMutableTreeNode[indice[i].length];
			}
			for(int i=0; i <= m.groupCount(); i++){
				System.out.println("group: "+m.group(i));
			}
			for(int i=0; i < nodes.length; i++){
				for(int j=0; j < nodes[i].length; j++){
					nodes[i][j] = map.get(Integer.parseInt(m.group(indice[i][j])));
					System.out.println("nodes: "+nodes[i][j]);
				}
			}
		}
		return nodesList;
	}
	
	/**
	 * A word wrapped as ((x)) is a center: the next line describes its children and is emitted
	 * right after it, with the center's id group as ancestor. A blank line passes the same
	 * ancestor on with parent false, so the line below it may match descendants at any depth. A
	 * line is reached only through a center or a blank line above it. Example: "((S))" then "NP
	 * VP" gives \s((\d*)\d)\(S.+\s((\1)\d)\(NP.+\s(\4\d)\(VP.+ with indice {1} and {3,5}.
	 */
	private void insertLine(int line, int ancestorRefCount, boolean parent) {
		System.out.println("line: "+line+" nextAC: "+ancestorRefCount);
		if(words.length == line)return; //Bottom (Return)

		if(words[line].length == 0){
			System.out.println("remote line found!:");
			insertLine(line + 1, ancestorRefCount, false);
			return;
		}

		int lineRefCount = 0;
		int nextAncestorCount = 0;

		for(int j=0; j < words[line].length; j++){
			String word = words[line][j];
			System.out.println("word= "+word);

			boolean remote = false;
			if(word.equals("")){
				while(words[line][j].equals("") && j < words[line].length){
					j++;
				}
				word = words[line][j];
				remote = true;
			}
			
			boolean center = false;
			if(word.startsWith("((") && word.endsWith("))")){
				center = true;
				word = word.substring(2, word.length() - 2);
			}
			// A trailing $ counts only on a line's last word, and a leading ^ only on its first.
			boolean rightMost = false;
			if(j == words[line].length - 1){
				if(word.endsWith("$")){
					rightMost = true;
					word = word.substring(0, word.length() - 1);
				}
			}
			if(j == 0){
				boolean leftMost = false;
				if(word.startsWith("^")){
					leftMost = true;
					word = word.substring(1);
				}
				lineRefCount = appendFirstSibling(ancestorRefCount, parent, center, leftMost, rightMost, word, line, j);

				if(center){
					//group index of the first sibling's node id
					nextAncestorCount = lineRefCount - 1;
				}
			}else{
				if(center){
					nextAncestorCount = appendSibling(lineRefCount, center, rightMost, word, line, j);
				}else{
					appendSibling(lineRefCount, center, rightMost, word, line, j);
				}
			}
			
			if(center){
				insertLine(line+1, nextAncestorCount, true);
			}
		}
	}

	/**
	 * Adds two groups. The outer one, lastRefCount - 1, captures the whole node id and goes into
	 * indice. The inner one, which is returned, captures the id minus its last digit, and later
	 * siblings must share it. Under an ancestor, the inner part is a backreference to the
	 * ancestor's id, extended by any digits when parent is false; ^ forces the last digit to 1.
	 */
	private int appendFirstSibling(int ancestorRefCount, boolean parent, 
			boolean center, boolean leftMost, boolean rightMost, String word, int line, int num) {

			lastRefCount+=2;
		int siblingCount = lastRefCount ;

		
		if(ancestorRefCount == 0){
			expr.append("\\s(");
			if(leftMost)
				expr.append("(\\d*)1");
			else
				expr.append("(\\d*)\\d");
			expr.append(")");
		}else{
			expr.append("\\s(");
			expr.append("(\\"+ancestorRefCount);
			if(! parent)
				expr.append("\\d*");
			if(leftMost)
				expr.append(")1");
			else
				expr.append(")\\d");
			expr.append(")");
		}
		if(rightMost)
			expr.append("(?!.*\\s\\"+siblingCount+"\\d\\()");
		indice[line][num] = (lastRefCount - 1);		
		expr.append("\\("+registerAndReplaceReferences(word));
		
		return siblingCount;
	}

	/**
	 * Adds one group that captures this sibling's id, which must be the first sibling's prefix
	 * plus one digit. A center returns that group number as the ancestor for the next line; any
	 * other word returns 0.
	 */
	private int appendSibling(int siblingRefCount, boolean center, boolean rightMost, String word, int line, int num) {
		int ancestorRefCount = 0;
		
		lastRefCount++;
		if(center){
			ancestorRefCount = lastRefCount;
		}
		indice[line][num] = (lastRefCount);
		expr.append("\\s(");
		expr.append("\\"+siblingRefCount +"\\d");
		expr.append(")");
		// No later sibling, a node whose id is the same prefix and one more digit, may follow.
		if(rightMost)
			expr.append("(?!.*\\s\\"+siblingRefCount+"\\d\\()");
		
		expr.append("\\(");
		
		expr.append(registerAndReplaceReferences(word));
			
		return ancestorRefCount;
	}
	
	private Pattern refEscapePattern = Pattern.compile("\\\\(\\d+)");
	
	/**
	 * Gives the word's own groups the next group numbers, so a backreference like \1 (counted
	 * across all words in order) is rewritten to the real number. Example: "(a)\1" as the top
	 * first word follows id groups 1 and 2, becomes group 3 and turns into "(a)\3". The appended
	 * ".+" lets any text follow the label.
	 */
	private StringBuffer registerAndReplaceReferences(String word) {
		int count = countRefereces(word);
		for(int i=0; i< count; i++){
			lastOrigCount++;
			lastRefCount++;
			refMap.put(lastOrigCount, lastRefCount);
		}
		
		StringBuffer str = new StringBuffer();
		Matcher m = refEscapePattern.matcher(word);
		while(m.find()){
			Integer newRef = refMap.get(Integer.parseInt(m.group(1)));
			m.appendReplacement(str, "\\\\"+newRef);
		}
		m.appendTail(str);
		str.append(".+");
		
		
		return str;
	}

	private Pattern refBracketPattern = Pattern.compile("\\((?!\\?)");
	
	/**
	 * Counts every "(" not followed by "?".
	 */
	private int countRefereces(String pattern) {	
		int c = 0;
		Matcher m = refBracketPattern.matcher(pattern);
		while(m.find()){
			c++;
		}
		return c;
	}
	
	/**
	 * True when pattern occurs anywhere in the text of the node's user object.
	 */
	private static boolean nodeMatches(DefaultMutableTreeNode node, Pattern pattern) {
		return pattern.matcher(node.getUserObject().toString()).find();
	}
	
	public static void main(String[] args) {
		char ch = 'a';
		char c = '\n';
		
		if(D.d)System.out.println(Character.getNumericValue(ch)+": is : "+c);
		
		Pattern pattern = Pattern.compile("(?:first)(?>1 independent)");

	}

}
