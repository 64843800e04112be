package com.braderex.common.gui.treetable;

import com.braderex.common.gui.ConnexTableCellRenderer;
import com.braderex.common.util.IPropertyPersistable;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * An implementation of JTreeTable that supports sortable columns.
 */
public class SortableTreeTable extends JTreeTable implements IPropertyPersistable {
    /**
     * 'true' for the table's nodes to be sortable, and 'false' for the table to be static
     */
    private boolean _sortEnabled = true;


    /**
     * Cached class object for java.lang.Object.
     */
    static Class objectClass;

    /**
     * Cached class object for TreeTableModel.
     */
    static Class treeTableModelClass;

    /**
     * Helper to locate a class, or throw a NoClassDefFound if failed.
     *
     * @param clazzName string name of the class.
     * @return a Class corresponding to the expected class
     */
    static Class classForName(String clazzName) {
        try {
            return Class.forName(clazzName);
        } catch (ClassNotFoundException cnfe) {
            // Wraps the checked exception in an unchecked error, so callers can use this inside
            // plain expressions without a try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Default constructor for a SortableTreeTable object
     */
    public SortableTreeTable() {
        // Make the table non-sortable
        setSortable(false);
        // Eliminates the extra white space at edges of the columns
        setIntercellSpacing(new Dimension(2, 0));
        // Caches the Object class on first construction. JTable falls back to the Object renderer
        // for any column class that has no renderer of its own, so this covers every such column.
        setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, new ConnexTableCellRenderer());
        setShowHorizontalLines(false);

        getTableHeader().setDefaultRenderer(new SortableTreeTableHeaderRenderer());

        getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {

                // When sorting is disabled, header clicks change no sort state at all.
                if (!isSortEnabled()) {
                    return;
                }

                int columnIndex = columnAtPoint(e.getPoint());
                // columnAtPoint returns -1 outside any column. Double clicks are ignored, so they
                // never advance the cycle twice.
                if (e.getClickCount() == 1 && columnIndex != -1) {
                    if (isColumnSortable(columnIndex)) {
                        // A plain click cycles a single column. A column that is not primary
                        // becomes primary. A primary ascending column becomes descending, and a
                        // primary descending column gets null.
                        if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0) {
                            if (isPrimary(columnIndex)) {
                                if (isAscending(columnIndex)) {
                                    setAscending(columnIndex, Boolean.FALSE);
                                } else {
                                    setAscending(columnIndex, null);
                                }

                            } else {
                                setPrimary(columnIndex);
                            }
                        } else {
                            // A Ctrl click adds or adjusts a column without moving the primary. A
                            // column that is already primary or secondary cycles ascending, then
                            // descending, then null. Any other column is set ascending.
                            if (isPrimary(columnIndex) || isSecondary(columnIndex)) {
                                if (isAscending(columnIndex)) {
                                    setAscending(columnIndex, Boolean.FALSE);
                                } else {
                                    setAscending(columnIndex, null);
                                }
                            } else {
                                setAscending(columnIndex, Boolean.TRUE);
                            }
                        }

                        // Re-sorts once per click, after the new state has been stored in the
                        // model.
                        sort();
                    }
                }
            }
        });
        // end mouse Listener
    }

    /**
     * Returns a TreeTableModelAdapter which fires table data changes
     * immediately instead of delaying them.
     *
     * @param treeTableModel model describing the data
     * @param tree tree used for displaying the data
     * @return the adapter between the tree table model and the table
     */
    protected TreeTableModelAdapter createDefaultTreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        TreeTableModelAdapter adapter = new TreeTableModelAdapter(treeTableModel, tree) {
            // Fires at once so that the rows match the tree right after a model change.
            protected void delayedFireTableDataChanged() {

                fireTableDataChanged();
            }
        };
        return adapter;
    }

    /**
     * Create default columns by mirroring what is in the model
     */
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        SortableTreeTableModel tmodel = getTreeTableModel();
        if (tmodel != null) {
            // set the identifiers for all of the columns
            for (int i = tmodel.getColumnCount() - 1; i >= 0; i--) {
                TableColumn column = getColumnModel().getColumn(i);
                column.setIdentifier(tmodel.getColumnIdentifier(i));
                int w = tmodel.getColumnWidth(i);
                // set the width
                if (w >= 0) {
                    column.setWidth(w);
                    column.setPreferredWidth(w);
                }
            }
        }
    }

    /**
     * Set the SortableTreeModel associated with this table
     *
     * @param treeTableModel tree table model providing data
     */
    public void setTreeTableModel(SortableTreeTableModel treeTableModel) {
        super.setTreeTableModel(treeTableModel);
    }

    /**
     * Returns the SortableTreeModel associated with this table
     *
     * @return sortable model providing data to this table
     */
    public SortableTreeTableModel getTreeTableModel() {
        // Returns null when there is no tree or its model is not a SortableTreeTableModel. The
        // sort, selection and node methods below dereference the result directly, so they require
        // such a model.
        if (getTree() != null && getTree().getModel() instanceof SortableTreeTableModel) {
            return (SortableTreeTableModel) getTree().getModel();
        } else {
            return null;
        }
    }

    /**
     * Set the sorting order for a column
     *
     * @param column The column to set the sort order
     * @param b whether the column is sorted ascending
     */
    protected void setAscending(int column, Boolean b) {
        // Header and renderer indices are view indices. They are converted because the user can
        // reorder columns.
        int newColumn = convertColumnIndexToModel(column);
        getTreeTableModel().setAscending(newColumn, b);
    }

    /**
     * Enables or disables sorting. No sorting will occur if disabled.
     *
     * @param b specifies if sortable
     */
    public void setSortEnabled(boolean b) {
        _sortEnabled = b;
    }

    /**
     * Returns true if this control's nodes can be sorted, false otherwise.
     *
     * @return the sortable state of this model
     */
    public boolean isSortEnabled() {
        return _sortEnabled;
    }

    /**
     * Notifies the model to do sorting, and that this JTable and the JTree are to be refreshed.
     */
    protected void sort() {
        // Selection and expanded paths are captured before the model sorts and are reapplied
        // after, so the user's view survives the reorder.
        TreePath[] paths = getTree().getSelectionPaths();
        Enumeration enumeration = getTree().getExpandedDescendants(
                new TreePath(getTreeTableModel().getRoot()));
        getTreeTableModel().sort();
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                getTree().expandPath((TreePath) enumeration.nextElement());
            }
        }
        getTree().setSelectionPaths(paths);
    }

    /**
     * Sets the sort for this column as the primary sort column.
     *
     * @param column the column to be sorted, reported with respect to the *view*
     */
    public void setPrimary(int column) {
        int newColumn = convertColumnIndexToModel(column);
        getTreeTableModel().setPrimary(newColumn);
    }

    /**
     * Returns true if this column is the primary sort column
     *
     * @param column the column to be sorted, reported with respect to the *view*
     * @return true for this column to be the primary sort
     */
    public boolean isPrimary(int column) {
        // convert the column index to model
        int newColumn = convertColumnIndexToModel(column);
        return getTreeTableModel().isPrimary(newColumn);
    }

    /**
     * Returns if the column is the secondary sort order
     *
     * @param column the column to be sorted, reported with respect to the *view*
     * @return true if this column is the secondary sort order
     */
    public boolean isSecondary(int column) {
        // convert the column index to model
        int newColumn = convertColumnIndexToModel(column);
        return getTreeTableModel().isSecondary(newColumn);
    }

    /**
     * Returns whether the column is to be sorted ascending.
     *
     * @param column the column to be sorted, reported with respect to the *view*
     * @return true if the column is to be sorted ascending
     */
    public boolean isAscending(int column) {
        // convert the column index to model
        int newColumn = convertColumnIndexToModel(column);
        return getTreeTableModel().isAscending(newColumn);
    }

    /**
     * Determines if the column is sortable
     *
     * @param column the column to be sorted, reported with respect to the *view*
     * @return flag indicating if the column may be sorted
     */
    public boolean isColumnSortable(int column) {
        // convert the column index to model
        return getTreeTableModel().isColumnSortable(convertColumnIndexToModel(column));
    }

    /**
     * Set the root of the tree to a new root node; then refresh table and tree
     *
     * @param root the new root node
     */
    public void setRoot(final MutableTreeNode root) {
        TreePath[] paths = getTree().getSelectionPaths();
        SortableTreeTableModel model = getTreeTableModel();
        // Expanded paths are read from the old root. Each one is re-found by node in the new tree,
        // so only nodes equal to ones in the new tree keep their state.
        final Object oldRoot = model.getRoot();
        Enumeration enumeration = getTree().getExpandedDescendants(
                new TreePath(oldRoot));
        model.setRoot(root);

        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                TreePath path = findPathByNode((MutableTreeNode) ((TreePath) enumeration.nextElement()).getLastPathComponent());
                getTree().expandPath(path);
            }
        }

        restoreSelection(paths);
    }

    /**
     * Select a node in the treeTable, scroll it into view and make it be the current selection.
     *
     * @param node the node to select
     */
    public void selectNode(MutableTreeNode node) {
        if (node == null) {
            return;
        }

        TreePath oldTreeSel = getTree().getSelectionPath();
        TreePath newTreeSel = new TreePath(getTreeTableModel().getPathToRoot(node));
        // The parent is expanded first so that the node has a row before it is selected.
        if (newTreeSel != null && !newTreeSel.equals(oldTreeSel)) {
            getTree().expandPath(newTreeSel.getParentPath());
            getTree().setSelectionPath(newTreeSel);
            int row = getTree().getRowForPath(newTreeSel.getParentPath());
            int selectedRow = getSelectedRow();
            // Scrolls the parent row into view first and then the selected row. Where both fit,
            // the node is shown with its parent.
            if (row > 0) {
                scrollRectToVisible(getCellRect(row, -1, true));
            }
            scrollRectToVisible(getCellRect(selectedRow, -1, true));
        }
    }

    /**
     * Add a node to the tree table model under the given parent, keeping the expanded
     * paths and the selection; then refresh table and tree.
     *
     * @param newChild new node to be added to the tree;
     * @param parent   the parent node to add the new node as a child of
     */
    public void addNode(MutableTreeNode newChild, MutableTreeNode parent) {
        TreePath parentTreePath = new TreePath(getTreeTableModel().getPathToRoot(parent));
        // Only the parent's expanded subtree is captured. The model may place the child anywhere,
        // so paths are re-found by node afterwards.
        Enumeration enumeration = getTree().getExpandedDescendants(parentTreePath);
        TreePath[] paths = getTree().getSelectionPaths();
        getTreeTableModel().addNode(newChild, parent);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                TreePath path = findPathByNode((MutableTreeNode) ((TreePath) enumeration.nextElement()).getLastPathComponent());
                getTree().expandPath(path);
            }
        }
        restoreSelection(paths);
    }

    /**
     * Replace a node with a new node; then refresh table and tree
     *
     * @param currentNode node to remove;
     * @param newNode   the node to be used to replace this node
     */
    public void replaceNode(MutableTreeNode currentNode, MutableTreeNode newNode) {
        // Captures the expanded subtree of the node being replaced. Its descendants are
        // re-expanded only if equal nodes still exist after the replace.
        TreePath parentTreePath = new TreePath(getTreeTableModel().getPathToRoot(currentNode));
        Enumeration enumeration = getTree().getExpandedDescendants(parentTreePath);
        TreePath[] paths = getTree().getSelectionPaths();
        getTreeTableModel().replaceNode(currentNode, newNode);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                TreePath path = findPathByNode((MutableTreeNode) ((TreePath) enumeration.nextElement()).getLastPathComponent());
                getTree().expandPath(path);
            }
        }
        restoreSelection(paths);
    }

    /**
     * Restore the selection after a refresh. The selected nodes determined by the paths that were
     * passed in; as sorted rows and paths may have changed.
     */
    private void restoreSelection(TreePath[] paths) {
        if (paths != null) {
            for (int j = 0; j < paths.length; j++) {
                // Overwrites the caller's array in place. A node no longer in the tree leaves a
                // null entry.
                paths[j] = findPathByNode((MutableTreeNode) paths[j].getLastPathComponent());
            }
            getTree().setSelectionPaths(paths);
        }
    }

    /**
     * Iterate over the tree to find this node and return its path
     */
    private TreePath findPathByNode(MutableTreeNode node) {
        if (node == null) {
            return null;
        }
        MutableTreeNode root = (MutableTreeNode) getTreeTableModel().getRoot();
        // Linear depth-first scan matched with equals, not identity. Restoring k paths over n
        // nodes costs about k*n visits. Returns null when the node is absent.
        Enumeration enumeration = getTreeTableModel().depthFirstEnumeration();
        MutableTreeNode currentNode;
        do {
            if (enumeration.hasMoreElements() == true) {
                currentNode = (MutableTreeNode) enumeration.nextElement();
            } else {
                return null;
            }
        } while (currentNode.equals(node) == false);
        TreePath treePath = new TreePath(getTreeTableModel().getPathToRoot(currentNode));
        return treePath;
    }


    /**
     * sets visible columns, using columns identifiers passed in.
     * First all the columns are created, then proceed to eliminate all the columns
     * from Model. The tree column is added back first; the columns in the visible list
     * are then added to the model in the order they are encountered in collection.
     * All others are discarded.
     *
     * @param columns Collection of columns identifiers
     */
    public void setVisibleColumns(List columns) {
        // Rebuilds every model column first so that each identifier in the list resolves. A null
        // list therefore leaves all columns shown.
        createDefaultColumnsFromModel();
        if (columns == null) {
            return;
        }

        List newColumns = new ArrayList();
        TableColumn treeColumn = null;
        for (Iterator iter = columns.iterator(); iter.hasNext();) {
            // Columns are fetched before the removal loop below empties the column model.
            // JTable.getColumn throws IllegalArgumentException for an unknown identifier.
            newColumns.add(getColumn(iter.next()));
        }

        TableColumnModel model = getColumnModel();
        while (model.getColumnCount() > 0) {
            TableColumn column = model.getColumn(0);
            // Only the first column whose class is TreeTableModel is kept as the tree column.
            if (treeColumn == null &&
                    getTreeTableModel().getColumnClass(column.getModelIndex()).equals(
                            treeTableModelClass == null ? (treeTableModelClass = classForName("com.braderex.common.gui.treetable.TreeTableModel")) : treeTableModelClass)) {
                treeColumn = column;
            }
            model.removeColumn(column);
        }

        // add the tree column to the beginning, so that it remains as first column
        if (treeColumn != null) {
            model.addColumn(treeColumn);
        }

        for (Iterator iter = newColumns.iterator(); iter.hasNext();) {
            TableColumn column = (TableColumn) iter.next();
            if (column != treeColumn) {
                model.addColumn(column);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.braderex.common.util.IPropertyPersistable#toProperties(java.util.Properties, java.lang.String)
     */
    public void toProperties(Properties properties, String key) {
        key = key + ".table";
        int maxCol = getColumnModel().getColumnCount();
        for (int colIndex = 0; colIndex < maxCol; colIndex++) {
            TableColumn col = getColumnModel().getColumn(colIndex);
            // Stores the view position and width per identifier. For example, key "main" with
            // column "Name" at position 0 and width 120 gives main.table.column.Name=0 and
            // main.table.column.Name.width=120. Sort state goes under main.table.sort.
            properties.setProperty(key + ".column." + col.getIdentifier(), colIndex + "");
            properties.setProperty(key + ".column." + col.getIdentifier() + ".width",
                    col.getWidth() + "");
        }
        SortableTreeTableModel model = getTreeTableModel();
        if (model != null) {
            model.toProperties(properties, key + ".sort");
        }
    }

    /* (non-Javadoc)
     * @see com.braderex.common.util.IPropertyPersistable#fromProperties(java.util.Properties, java.lang.String)
     */
    public void fromProperties(Properties properties, String key) {
        key = key + ".table";
        int maxCol = getColumnModel().getColumnCount();
        // A TreeMap keyed by stored position yields identifiers in ascending position order. Two
        // columns with the same stored position keep only the later one.
        Map order = new TreeMap();
        for (int colIndex = 0; colIndex < maxCol; colIndex++) {
            TableColumn col = getColumnModel().getColumn(colIndex);
            String prop = properties.getProperty(key + ".column." + col.getIdentifier());
            if (prop != null) {
                // Integer.decode throws NumberFormatException on a malformed value.
                order.put(Integer.decode(prop), col.getIdentifier());
            }
            // check for a stored width
            prop = properties.getProperty(key + ".column." + col.getIdentifier() + ".width");
            if (prop != null) {
                col.setWidth(Integer.parseInt(prop));
                // Preferred width is set as well, so the restored width is kept when the table
                // lays out its columns.
                col.setPreferredWidth(col.getWidth());
            }
        }
        int index = 0;
        for (Iterator iter = order.values().iterator(); iter.hasNext(); index++) {
            Object identifier = iter.next();
            // Moves columns to positions 0, 1, 2 in stored order. For example, stored positions
            // {A:2, B:0} put B at 0 and A at 1. Columns with no stored position end up after
            // these.
            moveColumn(getColumnModel().getColumnIndex(identifier), index);
        }
        SortableTreeTableModel model = getTreeTableModel();
        if (model != null) {
            model.fromProperties(properties, key + ".sort");
        }
    }
}
