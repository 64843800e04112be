/*
 * Events and event lists are handed to the inherited postMessage, and dispatchMessage delivers one
 * message to every registered listener. A single event goes to each listener's eventOccurred, and
 * a list goes to its eventsOccurred. The listener list is guarded by its own monitor, so
 * registering or removing listeners never waits on startup or shutdown. Those two methods lock the
 * dispatcher object itself.
 */
package com.braderex.common.eventsystem;

import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;
import com.braderex.common.util.MessageDispatcher;

import java.util.LinkedList;
import java.util.List;

/**
 * All methods are thread-safe and the dispatch is asynchronous.
 */
public class EventDispatcher extends MessageDispatcher implements IEventDispatcher {
    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    private List eventListeners = new LinkedList();

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public EventDispatcher() {
        super("EventDispatcher");
    }

    // ********************************************************************
    // * PUBLIC MESSAGE DISPATCHER INTERFACE
    // ********************************************************************

    public synchronized void startup() {
        // Synchronized on this object so startup and shutdown calls from different threads cannot
        // interleave.
        Debug.println(Debug.INFORMATIONAL, "Event dispatcher startup...");
        super.startup();
    }

    public synchronized void shutdown() {
        Debug.println(Debug.INFORMATIONAL, "Event dispatcher shutdown...");
        super.shutdown();
    }

    // ********************************************************************
    // * PUBLIC EVENT DISPATCHER INTERFACE
    // ********************************************************************

    public void eventOccurred(Event event) {
        postMessage(event);
    }

    public void eventsOccurred(List events) {
        // The whole list is posted as one message, so listeners receive it in a single
        // eventsOccurred call rather than event by event.
        postMessage(events);
    }

    // ********************************************************************
    // * ABSTRACT METHOD IMPLEMENTATIONS
    // ********************************************************************

    public void dispatchMessage(Object message) {
        // STEP 1 - Create a clone of the event listeners
        //
        IEventListener[] listenerArray;
        // Copying under the lock and iterating the copy lets other threads add or remove listeners
        // during delivery without breaking the loop. It also keeps the lock free while listener
        // code runs.
        synchronized (eventListeners) {
            listenerArray = new IEventListener[eventListeners.size()];
            eventListeners.toArray(listenerArray);
        }

        // STEP 2 - Dispatch to all event listeners
        //
        boolean isList = message instanceof List;
        for (int i = 0; i < listenerArray.length; i++) {
            try {
                // Anything that is not a List is cast to Event; any other type fails the cast, and
                // the catch below logs it for each listener.
                if (isList)
                    listenerArray[i].eventsOccurred((List) message);
                else
                    listenerArray[i].eventOccurred((Event) message);
            } catch (Exception ex) {
                // One failing listener is logged and skipped, so later listeners still receive the
                // message.
                Debug.printStackTrace(Debug.CRITICAL, "Exception in event listener eventOccurred()", ex);
            }
        }
    }

    // ********************************************************************
    // * PUBLIC EVENT LISTENER INTERFACE
    // ********************************************************************

    public void addEventListener(IEventListener eventListener) {
        synchronized (eventListeners) {
            // Duplicates are not checked: a listener added twice is called twice per message, and
            // one remove drops only one entry.
            eventListeners.add(eventListener);
        }
    }

    public void removeEventListener(IEventListener eventListener) {
        synchronized (eventListeners) {
            eventListeners.remove(eventListener);
        }
    }

}
