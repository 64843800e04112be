package com.braderex.common.gui.treetable;

import com.braderex.common.util.StringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A TreeTableModel over MutableTreeNodes whose children are kept sorted by the values of the sort
 * columns. As in TableSorter, the first sort column is the primary one and every later one is a
 * secondary one, each sorted ascending or descending. Subclasses give the columns and the values.
 */
public abstract class SortableTreeTableModel extends AbstractTreeTableModel {

    private static final char _DELIMITER = ';';

    /**
     * The sort columns (Integer model indexes), primary first.
     */
    private List _sortColumns = new ArrayList();

    /**
     * Maps a column (Integer) to whether it sorts ascending (Boolean).
     */
    private Map _ascending = new HashMap();

    public SortableTreeTableModel(MutableTreeNode root) {
        super(root);
    }

    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    /**
     * Returns the identifier of the table column showing column: its name.
     */
    public Object getColumnIdentifier(int column) {
        return getColumnName(column);
    }

    /**
     * Returns the width of column, or -1 to leave it to the table.
     */
    public int getColumnWidth(int column) {
        return -1;
    }

    public boolean isColumnSortable(int column) {
        return true;
    }

    /**
     * Sets the direction of column; a column not yet sorted becomes the last secondary one. Null
     * drops the column from the sort.
     */
    public void setAscending(int column, Boolean ascending) {
        Integer key = new Integer(column);
        if (ascending == null) {
            _sortColumns.remove(key);
            _ascending.remove(key);
            return;
        }
        if (!_sortColumns.contains(key)) {
            _sortColumns.add(key);
        }
        _ascending.put(key, ascending);
    }

    public boolean isAscending(int column) {
        Boolean b = (Boolean) _ascending.get(new Integer(column));
        return b == null || b.booleanValue();
    }

    /**
     * Makes column the only sort column, ascending.
     */
    public void setPrimary(int column) {
        _sortColumns.clear();
        _ascending.clear();
        setAscending(column, Boolean.TRUE);
    }

    public boolean isPrimary(int column) {
        return _sortColumns.indexOf(new Integer(column)) == 0;
    }

    public boolean isSecondary(int column) {
        return _sortColumns.indexOf(new Integer(column)) > 0;
    }

    /**
     * Sorts the children of every node by the sort columns and tells the listeners.
     */
    public void sort() {
        if (root != null) {
            _sortChildren((MutableTreeNode) root, true);
            fireTreeStructureChanged(new Object[] {root});
        }
    }

    /**
     * Sorts the children of node, and theirs when deep is true.
     */
    private void _sortChildren(MutableTreeNode node, boolean deep) {
        List children = new ArrayList();
        while (node.getChildCount() > 0) {
            children.add(node.getChildAt(0));
            node.remove(0);
        }
        // Collections.sort is stable: nodes that compare equal keep their order.
        Collections.sort(children, new _NodeComparator());
        for (int i = 0; i < children.size(); i++) {
            MutableTreeNode child = (MutableTreeNode) children.get(i);
            node.insert(child, i);
            if (deep) {
                _sortChildren(child, true);
            }
        }
    }

    /**
     * Compares two nodes by the sort columns in turn, nulls last, values by their natural order
     * where they have one and by their text otherwise.
     */
    private class _NodeComparator implements Comparator {
        public int compare(Object node1, Object node2) {
            for (int i = 0; i < _sortColumns.size(); i++) {
                int column = ((Integer) _sortColumns.get(i)).intValue();
                Object o1 = getValueAt(node1, column);
                Object o2 = getValueAt(node2, column);
                int result;
                if (o1 == null || o2 == null) {
                    result = (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
                } else if (o1 instanceof Comparable && o1.getClass() == o2.getClass() && !(o1 instanceof String)) {
                    result = ((Comparable) o1).compareTo(o2);
                } else {
                    result = StringComparator.getInstance().compare(o1, o2);
                }
                if (result != 0) {
                    return isAscending(column) ? result : -result;
                }
            }
            return 0;
        }
    }

    /**
     * Makes root the root of the tree, sorted.
     */
    public void setRoot(MutableTreeNode root) {
        this.root = root;
        sort();
    }

    /**
     * Returns the nodes from the root down to node.
     */
    public TreeNode[] getPathToRoot(TreeNode node) {
        List path = new ArrayList();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(0, n);
        }
        return (TreeNode[]) path.toArray(new TreeNode[path.size()]);
    }

    /**
     * Adds child under parent, in its sorted place.
     */
    public void addNode(MutableTreeNode child, MutableTreeNode parent) {
        parent.insert(child, parent.getChildCount());
        _sortChildren(parent, false);
        fireTreeStructureChanged(getPathToRoot(parent));
    }

    /**
     * Puts newNode in the place of currentNode, then sorts its siblings.
     */
    public void replaceNode(MutableTreeNode currentNode, MutableTreeNode newNode) {
        MutableTreeNode parent = (MutableTreeNode) currentNode.getParent();
        if (parent == null) {
            setRoot(newNode);
            return;
        }
        int index = parent.getIndex(currentNode);
        parent.remove(index);
        parent.insert(newNode, index);
        _sortChildren(newNode, true);
        _sortChildren(parent, false);
        fireTreeStructureChanged(getPathToRoot(parent));
    }

    /**
     * Returns every node of the tree, each after its children.
     */
    public Enumeration depthFirstEnumeration() {
        Vector nodes = new Vector();
        if (root != null) {
            _addDepthFirst((TreeNode) root, nodes);
        }
        return nodes.elements();
    }

    private void _addDepthFirst(TreeNode node, Vector nodes) {
        for (int i = 0; i < node.getChildCount(); i++) {
            _addDepthFirst(node.getChildAt(i), nodes);
        }
        nodes.add(node);
    }

    /**
     * Stores the sort as column;ascending pairs, primary first: for example "3;true;1;false".
     */
    public void toProperties(Properties properties, String key) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _sortColumns.size(); i++) {
            Integer column = (Integer) _sortColumns.get(i);
            if (i > 0) {
                sb.append(_DELIMITER);
            }
            sb.append(column).append(_DELIMITER).append(isAscending(column.intValue()));
        }
        properties.setProperty(key, sb.toString());
    }

    /**
     * Restores the sort stored by toProperties and sorts; with nothing stored the sort is kept.
     */
    public void fromProperties(Properties properties, String key) {
        String s = properties.getProperty(key);
        if (s == null) {
            return;
        }
        _sortColumns.clear();
        _ascending.clear();
        StringTokenizer st = new StringTokenizer(s, String.valueOf(_DELIMITER));
        while (st.countTokens() >= 2) {
            int column = Integer.parseInt(st.nextToken());
            setAscending(column, Boolean.valueOf(st.nextToken()));
        }
        sort();
    }
}
