package com.braderex.common.exception;

/**
 * A domain-specific exception for a file transfer that failed.
 */
public class FileTransferException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    public FileTransferException(String message) {
        super(message);
    }
}
