package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where a SAN Navigator database
 * or data repository has passed its end of life.
 */
public class EOLException
    extends ChainedException {
    /**
     * Checked. Adds nothing to ChainedException, so callers tell it apart only by its type.
     */
    static final long serialVersionUID = 1L;

    public EOLException() {
        super();
    }

    public EOLException(String message) {
        super(message);
    }

    public EOLException(Throwable throwable) {
        super(throwable);
    }

    public EOLException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
