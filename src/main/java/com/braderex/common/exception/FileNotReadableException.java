package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where we failed a file open
 * or read operation that we considered fatal for the operation.
 */
public class FileNotReadableException
    extends ChainedException {
    /**
     * Checked, and not a subclass of IOException, so catch (IOException) does not catch it.
     */
    static final long serialVersionUID = 1L;

    public FileNotReadableException() {
        super();
    }

    public FileNotReadableException(String message) {
        super(message);
    }

    public FileNotReadableException(Throwable throwable) {
        super(throwable);
    }

    public FileNotReadableException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
