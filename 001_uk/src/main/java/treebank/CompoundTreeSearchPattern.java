/*
 * Matches a multi-line pattern of regular expressions against a DerivationTree and returns each
 * match as a PartialDerivationTree. The constructor splits the pattern into lines of
 * whitespace-separated items. It marks "((x))" items as centers linked to the nearest center on an
 * earlier line, and numbers capturing groups across all items so that "\N" in a later item refers
 * to text an earlier item captured. searchTree walks the items depth-first through getNextItem: a
 * center's linked line is searched beneath the node the center matched, and the walk then resumes
 * among the center's following siblings. nodeTrace holds the node chosen for each item and is
 * copied into nodeTraces each time the walk passes the last item.
 */
package treebank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

public class CompoundTreeSearchPattern {
	/**
	 * One snapshot per complete match; searchTree clears it before each search.
	 */
	private ArrayList<DefaultMutableTreeNode[][]> nodeTraces;
	/**
	 * Same shape as items, holding the node currently chosen for each item; backtracking
	 * overwrites it, so registerTrace stores copies.
	 */
	private DefaultMutableTreeNode[][] nodeTrace;
	
	/**
	 * Indexed by line, then by position in the line; a blank line gives a zero-length row.
	 */
	private Item[][] items;
	/**
	 * Every item ordered by referenceOffset, so getReference can binary-search by group number.
	 */
	private Item[] sortedItems;
	
	public CompoundTreeSearchPattern(String pattern) {
		nodeTraces = new ArrayList<DefaultMutableTreeNode[][]>();
		
		// "\r\n" is tried first, so it splits once. Trailing empty lines are dropped by split.
		String[] lines = pattern.split("\\r\\n|\\r|\\n");
		String[][] itemsStr = new String[lines.length][];
		for(int i = 0; i < lines.length; i++) {
			if (lines[i].trim().length() == 0) itemsStr[i] = new String[0];
			else itemsStr[i] = lines[i].trim().split("\\s+");
		}
		
		int totalItems = 0;
		int refOffset = 0;
		// When set, the first item of a line searches only the direct children of the node matched
		// above instead of the whole subtree.
		boolean child = false;
		items = new Item[itemsStr.length][];
		nodeTrace = new DefaultMutableTreeNode[itemsStr.length][];
		for(int i = 0; i < itemsStr.length; i++) {
			items[i] = new Item[itemsStr[i].length];
			nodeTrace[i] = new DefaultMutableTreeNode[itemsStr[i].length];
			if (itemsStr[i].length == 0) {
				// A blank line sets the flag for the line after it.
				child = true;
				continue;
			}
			for(int j = 0; j < itemsStr[i].length; j++) {
				String word = itemsStr[i][j];
				boolean center = false, leftMost = false, rightMost = false;
				
				Item ancestor = null;
				if (word.startsWith("((") && word.endsWith("))")) {
					center = true;
					word = word.substring(2, word.length() - 2);
					// The ancestor is the center item on the nearest earlier line that has one.
					for(int k = i - 1; k >= 0; k--) {
						ancestor = getCenterItem(k);
						if (ancestor != null) break;
					}
					if (ancestor != null) {
						// Recomputes the flag from the ancestor's distance, true only when it sits
						// on the line directly above; the result holds for this item and the later
						// items on its line.
						if (ancestor.getLine() + 1 == i) {
							child = true;
						} else {
							child = false;
						}
					}
				}
				// "^" is stripped only from a line's first item, and "$" only from its last. A
				// one-item line's item may take both.
				if (j == 0) {
					if (word.startsWith("^")) {
						leftMost = true;
						word = word.substring(1);
					}
				}
				if (j == itemsStr[i].length - 1 && word.endsWith("$")) {
					rightMost = true;
					word = word.substring(0, word.length() - 1);
				}
				
				// The parent flag starts false and is set only when a later center item links back
				// to this one.
				items[i][j] = new Item(word, i, j, center, child, false, null, 
						ancestor, leftMost, rightMost, (i == 0), 
						(i == items.length - 1), refOffset);
				totalItems++;
				// Counted after the item is built, so each offset equals the number of groups in
				// all earlier items: "(a)(b)" gets 0 and the item after it gets 2.
				refOffset += countRefereces(word);
				if (center && ancestor != null) {
					// A later center item with the same ancestor replaces this link.
					ancestor.setDescestor(items[i][j]);
					ancestor.setParent(child);
					System.out.println("ancestor: " + ancestor.getPattern() + " " + ancestor.getLine());
				}
			}
			// Clears the flag at the end of the line, so a blank line affects only the next line.
			if (child) child = false;
		}
		sortedItems = new Item[totalItems];
		int k = 0;
		for(int i = 0; i < itemsStr.length; i++) {
			for(int j = 0; j < itemsStr[i].length; j++) {
				sortedItems[k] = items[i][j];
				k++;
			}
		}
		// Sorting objects is stable, so items with equal offsets keep line order; getReference's
		// backward walk relies on the item with groups staying before the items without groups
		// that follow it.
		Arrays.sort(sortedItems);
	}
	
