package com.braderex.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The chained throwable is kept here, not passed to Exception, so getCause() returns null. The
 * chain is printed by the printStackTrace overrides below.
 */
public abstract class ChainedException extends Exception implements IChainedThrowable {
    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    static final long serialVersionUID = 1L;
    /**
     * These separators are written between traces, and they also end up inside a snapshot string.
     */
    protected final static String CHAIN_MESSAGE = "-[]-[]-[]-[]-Chained from-[]-[]-[]-[]-";
    protected final static String SERVER_CHAIN_MESSAGE = "/\\/\\/\\/\\/\\/\\/\\/\\Remote Stack/\\/\\/\\/\\/\\/\\/\\/\\";

    /**
     * Null until snapshot(). Once set, printing shows it in place of the chained throwable.
     */
    private String _serverStackTrace; // a snapshot of the stack trace taken where the exception was thrown on the server side
    private Throwable _previousThrowable;

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public ChainedException() {
        _serverStackTrace = null;
        _previousThrowable = null;
    }

    public ChainedException(String msg) {
        super(msg);
        _serverStackTrace = null;
        _previousThrowable = null;
    }

    public ChainedException(Throwable throwable) {
        _serverStackTrace = null;
        _previousThrowable = throwable;
    }

    public ChainedException(String msg, Throwable throwable) {
        super(msg);
        _serverStackTrace = null;
        _previousThrowable = throwable;
    }

    // ********************************************************************
    // * PUBLIC METHODS
    // Overrides Throwable.printStackTrace()
    // ********************************************************************

    /** Override printStackTrace to include the previous chained throwable. */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /** Override printStackTrace to include the previous chained throwable. */
    public void printStackTrace(PrintStream ps) {
        // Locks the stream so traces printed from several threads do not interleave. The nested
        // print of the chained throwable takes the same lock again, which Java allows.
        synchronized (ps) {
            // After a snapshot, the output is the local trace, the separator, then the snapshot.
            // The snapshot already holds the local trace and chain as they were when taken.
            if (_serverStackTrace != null) {
                // print local stack trace
                super.printStackTrace(ps);
                // print a separator between local and remote stack traces
                ps.println(SERVER_CHAIN_MESSAGE);
                // print remote stack trace
                ps.println(_serverStackTrace);
            } else {
                // print local stack trace
                super.printStackTrace(ps);
                // print next previous throwable if it exists
                if (_previousThrowable != null) {
                    ps.println(CHAIN_MESSAGE);
                    _previousThrowable.printStackTrace(ps);
                }
            }
        }
    }

    /** Override printStackTrace to include the previous chained throwable. */
    public void printStackTrace(PrintWriter pw) {
        synchronized (pw) {
            if (_serverStackTrace != null) {
                // print local stack trace
                super.printStackTrace(pw);
                // print a separator between local and remote stack traces
                pw.println(SERVER_CHAIN_MESSAGE);
                // print remote stack trace
                pw.println(_serverStackTrace);
            } else {
                // print local stack trace
                super.printStackTrace(pw);
                // print next previous throwable if it exists
                if (_previousThrowable != null) {
                    pw.println(CHAIN_MESSAGE);
                    _previousThrowable.printStackTrace(pw);
                }
            }
        }
    }

    // ********************************************************************
    // * PUBLIC IEXCEPTION INTERFACE
    // ********************************************************************

    /** Retrieve the previous throwable. */
    public Throwable getChainedThrowable() {
        return _previousThrowable;
    }

    /** Retrieve the previous chained throwable of the specified class (could be a chain of n throwables). */
    public Throwable getChainedThrowable(Class clazz) {
        // Starts at the chained throwable, never at this one. Classes must match exactly, so
        // subclasses are skipped. The walk stops at the first link that is not an
        // IChainedThrowable, and null is returned if nothing matches.
        Throwable currentEx = getChainedThrowable();
        while (currentEx != null) {
            if (currentEx.getClass().equals(clazz))
                return currentEx;

            if (currentEx instanceof IChainedThrowable)
                currentEx = ((IChainedThrowable) currentEx).getChainedThrowable();
            else
                break;
        }
        return null;
    }

    /** Retrieve the remote stack trace from this exception. */
    public String getServerStackTrace() {
        return _serverStackTrace;
    }

    /** Create a snapshot of this exception (stack trace and dump of all chained exceptions). */
    public void snapshot() {
        // the stack trace is only generated once
        if (_serverStackTrace == null)
            _serverStackTrace = _getStackTrace();
    }

    // ********************************************************************
    // * DOMAIN METHODS
    // ********************************************************************

    private String _getStackTrace() {
        // Only reached while _serverStackTrace is null, so the text is the local trace plus the
        // chain, never an earlier snapshot. 2048 is only the initial buffer size.
        StringWriter sw = new StringWriter(2048);
        PrintWriter pw = new PrintWriter(sw);
        printStackTrace(pw);
        return sw.toString();
    }
}
