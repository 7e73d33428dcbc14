/*
 * Holds a parsed search pattern and finds every place it matches in a set of syntax trees, keeping
 * each hit for display. generateSearchPatternTree parses a bracketed pattern string into the tree.
 * findAllMatches normalizes each pattern node's features, then tries every node of every target
 * tree as a starting point. findNextSearchNode walks the pattern in brace order and hands each
 * pattern node to searchDescestors, which looks down from the parent's match, or to
 * searchSiblings, which looks sideways, with a shared stack restoring the tree position when the
 * pattern leaves a subtree. Hits are pushed onto each pattern node's feature structure before
 * recursion and removed after it, a complete match snapshots them into hitTrees, and traceHitNodes
 * and traceHitNodesMap read them back by index.
 */
package treebank.search;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import calbezo.BraceOrderIterator;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SearchFrame;

import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.DualTreeReferenceResolver;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.hpsg.HPSGDerivationTree;

import treeviewer.MultipleTreeViewerController;
import treeviewer.ReferencePainter;
import treeviewer.TreeViewer;
import treeviewer.TreeViewerGenerator;

public class SearchPatternTree extends HPSGDerivationTree {

  /**
   * One entry is appended per complete match, so a tree matched at three places appears three
   * times; only clearHitTrees removes entries.
   */
  private ArrayList<DefaultTreeModel> hitTrees = new ArrayList<DefaultTreeModel>();

  public void clearHitTrees() {
    hitTrees.clear();
  }

  public DefaultTreeModel getHitTree(int index) {
    return hitTrees.get(index);
  }

  public int getHitTreeSize() {
    return hitTrees.size();
  }

  private HashMap<Integer, String> variableToLabelMap = new HashMap<Integer, String>();

  /**
   * Returns the same label for every key; the map field is not consulted.
   */
  public String getVariableLabel(Integer key) {
    return "var";
  }

  /**
   * Private, so other classes must obtain an instance through a static factory such as
   * generateSearchPatternTree.
   */
  private SearchPatternTree(DerivationNode root) {
    super(root);
  }

  /**
   * Visits every pattern node breadth-first and lets its feature structure rewrite its own types
   * and values; every node's user object must be a SearchPatternHPSGFeatureStructure or the cast
   * throws.
   */
  public void replaceFeatureTypesAndValuesToSharedMapValues() {
    Enumeration<DerivationNode> en = getRoot().breadthFirstEnumeration();
    while (en.hasMoreElements()) {
      DerivationNode nodei = (DerivationNode)en.nextElement();
      SearchPatternHPSGFeatureStructure featureStructure = (SearchPatternHPSGFeatureStructure)nodei.getUserObject();
      featureStructure.replaceFeatureTypesAndValuesToSharedMapValues();
    }
  }

  /**
   * Clears earlier results and normalizes the pattern once, then searches the trees in list order,
   * so hit indexes follow that order.
   */
  public void findAllMatches(List<? extends DefaultTreeModel> trees) {
    clearHitTrees();

    replaceFeatureTypesAndValuesToSharedMapValues();

    for (int i=0; i<trees.size(); i++) {
      DefaultTreeModel tree = trees.get(i);
      findAllMatches(tree);
    }
  }


  private void findAllMatches(DefaultTreeModel tree) {
    // Each node of the tree, in brace order, is tried as the place where the pattern root matches;
    // a fresh stack per start keeps the push and pop positions of one attempt out of the next.
    BraceOrderIterator it = new BraceOrderIterator((DefaultMutableTreeNode)tree.getRoot());

    while(it.hasNext()) {
      findNextSearchNode(this.getRoot(), it.next(), new Stack<DefaultMutableTreeNode>(), tree);
    }
  }

