/*
 * Tests ListTable and its helpers by driving them as a user would. Synthetic mouse events on the
 * header sort by one column and, with Ctrl, add a secondary one; selections reach listeners as
 * model rows; layouts are saved to Properties and restored from them. Tables are built from
 * switches(), four fixed rows whose order is known, so sort results can be checked as comma-joined
 * column strings. TableWidget and ColumnMap are checked at the end, with a plain list and a column
 * index map.
 */
package com.braderex.common.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.common.datatype.DataType;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The sortable list table, its selection and copy, TableWidget, ColumnMap and saved layouts.
 */
public class ListTableTest {

    /**
     * Fixed three-column row; a column index outside 0 to 2 throws from the array.
     */
    static class Row implements IListTableRow {
        private final Object[] _values;
        Row(Object a, Object b, Object c) { _values = new Object[] {a, b, c}; }
        public Object getColumnValue(int column) { return _values[column]; }
    }

    /**
     * Model order is sw-b, sw-a, sw-c, sw-d, with repeated port counts and fabrics so that
     * secondary sorts have ties to break.
     */
    private static ListTable switches() {
        return new ListTable(new String[] {"Switch", "Ports", "Fabric"}, Arrays.asList(new Object[] {
            new Row("sw-b", new Integer(16), "F1"), new Row("sw-a", new Integer(32), "F2"),
            new Row("sw-c", new Integer(16), "F2"), new Row("sw-d", new Integer(8), "F1")}));
    }

    /**
     * Reads in view order, so the result shows sorting; for example, Switch sorted ascending gives
     * sw-a,sw-b,sw-c,sw-d.
     */
    private static String column(JTable table, int column) {
        StringBuffer sb = new StringBuffer();
        for (int row = 0; row < table.getRowCount(); row++) {
            sb.append(row > 0 ? "," : "").append(table.getValueAt(row, column));
        }
        return sb.toString();
    }

