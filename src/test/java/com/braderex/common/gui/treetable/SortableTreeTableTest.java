/*
 * Builds a two-level tree of named nodes with sizes and checks SortableTreeTable in several ways.
 * Header clicks set primary and secondary sort columns and flip or drop a column's order, while
 * expansion and selection follow the rows that move. GUIPropertiesUtil saves and restores column
 * order, width and sort. A visible-column list that names the tree column is handled, and added or
 * replaced nodes go to their sorted place. Unsorted children keep insertion order, which fabrics()
 * relies on by adding F2 before F1.
 */
package com.braderex.common.gui.treetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderex.common.gui.GUIPropertiesUtil;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.junit.Test;

/**
 * The sortable tree table, its sort rule, its expansion and selection, and its saved layout.
 */
public class SortableTreeTableTest {

    /** Nodes hold {name, size}; the name column is the tree. */
    static class SizeModel extends SortableTreeTableModel {
        /**
         * Column 0's class is TreeTableModel, marking it as the tree column. getValueAt indexes
         * the node's Object[] user object by column, so column 0 is the name and column 1 the
         * size.
         */
        SizeModel(MutableTreeNode root) { super(root); }
        public int getColumnCount() { return 2; }
        public String getColumnName(int column) { return column == 0 ? "Name" : "Size"; }
        public Class getColumnClass(int column) { return column == 0 ? TreeTableModel.class : Integer.class; }
        public Object getValueAt(Object node, int column) {
            return ((Object[]) ((DefaultMutableTreeNode) node).getUserObject())[column];
        }
    }

    static DefaultMutableTreeNode node(final String name, int size) {
        return new DefaultMutableTreeNode(new Object[] {name, new Integer(size)}) {
            // Returns the bare name so the tree renders it and names() reads it, instead of the
            // default text of the user object.
            public String toString() { return name; }
        };
    }

    /**
     * F1 has children zeta (5), alpha (9) and mid (1); F2 has only beta (3). F1 and F2 both have
     * size 2, so they tie on Size.
     */
    private static SortableTreeTable fabrics() {
        DefaultMutableTreeNode root = node("fabrics", 0);
        DefaultMutableTreeNode f1 = node("F1", 2);
        DefaultMutableTreeNode f2 = node("F2", 2);
        f1.add(node("zeta", 5));
        f1.add(node("alpha", 9));
        f1.add(node("mid", 1));
        f2.add(node("beta", 3));
        root.add(f2);
        root.add(f1);
        SortableTreeTable table = new SortableTreeTable();
        table.setTreeTableModel(new SizeModel(root));
        return table;
    }

    private static String names(SortableTreeTable table) {
        StringBuffer sb = new StringBuffer();
        for (int row = 0; row < table.getRowCount(); row++) {
            sb.append(row > 0 ? "," : "").append(table.getTree().getPathForRow(row).getLastPathComponent());
        }
        return sb.toString();
    }

