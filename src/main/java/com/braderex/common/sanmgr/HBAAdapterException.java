package com.braderex.common.sanmgr;

import java.io.Serializable;

/**
 * General HBA Adapter error.
 *
 */
public class HBAAdapterException extends SANMgrException implements Serializable {
    /**
     * A fixed value keeps serialized instances readable between builds that share this class,
     * which matters when they cross RMI.
     */
    static final long serialVersionUID = 1L;

    /**
     * Construct a new HBAAdapterException.
     *
     */
    public HBAAdapterException() {
        super();
    }

    /**
     * Construct a new HBAAdapterException with an associated message.
     *
     * @param message A message.
     */
    public HBAAdapterException(String message) {
        super(message);
    }

    /**
     * Construct a new HBAAdapterException that wraps another exception.
     *
     * @param cause The exception to wrap.
     */
    public HBAAdapterException(Throwable cause) {
        super(cause);
    }

    /**
     * Construct a new HBAAdapterException that wraps another exception and
     * has an associated message.
     *
     * @param message A message.
     * @param cause The exception to wrap.
     */
    public HBAAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
