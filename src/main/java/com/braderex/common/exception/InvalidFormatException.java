package com.braderex.common.exception;

/**
 * A domain-specific exception for a file or stream that is not in the expected format.
 */
public class InvalidFormatException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    public InvalidFormatException(String message) {
        super(message);
    }
}
