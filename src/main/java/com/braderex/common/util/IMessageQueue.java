package com.braderex.common.util;

/**
 A message queue.
 Throws InterruptedException instead of returning a boolean flag to indicate whether interrupted or not.
 */
public interface IMessageQueue
{
    /** Send message to queue.
     * @throws InterruptedException if something goes wrong with threads */
    public void sendMessage(Object theMessage) throws InterruptedException;

    /** Receive oldest message of the queue.
     * @throws InterruptedException if something goes wrong with threads */
    public Object receiveMessage() throws InterruptedException;

    /**
     * These checks are snapshots; another thread may change the queue before the caller acts, so
     * sendMessage and receiveMessage remain the calls that wait.
     */
    public boolean isFull();

    public boolean isEmpty();

    public int size();

    public void clearQueue();

    /** Mark the queue as interrupted.  The queue must be checked
     * for interrupts in sendMessage and receiveMessage, throwing an
     * InterruptedException if any or both are waiting on the queue
     * to receive or empty.
     */
    public void interruptQueue();

    /** Set the queue so that a new set of operations will not
     * fail with InterruptedException.
     */
    public void clearInterrupt();
}
