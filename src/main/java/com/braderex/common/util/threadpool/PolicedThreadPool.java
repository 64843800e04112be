package com.braderex.common.util.threadpool;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;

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
public final class PolicedThreadPool extends ThreadPool implements
        IPolicedPool {

    /**
     * Worker names are this prefix followed by _threadNumber, e.g. SN0 to SN9 for the initial
     * threads, SN10 for the next one added.
     */
    private static final String WORKER_NAME = "SN";

    /* increments number of threads created */
    private static int _threadNumber = 0;

    private static volatile PolicedThreadPool _instance = null;

    static Class policedThreadPoolClass;

    //****************************************************************************************//
    public static void main(String[] args) {

        BufferedReader console = null;

        String command = null;

        PolicedThreadPool tpool = getInstance();

        try {
            console = new BufferedReader(new InputStreamReader(System.in));

            while (true) {
                //prompt user for what to do

                System.out.print(">");

                command = console.readLine();

                // End of input quits, as "q" does.
                if (command == null) {
                    command = "q";
                }

                if (command.equals("")) {
                    if (tpool == null) {
                        System.out.println("ThreadPool is closed...[FAIL]");
                    } else {
                        System.out.println("TaskQueue size: "
                                + tpool._taskQueue.size() + " Worker Count: "
                                + tpool._workerCount);
                    }
                } else if (command.startsWith("q")) {
                    if (tpool != null) {
                        tpool.close();

                        tpool = null;
                    }

                    console.close();

                    System.out.println("EXITING unit test...");

                    break;
                } else if (command.startsWith("a")) {
                    if (tpool == null) {
                        System.out.println("ThreadPool is closed...[FAIL]");
                        continue;
                    }

                    for (int i = 0; i < 10; i++) {
                        tpool.addTask(new SleepTask());
                    }

                    System.out.println("-----> 10 new tasks added to queue");
                    continue;
                } else if (command.startsWith("c")) {
                    if (tpool == null) {
                        System.out
                                .println("ThreadPool was already closed...[FAIL]");
                    } else {
                        tpool.close();

                        tpool = null;

                        System.out.println("----->ThreadPool closed.  Check GC");
                    }
                } else if (command.startsWith("r")) {
                    if (tpool == null) {
                        tpool = PolicedThreadPool.getInstance();
                    }

                    System.out.println("Unit test restarted...[SUCCESS]");
                } else {
                    System.out
                            .println("HELP\n"
                                    + "add -> add new tasks\n"
                                    + "close -> close threadpool\n"
                                    + "restart -> restart unit test\n"
                                    + "quit -> exit unit test\n");
                }
            } //while true
        } //try

        catch (Exception e) {
            System.err.println("Unit test terminated due to exception: " + e);
        }

        System.out.println("Unit test completed...[SUCCESS]");

    } //main
    //****************************************************************************************//

    private PolicedThreadPool() {
        // The static _threadNumber goes on counting across restarts, so every pool gets its
        // INIT_THREAD_COUNT threads with names not used before.
        PooledThread[] threads = new PooledThread[IPolicedPool.INIT_THREAD_COUNT];

        String name;

        for (int i = 0; i < threads.length; i++) {
            name = WORKER_NAME + _threadNumber;

            threads[i] = new PooledThread(name, _taskQueue);

            _threadNumber++;
        } //for

        // start() adds the full array length to _workerCount and starts only the non-null entries.
        start(threads);

        // This only registers the pool if the police has none yet. Otherwise the call is logged
        // and ignored.
        ThreadPoolPolice.getInstance().startMonitor(this);

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "PolicedThreadPool STARTED with "
                        + threads.length + " threads " + "...[SUCCESS]");

    } //constructor

    public static PolicedThreadPool getInstance() {
        PolicedThreadPool pool = _instance;
        if (pool == null) {
            // Double-checked creation under the class lock. loadClass turns a missing class into
            // an Error, so the lock expression throws nothing checked.
            synchronized (policedThreadPoolClass == null ? policedThreadPoolClass = loadClass("com.braderex.common.util.threadpool.PolicedThreadPool") : policedThreadPoolClass) {
                pool = _instance;
                if (pool == null) {
                    pool = new PolicedThreadPool();
                    _instance = pool;
                }
            }

        }

        return pool;
    } //getInstance

    /**
     * Adds a new worker thread.
     *
     */
    public synchronized void addWorker() {
        // -1 is ThreadPool.CLOSED. After close() the worker count is never changed again.
        if (_workerCount == -1) {
            return;
        }

        _workerCount++;

        String name = WORKER_NAME + _threadNumber++;

        PooledThread thread = new PooledThread(name, _taskQueue);

        thread.start();

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "PolicedThreadPool: One new thread CREATED - thread " + name);

    } //addWorker

    /**
     * Deletes an existing worker thread.  Operation is controlled through
     *
     * the FINAL_TASK.
     *
     */
    public synchronized void deleteWorker() {
        if (_workerCount == -1) {
            return;
        }

        // The count drops now, but the thread exits only when it takes FINAL_TASK. That happens
        // after every task queued ahead of it.
        _workerCount--;

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "PolicedThreadPool: deleteWorker()");

        // FINAL_TASK goes to the tail of the queue, so already queued work still runs first.
        addTask(ITask.FINAL_TASK);

    } //deleteWorker

    /**
     * This method not only closes the super ThreadPool's task queue but also
     * <p>
     * terminates the ThreadPoolPolice.
     *
     */
    public synchronized void close() {
        // Order matters. Closing the queue and marking the pool CLOSED come before the police
        // stops. Clearing _instance last lets the next getInstance() build a new pool.
        synchronized (PolicedThreadPool.class) {
            super.close();

            ThreadPoolPolice.getInstance().done();

            if (_instance == this) {
                _instance = null;
            }
        }

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "PolicedThreadPool: close()");

    } //close

    //PUBLIC METHODS ==> IPolicedPool
    public void reportStatus() {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "ThreadPool reporting STATUS");

        // A closed pool sends no samples, so the police cannot add or delete workers for it.
        if (_workerCount == -1) {
            return;
        }

        ThreadPoolPolice.getInstance().receivePoolStatus(_taskQueue.size(),
                _workerCount);
    } //reportStatus

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, with the
     * same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } //try

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } //catch
    } //loadClass

    /**
     * Test task. It sleeps 5 seconds and logs "done" even when interrupted.
     */
    private static class SleepTask implements ITask {

        public void execute() {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                System.err.println("SleepTask----->Task interrupted");
            }

            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                    "SleepTask----->Task done");
        }
    } //SleepTask

} //PolicedThreadPool

//EOC
