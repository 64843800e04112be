package com.braderex.common.exception;

/**
 * Thrown when an assertion made through Debug fails. Unchecked, so callers need not declare it.
 */
public class AssertionException
    extends ChainedRuntimeException {
    static final long serialVersionUID = 1L;

    public AssertionException(String message) {
        super(message);
    }
}
