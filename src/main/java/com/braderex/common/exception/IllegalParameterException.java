package com.braderex.common.exception;

/**
 * A domain-specific exception for a parameter whose value the callee cannot take.
 */
public class IllegalParameterException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    public IllegalParameterException(String message) {
        super(message);
    }

    public IllegalParameterException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
