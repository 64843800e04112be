package com.braderex.common.gui.treetable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows a TreeTableModel as a TableModel: the table's rows are the rows the tree shows, so they
 * change as nodes are expanded and collapsed.
 */
public class TreeTableModelAdapter extends AbstractTableModel {

    private JTree _tree;
    private TreeTableModel _treeTableModel;

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        _tree = tree;
        _treeTableModel = treeTableModel;

        tree.addTreeExpansionListener(new TreeExpansionListener() {
            // The tree's own listener may hear of the change after this one, so the rows are
            // counted again once it has.
            public void treeExpanded(TreeExpansionEvent event) {
                delayedFireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                delayedFireTableDataChanged();
            }
        });

        treeTableModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }
        });
    }

    public int getRowCount() {
        return _tree.getRowCount();
    }

    public int getColumnCount() {
        return _treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return _treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return _treeTableModel.getColumnClass(column);
    }

    /**
     * Returns the node the tree shows at row, or null past the last row.
     */
    protected Object nodeForRow(int row) {
        TreePath treePath = _tree.getPathForRow(row);
        return (treePath == null) ? null : treePath.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
        Object node = nodeForRow(row);
        return (node == null) ? null : _treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        return _treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        _treeTableModel.setValueAt(value, nodeForRow(row), column);
    }

    /**
     * Tells the table that its rows changed, once the events now pending have been handled, so
     * that the tree has taken the change in first.
     */
    protected void delayedFireTableDataChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}
