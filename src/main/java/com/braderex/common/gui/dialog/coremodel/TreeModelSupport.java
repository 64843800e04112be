package com.braderex.common.gui.dialog.coremodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Holds TreeModelListeners and forwards each event to them in registration order. It is not
 * synchronized, so adding, removing and firing belong on one thread.
 */
public class TreeModelSupport {
     // The listeners waiting for model changes.
	private List listeners = new ArrayList();

	public TreeModelSupport() {
		super();
	}

    /***********************************************************
     * Adds a listener to the model.
     *
     * @param l the listener.
     */
	public void addTreeModelListener(TreeModelListener l) {
        // The list allows duplicates, so a listener added twice receives every event twice.
        listeners.add(l);
    }
    
    
    /***********************************************************
     * Removes a listener.
     *
     * @param l the listener.
     */
    public void removeTreeModelListener(TreeModelListener l) {
        // This removes only the first matching entry and does nothing if the listener is absent.
        listeners.remove(l);
    }


    /***********************************************************
     * Notify all registered listeners that nodes have changed.
     *
     * @param event the descriptor of the node(s) being changed 
     */
    public void fireTreeNodesChanged(TreeModelEvent event) {        
        // The iterator is fail-fast. A listener that adds or removes listeners from inside its
        // callback makes the next step throw ConcurrentModificationException, and the same holds
        // for the other fire methods.
        Iterator it = listeners.iterator();
	    while (it.hasNext()) {
	        TreeModelListener treeModelListener = (TreeModelListener)it.next();
	        treeModelListener.treeNodesChanged(event);
		}         
    }


    /***********************************************************
     * Notify all registered listeners that nodes were inserted.
     *
     * @param event the descriptor of the node(s) being inserted 
     */
    public void fireTreeNodesInserted(TreeModelEvent event) {
		Iterator it = listeners.iterator();
	    while (it.hasNext()) {
	        TreeModelListener treeModelListener = (TreeModelListener)it.next();
	        treeModelListener.treeNodesInserted(event);
		}  
    }
    

    /***********************************************************
     * Notify all registered listeners that nodes were removed.
     *
     * @param event the descriptor of the node(s) being removed 
     */
    public void fireTreeNodesRemoved(TreeModelEvent event) {
		Iterator it = listeners.iterator();
	    while (it.hasNext()) {
	        TreeModelListener treeModelListener = (TreeModelListener)it.next();
	        treeModelListener.treeNodesRemoved(event);
		}         
    }    
    

    /***********************************************************
     * Notify all registered listeners that the tree structure
     * has changed.
     *
     * @param event the descriptor of the node(s) that have been changed
     * @see TreeModelEvent
     */  
    public void fireTreeStructureChanged(TreeModelEvent event) {
		Iterator it = listeners.iterator();
	    while (it.hasNext()) {
	        TreeModelListener treeModelListener = (TreeModelListener)it.next();
	        treeModelListener.treeStructureChanged(event);
		}
    }
}
