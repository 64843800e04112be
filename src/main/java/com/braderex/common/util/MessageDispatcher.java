package com.braderex.common.util;

import com.braderex.common.debug.Debug;

/** A thread which pulls messages off a a <code>MessageQueue</code> and calls
 *  its abstract method to process each message. When <code>startup()</code> is
 *  called, this starts a thread which pulls messages off a queue to be
 *  processed until <code>shutdown()</code> is called.
 */
public abstract class MessageDispatcher implements Runnable {

    private IMessageQueue _messageQueue;
    private boolean _dispatching = false;
    private Thread _dispatchThread = null;
    private String _dispatchThreadName = null;

    private static final long THREAD_DELAY_TIME = 5000L;


    /** Create a <code>MessageDispatcher</code> using the default queue size
     *  of <code>MessageQueue</code>.
     */
    public MessageDispatcher() {
        setMessageQueue(new MessageQueue());
    }  // end MessageDispatcher()


    /** Create a <code>MessageDispatcher</code> using the default queue size
     *  of <code>MessageQueue</code> and giving a specific name to the dispatch
     *  thread this class creates.
     *
     *  @param dispatchThreadName  name for the dispatch thread
     */
    public MessageDispatcher(String dispatchThreadName) {
        setMessageQueue(new MessageQueue());
        setDispatchThreadName(dispatchThreadName);
    }  // end MessageDispatcher(String)


    /** Create a <code>MessageDispatcher</code> using a <code>MessageQueue</code>
     *  of given size.
     *
     *  @param maxSize  maximum size of a message queue
     */
    public MessageDispatcher(int maxSize) {
        setMessageQueue(new MessageQueue(maxSize));
    }  // end MessageDispatcher(int)


    /** Create a <code>MessageDispatcher</code> giving a specific name to the
     *  dispatch thread this class creates and using a <code>MessageQueue</code>
     *  of given size.
     *
     *  @param dispatchThreadName  name of the dispatch thread
     *
     *  @param maxSize  maximum size of a message queue
     */
    public MessageDispatcher(String dispatchThreadName, int maxSize) {
        setDispatchThreadName(dispatchThreadName);
        setMessageQueue(new MessageQueue(maxSize));
    }  // end MessageDispatcher(String, int)


    /** Creates and starts the dispatch thread, shutting down any dispatch
     *  thread still alive.  The thread executes the <code>run()</code> method,
     *  which runs the loop in which messages are pulled from the queue and
     *  processed.
     *  @see #shutdown
     */
    public synchronized void startup() {
        if (getDispatchThread() != null
                  && getDispatchThread().isAlive()) {
            shutdown();
        }

        if (getDispatchThreadName() != null) {
            setDispatchThread(new Thread(this, getDispatchThreadName()));
        } else {
            setDispatchThread(new Thread(this));
        }
        Debug.println(Debug.INFORMATIONAL, "Starting up message dispatcher on thread " + Thread.currentThread().getName());
        getDispatchThread().start();
    }  // end startup


    /** Begins the loop of receiving and dispatching messages.
     *  Once this method is invoked, messages are received from the queue and
     *  processed one at a time until <code>shutdown</code> is called.
     *
     *  @see #startup
     */
    public void run() {
        Object message;

        setDispatching(true);
        getMessageQueue().clearInterrupt();

        try {
            while (isDispatching()) {
                message = getMessageQueue().receiveMessage();
                if (message != null) {
                    try {
                        dispatchMessage(message);
                    } catch(Exception ex) {
                        Debug.printStackTrace(Debug.CRITICAL, "%%%%%%%%%%%%%%Should never see this%%%%%%%%",ex);  // should be caught by each client
                    }  // finished  processing a message - loop to next iteration
                }
            }  // end of loop
        } catch (OutOfMemoryError outOfMemoryError) {
            Debug.printStackTrace(Debug.CRITICAL,"MessageDispatcher: OutOfMemoryError:",outOfMemoryError);
        } catch (InterruptedException ex) {
            Debug.println(Debug.INFORMATIONAL, "Message dispatching interrupted on thread " + Thread.currentThread().getName());
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, "Unexpected exception - premature exit to run method of MessageDispatcher",ex);
        }
        
        Debug.println(Debug.INFORMATIONAL, "Message dispatching completed on thread " + Thread.currentThread().getName());
    }  // end run


    /** Shut down this thread.  Interrupts the queue, and if the dispatch thread
     *  is still alive, waits a reasonable amount of time for it to finish.
     *  If it is still alive after that, the dispatch thread is interrupted.
     */
    public synchronized void shutdown() {

        Debug.println(Debug.INFORMATIONAL, "Shutting down message dispatcher on thread " + Thread.currentThread().getName() + " QueueSize: " + getMessageQueue().size());

        setDispatching(false);
        getMessageQueue().interruptQueue();

        if (getDispatchThread() != null && getDispatchThread().isAlive()) {  // give a reasonable time for thread to die, then interrupt it
            try {
                wait(THREAD_DELAY_TIME);
            } catch (InterruptedException ex) {
            }
        }

        if (getDispatchThread() != null && getDispatchThread().isAlive()) {
            getDispatchThread().interrupt();
        }
        setDispatchThread(null);
    }  // end shutdown


    /** Provides a way to send messages to the underlying queue which is servicing
     *  this dispatcher.
     *
     *  @param message object to add to the queue
     */
    public void postMessage(Object message) {
        try {
            getMessageQueue().sendMessage(message);
        } catch (InterruptedException ex) {
            Debug.println(Debug.CRITICAL, "Thread " + Thread.currentThread().getName()
                          + " interrupted: message \"" + message + "\" dropped.");
        }
    }  // end postMessage


    /** The method that actually processes the individual messages received from
     *  the underlying message queue.
     *
     *  @pre  None.
     *
     *  @post  The input message is processed.
     */
    protected abstract void dispatchMessage(Object message);

    /** The size of the underlying message queue
     *
     * @return the size of the underlying message queue
     */
    public final int getQueueSize() {
        return _messageQueue.size();
    }

    /** Exposure of this dispatcher's underlying message queue.
     *
     * @return  the message queue
     */
    public final IMessageQueue getMessageQueue() {
        return _messageQueue;
    }  // end getMessageQueue

    private void setMessageQueue(IMessageQueue messageQueue) {
        _messageQueue = messageQueue;
    }

    public void clearQueue() {
        getMessageQueue().clearQueue();
    }


    /** Exposure of this dispatcher's thread.
     *
     *  @return  the dispatcher's thread
     */
    public final Thread getDispatchThread() {
        return _dispatchThread;
    }  // end getDispatchThread()

    private void setDispatchThread(Thread dispatchThread) {
        _dispatchThread = dispatchThread;
    }

    public final String getDispatchThreadName() {
        return _dispatchThreadName;
    }

    private void setDispatchThreadName(String dispatchThreadName) {
        _dispatchThreadName = dispatchThreadName;
    }

    /** Whether this dispatcher is currently servicing its underlying queue.
     *
     * @return  whether this dispatcher is currently servicing its underlying queue
     */
    public final boolean isDispatching() {
        return _dispatching;
    }  // end isDispatching()

    private void setDispatching(boolean dispatching) {
        _dispatching = dispatching;
    }

} // end class MessageDispatcher
