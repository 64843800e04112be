package com.braderex.common.eventsystem;

import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;

import java.util.List;

/**
 * All methods are thread-safe.
 */
public class EventManager implements IEventManager {
    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    private IEventDispatcher eventDispatcher = new EventDispatcher();

    // ********************************************************************
    // * PUBLIC EVENT MANAGER INTERFACE
    // ********************************************************************

    public synchronized void startup() {
        // STEP 1 - Start the event dispatcher thread
        //
        getEventDispatcher().startup();
    }

    public synchronized void shutdown() {
        // STEP 1 - Stop the event dispatcher thread
        //
        getEventDispatcher().shutdown();
    }

    /**
     * A null event is logged and dropped. The caller gets no exception and listeners see nothing.
     */
    public void eventOccurred(Event event) {
        // STEP 1 - Pass the event to the dispatcher
        //
        if (event == null)
            Debug.printStackTrace(Debug.CRITICAL, "Tried to dispatch a null event in EventManager");
        else
            getEventDispatcher().eventOccurred(event);
    }

    /**
     * A null list is logged and dropped the same way. An empty list is still passed on to the
     * dispatcher.
     */
    public void eventsOccurred(List events) {
        // STEP 1 - Pass the list of events to the dispatcher
        //
        if (events == null) {
            Debug.printStackTrace(Debug.CRITICAL, "Tried to dispatch a null list of events in EventManager");
        }
        else
            getEventDispatcher().eventsOccurred(events);
    }

    public void addEventListener(IEventListener eventListener) {
        // Registration touches only the dispatcher's listener list, so listeners can be added
        // before startup().
        getEventDispatcher().addEventListener(eventListener);
    }

    public void removeEventListener(IEventListener eventListener) {
        getEventDispatcher().removeEventListener(eventListener);
    }

    // ********************************************************************
    // * DOMAIN ACCESSORS
    // ********************************************************************

    private IEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }
}
