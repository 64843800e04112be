package com.braderex.common.util.listener;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class manages references to "interested parties" being notified on an event
 * This syncronized object maintains a list of callback references to registered listeners.
 * When an event happens, the generator creates an listener object and fills it with
 * the appropritate data and the process calls the fire() method.
 * 
 * The method will fire in non-overlapping fashion so if an listener method
 * has an intensive task then it would be smart to implement it in another thread.
 *
 * Since Listeners will be the Object binding point, the controllers, then they should
 * have a context for making this call intelligently.
 *
 * Maintains -
 *   Listener Interface Class
 *   Dispatcher
 *
 */
public abstract class AbstractListenerList implements IListenerList {
    /**
     * Guarded by locking on the list itself. Every mutation, and the snapshot in fire(),
     * synchronizes on this object.
     */
    private List listeners = new LinkedList();
    private Class _listenerInterfaceClass;
    private IListenerDispatcher _listenerDispatcher;

    protected AbstractListenerList(Class listenerInterfaceClass) {
        _listenerInterfaceClass = listenerInterfaceClass;
    } //-- constructor

    /**
     * add a listener
     */
    public void add(final EventListener listener) {
        // A null listener is logged with a stack trace and dropped, so this method never stores
        // null.
        if (listener == null) {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.UTIL_LISTENER_TAG,
                "Tried to add a null listener to AbstractListenerList");
            return;
        }
        synchronized(listeners) {
            listeners.add(listener);
        }
    } //-- add

    /**
     * Add an entire lister list to this lister list
     */
    public void addListeners(final List newListeners) {
        synchronized (listeners) {
            // Unlike add(), this does not check for nulls. A null list argument makes addAll throw
            // a NullPointerException.
            listeners.addAll(newListeners);
        }
    } //-- addListeners

    /**
     * remove a lister
     */
    public boolean remove(final EventListener listener) {
        boolean rc = false;
        synchronized(listeners) {
            rc = listeners.remove(listener);
        }
        return rc;
    } // Remove.

    /**
     * get the number of registered listeners
     */
    public int size() {
        // Read without taking the lock, so the count can change right after it is returned.
        return listeners.size();
    } // size.

    /**
     * Clear listeners.
     */
    public void clear() {
        synchronized(listeners) {
          listeners.clear();
        }
    } //-- clear

    /**
     * Delete all Listeners in the Queue.
     */
    public void flush() {
        synchronized (listeners) {
            listeners.clear();
        }
    } //-- flush

    /**
     * get the listener dispatcher for this list
     */
    public IListenerDispatcher getListenerDispatcher() {
        return _listenerDispatcher;
    }

    /**
     * set the listener dispatcher for this list
     */
    public void setListenerDispatcher(IListenerDispatcher listenerDispatcher) {
        _listenerDispatcher = listenerDispatcher;
    } //-- setListenerDispatcher

    /**
     * fire an event to the listeners through the listener dispatcher
     */
    public void fire(final Method listenerMethod, final Object[] args) throws Exception {

        /**
         * Take a snapshot of the listeners so that
         * this is re-entrant.
         */

        EventListener[] listenerArray;
        synchronized(listeners) {
            // Copying under the lock lets listeners be added or removed during dispatch without
            // disturbing this pass. That includes a listener removing itself.
            listenerArray = new EventListener[listeners.size()];
            listeners.toArray(listenerArray);
        }

        // With no dispatcher set, no listener is notified. Only a critical stack trace is logged.
        if (_listenerDispatcher != null) {
            for (int i=0; i<listenerArray.length; ++i) {
                // One ListenerObject per listener, carrying no exception data. The dispatcher
                // decides when each listener actually runs.
                _listenerDispatcher.fire(new ListenerObject(args, listenerArray[i], listenerMethod, this, null));
            }
        }
        else {
            Debug.printStackTrace(Debug.CRITICAL);
        }
    } //-- fire()

    /**
     * Handle an exception raised while invoking a listener
     */
    public abstract void handleException(final ListenerException le);

    /**
     * display the registered listeners
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("ListenerList - ");
        synchronized (listeners) {
        sb.append(listeners.size()).append(" listeners\n");
        int i=0;
        for (Iterator iter = listeners.iterator();
            iter.hasNext();) {
              Object item = iter.next();
              sb.append(i).append(": ");
              sb.append(item.getClass().getName()).append(' ');
              // Listeners are identified by class name and hash code, not by their own toString.
              sb.append(item.hashCode()).append('\n');
            i++;
        }
        }
        return sb.toString();
    } //-- toString

} //-- AbstractListenerList
