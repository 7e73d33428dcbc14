/*
 * Lets the user type a tree pattern and search every tree a TreeHolder returns. The search button
 * builds a CompoundTreeSearchPattern from the text and runs searchTree on each tree. It adds one
 * PopupPartialTreePanel per match to listPanel and writes the match total into totalCountLabel;
 * each match is also printed to standard output. The hit list and the count sit in
 * statisticsPanel, which this panel never adds to itself, so callers place it through
 * getStatisticsPanel, as main does in its own frame.
 */
package treeviewer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import calbezo.gui.ScrollTestFrame;
import calbezo.gui.TestFrame;

import treebank.CompoundTreeSearchPattern;
import treebank.DerivationTree;
import treebank.PartialDerivationTree;
import treebank.TreeHolder;

/**
 * テキストエリアを利用した，構造木を正規表現で
 * パタンマッチする
 *
 */
public class TreeSearchTextArea extends JPanel
{
  private JTextArea   textArea = new JTextArea(20, 50);
  private JScrollPane scrollPane;
  private JButton     button = new JButton("search");
  private JScrollPane listPane;
  private JPanel      listPanel;
  private JPanel      statisticsPanel;
  private JLabel      totalCountLabel;

  private TreeViewer  treeViewer;
  private TreeViewer  resultTreeViewer;
  private TreeHolder  treeHolder;


  public TreeSearchTextArea(final TreeViewer treeViewer,
                            TreeHolder treeHolder)
  {
    super(new BorderLayout());

    this.treeViewer = treeViewer;
    this.treeHolder = treeHolder;

    scrollPane = new JScrollPane(textArea);

    add(scrollPane, BorderLayout.CENTER);

    // The listener uses listPanel and totalCountLabel, which are assigned further down. This works
    // because it runs only on a click, after the constructor has finished.
    button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          CompoundTreeSearchPattern pattern =
            new CompoundTreeSearchPattern(textArea.getText());
          System.out.println("created pattern: " + pattern.toString());

          List<DerivationTree> trees = treeHolder.getTrees();

          // Drops the previous hits so that each search shows only its own results.
          listPanel.removeAll();
          
          System.out.println("\nSTART SEARCHING...");

          // Counts matches, not trees: two trees with 3 and 1 matches give 4.
          int totalCount = 0;
          for (int i = 0; i < trees.size(); i++) {
            DerivationTree tree = trees.get(i);
            List<PartialDerivationTree> list = pattern.searchTree(tree);
            for (Iterator iter = list.iterator(); iter.hasNext(); ) {
              PartialDerivationTree ptree = (PartialDerivationTree)(iter.next());
              System.out.println("ptree:  " +
                                 ptree.toShortBracketStyle());
              // Every hit panel shares the one treeViewer passed to the constructor.
              listPanel.add(new PopupPartialTreePanel(ptree, treeViewer));
              totalCount++;
            }
          }
          totalCountLabel.setText(Integer.toString(totalCount));
          // Needed after removeAll and add, so that the box layout is redone and the new list is
          // painted.
          listPanel.revalidate();
          listPanel.repaint();
        }
      });

    add(button, BorderLayout.EAST);

    listPanel = new JPanel();
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
    listPane = new JScrollPane(listPanel);
    // Each step of the scroll-bar arrows moves the hit list by 20 pixels.
    listPane.getVerticalScrollBar().setUnitIncrement(20);

    JPanel statPanel = new JPanel();
    statPanel.add(new JLabel("pattern hits "));
    totalCountLabel = new JLabel("0");
    statPanel.add(totalCountLabel);
    statisticsPanel = new JPanel();
    statisticsPanel.setLayout(new BoxLayout(statisticsPanel, BoxLayout.Y_AXIS));
    statisticsPanel.add(statPanel);
    statisticsPanel.add(listPane);
    statisticsPanel.revalidate();
  }

  public JScrollPane getListPane() {
    return listPane;
  }

  public JPanel getStatisticsPanel() {
    return statisticsPanel;
  }

  public static void main(String args[])
  {
    // With this holder, getTrees returns only the selected tree, so a search covers one tree at a
    // time.
    TreebankSingleSelectorPanel tsp = new TreebankSingleSelectorPanel();
    TreeViewer	                tv  = new TreeViewer();
    TreeSearchTextArea          tsta = new TreeSearchTextArea(tv, tsp);

    new ScrollTestFrame("Search Area", tsp, tsta);
    ScrollTestFrame viewer = new ScrollTestFrame("Tree Viewer", tv);
    viewer.setSize(600, 400);
    new TestFrame("statistics", tsta.getStatisticsPanel());

  }
}