	/**
	 * Counts "(" not followed by "?", so groups such as "(?:...)" are not numbered.
	 */
	private static Pattern refBracketPattern = Pattern.compile("\\((?!\\?)");
	private static int countRefereces(String pattern) {
		int c = 0;
		Matcher m = refBracketPattern.matcher(pattern);
		while(m.find()) c++;
		return c;
	}
	
	/**
	 * For items "(a)(b)" at offset 0 and "x" at offset 2, globalN 2 walks back to the first item
	 * and yields its group 2 - 0 = 2, while globalN 1 lands on insertion point 1 and yields group
	 * 1.
	 */
	public String getReference(int globalN) {
		int index = Arrays.binarySearch(sortedItems, globalN);
		System.out.println("index: " + index + "globalN = " + globalN);
		
		if (index < 0) index = -(index + 1);
		// Items without groups share an offset, and the search may land on any of them. The group's
		// item is the one before the first item at that offset.
		while (index > 1 && sortedItems[index - 1].getReferenceOffset() >= globalN) index--;
		
		System.out.println("index: " + index + ", " + sortedItems[0].getPattern());
		Item item = sortedItems[index - 1];
		int group = globalN - item.getReferenceOffset();
		
		System.out.println("item.group: " + item.getPattern() + ", " + group + " item.m " + item.m.toMatchResult());
		// Quoted so the captured text matches literally, then escaped again because
		// appendReplacement reads "\" and "$" specially.
		String replacement = Matcher.quoteReplacement(Pattern.quote(item.group(group)));
		System.out.println("quoted  " + replacement);
		return replacement;
	}
	
	public static Pattern dollorsPattern = Pattern.compile("\\$");
	/**
	 * Puts a backslash before each "$" in str.
	 */
	public static String escapeDallors(String str) {
		return str.replaceAll("\\$","\\\\\\$");
	}
	
	/**
	 * One pattern item: its regex, its position, its center, edge and line flags, and its links to
	 * the centers above and below.
	 */
	public static class Item implements Comparable {
		int line;
		int item;
		boolean center;
		boolean child;
		boolean parent;
		
		Item descestor;
		Item ancestor;
		
		int referenceOffset;
		
		boolean leftMost, rightMost;
		boolean firstLine, lastLine;
		
		String pattern;
		
		/**
		 * Set by the latest matches call; group reads it, so a referenced item must have been
		 * matched earlier in the walk.
		 */
		Matcher m;
		
		public Item(String pattern, int line, int item, boolean center, boolean child, boolean parent, Item descestor,
				Item ancestor, boolean leftMost, boolean rightMost, boolean firstLine, boolean lastLine, int refOffset) {
			this.pattern = pattern;
			this.line = line;
			this.item = item;
			this.center = center;
			this.child = child;
			this.parent = parent;
			this.descestor = descestor;
			this.ancestor = ancestor;
			this.leftMost = leftMost;
			this.rightMost = rightMost;
			this.firstLine = firstLine;
			this.lastLine = lastLine;
			this.referenceOffset = refOffset;
		}
		
		public boolean isFirstLine() {
			return firstLine;
		}
		
		public boolean isLastLine() {
			return lastLine;
		}
		
		public String group(int c) {
			return m.group(c);
		}
		
		/**
		 * Compiled afresh on every call because "\N" references take the text the earlier items
		 * captured for the current match; the whole node string must match.
		 */
		public boolean matches(DefaultMutableTreeNode node, CompoundTreeSearchPattern p) {
			m = Pattern.compile(
					p.replaceReferences(pattern).toString()
					).matcher(node.toString());
			return m.matches();
		}
		