  /**
   * searchNode is the next pattern node to satisfy and currentNode is the tree node matched by the
   * pattern node before it; a null searchNode means the brace-order walk has run past the last
   * pattern node, so every pattern node has a hit.
   */
  private void findNextSearchNode(DerivationNode searchNode, DefaultMutableTreeNode currentNode,
                                  Stack<DefaultMutableTreeNode> stack, DefaultTreeModel tree) {

    if (searchNode == null) {
      if (D.d) System.out.println("completely matched! ");
      // The snapshot must happen here, while every pattern node still holds the hits of this path,
      // because the callers remove them as the recursion unwinds.
      copyStoredHitNodes(tree);

      System.out.println("stack = "+stack+" in SearchPatternTree.findNextSearchNode");

      StackTraceElement[] strs = Thread.currentThread().getStackTrace();
      for (int i=0; i<strs.length; i++) {
        StackTraceElement st = strs[i];
        if (st.getClassName().startsWith("treebank") && D.d) System.out.println(st);
      }
      return;
    }
    else {
      // push
      if (searchNode.getPreviousSibling() == null && !searchNode.isRoot() && searchNode.getParent().getNextSibling()!=null) {
        stack.push(currentNode);
        if (D.d) System.out.println("stack push: "+currentNode);
      }
      // pop
      else if (searchNode.getPreviousSibling()!=null && !searchNode.getPreviousSibling().isLeaf()) {
        currentNode = stack.pop();
        if (D.d) System.out.println("stack pop: "+currentNode);
      }

      SearchPatternHPSGFeatureStructure searchFeatureStructure = (SearchPatternHPSGFeatureStructure)searchNode.getUserObject();
      int maxRepeat = searchFeatureStructure.getMaximumRepeats();
      int minRepeat = searchFeatureStructure.getMinimumRepeats();
      int maxPar = searchFeatureStructure.getMaximumParents();
      int minPar = searchFeatureStructure.getMinimumParents();
      // First children look downward from the parent's match; a first child that repeats as
      // siblings, and every later sibling, look sideways instead.
      if (searchNode.getPreviousSibling()==null && !(searchFeatureStructure.isRepeat() && searchFeatureStructure.isSiblingRepeat())) {
        searchDescestors(searchNode, currentNode, stack, tree, searchFeatureStructure, maxRepeat, minRepeat, minPar, maxPar);
      } else {
        DefaultMutableTreeNode node = currentNode;
        // A repeated first child has no earlier sibling to step from, so the scan starts at the
        // first child of the parent's match.
        if (searchNode.getPreviousSibling() == null && searchFeatureStructure.isSiblingRepeat()) {
            node = (DefaultMutableTreeNode)currentNode.getFirstChild();
        }
        searchSiblings(searchNode, searchFeatureStructure, maxRepeat, minRepeat, 1, node, stack, tree);
      }
    }
  }

