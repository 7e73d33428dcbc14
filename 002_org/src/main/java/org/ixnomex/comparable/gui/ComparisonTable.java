package org.ixnomex.comparable.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

public class ComparisonTable extends JTable {

    /**
     * Marks a header as a file URL. CasURLHeaderRenderer shows only the file name and a "show"
     * button for headers starting with this prefix, and turns such headers into the URL it opens.
     */
    public static final String FILE_HEADER = "file:/";
    private static final float saturation = 0.20f;
    /**
     * CasURLHeaderRenderer reaches this pane through getComparisonTabbedPane() to fire a document
     * selection when its button is clicked.
     */
    private ComparisonListTabbedPane comparisonTabbedPane;
    static NumberFormat scoreNumberFormat;
    public static final int fixedColumnHeaderCount = 0;
    private TableRowSorterExtension sorter;
    /**
     * The nesting runs from a string key, through two DerivationID levels, then by document URL,
     * to an F1ScoreResult. ComparisonTabbedPane takes the same nesting keyed by File instead of
     * URL.
     */
    Map<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>>> totalTabResults;
    /**
     * Static and public, so one value is shared by every table.
     */
    public static int columnGroupWidth;
    private String tabType;

    /**
     * Static, so a single map of renderers by class is shared by all ComparisonTable instances.
     */
    static HashMap<Class, TableCellRenderer> tableCellRendererMap;

    public ComparisonTable(TableModel tableModel, ComparisonListTabbedPane comparisonTabbedPane, String tabType) {
        throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
    }

    public ComparisonTable(ComparatorTableModel tableModel, ComparisonTabbedPane comparisonTabbedPane) {
        throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
    }

    public int getLastGoldColumnIndex() {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public void addColumn(TableColumn aColumn) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setRowFilter(final RowFilter rf) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void switchTableSorter(boolean firstColumnFirstKey) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private String getComponentID(Object c) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Map<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>>> getTotalTabResults() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setTotalTabResults(Map<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>>> totalTabResults) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void replaceTableValues(URL cas) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private Map<URL, StatisticalAnnotationComparator.F1ScoreResult> getMap(StatisticalAnnotationComparator.DerivationID goldID,
                                                                           StatisticalAnnotationComparator.DerivationID testID,
                                                                           Map<StatisticalAnnotationComparator.DerivationID,
                                                                                   Map<StatisticalAnnotationComparator.DerivationID,
                                                                                           Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>> goldIDTestIDCasQFMap) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void adjustHeaderHeight() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void adjustColumnWidth() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Set<StatisticalAnnotationComparator.DerivationID> getDerivationIDs() {
        throw new Error("Unresolved compilation problem: \n");
    }

    static int widestCellInHeader(JTable table) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static int widestCellInColumn(final TableColumn col, JTable table) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public ComparisonListTabbedPane getComparisonTabbedPane() {
        throw new Error("Unresolved compilation problem: \n");
    }

    private final class ComparisonTableHeaderMouseListener extends MouseAdapter {
        private JTableHeader th;
        private JTable table;
        private MouseListener[] mouseListeners;

        private ComparisonTableHeaderMouseListener(JTableHeader th, JTable table) {
            throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
        }

        @Override
        public void mousePressed(final MouseEvent me) {
            throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        public void mouseReleased(final MouseEvent me) {
            throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        public void mouseClicked(final MouseEvent me) {
            throw new Error("Unresolved compilation problem: \n");
        }

        private Component isMouseInBounds(JTableHeader th, MouseEvent me) {
            throw new Error("Unresolved compilation problem: \n");
        }
    }

    private static class DerivationIdSelectionRenderer extends JCheckBox
        implements TableCellRenderer {
        private Color selectedBackgroundColor;

        private DerivationIdSelectionRenderer() {
            throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int col) {
            throw new Error("Unresolved compilation problem: \n");
        }

    }

    /**
     * Pairs an Integer number with a DerivationID and is comparable with other instances.
     */
    public static class MatchedDerivationID
        implements Comparable<MatchedDerivationID> {
        private Integer number;
        private StatisticalAnnotationComparator.DerivationID derivationId;

        public MatchedDerivationID(int number, StatisticalAnnotationComparator.DerivationID derivationId) {
            throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
        }

        public int compareTo(MatchedDerivationID matchedDerivationID) {
            throw new Error("Unresolved compilation problem: \n");
        }
    }

    private final class MatchedDerivationIDTableCellRenderer extends JCheckBox implements TableCellRenderer {
        private MatchedDerivationID matchedDerivationID;

        public MatchedDerivationIDTableCellRenderer() {
            throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            throw new Error("Unresolved compilation problem: \n");
        }
    }

    private class NumberTableCellRenderer extends DefaultTableCellRenderer {
        private Number number;
        private Color bgColor;
        private Color barColor;
        /**
         * Kept as text, so it is a string and not a number.
         */
        private static final String value100percent = "100.0";

        private NumberTableCellRenderer() {
            throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
        }

        @Override
        protected void setValue(Object value) {
            throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        protected void paintComponent(Graphics graphic) {
            throw new Error("Unresolved compilation problem: \n");
        }
    }

    /**
     * A row sorter carrying a flag named firstColumnFirstKey. CasURLHeaderRenderer reads only the
     * first three entries of getSortKeys() when choosing header icons.
     */
    private final class TableRowSorterExtension extends TableRowSorter<TableModel> {
        private boolean firstColumnFirstKey;

        public boolean isFirstColumnFirstKey() {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void setFirstColumnFirstKey(boolean firstColumnFirstKey) {
            throw new Error("Unresolved compilation problem: \n");
        }

        private TableRowSorterExtension(TableModel model) {
            throw new Error("Unresolved compilation problem: \n\tThe import com.ibm cannot be resolved\n");
        }

        @Override
        public Comparator<?> getComparator(int columnIndex) {
            throw new Error("Unresolved compilation problem: \n");
        }

        private RowSorter.SortKey toggle(RowSorter.SortKey key) {
            throw new Error("Unresolved compilation problem: \n");
        }

        private void checkColumn(int column) {
            throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        public void toggleSortOrder(final int column) {
            throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        public List<? extends RowSorter.SortKey> getSortKeys() {
            throw new Error("Unresolved compilation problem: \n");
        }
    }
}
