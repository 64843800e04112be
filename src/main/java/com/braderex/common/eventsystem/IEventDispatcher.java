package com.braderex.common.eventsystem;

import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;

/**
 * All methods are thread-safe.
 */
public interface IEventDispatcher extends IEventListener {
    /**
     * Start the dispatch thread.
     */
    void startup();

    /**
     * Shutdown the dispatch thread.
     */
    void shutdown();

    /**
     * Send the specified event to all listeners for processing.
     */
    void eventOccurred(Event event);

    /**
     * Add an event listener.
     */
    void addEventListener(IEventListener eventListener);

    /**
     * Remove an event listener.
     */
    void removeEventListener(IEventListener eventListener);
}
