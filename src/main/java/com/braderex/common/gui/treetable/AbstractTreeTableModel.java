package com.braderex.common.gui.treetable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * A base for TreeTableModels: holds the root and the tree model listeners. Subclasses supply the
 * children and the column values; only the TreeTableModel column is editable, so clicks there
 * reach the tree, and edits are ignored.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    /**
     * The root of the tree.
     */
    protected Object root;

    /**
     * The listeners, told of changes in the order they were added.
     */
    private List _listeners = new ArrayList();

    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /**
     * A node without children is a leaf.
     */
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    /**
     * Returns the index of child under parent, or -1 when it is not a child of parent.
     */
    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The tree does not edit nodes, so this does nothing.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        _listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        _listeners.remove(l);
    }

    /**
     * Tells the listeners that the structure below the last node of path has changed.
     *
     * @param path the nodes from the root down to the changed node
     */
    protected void fireTreeStructureChanged(Object[] path) {
        TreeModelEvent event = new TreeModelEvent(this, path);
        // A copy is walked, so a listener may add or remove listeners while it is told.
        for (Iterator iter = new ArrayList(_listeners).iterator(); iter.hasNext();) {
            ((TreeModelListener) iter.next()).treeStructureChanged(event);
        }
    }

    public Class getColumnClass(int column) {
        return Object.class;
    }

    /**
     * Only the tree column is editable; that is how the mouse clicks on it reach the tree.
     */
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }

    public void setValueAt(Object aValue, Object node, int column) {
    }
}
