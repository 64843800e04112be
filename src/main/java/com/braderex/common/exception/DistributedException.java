package com.braderex.common.exception;

/**
 * An exception which wraps up one of many kinds of failures in a
 * distributed call.
 */
public class DistributedException
    extends ChainedRuntimeException {
    /**
     * Unchecked. ExceptionSnapshotProxy wraps every non-chained failure of a proxied call in this
     * class.
     */
    static final long serialVersionUID = 1L;

    public DistributedException() {
        super();
    }

    public DistributedException(String msg) {
        super(msg);
    }

    public DistributedException(Throwable throwable) {
        super(throwable);
    }

    public DistributedException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