  /**
   * Tries searchNode at the first child of currentNode and then down the chain of first children,
   * one level per depth, up to maxPar levels, with depth 1 being the direct child; the pattern
   * root is tried at currentNode itself. Example: minPar 2 and maxPar 3 record hits only at the
   * second and third levels.
   */
  private void searchDescestors(
    DerivationNode searchNode,
    DefaultMutableTreeNode currentNode,
    Stack<DefaultMutableTreeNode> stack,
    DefaultTreeModel tree,
    SearchPatternHPSGFeatureStructure searchFeatureStructure,
    int maxRepeat, int minRepeat, int minPar, int maxPar) {

    if (!searchNode.isRoot()) {
      if (currentNode.isLeaf()) {
        return;
      }
      // search in sub features if not root
      currentNode = (DefaultMutableTreeNode)currentNode.getFirstChild();
    }
    int depth = 1;

    do {
      if (!rightMostCondition(searchNode, currentNode)) {
        System.out.println("rightMostCond. exit: "+searchFeatureStructure.getRoot().getUserObject()+"; "+currentNode);
        return;
      }
      currentNode.getUserObject();
      // A zero minimum lets this pattern node match nothing. A null hit is recorded once, at the
      // first level, and the next pattern node continues from the same tree node.
      if ((minRepeat == 0 || minPar == 0) && depth == 1) {
        if (rightMostCondition(searchNode, currentNode)) {
          System.out.println("ZERO Rep/Par "+searchFeatureStructure.getRoot().getUserObject());
          searchFeatureStructure.addHitNode(null, depth);
          findNextSearchNode((DerivationNode)BraceOrderIterator.next(searchNode), currentNode, stack, tree);
          searchFeatureStructure.removeLastHitNode(depth);
        }
      }

      if (searchFeatureStructure.matches(currentNode)) {
        if (searchFeatureStructure.isSiblingRepeat()) {
          // Sibling-repeat nodes count matches across consecutive tree siblings instead of
          // descending; when isRepeat is set the tree node moves one sibling right per count, up
          // to maxRepeat.
          for (int count = 1; count <= maxRepeat; count++) {
            if (rightMostCondition(searchNode, currentNode)) {
              System.out.println("matched! "+currentNode.getUserObject()+" by "+searchFeatureStructure.getRoot().getUserObject()+", depth: "+depth);
              // A minimum of one is met by this first match, so the next pattern node is tried at
              // once; a larger minimum hands the counting to searchSiblings, starting at 2 because
              // one hit is already recorded.
              if (minRepeat == 1) {
                searchFeatureStructure.addHitNode(currentNode, count);
                // Adding before the recursive call and removing after it keeps each pattern node's
                // hits equal to the current partial match, which is what copyStoredHitNodes
                // snapshots.
                findNextSearchNode((DerivationNode)BraceOrderIterator.next(searchNode), currentNode, stack, tree);
                searchFeatureStructure.removeLastHitNode(count);
              } else {
                searchFeatureStructure.addHitNode(currentNode, count);
                searchSiblings(searchNode, searchFeatureStructure, maxRepeat, minRepeat, 2, currentNode, stack, tree);
              }
            }
            if (searchFeatureStructure.isRepeat()) currentNode = (DefaultMutableTreeNode)currentNode.getNextSibling();
          }
        }
        else {
          // Levels shallower than minPar are skipped, but the descent still goes on to deeper
          // levels.
          if (minPar <= depth) {
            if (rightMostCondition(searchNode, currentNode)) {
              System.out.println("matched! "+currentNode.getUserObject()+" by "+searchFeatureStructure.getRoot().getUserObject()+", depth: "+depth);
              if (minPar == 1) {
                searchFeatureStructure.addHitNode(currentNode, depth);
                findNextSearchNode((DerivationNode)BraceOrderIterator.next(searchNode), currentNode, stack, tree);
                searchFeatureStructure.removeLastHitNode(depth);
              } else {
                // With minPar above 1, the hit is recorded at its depth and the search continues
                // from here.
                searchFeatureStructure.addHitNode(currentNode, depth);
                findNextSearchNode((DerivationNode)BraceOrderIterator.next(searchNode), currentNode, stack, tree);
                searchFeatureStructure.removeLastHitNode(depth);
              }
            }
          }
        }
      }
      depth++;
    }
    while (depth <= maxPar && !currentNode.isLeaf() && (currentNode=(DefaultMutableTreeNode)currentNode.getFirstChild()) != null);
  }

  /**
   * The tree is appended and every pattern node copies its current hits in the same step, so each
   * stored hit set belongs to the match that added this tree.
   */
  private void copyStoredHitNodes(DefaultTreeModel tree) {
    hitTrees.add(tree);
    Enumeration<DerivationNode> en = getRoot().breadthFirstEnumeration();
    while (en.hasMoreElements()) {
      DerivationNode nodei = (DerivationNode)en.nextElement();
      SearchPatternHPSGFeatureStructure featureStructure = (SearchPatternHPSGFeatureStructure)nodei.getUserObject();
      featureStructure.copyLastHitNode();
    }
  }