		public String toString() {
			return this.getPattern();
		}
		/**
		 * Arrays.binarySearch calls compareTo on the elements with the Integer key, so both
		 * branches return this offset minus the other.
		 */
		public int compareTo(Object o) {
			if (o instanceof Integer) {
				int v = ((Integer)o);
				return -v + getReferenceOffset();
			}
			return -((Item)o).getReferenceOffset() + getReferenceOffset();
		}
		
		
		public Item getAncestor() {
			return ancestor;
		}
		public boolean isCenter() {
			return center;
		}
		public boolean mustBeChild() {
			return child;
		}
		public Item getDescestor() {
			return descestor;
		}
		public int getItem() {
			return item;
		}
		public int getLine() {
			return line;
		}
		
		public boolean mustBeParent() {
			return parent;
		}
		
		public String getPattern() {
			return pattern;
		}
		public int getReferenceOffset() {
			return referenceOffset;
		}
		public boolean isLeftMost() {
			return leftMost;
		}
		public boolean isRightMost() {
			return rightMost;
		}
		
		public void setDescestor(Item descestor) {
			this.descestor = descestor;
		}

		public void setParent(boolean parent) {
			this.parent = parent;
		}
	}
	
	/**
	 * Returns the first center item on the line, or null if it has none.
	 */
	private Item getCenterItem(int line) {
		for(int i = 0; i < items[line].length; i++) {
			if (items[line][i].isCenter()) return items[line][i];
		}
		return null;
	}

	/**
	 * Chooses the next item depth-first: from a center with a link, the first item of the linked
	 * line; from a line's last item, it climbs through center items to their ancestors until one
	 * is not last on its line and returns the item after it, or null when the climb ends.
	 */
	private Item getNextItem(Item item) {
		System.out.println("getNextItem called");
		if (item.isCenter() && item.getDescestor() != null) {
			return items[item.getDescestor().getLine()][0];
		} else if (item.getItem() == items[item.getLine()].length - 1) {
			Item nextItem = item;
			do {
				Item centerItem = getCenterItem(nextItem.getLine());
				if (centerItem == null) return null;
				nextItem = centerItem.getAncestor();
				if (nextItem == null) return null;
			} while (nextItem.getItem() == items[nextItem.getLine()].length - 1);
			return items[nextItem.getLine()][nextItem.getItem() + 1];
		} else {
			return items[item.line][item.item + 1];
		}
	}
	
	/**
	 * Returns null for the first item of a line.
	 */
	private Item getPreviousItem(Item item) {
		if (item.getItem() == 0) return null;
		return items[item.line][item.item - 1];
	}
	
	public boolean isPreviousItemCenter(Item item) {
		Item previousItem = getPreviousItem(item);
		if (previousItem == null) return false;
		return previousItem.isCenter();
	}
	
	/**
	 * Requires the item not to be first on its line, since getPreviousItem returns null there.
	 */
	public boolean previousItemMustBeChild(Item item) {
		return getPreviousItem(item).mustBeChild();
	}
	
	/**
	 * Collects every candidate for an item, including all matching following siblings rather than
	 * just the nearest; nextOld uses it.
	 */
	private List<DefaultMutableTreeNode> getCandidates(Item item, 
			DefaultMutableTreeNode node) {
		List<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
		// A matching root is returned on its own and is not searched below.
		if (node.isRoot() && item.matches(node, this)) {
			list.add(node);
			return list;
		}
		
		if (item.getItem() == 0) {
			if (item.isLeftMost()) {
				DefaultMutableTreeNode child = node.isLeaf() ? null :
					(DefaultMutableTreeNode)node.getFirstChild();
				while(child != null) {
					// With both "^" and "$", each node down the first-child chain must have
					// exactly one child.
					if (item.isRightMost() && 
							((DefaultMutableTreeNode)node).getChildCount() != 1) {
						break;
					}

					if (item.matches(child, this)) {
						list.add(child);
					}

					if (item.mustBeParent()) {
						System.out.println("must be parent:");
						return list;
					}

					node = child;
					child = child.isLeaf() ? null :
						(DefaultMutableTreeNode)child.getFirstChild();
				}
			} else if (item.isRightMost()) {
				// This is the same as above except from right
				DefaultMutableTreeNode child = node.isLeaf() ? null :
					(DefaultMutableTreeNode)node.getLastChild();
				while(child != null) {
					if (item.matches(child, this)) {
						list.add(child);
					}

					if (item.mustBeParent()) return list;

					node = child;
					child = child.isLeaf() ? null :
						(DefaultMutableTreeNode)child.getLastChild();
				}
			} else {
				// breadth first
				Enumeration en;
				if (item.mustBeChild()) {
					en = node.children();
				} else {
					// The breadth-first enumeration starts with node itself, then covers its whole
					// subtree.
					en = node.breadthFirstEnumeration();
				}
				while(en.hasMoreElements()) {
					DefaultMutableTreeNode descestor =
						(DefaultMutableTreeNode)en.nextElement();
					System.out.println("descestor checking:  " + descestor.getUserObject() + ", item: " + item.getPattern());
					if (item.matches(descestor, this)) {
						list.add(descestor);
					}
				}
			}
		} else {
			if (isPreviousItemCenter(item)) {
				node = nodeTrace[item.getLine()][item.getItem()];
			}
			while((node = (DefaultMutableTreeNode)node.getNextSibling()) != null) {
				if (item.matches(node, this)) {
					list.add(node);
				}
			}
		}
		return list;
	}
	
