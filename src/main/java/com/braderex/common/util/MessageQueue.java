package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.Serializable;

/** A thread-safe (synchronized) <code>Queue</code> of <code>Object</code> instances.
 *  The size of the queue may be specified at construction, but it
 *  defaults to <code>Integer.MAX_VALUE</code>, this value is used as the "capacity" of the queue.  By making
 *  its sending and receiving methods synchronized, this class is intended to be
 *  <i>thread-safe</i>, that is, that multiple threads may interact oblivious
 *  to one another given this class.  This thread-safety is intended to permit
 *  the given cases: <ul>
 *  <li>if the queue is full (<code>isFull()</code> returns <code>true</code>)
 *  calls to <code>sendMessage()</code> wait until the queue becomes not-full
 *  <li>if the queue is empty (<code>isEmpty()</code> returns <code>true</code>)
 *  calls to <code>receiveMessage()</code> wait for there to be a value in the queue</ul>
 */
public class MessageQueue implements IMessageQueue, Serializable
{
    static final long serialVersionUID = 1L;
    private int _maxSize;
    private Queue messageQueue;
    private boolean _interrupted = false;

    private static final int DEFAULT_MESSAGE_QUEUE_SIZE = Integer.MAX_VALUE;

    /** Create a <code>MessageQueue</code> with a queue size of <code>Integer.MAX_VALUE</code>.
     *  @see #MessageQueue(int)
     */
    public MessageQueue()
    {
        this(DEFAULT_MESSAGE_QUEUE_SIZE);
    }  // end MessageQueue()


    /** Create a <code>MessageQueue</code> with the given queue size.
     *
     * @param maxSize  the capacity of this queue
     *
     *  @see #MessageQueue()
     */
    public MessageQueue(int maxSize)
    {
        _maxSize = maxSize;
        messageQueue = new Queue();
    }  // end MessageQueue(int)

    /** Place an <code>Object</code> instance in the queue to be received.
     *  If the queue is currently full this method will wait until the queue is
     *  no longer full
     *
     * @param message the <code>Object</code> instance to place in the queue
     *
     * @exception InterruptedException if the queue is currently full and an
     *    <code>interrupt()</code> is signalled to the queue, causing it to wake
     *    up in an interrupted state - callers should avoid pushing objects to the queue
     *    if there is reason to suspect that such an interruption may occur
     */
    public synchronized void sendMessage(Object message) throws InterruptedException
    {
    	if (message == null) {
            Debug.printStackTrace(Debug.CRITICAL, "Tried to push null message");
            return;
        }

        waitWhileFull();
        if (isInterrupted()) {
            throw new InterruptedException(getClass().getName() + " in interrupted state!");
        }

        messageQueue.push(message);
        notifyAll();
    }  // end sendMessage(Object)

    /** Get the <code>Object</code> instance at the head of the queue. If the queue is currently
     *  empty then this method will wait until an <code>Object</code> instance is
     *  added to the queue, and then will return it.
     *
     * @return  the <code>Object</code> instance at the head of the queue, or null if the queue was empty at the time it woke up
     *   from interruption.
     *
     * @exception InterruptedException if the queue is currently empty and an
     *    <code>interrupt()</code> is signalled to the queue, causing it to wake
     *    up in an interrupted state - return value should be null if this exception is thrown
     */
    public synchronized Object receiveMessage() throws InterruptedException
    {
        waitWhileEmpty();
        if (isInterrupted()) {
            throw new InterruptedException(getClass().getName() + " in interrupted state!");
        }
        Object message = null;
        if (messageQueue.size() > 0)
        {
            message = messageQueue.pop();
            notifyAll();
        }
        return message;
    }  // end receiveMessage()

    /** Whether the queue is full.
     *
     * @return  whether the queue is full
     */
    public boolean isFull()
    {
        return (messageQueue.size() >= _maxSize);
    }  // end isFull()

    /** Whether the queue is empty.
     *
     * @return  whether the queue is empty
     */
    public boolean isEmpty()
    {
        return messageQueue.isEmpty();
    }  // end isEmpty()

    /** The number of items currently in the queue.
     *
     * @return  the total number of items in the queue currently
     */
    public int size()
    {
        return messageQueue.size();
    }  // end size()

    /** Remove all items from this queue. */
    public synchronized void clearQueue() {
        messageQueue.clear();
        notifyAll();
    }

    /** Set the <i>interrupted</i> state of this queue.
     * As with thread interruption, this wakes up callers and
     * causes methods calling <code>wait()</code> to exit abnormally.
     * After an interruption, callers must manually turn off interruption
     * using the <code>clearInterrupt()</code> method
     *
     * @see #clearInterrupt
     */
    public synchronized void interruptQueue() {
        setInterrupted(true);
        notifyAll();
    }

    /** Turn off interruption for this queue.  Interruption may be
     * signalled using the <code>interruptQueue()</code> method;
     * callers should then be sure to call <code>clearInterrupt()</code>
     * once the calling code is ready to resume pushing and poping
     * from the queue.
     *
     * @see  #interruptQueue
     */
    public synchronized void clearInterrupt() {
        setInterrupted(false);
    }

    /** Whether this queue is currently in an interrupted state.
     *
     * @return  whether this queue is currently in an interrupted state
     */
    public final boolean isInterrupted() {
        return _interrupted;
    }

    private void setInterrupted(boolean interrupted) {
        _interrupted = interrupted;
    }

    private synchronized void waitWhileFull() throws InterruptedException
    {
        while (isFull() && !isInterrupted()) {
            Debug.println(Debug.INFORMATIONAL, Thread.currentThread() + " waiting for space in message queue");
            wait();
        }
    }  // end waitWhileFull



    private synchronized void waitWhileEmpty() throws InterruptedException
    {
        while (isEmpty() && !isInterrupted())
            wait();
    }  // end waitWhileEmpty


} // end class MessageQueue