  /**
   * Scans tree siblings for consecutive matches of searchNode, where count is the number of
   * matches so far including the current one. Once count reaches minRepeat, each further match
   * also tries the rest of the pattern. Example: minRepeat 2 and maxRepeat 3 over three matching
   * siblings, for a pattern node with a later sibling, tries continuations after the second and
   * after the third match.
   */
  private void searchSiblings(DerivationNode searchNode, SearchPatternHPSGFeatureStructure searchFeatureStructure,
                              int maxRepeat, int minRepeat, int count, DefaultMutableTreeNode currentNode,
                              Stack stack, DefaultTreeModel tree) {
    // A zero minimum first tries the continuation with no tree node consumed, recording null so
    // that later siblings can tell nothing was taken.
    if (minRepeat == 0 && rightMostCondition(searchNode, currentNode)) {
      System.out.println("Minimum repeat ZERO. "+currentNode.getUserObject()+", "+searchFeatureStructure.getRoot().getUserObject());
      searchFeatureStructure.addHitNode(null, count);
      findNextSearchNode((DerivationNode) BraceOrderIterator.next(searchNode), currentNode, stack, tree);
      searchFeatureStructure.removeLastHitNode(count);
    }
    if (searchNode.getPreviousSibling()!=null) {
      SearchPatternHPSGFeatureStructure prevFeatureStructure = (SearchPatternHPSGFeatureStructure)searchNode.getPreviousSibling().getUserObject();
      // The tree node matched by the previous pattern sibling is consumed, so the scan moves one
      // sibling right, unless that sibling was a repeat that recorded a null hit and took nothing.
      if (!(prevFeatureStructure.isRepeat() && prevFeatureStructure.getLastHitNodes().contains(null))) {
        currentNode = (DefaultMutableTreeNode)currentNode.getNextSibling();
      }
    }
    boolean siblingHasFound = false;
    // A maxRepeat above 1 lets the scan pass tree nodes that fail the rightmost test, since a
    // later sibling in the run may still satisfy it.
    while (currentNode != null && count <= maxRepeat && (rightMostCondition(searchNode, currentNode) || maxRepeat > 1)) {
      currentNode.getUserObject();
      if (searchFeatureStructure.matches(currentNode)) {
        siblingHasFound = true;
        System.out.println("matched! "+currentNode.getUserObject()+" by "+searchFeatureStructure.getRoot().getUserObject()+
                             ", count: "+count+" min/max: "+minRepeat+","+maxRepeat);
        if (count >= minRepeat) {
          searchFeatureStructure.addHitNode(currentNode, count);

          if (rightMostCondition(searchNode, currentNode)) {
            DerivationNode nextSiblingSearchNode = (DerivationNode)searchNode.getNextSibling();
            findNextSearchNode((DerivationNode)BraceOrderIterator.next(searchNode), currentNode, stack, tree);
          }
        }
        else {
          searchFeatureStructure.addHitNode(currentNode, count);
        }
      }
      else {
        // Outside the pattern root a mismatch ends the run, so repeats must be adjacent; at the
        // root the node is skipped and counting continues.
        if (!searchNode.isRoot()) break;
      }
      currentNode = (DefaultMutableTreeNode)currentNode.getNextSibling();
      count++;
    }
    if (siblingHasFound) searchFeatureStructure.removeLastHitNode(1);
  }

  // a non-root search node without a next sibling may only match a node without a next sibling
  private boolean rightMostCondition(DerivationNode searchNode, DefaultMutableTreeNode currentNode) {
    // Example: in the pattern [NP]([]* [NN]), [NN] has no next sibling, so it can only match a
    // tree node that has none; the pattern root is exempt from this test.
    if (!searchNode.isRoot() && (currentNode.getNextSibling()!=null && searchNode.getNextSibling()==null)) return false;
    return true;
  }


  /**
   * Parses s as a bracketed tree delimited by '[' and ']' and keeps only the first tree read. When
   * the parsed root has exactly one child, that child is detached and becomes the pattern root, so
   * the one-child top node is dropped.
   */
  public static SearchPatternTree generateSearchPatternTree(String s) {

    SearchPatternTreeUserObjectGenerator generator = new SearchPatternTreeUserObjectGenerator();
    Collection<DerivationTree> trees = PennTreeBuffer.readCombinedTrees(s+" ", null, generator, false, '[', ']');

    DerivationTree tree = trees.iterator().next();
    DerivationNode derivationRoot = tree.getRoot();
    // remove root node if contains only on child
    if (derivationRoot.getChildCount() == 1) {
      derivationRoot = derivationRoot.getFirstChild();
      derivationRoot.removeFromParent();
    }
    SearchPatternTree patternTree = new SearchPatternTree(derivationRoot);
    return patternTree;
  }


