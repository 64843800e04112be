package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where we failed to process an I/O
 * on the SAN.
 */
public class SANIOException
    extends ChainedException {
    /**
     * Checked, and not an IOException, so catch (IOException) does not catch it.
     */
    static final long serialVersionUID = 1L;

    public SANIOException() {
        super();
    }

    public SANIOException(String message) {
        super(message);
    }

    public SANIOException(Throwable throwable) {
        super(throwable);
    }

    public SANIOException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
