package com.braderex.common.eventsystem;

import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;

import java.util.List;

/**
 * All methods are thread-safe.
 */
public interface IEventManager extends IEventListener {
    /**
     * Start the manager.
     */
    void startup();

    /**
     * Shutdown the manager.
     */
    void shutdown();

    /**
     * Send the specified event to all listeners for processing.
     */
    void eventOccurred(Event event);

    /**
     * Send the specified list of events to all listeners for processing.
     */
    void eventsOccurred(List events);

    /**
     * Add an event listener.
     */
    void addEventListener(IEventListener eventListener);

    /**
     * Remove an event listener.
     */
    void removeEventListener(IEventListener eventListener);
}
