package com.braderex.common.util.threadpool;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.SynchronizedDeque;

/**
 * This class represents a pooled worker thread. This thread continually
 * <p>
 * removes the first task from the task queue and executes it.  If no tasks
 * <p>
 * are available then the worker thread will block until work is available.
 *
 */
public class PooledThread extends Thread {
    private SynchronizedDeque _taskQueue;

    public PooledThread(String name, SynchronizedDeque taskQueue) {
        super(name);

        _taskQueue = taskQueue;
    } //constructor

    public void run() {
        ITask task = null;

        // The worker loops until the queue yields null or the FINAL_TASK sentinel.
        while (_taskQueue != null) {
            //blocks until task is available...

            task = (ITask) _taskQueue.blockingRemoveFirst();

            // Both null and FINAL_TASK end the worker. The sentinel itself is never executed.
            if (task == null) {
                break;
            }

            if (task == ITask.FINAL_TASK) {
                break;
            }
            // Exceptions from a task are logged and the worker keeps serving. Errors are not
            // caught and end the thread.
            try {
                task.execute();
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.THREADPOOL_TAG,
                        "Failure executing task in threadpool, thread: " +
                         Thread.currentThread().getName(), ex);
            } finally {
                // Drops the finished task so it is not held while the worker blocks for the next
                // one.
                task = null;
            }
        }

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "PooledThread: " + Thread.currentThread().getName() + " EXITED the pool");

    } //run

} //PooledThread

//EOC
