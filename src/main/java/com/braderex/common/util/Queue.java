/*
 * First-in, first-out queue over a LinkedList: push appends at the tail, pop takes from the head,
 * and every method locks the queue itself.
 */
package com.braderex.common.util;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * First in, First out queue implementation
 */
public class Queue implements Cloneable, Serializable
{
    static final long serialVersionUID = 1L;
    private LinkedList list;

    public Queue()
    {
        list = new LinkedList();
    }

    public Queue(Queue q)
    {
        list = new LinkedList(q.list);
    }

    public synchronized Object clone()
    {
        // Holding this queue's lock keeps its list unchanged while the copy constructor copies it.
        return new Queue(this);
    }

    public synchronized void push(Object object)
    {
        list.addLast(object);
    }

    public synchronized Object pop()
    {
        // On an empty queue removeFirst throws NoSuchElementException, so callers check size or
        // isEmpty first.
        return list.removeFirst();
    }

    public synchronized int size()
    {
        return list.size();
    }

    public synchronized boolean isEmpty()
    {
        return list.isEmpty();
    }
    
    public synchronized void clear() {
        list.clear();
    }
}
