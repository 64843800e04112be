package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where we failed a database or
 * other data repository access that we considered fatal for the
 * operation.
 */
public class DataPersistenceException
    extends ChainedException {
    /**
     * Checked exception. A cause given here is printed after this trace by
     * ChainedException.printStackTrace.
     */
    static final long serialVersionUID = 1L;

    public DataPersistenceException() {
        super();
    }

    public DataPersistenceException(String message) {
        super(message);
    }

    public DataPersistenceException(Throwable throwable) {
        super(throwable);
    }

    public DataPersistenceException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
