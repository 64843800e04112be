package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where we failed to send a SAN
 * Navigator message by mail.
 */
public class SANMailException
    extends ChainedException {
    /**
     * Checked. A chained cause prints after this trace, preceded by CHAIN_MESSAGE.
     */
    static final long serialVersionUID = 1L;

    public SANMailException() {
        super();
    }

    public SANMailException(String message) {
        super(message);
    }

    public SANMailException(Throwable throwable) {
        super(throwable);
    }

    public SANMailException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
