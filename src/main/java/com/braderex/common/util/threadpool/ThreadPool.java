package com.braderex.common.util.threadpool;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.SynchronizedDeque;

/**
 * The ThreadPool manages a task queue and a set of worker threads to service
 * <p>
 * the task queue.  Worker threads will block on the task queue while no tasks
 * <p>
 * are available.  When tasks are added to the task queue use the notify method
 * <p>
 * to wake up any waiting worker threads.
 *
 */
public class ThreadPool {

    /**
     * _workerCount holds this value after close(). Subclasses test for it before changing workers.
     */
    public static final int CLOSED = -1;

    protected SynchronizedDeque _taskQueue = new SynchronizedDeque();

    /**
     * Counts threads started, minus any retired through deleteWorker. A worker that ends on its
     * own is not subtracted.
     */
    protected int _workerCount = 0;

    public PooledThread[] start(int numberOfThreads, String namePrefix) {
        // A negative count is logged and treated as 0. An empty array then makes
        // start(PooledThread[]) start one thread named "poolThread-".
        if (numberOfThreads < 0) {
            Debug.println(Debug.CRITICAL, BradeRexCommonConstants.THREADPOOL_TAG,
                    "Tried to start a ThreadPool with "
                            + numberOfThreads + " threads and name prefix "
                            + namePrefix);
            numberOfThreads = 0;

        } //if

        PooledThread threadArray[] = new PooledThread[numberOfThreads];

        String poolThreadName;

        for (int i = 0; i < numberOfThreads; i++) {
            poolThreadName = namePrefix + i;

            threadArray[i] = new PooledThread(poolThreadName, _taskQueue);
        } //for

        start(threadArray);

        return threadArray;

    } //start

    public void start(PooledThread[] threads) {
        // A null or empty array still starts one worker, so the pool never starts with none.
        if ((threads == null) || (threads.length < 1)) {
            _workerCount++;

            PooledThread thread = new PooledThread("poolThread-", _taskQueue);

            thread.start();

            return;
        } //if

        int count = threads.length;

        // The whole length is counted, including null slots that are never started.
        _workerCount += count;

        for (int i = 0; i < count; i++) {
            if (threads[i] != null) {
                threads[i].start();
            }
        } //for
    } //start

    /**
     * Only the queue is closed. Running threads are not joined or stopped here.
     */
    public void close() {
        if (_taskQueue != null) {
            _taskQueue.close();
        }

        _workerCount = CLOSED;

    } //close

    public void addTask(ITask task) {
        // Null tasks are dropped without notice.
        if (task == null) {
            return;
        }
        if (_taskQueue != null) {
            _taskQueue.putLast(task);
        } //if
        else {
            System.err.println("ThreadPool: Task queue is null.  Could not add task");
            _taskQueue = new SynchronizedDeque();
        } //else

    } //method

} //class

//EOC
