package com.braderex.common.gui.treetable;

import com.braderex.common.gui.ConnexTable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose TreeTableModel.class column shows a tree. The tree paints that column row by row,
 * mouse presses on it are handed to the tree so nodes expand and collapse, and the tree and the
 * table keep one selection and one row height.
 */
public class JTreeTable extends ConnexTable {

    /**
     * The tree shown in the tree column; its model is the tree-table model.
     */
    private _TreeRenderer _tree = null;

    /**
     * The adapter, kept here since getModel() may be the sorter wrapping it.
     */
    private TreeTableModelAdapter _adapter = null;

    /**
     * Set while one selection is copied to the other, so the copy does not come back.
     */
    private boolean _syncingSelection = false;

    public JTreeTable() {
        super();
    }

    /**
     * Shows treeTableModel: builds the tree over it and makes the table's model the adapter
     * between the two.
     *
     * @param treeTableModel the model providing the nodes and their column values
     */
    public void setTreeTableModel(TreeTableModel treeTableModel) {
        _tree = new _TreeRenderer(treeTableModel);
        _tree.setRowHeight(getRowHeight());
        _adapter = createDefaultTreeTableModelAdapter(treeTableModel, _tree);
        setModel(_adapter);

        setDefaultRenderer(TreeTableModel.class, _tree);
        setDefaultEditor(TreeTableModel.class, new _TreeEditor());

        _SelectionSync sync = new _SelectionSync();
        _tree.addTreeSelectionListener(sync);
        getSelectionModel().addListSelectionListener(sync);
    }

    /**
     * Returns the tree shown in the tree column, or null before a model is set.
     */
    public JTree getTree() {
        return _tree;
    }

    /**
     * Returns the adapter that shows treeTableModel's visible nodes to this table as rows.
     *
     * @param treeTableModel model describing the data
     * @param tree tree used for displaying the data
     * @return the adapter between the tree table model and the table
     */
    protected TreeTableModelAdapter createDefaultTreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        return new TreeTableModelAdapter(treeTableModel, tree);
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (_tree != null && _tree.getRowHeight() != rowHeight) {
            _tree.setRowHeight(rowHeight);
        }
    }

    /**
     * A change of rows clears the table's selection; the tree's selection is then shown again.
     */
    public void tableChanged(TableModelEvent e) {
        boolean syncing = _syncingSelection;
        _syncingSelection = true;
        super.tableChanged(e);
        _syncingSelection = syncing;
        if (_tree != null && !syncing) {
            _selectTreeRows();
        }
    }

    /**
     * Selects in the table the rows selected in the tree.
     */
    private void _selectTreeRows() {
        _syncingSelection = true;
        ListSelectionModel sm = getSelectionModel();
        sm.clearSelection();
        int[] rows = _tree.getSelectionRows();
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                sm.addSelectionInterval(rows[i], rows[i]);
            }
        }
        _syncingSelection = false;
    }

    /**
     * Keeps the tree's selection and the table's selection in step.
     */
    private class _SelectionSync implements TreeSelectionListener, ListSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            if (!_syncingSelection) {
                _selectTreeRows();
            }
        }

        public void valueChanged(ListSelectionEvent e) {
            if (_syncingSelection || e.getValueIsAdjusting()) {
                return;
            }
            _syncingSelection = true;
            int[] rows = getSelectedRows();
            TreePath[] paths = new TreePath[rows.length];
            int count = 0;
            for (int i = 0; i < rows.length; i++) {
                TreePath path = _tree.getPathForRow(rows[i]);
                if (path != null) {
                    paths[count++] = path;
                }
            }
            TreePath[] selected = new TreePath[count];
            System.arraycopy(paths, 0, selected, 0, count);
            _tree.setSelectionPaths(selected);
            _syncingSelection = false;
        }
    }

    /**
     * The tree as the renderer of the tree column: it spans the whole table and paints with the
     * row being rendered moved to the top of the cell.
     */
    private class _TreeRenderer extends JTree implements TableCellRenderer {
        private int _visibleRow = 0;

        _TreeRenderer(TreeTableModel model) {
            super(model);
        }

        public void setRowHeight(int rowHeight) {
            super.setRowHeight(rowHeight);
            if (rowHeight > 0 && JTreeTable.this.getRowHeight() != rowHeight) {
                JTreeTable.this.setRowHeight(rowHeight);
            }
        }

        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, 0, width, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            g.translate(0, -_visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            _visibleRow = row;
            return this;
        }
    }

    /**
     * The editor of the tree column: it never edits, but hands the mouse event to the tree, moved
     * into the tree's coordinates, so a click expands, collapses or selects the node.
     */
    private class _TreeEditor extends AbstractCellEditor implements TableCellEditor {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return _tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                Rectangle cell = getCellRect(rowAtPoint(me.getPoint()), columnAtPoint(me.getPoint()), true);
                _tree.dispatchEvent(new MouseEvent(_tree, me.getID(), me.getWhen(), me.getModifiers(),
                        me.getX() - cell.x, me.getY(), me.getClickCount(), me.isPopupTrigger()));
            }
            return false;
        }
    }
}
