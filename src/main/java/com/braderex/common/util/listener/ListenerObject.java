package com.braderex.common.util.listener;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.StackInspector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventListener;

/**
 * Listener object holds the calling arguments for some callback methods.  This is handed off
 * to the ListenerDispatcher for processing.  Listener is immutable.
 *
 */
public class ListenerObject {

    /**
     * Stored as given, not copied, so later changes to the array by the caller are seen when
     * fire() runs.
     */
    private Object[] _args;
    private EventListener _listener;
    private Method _listenerMethod;
    private IListenerList _listenerList;
    private Object _exceptionData = null;

    /**
     * Construct the event
     */
    public ListenerObject(Object[] args,
                          EventListener listener,
                          Method listenerMethod,
                          IListenerList listenerList,
                          Object exceptionData) {
        _args = args;
        _listener = listener;
        _listenerMethod = listenerMethod;
        _listenerList = listenerList;
        _exceptionData = exceptionData;
    } // ListenerObject

    /**
     * Return the args to hand over
     */
    public Object[] getArgs() {
        return _args;
    }

    /**
     * Return the listener object to hand the event to
     */
    public EventListener getListener() {
        return _listener;
    }

    /**
     * Return the method to hit on the listener
     */
    public Method getListenerMethod() {
        return _listenerMethod;
    }

    /**
     * Return the listener list
     */
    public IListenerList getListenerList() {
        return _listenerList;
    }

    /**
     * Fire an event to this listener object
     */
    public void fire() {
        try {
            // The arguments must match listenerMethod's parameters, and the listener must be an
            // instance of its declaring class.
            _listenerMethod.invoke(_listener, _args);
        }
        catch (InvocationTargetException ex) {
            // The exception is unwrapped so handleException sees what the listener itself threw.
            _listenerList.handleException(new ListenerException(
                "Failure invoking method: " + _listenerMethod.getName(),
                ex.getTargetException(),
                _exceptionData,
                _listener,
                StackInspector.getCallerStack()));
        }
        catch (IllegalArgumentException ex) {
            // Argument or receiver mismatches are only logged and never reach handleException.
            Debug.printStackTrace(Debug.CRITICAL,
                "IllegalArgumentException - Failure invoking " + _listenerMethod.getName() +
                " with " + _args.length + " arguments");
        }
        catch (Exception ex) {
            // Other reflective failures, such as an inaccessible method, reach handleException
            // with the exception as the cause.
            _listenerList.handleException(new ListenerException(
                "Failure invoking method: " + _listenerMethod.getName(),
                ex,
                _exceptionData,
                _listener,
                StackInspector.getCallerStack()));
        }
    } // fire

} // class ListenerObject.