  /**
   * Collects the hits stored at index i for every pattern node, breadth-first; repeat nodes add
   * their whole list and the others add one entry, which may be null after a zero-minimum match.
   */
  public List<DefaultMutableTreeNode> traceHitNodes(int i) {
    List<DefaultMutableTreeNode> hitNodeList = new ArrayList<DefaultMutableTreeNode>();

    DerivationNode root = (DerivationNode) getRoot();
    Enumeration<DerivationNode> en = root.breadthFirstEnumeration();
    while (en.hasMoreElements()) {
      DerivationNode searchNode = en.nextElement();
      SearchPatternHPSGFeatureStructure searchPatternUserObject = (SearchPatternHPSGFeatureStructure) searchNode.getUserObject();
      if (searchPatternUserObject.isRepeat()) {
        hitNodeList.addAll(searchPatternUserObject.getHitNodes(i));
        List<DefaultMutableTreeNode> lastHitNodes = searchPatternUserObject.getHitNodes(i);
        System.out.println("lastHitNodes = " + lastHitNodes + " in SearchPatternTree.traceHitNodes");
      } else {
        hitNodeList.add(searchPatternUserObject.getHitNode(i));
        DefaultMutableTreeNode lastHitNode = searchPatternUserObject.getHitNode(i);
        System.out.println("lastHitNode.getUserObject() = " + (lastHitNode == null ? null : lastHitNode.getUserObject()) + " in SearchPatternTree.traceHitNodes");
      }
    }
    System.out.println(hitNodeList);
    return hitNodeList;
  }


  /**
   * Follows the same walk as traceHitNodes but keys each result by its pattern node; values are a
   * List for repeat nodes and a single node or null otherwise, hence the Object value type.
   */
  public Map<DefaultMutableTreeNode, Object> traceHitNodesMap(int i) {
    Map<DefaultMutableTreeNode, Object> searchNodeToHitNodesMap = new HashMap<DefaultMutableTreeNode, Object>();

    DerivationNode root = (DerivationNode) getRoot();
    Enumeration<DerivationNode> en = root.breadthFirstEnumeration();
    while (en.hasMoreElements()) {
      DerivationNode searchNode = en.nextElement();
      SearchPatternHPSGFeatureStructure searchPatternUserObject = (SearchPatternHPSGFeatureStructure) searchNode.getUserObject();
      if (searchPatternUserObject.isRepeat()) {
        searchNodeToHitNodesMap.put(searchNode, searchPatternUserObject.getHitNodes(i));
        List<DefaultMutableTreeNode> lastHitNodes = searchPatternUserObject.getHitNodes(i);
        System.out.println("lastHitNodes = " + lastHitNodes + " in SearchPatternTree.traceHitNodes");
      } else {
        searchNodeToHitNodesMap.put(searchNode, searchPatternUserObject.getHitNode(i));
        DefaultMutableTreeNode lastHitNode = searchPatternUserObject.getHitNode(i);
        System.out.println("lastHitNode.getUserObject() = " + (lastHitNode == null ? null : lastHitNode.getUserObject()) + " in SearchPatternTree.traceHitNodes");
      }
    }
    System.out.println(searchNodeToHitNodesMap);
    return searchNodeToHitNodesMap;
  }

