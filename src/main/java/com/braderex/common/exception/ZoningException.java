package com.braderex.common.exception;

import com.braderex.common.sanmgr.data.ZoneResponse;

/**
 * An exception that reports back that an attempted zoning operation
 * failed, carrying the error as reported back from the zoning engine.
 */
public class ZoningException
    extends ChainedException {
    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    ZoneResponse _response;

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public ZoningException(ZoneResponse response) {
        // A null response throws NullPointerException here. Otherwise its error description
        // becomes the exception message.
        super(response.getErrorDescription());
        _response = response;
    }

    public ZoningException(ZoneResponse response, String message) {
        super(message);
        _response = response;
    }

    public ZoningException(ZoneResponse response, String message, Throwable throwable) {
        super(message, throwable);
        _response = response;
    }

    public ZoningException(String message, Throwable throwable) {
        super(message, throwable);
        // Without a given response, one is built from the message with code -256, so
        // getZoneResponse() is never null for this constructor.
        _response = new ZoneResponse(null, null, -256, message);
    }

    public ZoningException(int errorCode, String errorMessage) {
        // Goes through the response constructor, so the exception message is the built response's
        // getErrorDescription().
        this(new ZoneResponse(errorCode, errorMessage));
    }

    public ZoningException(String message) {
        super(message);
        _response = new ZoneResponse(null, null, -256, message);
    }

    // ********************************************************************
    // * PUBLIC ACCESSOR METHODS
    // ********************************************************************

    public ZoneResponse getZoneResponse() {
        // May be null when a constructor taking a response was given null.
        return _response;
    }
}
