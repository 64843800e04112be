package com.braderex.common.util.threadpool;

/**
 * The ThreadPoolPolice is a "tuning" daemon that monitors that pool that it
 * <p>
 * services.  Experimentation has shown that a ratio of one worker thread per
 * <p>
 * task queue element yields the best overall performance.  We want the
 * <p>
 * TaskQueue to be empty as often as possible. Whenever a new task arrives
 * <p>
 * and the task queue is empty then that task will immediately be serviced by
 * <p>
 * a worker thread.  So, it is best to have just enough worker threads to handle
 * <p>
 * the task arrival rate.
 * <p>
 * The QueueSize is sampled on a periodic basis.
 *
 */
public interface IPoolPolice {
    /**
     * The first pool registered is kept. Later registrations are ignored while the monitor is
     * running.
     */
    public void startMonitor(IPolicedPool threadPool);

    /**
     * One sample of the pool. From it the police adds one worker, deletes one, or does nothing.
     */
    public void receivePoolStatus(int taskQueueSize, int workerCount);

    /**
     * Ends the monitor thread, including one that is sleeping.
     */
    public void done();

}

//EOC
