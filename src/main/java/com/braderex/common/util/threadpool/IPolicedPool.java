package com.braderex.common.util.threadpool;

/**
 * The PolicedThreadPool extends the ThreadPool by allowing worker threads to be
 * <p>
 * added and deleted in a controlled fashion.
 *
 */
public interface IPolicedPool {
    /**
     * The pool starts with INIT workers. The police adds workers only below MAX and deletes only
     * above MIN.
     */
    public static final int INIT_THREAD_COUNT = 10;
    public static final int MIN_THREAD_COUNT = 5;
    public static final int MAX_THREAD_COUNT = 20;

    public void addWorker();

    public void deleteWorker();

    public void reportStatus();

}

//EOC
