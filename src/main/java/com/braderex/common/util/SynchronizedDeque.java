package com.braderex.common.util;

/**
 * Synchronized version of the deque class.
 *
 */
public class SynchronizedDeque extends Deque
{
    /**
    * Create a deque.
    */
    public SynchronizedDeque()
    {
        super();
    }

    /**
    * Create a deque with a fixed buffer size of 'bufferSize'.
    * @param bufferSize The number of deque elements.
    */
    public SynchronizedDeque(int bufferSize)
    {
        super(bufferSize);
    }

    /**
    * Put an element at the front of the deque.
    * @param data The data to store in the deque.
    */
    public synchronized void putFirst(Object data)
    {
        super.putFirst(data);
        // Wakes one thread blocked in a blocking remove; one new element can satisfy only one
        // waiter.
        notify();
    }

    /**
    * Pull an element from the front of the deque.
    * @return The data pulled from the deque.
    */
    public synchronized Object removeFirst()
    {
        // No notify is needed on removal, since only removers ever wait.
        return super.removeFirst();
    }

    /**
    * Pull an element from the front of the deque.
    * This method will block while the deque is empty and not closed.
    * @return The data pulled from the deque.
    */
    public synchronized Object blockingRemoveFirst()
    {
        try
        {
            // A loop rather than an if, so a woken thread rechecks the size. An interrupt ends
            // waiting early, and the remove then runs whatever the size; after close() it also
            // runs on an empty deque.
            while(!m_closed && m_size==0)
                wait();
        }
        catch(InterruptedException ie)
        {
            Thread.currentThread().interrupt();
        }
        return super.removeFirst();
    }

    /**
    * Put an element at the end of the deque.
    * @param data The data to store in the deque.
    */
    public synchronized void putLast(Object data)
    {
        super.putLast(data);
        notify();
    }

    /**
    * Pull an element from the end of the deque.
    * @return The data pulled from the deque.
    */
    public synchronized Object removeLast()
    {
        return super.removeLast();
    }

    /**
    * Pull an element from the end of the deque.
    * This method will block while the deque is empty and not closed.
    * @return The data pulled from the deque.
    */
    public synchronized Object blockingRemoveLast()
    {
        try
        {
            while(!m_closed && m_size==0)
                wait();
        }
        catch(InterruptedException ie)
        {
            Thread.currentThread().interrupt();
        }
        return super.removeLast();
    }

    /**
    * Close the deque so that all threads blocking on a pull operation
    * won't wait forever.
    */
    public synchronized void close()
    {
        super.close();
        // notifyAll so every blocked remover wakes and sees m_closed.
        notifyAll();
    }

    /**
    * Return the size of the deque.
    * @return The size of the deque.
    */
    public synchronized int size()
    {
        // Read under the lock so the value agrees with concurrent puts and removes.
        return m_size;
    }

    public static void main(String[] args)
    {
        int i;
        SynchronizedDeque dq = new SynchronizedDeque();
        dq.putFirst(new Integer(0));
        dq.removeLast();

        for(i=0;i<100;i++)
            dq.putFirst(new Integer(i));

        for(i=0;i<50;i++)
            System.out.println("Size : " + dq.size() + ". " + i + " : " + dq.removeLast());

        dq.close();
        dq = new SynchronizedDeque();

        for(i=0;i<100;i++)
            dq.putLast(new Integer(i));

        for(i=0;i<50;i++)
            System.out.println("Size : " + dq.size() + ". " + i + " : " + dq.blockingRemoveLast());

        for(i=0;i<50;i++)
            System.out.println("Size : " + dq.size() + ". " + i + " : " + dq.blockingRemoveFirst());

        // Closed, the empty deque gives null instead of blocking for ever.
        dq.close();
        System.out.println("Size : " + dq.size() + ". " + i + " : " + dq.blockingRemoveFirst());
    }
}
