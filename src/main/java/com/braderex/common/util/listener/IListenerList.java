/*
 * Declares what a listener list offers: adding, removing, clearing and counting listeners, holding
 * a dispatcher, firing a reflected method with arguments, and handling listener failures.
 */
package com.braderex.common.util.listener;

import java.lang.reflect.Method;
import java.util.EventListener;

/**
 * This interface defines the interface for the ListenerList
 */
public interface IListenerList {

    public void add(final EventListener eventListener);

    public boolean remove(final EventListener eventListener);

    public void clear();

    public void flush();

    public int size();

    public IListenerDispatcher getListenerDispatcher();

    public void setListenerDispatcher(IListenerDispatcher listenerDispatcher);

    /**
     * Declares Exception, so callers must catch or pass on whatever an implementation throws.
     */
    public void fire(final Method listenerMethod, final Object[] argArray) throws Exception;

    /**
     * Handle an exception
     */
    public void handleException(ListenerException le);

} // IListenerList