    /** A click on the header of view column, as the header's mouse listeners hear it. */
    private static void clickHeader(JTable table, int column, int modifiers, int clicks) {
        JTableHeader header = table.getTableHeader();
        // The header has no size until it is laid out, so it is sized here so that the click at y
        // 5 falls inside it.
        header.setSize(header.getPreferredSize());
        Rectangle r = header.getHeaderRect(column);
        int x = r.x + r.width / 2;
        // Pressed, released and clicked are sent in that order, the same sequence a real click
        // produces.
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++) {
            header.dispatchEvent(new MouseEvent(header, ids[i], 0, modifiers, x, 5, clicks, false));
        }
    }

    @Test
    public void headerClicksSortAndCtrlClickAddsASecondColumn() {
        ListTable table = switches();
        // One plain click sorts Fabric ascending.
        clickHeader(table, 2, 0, 1);
        assertEquals("F1,F1,F2,F2", column(table, 2));
        // Two Ctrl-clicks on Switch add it as the secondary column and then flip it to descending.
        clickHeader(table, 0, InputEvent.CTRL_MASK, 1);
        clickHeader(table, 0, InputEvent.CTRL_MASK, 1);
        // Fabric ascending, then Switch descending within each fabric.
        assertEquals("sw-d,sw-b,sw-c,sw-a", column(table, 0));
        assertTrue(table.getTableSorter().isPrimaryColumn(2));
        assertTrue(table.getTableSorter().isSecondaryColumn(0));

        table.setRowSelectionInterval(0, 1);
        // Copied text is a header line followed by the selected view rows, with cells separated by
        // tabs and each line ending in a newline.
        assertEquals("Switch\tPorts\tFabric\nsw-d\t8\tF1\nsw-b\t16\tF1\n", table.getStringSelection());
    }

    @Test
    public void listenersHearModelRowsOfEachNewSelectionAndHeaderClicks() throws Exception {
        ListTable table = switches();
        final List heard = new ArrayList();
        table.addTableClickListener(new TableClickListener() {
            public void selectionChanged(int[] rows) { heard.add(rows); }
            public void mousePressed(int row) { }
            public void singleClick(int row) { }
            public void doubleClick(int row) { }
            public void rightClick(int row, MouseEvent e) { }
        });
        table.addHeaderClickListener(new IHeaderClickListener() {
            public void headerClicked(int column, MouseEvent e, JTable t) { heard.add("header " + column); }
        });
        table.getTableSorter().sort(0, true);           // view rows: sw-a, sw-b, sw-c, sw-d
        table.setRowSelectionInterval(0, 0);
        table.setRowSelectionInterval(1, 1);
        // Selecting view row 0, sw-a, reports model row 1; selecting view row 1, sw-b, reports
        // model row 0.
        assertArrayEquals(new int[] {1}, (int[]) heard.get(0));
        assertArrayEquals(new int[] {0}, (int[]) heard.get(1));

        // A vetoed sort leaves selection events on.
        table.setColumnSortable(1, false);
        table.getTableSorter().sort(1, true);
        table.setRowSelectionInterval(2, 2);
        // View row 2 is still sw-c, which is model row 2, under the earlier sort by Switch.
        assertArrayEquals(new int[] {2}, (int[]) heard.get(2));

        // A double click on the header still reaches header click listeners, even on a column that
        // cannot be sorted.
        clickHeader(table, 1, 0, 2);
        assertEquals("header 1", heard.get(heard.size() - 1));
    }

    @Test
    public void savedLayoutIsRestored() throws Exception {
        ListTable table = switches();
        // The width set on Ports is saved and comes back as the preferred width of Ports at its
        // moved position.
        table.getColumnModel().getColumn(1).setWidth(140);
        // moveColumn changes only the view order; each column keeps its model index, and restore
        // must reproduce both.
        table.moveColumn(2, 0);                         // Fabric, Switch, Ports
        // Descending on model column 1, Ports, gives 32,16,16,8.
        table.getTableSorter().sort(1, false);
        Properties properties = new Properties();
        GUIPropertiesUtil.toProperties(table, properties, "switches");

        ListTable restored = switches();
        GUIPropertiesUtil.fromProperties(restored, properties, "switches");
        assertEquals("Fabric", restored.getColumnName(0));
        assertEquals("Ports", restored.getColumnName(2));
        assertEquals(140, restored.getColumnModel().getColumn(2).getPreferredWidth());
        assertEquals("32,16,16,8", column(restored, 2));

        // Widening a moved column widens that column, not the one at its model index.
        restored.getColumnModel().getColumn(0).setWidth(10);
        // View column 0 is Fabric, whose model index 2 is also the view index of Ports; Ports must
        // keep its 140.
        restored.extendColumnToVisible(0);
        assertTrue(restored.getColumnModel().getColumn(0).getPreferredWidth() > 10);
        assertEquals(140, restored.getColumnModel().getColumn(2).getPreferredWidth());
    }

    @Test
    public void clearedCellsBlankSortKeysAndRemovedRowsAreHandled() throws Exception {
        // Clearing an editable cell commits null.
        final Object[] ports = {new Integer(16)};
        ListTableModel editable = new ListTableModel(new String[] {"Ports"}, Arrays.asList(new Object[] {
            new IEditableListTableRow() {
                public Object getColumnValue(int column) { return ports[0]; }
                public boolean isColumnEditable(int column) { return true; }
                public void setColumnValue(Object value, int column) { ports[0] = value; }
            }}));
        editable.setValueAt(null, 0, 0);
        assertEquals(null, ports[0]);

        // Rows with no fabric still sort by the second column.
        ListTable blanks = new ListTable(new String[] {"Switch", "Ports", "Fabric"}, Arrays.asList(new Object[] {
            new Row("sw-b", new Integer(16), null), new Row("sw-a", new Integer(32), ""),
            new Row("sw-c", new Integer(8), "F1")}));
        // F1 sorts before the null and empty fabrics, which tie and so fall to the secondary
        // Switch sort, putting sw-a before sw-b.
        clickHeader(blanks, 2, 0, 1);
        clickHeader(blanks, 0, InputEvent.CTRL_MASK, 1);
        assertEquals("sw-c,sw-a,sw-b", column(blanks, 0));

        // With sorting off, a removed row leaves the others in model order.
        Row a = new Row("sw-a", new Integer(32), "F2");
        ListTable table = new ListTable(new String[] {"Switch", "Ports", "Fabric"}, Arrays.asList(new Object[] {
            new Row("sw-b", new Integer(16), "F1"), a, new Row("sw-c", new Integer(16), "F2")}));
        table.getTableSorter().sort(0, false);
        // Disabled after a descending sort; removing a row must then show model order, not the
        // earlier sort's order.
        table.getTableSorter().setEnabled(false);
        table.getListTableModel().remove(a);
        assertEquals("sw-b,sw-c", column(table, 0));
    }

    @Test
    public void tableWidgetChecksRowsAndColumnMapPicksColumns() {
        // Column 0 is a Boolean check column over the values; setValueAt on it decides whether
        // that row's value is in getSelectedList.
        TableWidget widget = new TableWidget(DataType.STRING, Arrays.asList(new Object[] {"a", "b", "c"}));
        assertTrue(widget.isCellEditable(1, 0));
        widget.setValueAt(Boolean.TRUE, 1, 0);
        widget.setValueAt(Boolean.TRUE, 2, 0);
        // Row c is checked and then unchecked, so only b stays selected.
        widget.setValueAt(Boolean.FALSE, 2, 0);
        assertEquals(Arrays.asList(new Object[] {"b"}), widget.getSelectedList());
        assertEquals(Boolean.class, widget.getColumnClass(0));

        // The map lists model columns 2 and 0, and the -1 entry adds no column, so the count is 2;
        // its row 1 is sw-a in model order.
        ColumnMap map = new ColumnMap(new int[] {2, -1, 0}, switches().getListTableModel());
        assertEquals(2, map.getColumnCount());
        assertEquals("Fabric", map.getColumnName(0));
        assertEquals("sw-a", map.getValueAt(1, 1));
    }
}
