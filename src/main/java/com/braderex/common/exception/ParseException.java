package com.braderex.common.exception;

/**
 * A domain-specific exception for text that cannot be read back into the value it should hold.
 */
public class ParseException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
