package com.braderex.common.util.listener;

/**
 * Default lister list
 *
 */
public class DefaultListenerList extends
  AbstractListenerList {

    /**
     * Construct a default list
     */
    public DefaultListenerList(Class listenerInterfaceClass) {
        super(listenerInterfaceClass);
    }

    /**
     * Handle an exception
     */
    public void handleException(ListenerException le) {
        // Listener failures stop here. The cause and listener are read, but nothing is logged or
        // rethrown.
        le.getChainedThrowable();
        le.getListener();
    }

} //-- DefaultListenerList
