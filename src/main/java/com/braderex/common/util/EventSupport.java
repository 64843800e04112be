package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Keeps listeners of one listener interface and calls one of its methods, named when the event is
 * fired, on each of them at once, in the caller's thread.
 */
public class EventSupport
{
    private Class _listenerClass;
    private Class _eventClass;
    private List _listeners = new ArrayList();

    public EventSupport(Class listenerClass, Class eventClass)
    {
        _listenerClass = listenerClass;
        _eventClass = eventClass;
    }

    public synchronized void addListener(Object listener)
    {
        _listeners.add(listener);
    }

    public synchronized void removeListener(Object listener)
    {
        _listeners.remove(listener);
    }

    /**
     * Calls methodName(event) on every listener, in the order they were added.
     */
    public void fireEvent(EventObject event, String methodName)
    {
        Object[] listeners;
        synchronized (this)
        {
            listeners = _listeners.toArray();
        }
        if (listeners.length == 0)
            return;
        Method method;
        try
        {
            method = _listenerClass.getMethod(methodName, new Class[] {_eventClass});
        }
        catch (NoSuchMethodException ex)
        {
            throw new IllegalArgumentException(_listenerClass.getName() + " has no method " + methodName);
        }
        for (int i = 0; i < listeners.length; i++)
        {
            try
            {
                method.invoke(listeners[i], new Object[] {event});
            }
            catch (InvocationTargetException ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, ex.getTargetException());
            }
            catch (IllegalAccessException ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, ex);
            }
        }
    }
}
