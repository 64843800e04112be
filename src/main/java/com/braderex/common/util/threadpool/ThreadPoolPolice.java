package com.braderex.common.util.threadpool;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

/**
 * The ThreadPoolPolice is a "tuning" thread that monitors that pool that it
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
public final class ThreadPoolPolice extends Thread implements IPoolPolice {
    /* wake-up lateness up to which the system is NOT under stress */
    private static final long SYSTEM_DELAY_NOMINAL = 1000 * 10L;

    /* wake-up lateness above which the system IS under stress */
    private static final long SYSTEM_DELAY_LONG = 1000 * 60L;

    /* base delay for PoolPolice */
    private static final long POLICE_DELAY = 1000 * 60L * 3L;

    /**
     * Single police per process while its run() is active. run() clears this field when it exits,
     * and getInstance() replaces a police stopped by done().
     */
    private static volatile ThreadPoolPolice _instance = null;

    /* this single hook provides access to the thread pool */
    private static IPolicedPool _policedPool = null;

    /*
     * To avoid thrashing the number of threads in the pool we have to consider
     * the state of the system.
     */
    private boolean _wasEmpty = false;

    /**
     * Set by done(). Both loops in run() end once it is true.
     */
    private volatile boolean _done = false;

    static Class threadPoolPoliceClass;

    //PRIVATE CONSTRUCTOR for SINGLETON DESIGN PATTERN
    private ThreadPoolPolice() {
        super("PoolPolice");
    } //constructor

    //instance is NOT yet defined ==> this call will create the ThreadPoolPolice
    public static ThreadPoolPolice getInstance() {
        ThreadPoolPolice police = _instance;
        if (police == null || police._done) {
            // The thread is started inside the lock, so only one police thread starts per
            // instance.
            synchronized (threadPoolPoliceClass == null ? threadPoolPoliceClass = loadClass("com.braderex.common.util.threadpool.ThreadPoolPolice") : threadPoolPoliceClass) {
                if (_instance == null || _instance._done) {
                    // The pool of a police stopped by done() is not carried over.
                    _policedPool = null;
                    _instance = new ThreadPoolPolice();

                    _instance.start();

                    Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                            "ThreadPoolPolice STARTED...[SUCCESS]");
                } //if
                police = _instance;
            }
        } //if

        return police;

    } //getInstance

    //INHERITED ==> Thread
    public void run() {
        long delay;
        long thisRun;
        // Before each sleep, lastRun is set to the sleep length and then has thisRun added, giving
        // the expected wake-up time. The next delay is then only the lateness. Example: sleep
        // 180000 ms from t=0, wake at 185000, delay 5000, LOW.
        long lastRun = System.currentTimeMillis();

        while (!_done) { //endless loop at 'normal' priority
            try {
                while (!_done) {
                    thisRun = System.currentTimeMillis();

                    delay = thisRun - lastRun;

                    // Lateness of at most 10 s sleeps 3 min. Lateness over 60 s sleeps 15 min.
                    // Anything between sleeps 6 min.
                    if (delay <= SYSTEM_DELAY_NOMINAL) {
                        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                                "ThreadPoolPolice: System delay LOW");

                        //adjust the delay to account for the wait
                        lastRun = POLICE_DELAY;

                        Thread.sleep(POLICE_DELAY);
                    } //if
                    else if (delay > SYSTEM_DELAY_LONG) {
                        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                                "ThreadPoolPolice System delay HIGH");

                        //adjust the delay to account for the wait longer delay
                        lastRun = 5 * POLICE_DELAY;

                        Thread.sleep(5 * POLICE_DELAY); //even longer delay

                        // The HIGH branch skips the status report, so no workers are added or
                        // deleted while the system lags.
                        lastRun += thisRun;

                        continue;
                    } //else if
                    else {
                        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                                "ThreadPoolPolice: System delay NOMINAL");

                        //adjust the delay to account for the wait longer delay
                        lastRun = 2 * POLICE_DELAY;

                        Thread.sleep(2 * POLICE_DELAY); //longer delay
                    } //else if

                    lastRun += thisRun;

                    // Fetches the pool if none was registered through startMonitor.
                    if (_policedPool == null) {
                        _policedPool = PolicedThreadPool.getInstance();
                    } //if

                    _policedPool.reportStatus();

                } //while
            } //try

            catch (InterruptedException e) {
                // done() interrupts the sleep to get here. The outer loop then sees _done. Without
                // done(), monitoring resumes.
                Debug.println(Debug.CRITICAL, BradeRexCommonConstants.THREADPOOL_TAG,
                        "ThreadPool closed.  ThreadPoolPolice EXITING...");
            } //catch
            catch (Exception e) {
                Debug.println(Debug.CRITICAL, BradeRexCommonConstants.THREADPOOL_TAG,
                        "ThreadPoolPolice: Exception occurred while monitoring pool");

                e.printStackTrace();

                // Any other exception is logged and monitoring continues unless done() was called.
            } //catch

        } //while

        // Clearing both statics lets a later getInstance() start a new police and lets
        // startMonitor accept a new pool.
        synchronized (threadPoolPoliceClass) {
            if (_instance == this) {
                _instance = null;
                _policedPool = null;
            }
        }

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "ThreadPoolPolice EXITED...[SUCCESS]");

    } //run

    //PUBLIC METHODS ==> IPoolPolice
    public void startMonitor(IPolicedPool threadPool) {
        // The first assignment wins until run() exits and clears it.
        if (_policedPool != null) {
            System.err.println("ThreadPoolPolice: Pool assignment is immutable");
            return;
        } //if

        if (threadPool == null) {
            return;
        } //if

        _policedPool = threadPool;

    } //startMonitor

    public void receivePoolStatus(int taskQueueSize, int workerCount) {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.THREADPOOL_TAG,
                "ThreadPool QueueSize: " +
                taskQueueSize + " WorkerCount: " + workerCount);

        // Adds at most one worker per sample. At 3-minute samples, growing from 10 to 20 takes at
        // least 10 samples.
        if (taskQueueSize > workerCount
                && workerCount < IPolicedPool.MAX_THREAD_COUNT) {
            _policedPool.addWorker();
        } //if
        else if (taskQueueSize == 0) {
            // Deletes only on the second consecutive empty sample and only above MIN. Reset after
            // deleting, so samples 0,0,0,0 delete at the 2nd and 4th.
            if (_wasEmpty && workerCount > IPolicedPool.MIN_THREAD_COUNT) {
                _policedPool.deleteWorker();

                _wasEmpty = false;
            } //if
            else {
                _wasEmpty = true;
            } //else
        } //else if
        else {
            _wasEmpty = false;
        } //else

    } //receivePoolStatus

    public void done() {
        _done = true;

        // Interrupting wakes run() at once instead of after up to 15 minutes of sleep.
        interrupt();

    } //done

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } //try

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } //catch
    } //loadClass

} //ThreadPoolPolice

//EOC
