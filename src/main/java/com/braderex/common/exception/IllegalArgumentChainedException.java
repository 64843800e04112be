package com.braderex.common.exception;

/**
 * A Chained variant that is thrown when code is called with invalid
 * arguments.
 */
public class IllegalArgumentChainedException
    extends ChainedRuntimeException {
    /**
     * Unchecked, but not an IllegalArgumentException, so catch (IllegalArgumentException) does not
     * catch it.
     */
    static final long serialVersionUID = 1L;

    public IllegalArgumentChainedException() {
        super();
    }

    public IllegalArgumentChainedException(String message) {
        super(message);
    }

    public IllegalArgumentChainedException(Throwable throwable) {
        super(throwable);
    }

    public IllegalArgumentChainedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
