package com.braderex.common.exception;

/**
 * A domain-specific exception for an object that already exists where a new one was to be made.
 */
public class AlreadyExistsException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    public AlreadyExistsException(String message) {
        super(message);
    }
}
