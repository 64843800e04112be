package com.braderex.common.util.listener;

/**
 * Event Dispatcher defines an interface to actually handle
 * the threading and queueing of events when they are fired.
 *
 * Base implementation just takes in an object and runs a method on top of it.
 *
 */
public interface IListenerDispatcher {
    /**
     * Start the dispatcher
     */
    public void startup();

    /**
     * Shutdown the dispatcher
     */
    public void shutdown();

    /**
     * Flush outstanding events
     */
    public void flush();

    /**
     * Try to fire the listener object
     */
    public void fire(final ListenerObject listenerObject);

    /**
     * Return the size of the queue
     */
    public int getQueueSize();
} //-- IListenerDispatcher