  /**
   * Demonstration that builds an editor for a pattern, links it to one treebank tree through a
   * controller and runs the search on that tree.
   */
  public static void main(String[] args) {
    String t = "[NP]([]* [NN])";
    PennTreeBuffer buffer = new PennTreeBuffer<>(PennTreeBuffer.COMBINED, 2, 2, true, new LCRuleSet());
    DerivationTree derivation = (DerivationTree)buffer.getAllTrees().get(0);

    SearchPatternTreeEditor editor = new SearchPatternTreeEditor(t, null);
    editor.getTreeViewer();
    SearchPatternTree root = editor.getSearchPatternTree();

    MultipleTreeViewerController multipleTreeViewerController = new MultipleTreeViewerController(
      new DualTreeReferenceResolver(root, derivation) {
        // An origin is either a single node, which is wrapped into a one-element list, or already
        // a list of nodes, which is cast and returned as is.
        public List<DefaultMutableTreeNode> resolveNodes(DefaultTreeModel tree1, Object origin, List<DefaultMutableTreeNode> nodes2) {

          if (origin instanceof DefaultMutableTreeNode) {
            ArrayList<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
            list.add((DefaultMutableTreeNode)origin);
            return list;
          }
          return (List)origin;
        }
      },


      new TreeViewerGenerator() {
          // Each tree viewer gets its own navigation panel and frame, shown at once.
          public TreeViewer generateTreeViewer(DefaultTreeModel tree) {
            TreeViewer tv = new TreeViewer(tree);
            NavigationMenuPanel p = new NavigationMenuPanel(tv);
            new SearchFrame(new calbezo.gui.NavigationMenuPanel.OuterPanel(p)).setVisible(true);
            return tv;
          }
      },
      new ReferencePainter() {
        public void showReferences(TreeViewer treeViewer, TreeViewer treeViewer1, DefaultMutableTreeNode node,
                                   Component origin,
                                   List<Component> destinations, Object context, Object attributes) {


          // Only viewers showing a pattern tree are painted: each destination component gets a
          // coloured titled border labelled with the pattern node's ancestor relation, wrapped
          // around its existing border.
          if (treeViewer.getTreeModel() instanceof SearchPatternTree) {
            SearchPatternTreeEditor.SearchPatternHPSGTreeViewer searchPatternHPSGTreeViewer = (SearchPatternTreeEditor.SearchPatternHPSGTreeViewer)treeViewer;
            Color color = (Color)attributes;
            SearchPatternHPSGFeatureStructure featureStructure = (SearchPatternHPSGFeatureStructure)node.getUserObject();
            for (int i=0; i<destinations.size(); i++) {
              JComponent destination = (JComponent)destinations.get(i);

              if (destination==null) System.out.println("component null! ");
              else {
                String linkString = featureStructure.getAnscestorRelationLabel();
                destination.setBorder(
                    BorderFactory.createCompoundBorder(
                      BorderFactory.createTitledBorder(
                          BorderFactory.createLineBorder(color),
                          linkString,
                          TitledBorder.DEFAULT_JUSTIFICATION,
                          TitledBorder.DEFAULT_POSITION, null, color),
                      destination.getBorder()));
              }
            }
            return;
          }
        }

        public void clearReferences(TreeViewer treeView, TreeViewer treeView1, DefaultMutableTreeNode node, Component origin, List<Component> destinations, Object context, Object attributes) {
          if (treeView.getTreeModel() instanceof SearchPatternTree) {
            SearchPatternTreeEditor.SearchPatternHPSGTreeViewer searchPatternHPSGTreeViewer = (SearchPatternTreeEditor.SearchPatternHPSGTreeViewer)treeView;
            for (int i=0; i<destinations.size(); i++) {
              JComponent destination = (JComponent)destinations.get(i);
              if (destination==null) System.out.println("component null! ");
              else {
                // Removes the whole border, including any border that was present before
                // showReferences wrapped it.
                destination.setBorder(null);
              }
            }
            return;
          }
        }
      }
    );

    editor.setMultipleTreeViewerController(multipleTreeViewerController);

    ArrayList<DerivationTree> list = new ArrayList<DerivationTree>();
    list.add(derivation);
    editor.setTrees(list);

    // Runs the single-tree search on the loaded tree.
    root.findAllMatches(derivation);
  }

}