	/**
	 * Searches for nodes matching item relative to node, which is the node the previous step
	 * matched, and continues the walk from each match through processNextItem.
	 */
	private void processCandidates(Item item, 
			DefaultMutableTreeNode node) {
		// The first item of any line after the first searches beneath the node matched by its
		// ancestor center.
		if (item.getItem() == 0 && !item.isFirstLine()) {
			if (item.isLeftMost()) {
				DefaultMutableTreeNode child = node.isLeaf() ? null :
					(DefaultMutableTreeNode)node.getFirstChild();
				// "^" follows the first-child chain downward and tries each node on it.
				while(child != null) {
					if (item.isRightMost() && 
							((DefaultMutableTreeNode)node).getChildCount() != 1) {
						break;
					}

					if (item.matches(child, this)) {
						processNextItem(item, child);
					}

					// An item with the parent flag tries only the first child.
					if (item.mustBeParent()) {
						System.out.println("must be parent:");
						return;
					}

					node = child;
					child = child.isLeaf() ? null :
						(DefaultMutableTreeNode)child.getFirstChild();
				}
			} else if (item.isRightMost()) {
				// This is the same as above except from right
				DefaultMutableTreeNode child = node.isLeaf() ? null :
					(DefaultMutableTreeNode)node.getLastChild();
				while(child != null) {
					if (item.matches(child, this)) {
						processNextItem(item, child);
					}

					if (item.mustBeParent()) return;

					node = child;
					child = child.isLeaf() ? null :
						(DefaultMutableTreeNode)child.getLastChild();
				}
			} else {
				// breadth first
				Enumeration en;
				if (item.mustBeChild()) {
					en = node.children();
				} else {
					en = node.breadthFirstEnumeration();
				}
				while(en.hasMoreElements()) {
					DefaultMutableTreeNode descestor =
						(DefaultMutableTreeNode)en.nextElement();
					System.out.println("descestor checking:  " + descestor.getUserObject() + ", item: " + item.getPattern());
					if (item.matches(descestor, this)) {
						processNextItem(item, descestor);
					}
				}
			}
		} else {
			// Restarts from the center's own node, so the siblings searched are the center's and
			// not those of the last node matched on the linked line.
			if (isPreviousItemCenter(item) && !item.isLastLine()) {
				Item prevItem = getPreviousItem(item);
				node = nodeTrace[prevItem.getLine()][prevItem.getItem()];
			}
			// The first item of the first line tries every node below the root; the root itself is
			// tried by startProcessItem.
			if (item.isFirstLine() && item.getItem() == 0) {
				Enumeration<DefaultMutableTreeNode> en = (Enumeration) node.breadthFirstEnumeration();
				while(en.hasMoreElements()) {
					DefaultMutableTreeNode nextNode = en.nextElement();
					if (!nextNode.isRoot() && item.matches(nextNode, this)) {
						processNextItem(item, nextNode);
					}
				}
			}
			while((node = (DefaultMutableTreeNode)node.getNextSibling()) != null) {
				if (item.matches(node, this) && (!item.isRightMost() || node.getNextSibling() == null)) {
					processNextItem(item, node);
					// Only the nearest matching following sibling is taken, and under "$" only the
					// last sibling.
					break;
				}
			}
		}
	}
	
