/*
 * Shows comparison results as a sortable table: rows are gold and test derivation pairs, columns
 * hold derivations, matched counts and F1 scores in total and per document. initialize installs
 * renderers by value class, shared by all tables through static fields, a CasURLHeaderRenderer per
 * column, a header listener through which header "show" buttons can be clicked, and a row sorter
 * that keeps the gold and test columns as trailing keys. Tooltips, matched counts and row types
 * are looked up in totalTabResults, so setTotalTabResults must come first. Cell clicks toggle
 * state in the ComparisonListTabbedPane, which the renderers read back as check boxes and colours.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

public class ComparisonTable extends JTable {

    public static final String FILE_HEADER = "file:/";
    private static final float saturation = 0.20f;
    /**
     * Null when not given; cell clicks then do nothing and derivation cells take the table
     * background.
     */
    private ComparisonListTabbedPane comparisonTabbedPane;
    /**
     * Created once for all tables; the US locale makes the decimal mark a point, so a score of
     * 0.8333, times 100, shows as "83.3", and NumberTableCellRenderer's "100.0" test relies on
     * that form.
     */
    static NumberFormat scoreNumberFormat;
    public static final int fixedColumnHeaderCount = 0;
    private TableRowSorterExtension sorter;
    /**
     * Type, then gold derivation, then test derivation, then document URL, to result; null until
     * setTotalTabResults.
     */
    Map<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>>> totalTabResults;
    /**
     * Shared by all tables and never lowered here, so document columns of every table end up
     * equally wide.
     */
    public static int columnGroupWidth;
    /**
     * Also the type under which derivation cells are drawn and keyed.
     */
    private String tabType;

    /**
     * Filled on the first initialize; every table then registers the same renderer instances, so
     * each render must set all the state it paints.
     */
    static HashMap<Class, TableCellRenderer> tableCellRendererMap;

    /**
     * Column names of the table ComparisonListTabbedPane builds: the type (when a tab holds more
     * than one), the gold and test derivations, the matched count, then the F1 scores in total and
     * per document. A name's part before "__" is its header label.
     */
    static final String TYPE_COLUMN = "type";
    static final String GOLD_COLUMN = "gold";
    static final String TEST_COLUMN = "test";
    static final String MATCHED_COLUMN = "matched";
    static final String TOTAL_COLUMN = "F1__total";

    public ComparisonTable(TableModel tableModel, ComparisonListTabbedPane comparisonTabbedPane, String tabType) {
        super(tableModel);
        this.comparisonTabbedPane = comparisonTabbedPane;
        this.tabType = tabType;
        initialize();
    }

    public ComparisonTable(ComparatorTableModel tableModel, ComparisonTabbedPane comparisonTabbedPane) {
        super(tableModel);
        initialize();
    }

    private void initialize() {
        if (scoreNumberFormat == null) {
            // One fraction digit both ways, so 0.8333 times 100 gives "83.3" and 0.5 gives "50.0".
            scoreNumberFormat = NumberFormat.getNumberInstance(Locale.US);
            scoreNumberFormat.setMinimumFractionDigits(1);
            scoreNumberFormat.setMaximumFractionDigits(1);
        }
        if (tableCellRendererMap == null) {
            tableCellRendererMap = new HashMap<Class, TableCellRenderer>();
            // Renderers are picked by the model's column class, so a column shows check boxes only
            // when its class is DerivationID or MatchedDerivationID.
            tableCellRendererMap.put(Double.class, new NumberTableCellRenderer());
            tableCellRendererMap.put(StatisticalAnnotationComparator.DerivationID.class, new DerivationIdSelectionRenderer());
            tableCellRendererMap.put(MatchedDerivationID.class, new MatchedDerivationIDTableCellRenderer());
            // A Class value is drawn as a new button labelled with its canonical name, built on
            // every paint.
            tableCellRendererMap.put(Class.class, new TableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                {
                    Class valueClass = (Class)value;
                    JButton button = new JButton(valueClass.getCanonicalName());
                    button.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            if (D.d) System.out.println("word ");
                        }
                    });
                    return button;
                }
            });
        }
        // Registration runs for each table, since default renderers belong to each JTable.
        for (Map.Entry<Class, TableCellRenderer> entry : tableCellRendererMap.entrySet()) {
            setDefaultRenderer(entry.getKey(), entry.getValue());
        }
        // Columns keep the preferred widths adjustColumnWidth sets instead of being fitted to the
        // viewport.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        JTableHeader th = getTableHeader();
        th.setDefaultRenderer(new CasURLHeaderRenderer());
        // Captures the listeners the header has at this point; any added later get events
        // directly.
        new ComparisonTableHeaderMouseListener(th, this);
        sorter = new TableRowSorterExtension(getModel());
        setRowSorter(sorter);
        // Starts gold-first; while the model is empty no keys are set.
        switchTableSorter(true);
        // A click on a derivation toggles its group in the viewers, one on a matched count the
        // highlight of its matched annotations.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // Clicks outside a cell, or with no pane, change nothing.
                if (comparisonTabbedPane == null || row < 0 || column < 0) return;
                Object value = getValueAt(row, column);
                if (value instanceof StatisticalAnnotationComparator.DerivationID) {
                    // The row type comes from the model row, since sorting and filtering reorder
                    // view rows; the key matches the one DerivationIdSelectionRenderer checks, so
                    // the box flips.
                    AnnotationComparator.TypeIdkey key = new AnnotationComparator.TypeIdkey(getRowType(convertRowIndexToModel(row)), tabType,
                            (StatisticalAnnotationComparator.DerivationID) value);
                    comparisonTabbedPane.setAnnotationGroupSelected(key, !comparisonTabbedPane.isAnnotationGroupSelected(key));
                } else if (value instanceof MatchedDerivationID) {
                    StatisticalAnnotationComparator.DerivationID id = ((MatchedDerivationID) value).derivationId;
                    comparisonTabbedPane.setHighlightMatched(id, !comparisonTabbedPane.isHighlightMatched(id));
                }
                // Repaints so the check boxes show the new state.
                repaint();
            }
        });
    }

    /**
     * The model index of the last column whose name starts with "gold"; -1 when there is none.
     */
    public int getLastGoldColumnIndex() {
        int index = -1;
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            if (getModel().getColumnName(i).startsWith(GOLD_COLUMN)) index = i;
        }
        return index;
    }

    /**
     * Each column gets a header renderer of its own, so each document header keeps the listener of
     * its own "show" button.
     */
    @Override
    public void addColumn(TableColumn aColumn) {
        // JTable's own column creation from the model goes through here too, so rebuilt columns
        // get fresh renderers.
        aColumn.setHeaderRenderer(new CasURLHeaderRenderer());
        super.addColumn(aColumn);
    }

    public void setRowFilter(final RowFilter rf) {
        // Hides view rows only; model row indices used by the lookups here are unaffected.
        sorter.setRowFilter(rf);
    }

    /**
     * Sorts by the gold columns, then the test columns, or the other way round.
     */
    public void switchTableSorter(boolean firstColumnFirstKey) {
        // Stored so later header clicks keep the same derivation order; with no rows the current
        // keys stay.
        sorter.setFirstColumnFirstKey(firstColumnFirstKey);
        if (getModel().getRowCount() > 0) sorter.setSortKeys(getDerivationSortKeys(firstColumnFirstKey, -1));
    }

    /**
     * Ascending keys of the gold and test columns, those of the first column first, leaving out
     * the given column.
     */
    private List<RowSorter.SortKey> getDerivationSortKeys(boolean firstColumnFirstKey, int leftOut) {
        // E.g. columns type 0, gold 1, test 2, matched 3: true gives [1, 2] and false [2, 1], all
        // ascending; leftOut 1 gives [2].
        List<RowSorter.SortKey> goldKeys = new ArrayList<RowSorter.SortKey>();
        List<RowSorter.SortKey> testKeys = new ArrayList<RowSorter.SortKey>();
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            String name = getModel().getColumnName(i);
            if (i == leftOut) continue;
            if (name.startsWith(GOLD_COLUMN)) goldKeys.add(new RowSorter.SortKey(i, SortOrder.ASCENDING));
            else if (name.startsWith(TEST_COLUMN)) testKeys.add(new RowSorter.SortKey(i, SortOrder.ASCENDING));
        }
        List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>(firstColumnFirstKey ? goldKeys : testKeys);
        keys.addAll(firstColumnFirstKey ? testKeys : goldKeys);
        return keys;
    }

    /**
     * Unwraps a matched count to its test derivation and gives the derivation's last ID; any other
     * value gives its String form, "null" for null.
     */
    private String getComponentID(Object c) {
        if (c instanceof MatchedDerivationID) c = ((MatchedDerivationID) c).derivationId;
        if (c instanceof StatisticalAnnotationComparator.DerivationID) {
            return ((StatisticalAnnotationComparator.DerivationID) c).getLastID().toString();
        }
        return String.valueOf(c);
    }

    /**
     * A derivation cell tells its component and whole derivation, a score cell the counts behind
     * its score.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        // Outside any cell the table's default tip applies.
        if (row < 0 || column < 0) return super.getToolTipText(event);
        Object value = getValueAt(row, column);
        if (value instanceof StatisticalAnnotationComparator.DerivationID || value instanceof MatchedDerivationID) {
            return getComponentID(value) + ": " + value;
        }
        int modelRow = convertRowIndexToModel(row);
        String columnName = getModel().getColumnName(convertColumnIndexToModel(column));
        Map<URL, StatisticalAnnotationComparator.F1ScoreResult> results = getRowResults(modelRow);
        // Score tips need a number and the row's results; the total column shows the sum over all
        // documents.
        if (results != null && value instanceof Number) {
            if (columnName.equals(TOTAL_COLUMN)) return total(results).toString();
            try {
                // Any other column name is parsed as the document URL, e.g. "file:/data/a.xmi";
                // names that are not URLs fall through to the default tip.
                StatisticalAnnotationComparator.F1ScoreResult result = results.get(new URL(columnName));
                if (result != null) return result.toString();
            } catch (MalformedURLException e) {
            }
        }
        return super.getToolTipText(event);
    }

    public Map<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>>> getTotalTabResults() {
        return totalTabResults;
    }

    public void setTotalTabResults(Map<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>>> totalTabResults) {
        this.totalTabResults = totalTabResults;
    }

    /**
     * Puts the matched counts of one document in the matched column, or the totals for null.
     */
    public void replaceTableValues(URL cas) {
        // Works on model rows and pairs each count with the row's test derivation, so a click on
        // the cell toggles highlighting for that derivation. A document the pair lacks counts 0.
        // totalTabResults must be set and the test column must hold DerivationIDs.
        int matchedColumn = ((ComparatorTableModel) getModel()).findColumn(MATCHED_COLUMN);
        int testColumn = ((ComparatorTableModel) getModel()).findColumn(TEST_COLUMN);
        if (matchedColumn < 0 || testColumn < 0) return;
        for (int row = 0; row < getModel().getRowCount(); row++) {
            Map<URL, StatisticalAnnotationComparator.F1ScoreResult> results = getRowResults(row);
            StatisticalAnnotationComparator.F1ScoreResult result = cas == null ? total(results) : results.get(cas);
            getModel().setValueAt(new MatchedDerivationID(result == null ? 0 : result.getMatched(),
                    (StatisticalAnnotationComparator.DerivationID) getModel().getValueAt(row, testColumn)), row, matchedColumn);
        }
    }

    /**
     * The type of a model row: its type column, else the only key of the results, else the tab's.
     */
    private String getRowType(int row) {
        // E.g. with no type column and results only under "Token", every row is "Token"; a lone
        // key that is the empty string falls through to tabType.
        int typeColumn = ((ComparatorTableModel) getModel()).findColumn(TYPE_COLUMN);
        if (typeColumn >= 0) return (String) getModel().getValueAt(row, typeColumn);
        if (totalTabResults != null && totalTabResults.size() == 1 && !totalTabResults.containsKey("")) {
            return totalTabResults.keySet().iterator().next();
        }
        return tabType;
    }

    /**
     * The results per document of a model row's gold and test derivations, or null when the row
     * has none.
     */
    private Map<URL, StatisticalAnnotationComparator.F1ScoreResult> getRowResults(int row) {
        // Needs totalTabResults set and both gold and test columns; otherwise null, which callers
        // read as no results.
        int goldColumn = ((ComparatorTableModel) getModel()).findColumn(GOLD_COLUMN);
        int testColumn = ((ComparatorTableModel) getModel()).findColumn(TEST_COLUMN);
        if (totalTabResults == null || goldColumn < 0 || testColumn < 0) return null;
        int typeColumn = ((ComparatorTableModel) getModel()).findColumn(TYPE_COLUMN);
        // Without a type column the first key in the map's iteration order is used, so the map
        // needs at least one key.
        String key = typeColumn >= 0 ? (String) getModel().getValueAt(row, typeColumn) : totalTabResults.keySet().iterator().next();
        Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>> map = totalTabResults.get(key);
        if (map == null) return null;
        return getMap((StatisticalAnnotationComparator.DerivationID) getModel().getValueAt(row, goldColumn),
                (StatisticalAnnotationComparator.DerivationID) getModel().getValueAt(row, testColumn), map);
    }

    private Map<URL, StatisticalAnnotationComparator.F1ScoreResult> getMap(StatisticalAnnotationComparator.DerivationID goldID,
                                                                           StatisticalAnnotationComparator.DerivationID testID,
                                                                           Map<StatisticalAnnotationComparator.DerivationID,
                                                                                   Map<StatisticalAnnotationComparator.DerivationID,
                                                                                           Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>> goldIDTestIDCasQFMap) {
        // Never returns null, so callers can look up and total freely; a missing pair totals to
        // zeros.
        Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>> testMap = goldIDTestIDCasQFMap.get(goldID);
        Map<URL, StatisticalAnnotationComparator.F1ScoreResult> map = testMap == null ? null : testMap.get(testID);
        return map == null ? Collections.<URL, StatisticalAnnotationComparator.F1ScoreResult>emptyMap() : map;
    }

    /**
     * The counts of all documents together.
     */
    static StatisticalAnnotationComparator.F1ScoreResult total(Map<URL, StatisticalAnnotationComparator.F1ScoreResult> results) {
        // E.g. documents with gold, test, matched of 3, 4, 2 and 1, 2, 1 give 4, 6, 3.
        int gold = 0, test = 0, matched = 0;
        for (StatisticalAnnotationComparator.F1ScoreResult result : results.values()) {
            gold += result.getGold();
            test += result.getTest();
            matched += result.getMatched();
        }
        return new StatisticalAnnotationComparator.F1ScoreResult(gold, test, matched);
    }

    /**
     * Makes the header as high as its highest header cell, label and button together.
     */
    public void adjustHeaderHeight() {
        // Only ever raises the height. Setting a preferred size fixes it, so later column changes
        // need another call.
        int height = 0;
        for (Enumeration<TableColumn> columns = getColumnModel().getColumns(); columns.hasMoreElements();) {
            height = Math.max(height, getHeaderComponent(columns.nextElement(), this).getPreferredSize().height);
        }
        Dimension size = getTableHeader().getPreferredSize();
        getTableHeader().setPreferredSize(new Dimension(size.width, Math.max(size.height, height)));
    }

    /**
     * Each column as wide as its widest cell; the document columns all as wide as the widest
     * header.
     */
    public void adjustColumnWidth() {
        // This table's widest header, kept only when wider than the shared value.
        columnGroupWidth = Math.max(columnGroupWidth, widestCellInHeader(this));
        for (Enumeration<TableColumn> columns = getColumnModel().getColumns(); columns.hasMoreElements();) {
            TableColumn column = columns.nextElement();
            int width = widestCellInColumn(column, this);
            // Document columns are found by header prefix and widened to the shared width; other
            // columns use their own.
            if (String.valueOf(column.getHeaderValue()).startsWith(FILE_HEADER)) width = Math.max(width, columnGroupWidth);
            column.setPreferredWidth(width);
        }
    }

    /**
     * Gold and test derivations of every type, each once, in first-seen order; empty while results
     * are unset.
     */
    public Set<StatisticalAnnotationComparator.DerivationID> getDerivationIDs() {
        Set<StatisticalAnnotationComparator.DerivationID> ids = new LinkedHashSet<StatisticalAnnotationComparator.DerivationID>();
        if (totalTabResults != null) {
            for (Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>> map : totalTabResults.values()) {
                for (Map.Entry<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<URL, StatisticalAnnotationComparator.F1ScoreResult>>> entry : map.entrySet()) {
                    ids.add(entry.getKey());
                    ids.addAll(entry.getValue().keySet());
                }
            }
        }
        return ids;
    }

    /**
     * Headers only; data cells don't count.
     */
    static int widestCellInHeader(JTable table) {
        int width = 0;
        for (Enumeration<TableColumn> columns = table.getColumnModel().getColumns(); columns.hasMoreElements();) {
            width = Math.max(width, getHeaderComponent(columns.nextElement(), table).getPreferredSize().width);
        }
        return width;
    }

    /**
     * The preferred width of the widest cell of the column, its header included.
     */
    public static int widestCellInColumn(final TableColumn col, JTable table) {
        int width = getHeaderComponent(col, table).getPreferredSize().width;
        // Rows are counted in view order, so filtered-out rows don't widen the column; data cells
        // add the intercell spacing, the header does not.
        int column = table.convertColumnIndexToView(col.getModelIndex());
        for (int row = 0; row < table.getRowCount(); row++) {
            // prepareRenderer gives the cell as it will paint, selection included.
            Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, cell.getPreferredSize().width + table.getIntercellSpacing().width);
        }
        return width;
    }

    /**
     * Uses the column's own renderer, else the header default. Row -1 with a hidden column's view
     * index -1 makes CasURLHeaderRenderer add a black line inside the border. The component
     * returned is the renderer itself, in the state of this call.
     */
    private static Component getHeaderComponent(TableColumn col, JTable table) {
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null) renderer = table.getTableHeader().getDefaultRenderer();
        return renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, table.convertColumnIndexToView(col.getModelIndex()));
    }

    public ComparisonListTabbedPane getComparisonTabbedPane() {
        return comparisonTabbedPane;
    }

    /**
     * Stands in for the header's own mouse listeners: a click on the "show" button of a header
     * cell presses it, and any other event goes on to them, so sorting still works.
     */
    private final class ComparisonTableHeaderMouseListener extends MouseAdapter {
        private JTableHeader th;
        private JTable table;
        private MouseListener[] mouseListeners;

        private ComparisonTableHeaderMouseListener(JTableHeader th, JTable table) {
            this.th = th;
            this.table = table;
            // Snapshot taken once; removing them lets this listener decide which events they see.
            this.mouseListeners = th.getMouseListeners();
            for (MouseListener listener : mouseListeners) {
                th.removeMouseListener(listener);
            }
            th.addMouseListener(this);
        }

        @Override
        public void mousePressed(final MouseEvent me) {
            // Press and release over the button are kept from the header's own handlers.
            if (isMouseInBounds(th, me) instanceof AbstractButton) return;
            for (MouseListener listener : mouseListeners) {
                listener.mousePressed(me);
            }
        }

        @Override
        public void mouseReleased(final MouseEvent me) {
            if (isMouseInBounds(th, me) instanceof AbstractButton) return;
            for (MouseListener listener : mouseListeners) {
                listener.mouseReleased(me);
            }
        }

        @Override
        public void mouseClicked(final MouseEvent me) {
            Component component = isMouseInBounds(th, me);
            // Rendering the column just before rewired the button to this column's header, so
            // doClick opens that document; the repaint shows the toggled state.
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).doClick();
                th.repaint();
                return;
            }
            for (MouseListener listener : mouseListeners) {
                listener.mouseClicked(me);
            }
        }

        @Override
        public void mouseEntered(final MouseEvent me) {
            // Entered and exited always pass on; motion listeners are a separate list and stay on
            // the header.
            for (MouseListener listener : mouseListeners) {
                listener.mouseEntered(me);
            }
        }

        @Override
        public void mouseExited(final MouseEvent me) {
            for (MouseListener listener : mouseListeners) {
                listener.mouseExited(me);
            }
        }

        /**
         * The part of the header cell under the mouse, laid out as the header paints it; null
         * outside any column.
         */
        private Component isMouseInBounds(JTableHeader th, MouseEvent me) {
            // The renderer sits in no visible hierarchy, so it is sized to the cell and laid out
            // by hand; without that its children have zero bounds and no button is found. The
            // point is made relative to the cell, e.g. x 250 in a cell starting at 200 becomes 50.
            int column = th.columnAtPoint(me.getPoint());
            if (column < 0) return null;
            Component component = getHeaderComponent(th.getColumnModel().getColumn(column), table);
            Rectangle rect = th.getHeaderRect(column);
            component.setBounds(0, 0, rect.width, rect.height);
            layout(component);
            Point point = new Point(me.getX() - rect.x, me.getY() - rect.y);
            return SwingUtilities.getDeepestComponentAt(component, point.x, point.y);
        }

        /**
         * Depth first, since doLayout lays out only direct children.
         */
        private void layout(Component component) {
            if (component instanceof Container) {
                ((Container) component).doLayout();
                for (Component child : ((Container) component).getComponents()) {
                    layout(child);
                }
            }
        }
    }

    /**
     * A derivation cell: its derivation under the tab's type, on the comparison pane's colour of
     * the derivation, checked while its group is shown in the viewers.
     */
    private static class DerivationIdSelectionRenderer extends JCheckBox
        implements TableCellRenderer {
        private Color selectedBackgroundColor;

        private DerivationIdSelectionRenderer() {
            setOpaque(true);
            // Read once, when the renderer is made.
            selectedBackgroundColor = UIManager.getColor("Table.selectionBackground");
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int col) {
            ComparisonTable comparisonTable = (ComparisonTable) table;
            StatisticalAnnotationComparator.DerivationID id = (StatisticalAnnotationComparator.DerivationID) value;
            ComparisonListTabbedPane pane = comparisonTable.getComparisonTabbedPane();
            setText(id.toHtmlSuperTypeString(comparisonTable.tabType));
            // Checked under the same key the table's click handler toggles, built from the model
            // row's type.
            setSelected(pane != null && pane.isAnnotationGroupSelected(new AnnotationComparator.TypeIdkey(
                    comparisonTable.getRowType(table.convertRowIndexToModel(row)), comparisonTable.tabType, id)));
            // Unselected cells take the pane's colour for the derivation through
            // AnnotationViewer.createColor with the saturation field and 1f, or the table
            // background without a pane.
            if (isSelected) setBackground(selectedBackgroundColor);
            else setBackground(pane == null ? table.getBackground() : AnnotationViewer.createColor(pane.getColor(id), saturation, 1f));
            return this;
        }

    }

    /**
     * A matched count with the test derivation it belongs to, so a click on the count knows which
     * derivation to highlight.
     */
    public static class MatchedDerivationID
        implements Comparable<MatchedDerivationID> {
        /**
         * Boxed so compareTo can use Integer.compareTo.
         */
        private Integer number;
        private StatisticalAnnotationComparator.DerivationID derivationId;

        public MatchedDerivationID(int number, StatisticalAnnotationComparator.DerivationID derivationId) {
            this.number = number;
            this.derivationId = derivationId;
        }

        /**
         * By number, then by derivation.
         */
        public int compareTo(MatchedDerivationID matchedDerivationID) {
            // E.g. 3 matched sorts before 5; equal counts are ordered by the derivations' String
            // forms, "null" for null.
            int compared = number.compareTo(matchedDerivationID.number);
            return compared != 0 ? compared : String.valueOf(derivationId).compareTo(String.valueOf(matchedDerivationID.derivationId));
        }

        @Override
        public String toString() {
            // Also the tooltip text of a matched cell, after its component ID.
            return number + " matched by " + derivationId;
        }
    }

    /**
     * A matched count, checked while the viewers highlight the matched annotations of its test
     * derivation.
     */
    private final class MatchedDerivationIDTableCellRenderer extends JCheckBox implements TableCellRenderer {
        private MatchedDerivationID matchedDerivationID;

        public MatchedDerivationIDTableCellRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            matchedDerivationID = (MatchedDerivationID) value;
            ComparisonListTabbedPane pane = ((ComparisonTable) table).getComparisonTabbedPane();
            setText(String.valueOf(matchedDerivationID.number));
            setSelected(pane != null && pane.isHighlightMatched(matchedDerivationID.derivationId));
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return this;
        }
    }

    /**
     * A score as a percentage over a bar of its length.
     */
    private class NumberTableCellRenderer extends DefaultTableCellRenderer {
        private Number number;
        private Color bgColor;
        private Color barColor;
        /**
         * Compared with the formatted text, so any score that rounds to 100.0 gets the dark bar,
         * e.g. 0.9996 shows as "100.0".
         */
        private static final String value100percent = "100.0";

        private NumberTableCellRenderer() {
            setHorizontalAlignment(RIGHT);
            barColor = new Color(170, 200, 255);
        }

        @Override
        protected void setValue(Object value) {
            // Non-numbers show no text and draw no bar.
            number = value instanceof Number ? (Number) value : null;
            setText(number == null ? "" : scoreNumberFormat.format(number.doubleValue() * 100));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            bgColor = isSelected ? table.getSelectionBackground() : table.getBackground();
            // Not opaque, so the label's own painting doesn't fill over the bar; paintComponent
            // fills the background itself.
            setOpaque(false);
            return this;
        }

        /**
         * A full score's bar is drawn darker.
         */
        @Override
        protected void paintComponent(Graphics graphic) {
            graphic.setColor(bgColor);
            graphic.fillRect(0, 0, getWidth(), getHeight());
            if (number != null) {
                graphic.setColor(value100percent.equals(getText()) ? barColor.darker() : barColor);
                // The score is clamped to 0..1; at width 80 a score of 0.75 draws 60 pixels, 2
                // pixels in from top and bottom.
                graphic.fillRect(0, 2, (int) (getWidth() * Math.max(0, Math.min(1, number.doubleValue()))), getHeight() - 4);
            }
            // Text last, over the bar.
            super.paintComponent(graphic);
        }
    }

    /**
     * Keeps the derivation columns as tie-breaking keys behind whichever column the user sorts by.
     */
    private final class TableRowSorterExtension extends TableRowSorter<TableModel> {
        /**
         * Same meaning as in switchTableSorter: gold keys before test keys when true.
         */
        private boolean firstColumnFirstKey;

        public void setFirstColumnFirstKey(boolean firstColumnFirstKey) {
            this.firstColumnFirstKey = firstColumnFirstKey;
        }

        private TableRowSorterExtension(TableModel model) {
            super(model);
        }

        private RowSorter.SortKey toggle(RowSorter.SortKey key) {
            // Anything not ascending, UNSORTED included, becomes ascending.
            return new RowSorter.SortKey(key.getColumn(), key.getSortOrder() == SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING);
        }

        private void checkColumn(int column) {
            // The column is a model index and must lie within the model.
            if (column < 0 || column >= getModelWrapper().getColumnCount()) {
                throw new IndexOutOfBoundsException("column beyond range of TableModel");
            }
        }

        /**
         * The clicked column becomes the first key, or turns round when it already is; scores
         * start highest first. The gold and test keys follow, so rows with equal values keep their
         * derivation order.
         */
        @Override
        public void toggleSortOrder(final int column) {
            checkColumn(column);
            // Columns marked unsortable ignore clicks.
            if (!isSortable(column)) return;
            List<? extends RowSorter.SortKey> keys = getSortKeys();
            RowSorter.SortKey first;
            if (!keys.isEmpty() && keys.get(0).getColumn() == column) {
                first = toggle(keys.get(0));
            } else {
                // Decided by the model's column class, so a column declared Object starts
                // ascending even when it holds numbers.
                first = new RowSorter.SortKey(column, Number.class.isAssignableFrom(getModel().getColumnClass(column)) ? SortOrder.DESCENDING : SortOrder.ASCENDING);
            }
            // The clicked column is left out of the derivation keys so it is not keyed twice; a
            // first click on F1 column 4 with gold 1 and test 2 gives [4 descending, 1, 2], a
            // second [4 ascending, 1, 2].
            List<RowSorter.SortKey> newKeys = getDerivationSortKeys(firstColumnFirstKey, column);
            newKeys.add(0, first);
            // Replaces all keys, so the derivation order is rebuilt behind the clicked column each
            // time.
            setSortKeys(newKeys);
        }
    }
}
