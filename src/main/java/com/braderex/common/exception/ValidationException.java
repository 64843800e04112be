package com.braderex.common.exception;

import java.io.Serializable;

/**
 * A domain-specific exception for cases where validation fails in some domain
 * processing, optionally carrying the credentials that failed.
 */
public class ValidationException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    private Serializable _credentials;

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public ValidationException() {
        super();
        _credentials = null;
    }

    public ValidationException(String message) {
        super(message);
        _credentials = null;
    }

    /**
     * Only this constructor keeps credentials; every other one leaves getCredentials() null.
     */
    public ValidationException(String message, Serializable credentials) {
        super(message);
        _credentials = credentials;
    }

    public ValidationException(Throwable throwable) {
        super(throwable);
    }

    public ValidationException(String message, Throwable throwable) {
        // With a null second argument, Java picks this constructor over the Serializable one
        // because Throwable is the more specific type, so credentials stay null.
        super(message, throwable);
    }

    // ********************************************************************
    // * PUBLIC ACCESSORS
    // ********************************************************************

    public Serializable getCredentials() {
        return _credentials;
    }
}
