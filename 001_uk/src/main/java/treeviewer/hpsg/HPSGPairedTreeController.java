/*
 * Builds a gold viewer and a test viewer for the two trees held by an EvalbK, and sorts node
 * renderers by whether their node appears in a recorded difference. The constructor joins the
 * lexical, POS and bracket differences into one list and sizes two renderer arrays to match it, so
 * array slot i belongs to difference i. Each viewer is built on first request and cached.
 * registerNodeRenderer files a renderer under its difference index or in an unmatched list, and
 * enableRendererBorders reads only the renderers registered before it is called.
 */
package treeviewer.hpsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import calbezo.gui.NavigationMenuPanel;

import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.Difference;
import treebank.EvalbK;
import treebank.hpsg.HPSGDerivationTree;

import treeviewer.DefaultTreeViewerBranchRenderer;
import treeviewer.PairedDefaultTreeViewer;

/**<p>
 * A class that creates and organizes gold and test tree viewers colored and
 * ordered to show the differences of two trees.
 *
 */
@Deprecated
public class HPSGPairedTreeController {

    private EvalbK evalbk;
    private DerivationTree goldTree;
    private DerivationTree testTree;

    /**
     * Holds lexical, then POS, then bracket differences; a position in this list is also the slot
     * index in matchedGoldRenderers and matchedTestRenderers.
     */
    private ArrayList<Difference> diffList = new ArrayList<Difference>();

    private JComponent[] matchedGoldRenderers;
    private JComponent[] matchedTestRenderers;
    private ArrayList<JComponent> unmatchedGoldRenderers = new ArrayList<JComponent>();
    private ArrayList<JComponent> unmatchedTestRenderers = new ArrayList<JComponent>();

    private JComponent goldViewer;
    private JComponent testViewer;

    public HPSGPairedTreeController(EvalbK evalbk) {
        this.evalbk = evalbk;
        goldTree = evalbk.getGoldTree();
        testTree = evalbk.getTestTree();
        diffList.addAll(evalbk.getLexicalDifferences().getDifferences());
        diffList.addAll(evalbk.getPosDifferences().getDifferences());
        diffList.addAll(evalbk.getBracketDifferences().getDifferences());
        int size = diffList.size();
        // One slot per difference: for example, 2 lexical, 1 POS and 4 bracket differences give 7
        // slots, and the bracket differences sit at slots 3 to 6.
        matchedGoldRenderers = new JComponent[size];
        matchedTestRenderers = new JComponent[size];
        System.out.println("matched array size = "+size);
    }

    public JComponent getGoldViewer() {
        // Built once; later calls return the same component. HPSG trees get a feature-filtered
        // panel, and other trees get a PairedDefaultTreeViewer that is given this controller.
        if (goldViewer==null) {
            if (goldTree instanceof HPSGDerivationTree) {
                goldViewer = generateUtilizedPairedHPSGTreeViewerPanel(
                        (HPSGDerivationTree)goldTree, true, this);
            } else {
                goldViewer = new NavigationMenuPanel.OuterPanel(
                        new NavigationMenuPanel(new PairedDefaultTreeViewer(
                        goldTree, true, this)));
            }
        }
        return goldViewer;
    }

    public Container getTestViewer() {
        if (testViewer==null) {
            if (testTree instanceof HPSGDerivationTree) {
                testViewer = generateUtilizedPairedHPSGTreeViewerPanel(
                        (HPSGDerivationTree)testTree, false, this);
            } else {
                testViewer = new NavigationMenuPanel.OuterPanel(
                        new NavigationMenuPanel(new PairedDefaultTreeViewer(
                        testTree, false, this)));
            }
        }
        return testViewer;
    }

    /**
     * Returns the first empty slot, or -1 when every slot is filled or the array is empty; for
     * example, {a, null, b} gives 1.
     */
    public static int getFirstNullIndex(Object[] a) {
        for (int i=0; i<a.length; i++) {
            if (a[i]==null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares by identity (==), not equals, so an equal but distinct object is not found and
     * gives -1.
     */
    public static int linearSearch(Object[] objects, Object target) {
        for (int i=0; i<objects.length; i++) {
            if (objects[i]==target) {
                return i;
            }
        }
        return -1;
    }

    public void registerNodeRenderer(boolean isGoldTree, DerivationNode node, JComponent renderer) {
        // Stops at the first difference whose node equals the given node, so if a node appears in
        // several differences, only the earliest slot receives the renderer.
        for (int i=0; i<diffList.size(); i++) {
            Difference diff = diffList.get(i);
            if (isGoldTree) {
                if (diff.getGoldNode().equals(node)) {
                    matchedGoldRenderers[i] = renderer;
                    return;
                }
            } else {
                if (diff.getTestNode().equals(node)) {
                    matchedTestRenderers[i] = renderer;
                    return;
                }
            }
        }
        // Reached only when no difference matched the node.
        if (isGoldTree) {
            unmatchedGoldRenderers.add(renderer);
        } else {
            unmatchedTestRenderers.add(renderer);
        }
    }

    /**
     * Gives every unmatched renderer in both trees a red line border; renderers stored in the
     * matched arrays are left unchanged.
     */
    public void enableRendererBorders() {
        for (int i=0; i<unmatchedGoldRenderers.size(); i++) {
            JComponent renderer = unmatchedGoldRenderers.get(i);
            renderer.setBorder(BorderFactory.createLineBorder(Color.RED));
        }
        for (int i=0; i<unmatchedTestRenderers.size(); i++) {
        	System.out.println("setting border: "+i);
            JComponent renderer = unmatchedTestRenderers.get(i);
            renderer.setBorder(BorderFactory.createLineBorder(Color.RED));
        }
    }

    /**
     * Builds a panel holding an HPSGTreeViewer, whose features are filtered by a
     * FeatureListFilter, together with a FeatureListSelector for that filter.
     * @return A panel containing the HPSGTreeViewer.
     */
    public static JPanel generateUtilizedPairedHPSGTreeViewerPanel(HPSGDerivationTree tree,
            boolean gold, HPSGPairedTreeController controller) {
        FeatureFilter filter = new FeatureListFilter(tree, false);
        HPSGTreeViewer tviewer = new HPSGTreeViewer(tree,
                (new HPSGFeatureStructureNodeRenderer(filter,
                HPSGFeatureStructurePanel.defaultCSS, true)),
                new DefaultTreeViewerBranchRenderer());
        NavigationMenuPanel pane = new NavigationMenuPanel(
                tviewer);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new NavigationMenuPanel.OuterPanel(pane));
        System.out.println("tree viewer made.");
        // The cast holds because filter was created as a FeatureListFilter above. The selector
        // goes in the WEST region, while the viewer was added without a constraint and so fills
        // the CENTER region.
        FeatureListSelector llistselect = new FeatureListSelector(
                (FeatureListFilter) filter, tviewer);
        panel.add(llistselect, BorderLayout.WEST);

        return panel;
    }

    /**
     * Adds each container's offset while walking up from the descendant's parent, stopping before
     * the ancestor. For example, a component at (5,5) inside a parent at (10,20) that sits
     * directly in the ancestor gives (15,25). The ancestor must be on the descendant's parent
     * chain.
     */
    public static Point getRelativeLocation(Container ancestor, JComponent descendant) {
        Container parent = descendant.getParent();
        Point point = descendant.getLocation();
        while (ancestor!=parent) {
            point.translate(parent.getLocation().x, parent.getLocation().y);
            parent = parent.getParent();
        }
        return point;
    }
}
