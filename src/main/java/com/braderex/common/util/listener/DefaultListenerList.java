package com.braderex.common.util.listener;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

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
        // Listener failures stop here. The cause and listener are logged and not rethrown.
        Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.UTIL_LISTENER_TAG,
            "Listener " + le.getListener() + " failed", le.getChainedThrowable());
    }

} //-- DefaultListenerList
