package com.braderex.common.exception;

/**
 * A domain-specific exception for cases where version checking between
 * a client and server reveals incompatibility.
 */
public class VersionIncompatibleException
    extends ChainedException {
    static final long serialVersionUID = 1L;

    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    private String _version;

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public VersionIncompatibleException() {
        super();
        _version = null;
    }

    public VersionIncompatibleException(String message) {
        super(message);
        _version = null;
    }

    /**
     * Delegates to the full constructor with a null cause.
     */
    public VersionIncompatibleException(String message, String version) {
        this(message, null, version);
    }

    public VersionIncompatibleException(Throwable throwable) {
        // Leaves the version null, as every constructor without a version argument does.
        super(throwable);
    }

    public VersionIncompatibleException(String message, Throwable throwable) {
        this(message, throwable, (String) null);
    }

    /**
     * Constructors that take a message with a version or a cause end here. Both cause and version
     * may be null.
     */
    public VersionIncompatibleException(String message, Throwable throwable, String version) {
        super(message, throwable);
        _version = version;
    }

    // ********************************************************************
    // * PUBLIC ACCESSORS
    // ********************************************************************

    public String getVersion() {
        // Null unless a version was passed at construction.
        return _version;
    }
}
