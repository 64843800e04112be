package com.braderex.common.gui;

import com.braderex.common.util.EventSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base for elements that report changes to ChangeListeners. The listener registry and the event
 * object are built only on first use, so an element with no listeners allocates neither.
 */
public abstract class AbstractGUICircuitElement  {

    /**
     * Transient fields are skipped by serialization and come back null; the lazy getters below
     * rebuild them on next use.
     */
    private transient EventSupport _resEventSupport = null;
    private transient ChangeEvent _changeEvent = null;

    /**
     * Looked up on first use and then shared by every instance.
     */
    static Class changeListenerClass;
    static Class changeEventClass;

    /**
     * Adds the specified change listener to receive change events from this
     * object.
     *
     * @param l the <code>ChangeListener</code> to add
     * @see #removeChangeListener
     */
    public void addChangeListener(ChangeListener l) {
        _getChangeEventSupport().addListener(l);
    }

    /**
     * Removes a <code>ChangeListener</code> from this object.
     *
     * @param l the <code>ChangeListener</code> to remove
     * @see #addChangeListener
     */
    public void removeChangeListener(ChangeListener l) {
        _getChangeEventSupport().removeListener(l);
    }

    private EventSupport _getChangeEventSupport() {
        if (_resEventSupport == null) {
            _resEventSupport = new EventSupport(changeListenerClass == null ?
                                                (changeListenerClass = classForName("javax.swing.event.ChangeListener")) :
                                                changeListenerClass,
                                                changeEventClass == null ?
                                                (changeEventClass = classForName("javax.swing.event.ChangeEvent")) :
                                                changeEventClass);
        }

        return _resEventSupport;
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     */
    protected void fireStateChanged() {
        // The string names the ChangeListener method to dispatch to.
        _getChangeEventSupport().fireEvent(_getChangeEvent(), "stateChanged");
    }

    /**
     * One event is reused for every notification from this element, and its source is always this
     * object.
     */
    private ChangeEvent _getChangeEvent() {
        if (_changeEvent == null) {
            _changeEvent = new ChangeEvent(this);
        }

        return(_changeEvent);
    }


     static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            // Rethrown as an Error so callers need no try block, since these platform classes are
            // expected to exist.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
