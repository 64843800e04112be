package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where we are trying to use a device
 * that doesn't exist on the SAN.
 */
public class InvalidDeviceException
    extends ChainedException {
    /**
     * No constructor takes only a cause; pass a message along with it.
     */
    public InvalidDeviceException() {
        super();
    }

    public InvalidDeviceException(String message) {
        super(message);
    }

    public InvalidDeviceException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
