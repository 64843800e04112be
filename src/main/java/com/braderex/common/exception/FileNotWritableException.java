package com.braderex.common.exception;

import java.io.Serializable;

/**
 * A domain-specific exception for cases where we failed a file open
 * or write operation that we considered fatal for the operation.
 */
public class FileNotWritableException
    extends ChainedException
    implements Serializable {
    /**
     * Checked, and not an IOException. Serializable already comes through Throwable, so the extra
     * interface adds no behavior.
     */
    static final long serialVersionUID = 1L;

    public FileNotWritableException() {
        super();
    }

    public FileNotWritableException(String message) {
        super(message);
    }

    public FileNotWritableException(Throwable throwable) {
        super(throwable);
    }

    public FileNotWritableException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
