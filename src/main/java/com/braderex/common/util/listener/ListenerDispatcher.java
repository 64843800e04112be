package com.braderex.common.util.listener;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.MessageDispatcher;

/**
 * Base dispatcher queue
 */
public class ListenerDispatcher
  extends MessageDispatcher
  implements IListenerDispatcher {

    /**
     * Construct the dispatcher
     */
    public ListenerDispatcher(String name) {
        super(name);
    }

    /**
     * Construct the default dispatcher
     */
    public ListenerDispatcher() {
        super("ListenerDispatcher");
    }

    /**
     * Start the dispatcher
     */
    public synchronized void startup() {
        // Both lifecycle calls log at informational level before delegating to MessageDispatcher.
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.UTIL_LISTENER_TAG,
            "Listener dispatcher startup...");
        super.startup();
    } // startup.

    /**
     * Shut the dispatcher down
     */
    public synchronized void shutdown() {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.UTIL_LISTENER_TAG,
            "Listener dispatcher shutdown...");
        super.shutdown();
    } // shutdown.

    /**
     * Flush the queue
     */
    public synchronized void flush() {
       // Discards events still waiting in the queue. Listeners registered with lists are not
       // touched.
       clearQueue();
    } //-- flush

    /**
     * Put the data on the queue
     */
    public void fire(final ListenerObject listenerObject) {
        // Only posts to the queue. The listener method is invoked from dispatchMessage, so this
        // can return before the listener runs.
        postMessage(listenerObject);
    } //-- fire

    /**
     * Fire the listeners object
     */
    public void dispatchMessage(final Object o) {
        ((ListenerObject) o).fire();
    } //-- dispatch

} //-- class ListenerDispatcher
