/*
 * A first-in, first-out queue: addObject appends at the tail and popObject takes from the head,
 * with all methods but the constructor synchronized so threads can share it.
 */
package com.braderex.common.util;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * This classs is synchronized queue for multi-threading, thread-safe environments.
 *
 */
public class SynchroQueue
{

    public SynchroQueue()
    {
        list = new LinkedList();
    }

    public synchronized int getSize()
    {
        return list.size();
    }

    public synchronized boolean isEmpty()
    {
        return list.size() == 0;
    }

    public synchronized void addObject( Object obj )
    {
        list.addLast( obj );
    }

    /**
     * Never waits; on an empty queue it returns null, so a null result can also mean a stored null
     * element.
     */
    public synchronized Object popObject()
    {
        try
        {
            return list.removeFirst();
        }
        catch (NoSuchElementException exc)
        {
            return null;
        }
    }

    public synchronized void purgeAllObjects()
    {
        list.clear();
    }

    private LinkedList list;
}
