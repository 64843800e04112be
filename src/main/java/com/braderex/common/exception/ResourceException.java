package com.braderex.common.exception;

/**
 * A domain-specific exception for resources that are missing or do not agree with the code.
 */
public class ResourceException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    public ResourceException(String message) {
        super(message);
    }
}
