package com.braderex.common.exception;

import com.braderex.common.debug.Debug;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every call to the delegate and turns each failure into a snapshotted chained exception,
 * so the trace text is fixed where the call failed.
 */
public class ExceptionSnapshotProxy
    implements InvocationHandler {
    // ********************************************************************
    // * D O M A I N   A C C E S S O R S
    // ********************************************************************

    private Object _delegate;

    // ********************************************************************
    // * CONSTRUCTION
    // ********************************************************************

    public ExceptionSnapshotProxy(Object delegate) {
        _delegate = delegate;
    }

    // ********************************************************************
    // * IMPLEMENT THE INVOCATION HANDLER INTERFACE
    // ********************************************************************

    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable {
        // STEP 1 - Init the return value
        //
        Object returnValue = null;

        // STEP 2 - Invoke the method on the delegate and return the value
        //
        try {
            // args is null for methods with no parameters, which Method.invoke accepts.
            returnValue = method.invoke(_delegate, args);
            return returnValue;

            // STEP 3 - If an exception occurs, snapshot it and throw it
            //
        } catch (InvocationTargetException ex) {
            // extract the target exception (the thing that was thrown by the method)
            // and snapshot it, which saves its stack trace
            //
            Throwable targetEx = ex.getTargetException();
            // Chained exceptions from the delegate are rethrown as the same object after the
            // snapshot. Only unchecked ones are logged here.
            if (targetEx instanceof IChainedThrowable) {
                IChainedThrowable chainedEx = (IChainedThrowable) targetEx;
                chainedEx.snapshot();
                if (chainedEx instanceof RuntimeException)
                    Debug.printStackTrace(Debug.CRITICAL,
                                          new StringBuffer().append("failed in call to ").append(method.getName()).toString(),
                                          (Throwable) chainedEx);
                throw(Throwable) chainedEx;
            } else {
                // Any other throwable, including checked exceptions and Errors, reaches the caller
                // wrapped in DistributedException rather than as its own type. Only
                // RuntimeExceptions are logged.
                Throwable rootEx = (targetEx != null) ? targetEx : ex;
                ChainedRuntimeException newEx = new DistributedException(rootEx);
                newEx.snapshot();
                if (rootEx instanceof RuntimeException)
                    Debug.printStackTrace(Debug.CRITICAL,
                                          new StringBuffer().append("failed in call to ").append(method.getName()).toString(),
                                          newEx);
                throw newEx;
            }
        } catch (Exception ex) {
            // Reached when the call itself could not be made, such as IllegalAccessException or
            // IllegalArgumentException. This case is always logged.
            ChainedRuntimeException newEx = new DistributedException(ex);
            newEx.snapshot();
            Debug.printStackTrace(Debug.CRITICAL,
                                  new StringBuffer().append("failed to invoke method ").append(method.getName()).toString(),
                                  newEx);
            throw newEx;
        }
    }
}
