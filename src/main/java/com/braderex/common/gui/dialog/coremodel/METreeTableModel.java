package com.braderex.common.gui.dialog.coremodel;

import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.gui.treetable.AbstractTreeTableModel;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/***********************************************************
 * The TreeTableModel used by a MEService on a JTreeTable.
 */

class METreeTableModel extends AbstractTreeTableModel {

   /**
    * The root is kept as its concrete type so snapshot(), sort() and getSortType() can call its
    * methods without casting each time.
    */
   private ManagedElementNodes.RootNode _root = null;

	/**
	 * Listeners added through addTreeModelListener() live here, and every structure event this
	 * model fires goes through it.
	 */
	private TreeModelSupport support = new TreeModelSupport();


    /***********************************************************
     * Construct a new TreeTableModel for browsing managed
     * elements.  Strategizes root node based on sort type.
     *
     * @param meService the meService holding the ManagedElements.
     * @param sortType the sort type.
     * @param hibernating true if the caches of the nodes should
     * be set to hibernating mode.
     */
    METreeTableModel(IMEService meService,
					  SortType sortType,
					  boolean hibernating) {
        super(new ManagedElementNodes.RootNode(meService, sortType, hibernating));
        
        // The root is read back from the superclass because a super(...) argument cannot be stored
        // in a field before super returns.
        this._root = (ManagedElementNodes.RootNode)this.getRoot();

		support.fireTreeStructureChanged(new TreeModelEvent(this,
			new Object[] {_root} ));
    }

    /***********************************************************
     * Adds a listener to the model.
     *
     * @param l the listener.
     */
    public void addTreeModelListener(TreeModelListener l) {
        support.addTreeModelListener(l);
    }

    /***********************************************************
     * Removes a listener from the model.
     *
     * @param l the listener.
     */
    public void removeTreeModelListener(TreeModelListener l) {
        support.removeTreeModelListener(l);
    }
    

    /***********************************************************
     * Return the i'th child of a node.
     *
     * @param node the parent node.
     * @param i the index of the child.
     * @return the i'th child.
     */
    public Object getChild(Object node, int i){
        // Every node passed to these methods must be a ManagedElementNodes.INode; anything else
        // throws ClassCastException.
        return ((ManagedElementNodes.INode)node).getChild(i);
    }

    
    /***********************************************************
     * Return the number of child nodes of a parent node.
     *
     * @param node the parent node.
     * @return the number of children.
     */
    public int getChildCount(Object node) {
        return ((ManagedElementNodes.INode)node).getChildCount();
    }

    
    /***********************************************************
     * Return the number of columns to render.
     * 
     * @return the number of columns.
     */
    public int getColumnCount() {
        // There are six columns, indices 0 to 5: "Name" and "Value 1" to "Value 5".
        return(6);
    }

    
    /***********************************************************
     * Return the name of a given column.
     *
     * @param column the column.
     * @return the name of the column.
     */
    public String getColumnName(int column) {
        if (column == 0) {
            return("Name");
        }
        else if (column == 1) {
            return("Value 1");
        }
        else if (column == 2) {
            return("Value 2");
        }
        else if (column == 3) {
            return("Value 3");
        }
        else if (column == 4) {
            return("Value 4");
        }
        else if (column == 5) {
            return("Value 5");
        }
        else if (column == 6) {
            return("Value 6");
        }
        else {
            return(null);
        }
    }
    
    
    /***********************************************************
     * Return the class of a given column.
     *
     * @param column the column.
     * @return the class of the column.
     */
    public Class getColumnClass(int column) {
        // The tree column is marked by reporting TreeTableModel as its class, and every other
        // column reports String. Both classes are loaded on first request and cached in the static
        // fields below.
        if (column == 0) {
            return(treeTableModelClass == null ? (treeTableModelClass 
		 = loadClass("com.braderex.common.gui.treetable.TreeTableModel")) : treeTableModelClass);
        }

        return(stringClass == null ?
            (stringClass = loadClass("java.lang.String")) : stringClass);
    }

    
    /***********************************************************
     * Return the value associated with a given
     * ManagedElement node in a given column.
     *
     * @param node the node.
     * @param column the column.
     * @return the value.
     */
    public Object getValueAt(Object node, int column) {
        return(((ManagedElementNodes.INode)node).getValueAt(column));
    }

    
    /***********************************************************
     * Only the tree column is editable.
     *
     * @param node the node.
     * @param column the column.
     * @return true if editable.
     */
    public boolean isCellEditable(Object node, int column) {
        // The value columns are read-only, and setValueAt ignores every edit.
        if (column != 0) {
            return(false);
        }
        else {
            return(true);
        }
    }

    
    /***********************************************************
     * NOT USED.
     *
     * @param aValue not used.
     * @param node not used.
     * @param column not used.
     */
    public void setValueAt(Object aValue, Object node, int column) {
        // no-op
        return;
    }


    /***********************************************************
     * Bring the CoreModel up to date with any changes made since
     * we started and return the MEService used to update 
     * this model.
     *
     * @return the MEService behind this model.
     */
    public MEService snapshot() {
        // first, tell the MEService to compare itself to the 
        // actual state.
        MEService meService = this._root.snapshot();

		// The whole tree is announced as changed from the root, so listeners rebuild their view
		// from the refreshed nodes.
		support.fireTreeStructureChanged(new TreeModelEvent(this,
			new Object[] {_root} ));

        return(meService);
    }


    public SortType getSortType() {
        return(_root == null ? null : _root.getSortType());
    }

    public void sort(SortType sortType) {
        // resort the tree
        this._root.sort(sortType);
		
		// Re-sorting changes child indices, so a structure change from the root is fired rather
		// than a node change.
		support.fireTreeStructureChanged(new TreeModelEvent(this,
			new Object[] {_root} ));
    }


    static Class treeTableModelClass;
    static Class stringClass;

     
    /***********************************************************
     * Utility method to load a class by name.
     *
     * @param className the name of the class to load.
     * @return the Class.
     * @throws NoClassDefFoundError if the class is not found.
     * (We swallow the ClassNotFoundException and re-throw
     * NoClassDefFoundError here.)
     */
    static Class loadClass(String className) {
        // This turns the checked ClassNotFoundException into an Error, so the getters that call it
        // need no throws clause.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }   
    }
}
