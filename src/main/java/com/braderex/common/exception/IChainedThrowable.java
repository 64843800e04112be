package com.braderex.common.exception;

/**
 * Common type of both chained bases. ExceptionSnapshotProxy calls snapshot() on these and rethrows
 * them instead of wrapping them.
 */
public interface IChainedThrowable {
    // ********************************************************************
    // * PUBLIC METHODS
    // ********************************************************************

    /** Retrieve the previous throwable. */
    Throwable getChainedThrowable();

    /** Retrieve the previous chained throwable of the specified class (could be a chain of n throwables). */
    Throwable getChainedThrowable(Class clazz);

    /** Retrieve the remote stack trace from this exception. */
    String getServerStackTrace();


    /** Create a snapshot of this exception (stack trace and dump of all chained exceptions). */
    void snapshot();
}