	/**
	 * Copies the rows, while the nodes themselves stay shared with the tree.
	 */
	private DefaultMutableTreeNode[][] copyNodeTrace() {
		DefaultMutableTreeNode[][] copy;
		copy = new DefaultMutableTreeNode[nodeTrace.length][];
		for(int i = 0; i < copy.length; i++) {
			copy[i] = new DefaultMutableTreeNode[nodeTrace[i].length];
			for(int j = 0; j < copy[i].length; j++) {
				copy[i][j] = nodeTrace[i][j];
			}
		}
		
		return copy;
	}
	
	private void registerTrace() {
		nodeTraces.add(copyNodeTrace());
	}
	
	/**
	 * Reaching a null item means every item has a node, so the current trace is stored.
	 */
	private void nextOld(Item item, DefaultMutableTreeNode node) {
		if (item == null) {
			registerTrace();
			System.out.println("registered item");
			return;
		}
		List<DefaultMutableTreeNode> candidates = getCandidates(item, node);
		System.out.println("candidates:  " + candidates.size());
		for(int i = 0; i < candidates.size(); i++) {
			node = candidates.get(i);
			nodeTrace[item.getLine()][item.getItem()] = node;
			nextOld(getNextItem(item), node);
		}
	}
	
	/**
	 * The first pattern line must hold at least one item, or items[0][0] throws.
	 */
	protected void matchTrees(DerivationTree tree) {
		DefaultMutableTreeNode root = tree.getRoot();
		startProcessItem(items[0][0], root);
	}
	
	private void startProcessItem(Item item, DefaultMutableTreeNode node) {
		if (item == null) return;
		
		// Whether or not the root matches, processCandidates also runs; it skips the root, so the
		// root is never counted twice.
		if (node.isRoot() && item.matches(node, this)) {
			processNextItem(item, node);
		}
		System.out.println("ROOT not matched.");
		processCandidates(item, node);
	}
	
	/**
	 * Records the node before moving on, so the trace is complete when the last item calls
	 * registerTrace.
	 */
	private void processNextItem(Item item, DefaultMutableTreeNode node) {
		nodeTrace[item.getLine()][item.getItem()] = node;
		item = getNextItem(item);
		if (item == null) {
			registerTrace();
			System.out.println("registered item");
			return;
		}
		processCandidates(item, node);
	}
	
	/**
	 * Each trace becomes a map from node to its item's pattern and center flag; if two items chose
	 * the same node, the later item's entry wins.
	 */
	public List<PartialDerivationTree> searchTree(DerivationTree tree) {
		nodeTraces.clear();
		matchTrees(tree);
		ArrayList<PartialDerivationTree> dtrees = 
			new ArrayList<PartialDerivationTree>();
		for(int i = 0; i < nodeTraces.size(); i++) {
			Map<DefaultMutableTreeNode, PartialDerivationTree.AssociatedObject> associationMap = 
				new HashMap<DefaultMutableTreeNode, PartialDerivationTree.AssociatedObject>();
			DefaultMutableTreeNode[][] trace = nodeTraces.get(i);
			for(int j = 0; j < trace.length; j++) {
				for(int k = 0; k < trace[j].length; k++) {
					PartialDerivationTree.AssociatedObject ao = new PartialDerivationTree.AssociatedObject(items[j][k].getPattern(), items[j][k].isCenter());
					associationMap.put(trace[j][k], ao);
				}
			}
			dtrees.add(new PartialDerivationTree(tree, associationMap));
		}
		return dtrees;
	}
	
	/**
	 * Matches "\" followed by digits, the group numbers that getReference resolves.
	 */
	Pattern refPattern = Pattern.compile("\\\\(\\d+)");
	/**
	 * Replaces each "\N" in the item with the literal text of global group N from the current
	 * match and copies the rest unchanged.
	 */
	private StringBuffer replaceReferences(String item) {
		StringBuffer sb = new StringBuffer();
		Matcher m = refPattern.matcher(item);
		while(m.find()) {
			m.appendReplacement(sb, getReference(Integer.parseInt(m.group(1))));
		}
		m.appendTail(sb);
		return sb;
	}
	
	/**
	 * One line per pattern line, with each item followed by a space; blank lines stay empty.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < items.length; i++) {
			for(int j = 0; j < items[i].length; j++) {
				str.append(items[i][j].getPattern() + " ");
			}
			str.append("\n");
		}
		return str.toString();
	}
}
