package com.braderex.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Unchecked counterpart of ChainedException with the same chain handling. The chained throwable is
 * kept here, so getCause() returns null.
 */
public abstract class ChainedRuntimeException
    extends RuntimeException
    implements IChainedThrowable {
    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    static final long serialVersionUID = 1L;
    protected final static String CHAIN_MESSAGE = "-[]-[]-[]-[]-Chained from-[]-[]-[]-[]-";
    protected final static String SERVER_CHAIN_MESSAGE = "/\\/\\/\\/\\/\\/\\/\\/\\Remote Stack/\\/\\/\\/\\/\\/\\/\\/\\";

    private String _serverStackTrace; // a snapshot of the stack trace taken where the exception was thrown on the server side
    private Throwable _previousThrowable;

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public ChainedRuntimeException() {
        _serverStackTrace = null;
        _previousThrowable = null;
    }

    public ChainedRuntimeException(String msg) {
        super(msg);
        _serverStackTrace = null;
        _previousThrowable = null;
    }

    public ChainedRuntimeException(Throwable throwable) {
        _serverStackTrace = null;
        _previousThrowable = throwable;
    }

    public ChainedRuntimeException(String msg, Throwable throwable) {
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
        synchronized (ps) {
            // Unlike ChainedException, a snapshot replaces the local trace entirely: only the
            // separator and the snapshot text are printed.
            if (_serverStackTrace != null) {
                // print a separator before the remote stack trace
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
                // print a separator before the remote stack trace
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
        // Starts at the chained throwable, not this one. Only exact class matches count, and the
        // walk stops at the first link that is not an IChainedThrowable.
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

    // Format a string containing the most recent stack trace
    private String _getStackTrace() {
        // Only reached while _serverStackTrace is null, so the snapshot holds the local trace and
        // the chain. 2048 is just the initial buffer size.
        StringWriter sw = new StringWriter(2048);
        PrintWriter pw = new PrintWriter(sw);
        printStackTrace(pw);
        return sw.toString();
    }

    // ********************************************************************
    // * TEST
    // ********************************************************************

    public static void main(String[] args) {
        // The class is abstract, hence the empty anonymous subclass.
        ChainedRuntimeException ex = new ChainedRuntimeException(new RuntimeException("hello")) {

        };
        ex.printStackTrace();
        // After this, printing shows the separator and the snapshot, whose text matches the first
        // print.
        ex.snapshot();
        // The dots go to System.out while traces go to System.err, so in a merged console they
        // need not fall between the two traces.
        System.out.println(".\n.\n.\n");
        ex.printStackTrace();
    }
}
