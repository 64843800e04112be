package com.braderex.common.util;

/**
 * A double-ended queue held in a circular buffer, which grows when it is full. Removing from an
 * empty deque gives null. Not synchronized: see SynchronizedDeque.
 */
public class Deque
{
    private static final int _DEFAULT_SIZE = 16;

    private Object[] m_buffer;
    private int m_first = 0;
    protected int m_size = 0;
    protected boolean m_closed = false;

    /**
    * Create a deque.
    */
    public Deque()
    {
        this(_DEFAULT_SIZE);
    }

    /**
    * Create a deque whose buffer first holds 'bufferSize' elements.
    * @param bufferSize The number of deque elements.
    */
    public Deque(int bufferSize)
    {
        m_buffer = new Object[Math.max(1, bufferSize)];
    }

    private void _grow()
    {
        Object[] buffer = new Object[m_buffer.length * 2];
        for (int i = 0; i < m_size; i++)
            buffer[i] = m_buffer[(m_first + i) % m_buffer.length];
        m_buffer = buffer;
        m_first = 0;
    }

    public void putFirst(Object data)
    {
        if (m_size == m_buffer.length)
            _grow();
        m_first = (m_first + m_buffer.length - 1) % m_buffer.length;
        m_buffer[m_first] = data;
        m_size++;
    }

    public void putLast(Object data)
    {
        if (m_size == m_buffer.length)
            _grow();
        m_buffer[(m_first + m_size) % m_buffer.length] = data;
        m_size++;
    }

    public Object removeFirst()
    {
        if (m_size == 0)
            return null;
        Object data = m_buffer[m_first];
        m_buffer[m_first] = null;
        m_first = (m_first + 1) % m_buffer.length;
        m_size--;
        return data;
    }

    public Object removeLast()
    {
        if (m_size == 0)
            return null;
        int last = (m_first + m_size - 1) % m_buffer.length;
        Object data = m_buffer[last];
        m_buffer[last] = null;
        m_size--;
        return data;
    }

    /**
    * Marks the deque closed, so that blocking removers stop waiting.
    */
    public void close()
    {
        m_closed = true;
    }

    public int size()
    {
        return m_size;
    }
}