    /**
     * A header that has never been laid out has no size, so it is given its preferred size before
     * getHeaderRect can return real bounds. The single click lands at the horizontal centre of the
     * column.
     */
    private static void clickHeader(SortableTreeTable table, int column, int modifiers) {
        JTableHeader header = table.getTableHeader();
        header.setSize(header.getPreferredSize());
        Rectangle r = header.getHeaderRect(column);
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, modifiers, r.x + r.width / 2, 5, 1, false));
    }

    @Test
    public void expandsAndSortsKeepingExpansionAndSelection() {
        SortableTreeTable table = fabrics();
        assertEquals("fabrics,F2,F1", names(table));
        // Row 2 is F1, because F2 was added first.
        table.getTree().expandRow(2);
        assertEquals("fabrics,F2,F1,zeta,alpha,mid", names(table));
        assertEquals(new Integer(9), table.getValueAt(4, 1));
        table.setRowSelectionInterval(4, 4);
        assertEquals("alpha", table.getTree().getSelectionPath().getLastPathComponent().toString());

        // Ascending sizes give mid 1, zeta 5, alpha 9; the selected alpha moves from row 4 to row
        // 5, as checked next.
        clickHeader(table, 1, 0);                       // Size ascending; F2 and F1 tie
        assertEquals("fabrics,F2,F1,mid,zeta,alpha", names(table));
        assertArrayEquals(new int[] {5}, table.getSelectedRows());
        // Ctrl-click adds Name as the secondary key, which breaks the Size tie between F1 and F2.
        clickHeader(table, 0, InputEvent.CTRL_MASK);    // then Name: F1 before F2
        assertEquals("fabrics,F1,mid,zeta,alpha,F2", names(table));
        assertTrue(table.isPrimary(1));
        assertTrue(table.isSecondary(0));
        // A second plain click on the primary column flips it: alpha 9, zeta 5, mid 1, while F1
        // and F2 stay ordered by name.
        clickHeader(table, 1, 0);                       // Size descending
        assertEquals("fabrics,F1,alpha,zeta,mid,F2", names(table));
        // A third click takes Size out of the sort entirely, and Name is promoted to primary.
        clickHeader(table, 1, 0);                       // Size leaves the sort; Name stays
        assertFalse(table.isPrimary(1) || table.isSecondary(1));
        assertTrue(table.isPrimary(0));
        // Table and tree row heights must match so that table rows line up with tree rows.
        assertEquals(table.getTree().getRowHeight(), table.getRowHeight());
    }

    @Test
    public void savedLayoutAndSortAreRestored() {
        SortableTreeTable table = fabrics();
        table.setPrimary(1);
        table.getTreeTableModel().setAscending(1, Boolean.FALSE);
        table.moveColumn(1, 0);
        table.getColumnModel().getColumn(0).setWidth(120);
        Properties properties = new Properties();
        GUIPropertiesUtil.toProperties(table, properties, "fabrics");
        // The key is the prefix plus ".table.sort". The 1 matches Size's model column, not its
        // view position 0 after the move, and false records descending.
        assertEquals("1;false", properties.getProperty("fabrics.table.sort"));

        SortableTreeTable restored = fabrics();
        GUIPropertiesUtil.fromProperties(restored, properties, "fabrics");
        assertEquals("Size", restored.getColumnName(0));
        // The saved width comes back as the column's preferred width.
        assertEquals(120, restored.getColumnModel().getColumn(0).getPreferredWidth());
        assertTrue(restored.isPrimary(0));
        assertFalse(restored.isAscending(0));
        restored.getTree().expandRow(2);
        // Descending by size gives alpha, zeta, mid under F1; F2 and F1 tie and keep insertion
        // order.
        assertEquals("fabrics,F2,F1,alpha,zeta,mid", names(restored));
    }

    @Test
    public void visibleColumnsNamingTheTreeColumnShowItOnce() {
        SortableTreeTable table = fabrics();
        // "Name" is the tree column, which is already shown, so listing it does not add a second
        // copy; the result is two columns, with Size second.
        table.setVisibleColumns(Arrays.asList(new Object[] {"Name", "Size"}));
        assertEquals(2, table.getColumnCount());
        assertEquals("Size", table.getColumnName(1));
    }

    @Test
    public void addedAndReplacedNodesTakeTheirSortedPlace() {
        SortableTreeTable table = fabrics();
        table.setPrimary(0);
        // Sorting is applied explicitly so that F1 comes before F2 before rows are read.
        table.getTreeTableModel().sort();
        DefaultMutableTreeNode f1 = (DefaultMutableTreeNode) table.getTree().getPathForRow(1).getLastPathComponent();
        table.getTree().expandRow(1);
        // beta (4) is placed between alpha and mid by name, not at the end of F1's children.
        table.addNode(node("beta", 4), f1);
        assertEquals("fabrics,F1,alpha,beta,mid,zeta,F2", names(table));
        // Child 0 is alpha; its replacement omega sorts after mid and before zeta.
        table.replaceNode((MutableTreeNode) f1.getChildAt(0), node("omega", 1));
        assertEquals("fabrics,F1,beta,mid,omega,zeta,F2", names(table));
    }
}
