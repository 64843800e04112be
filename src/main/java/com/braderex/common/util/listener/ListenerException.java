package com.braderex.common.util.listener;

import com.braderex.common.exception.ChainedException;

import java.util.EventListener;

/**
 * Listener exception
 */
public class ListenerException extends ChainedException {
    // Object which caused the exception.
    private Object _data = null;
	/**
	 * The listener whose method failed. It is null when the creator passes none.
	 */
	private EventListener _listener = null;
    // Stack
    private String _stack = null;

	/**
	 * Class Id.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Public constructor.
	 * @param message The error message
	 * @param chainedThrowable The thrown object to chain.
     * @param data The data object caused the exception.
     * @param listener The the listener.
     * @param stackTrace The stack trace.
	 */
	public ListenerException(String message, Throwable chainedThrowable, Object data, EventListener listener, String stackTrace) {
		// ListenerObject passes the exception the listener itself threw, not the reflection
		// wrapper.
		super(message, chainedThrowable);
        _listener = listener;
        _data = data;
        // This caller stack text is captured when the exception is built. It is kept apart from
        // the chained throwable's own trace.
        _stack = stackTrace;
	} // Exception.

	/**
	 * @return the listener that failed
	 */
	public EventListener getListener() {
		return _listener;
	}

	/**
	 * @return the data object that caused the exception
	 */
	public Object getData() {
		return _data;
	}

    /**
     * @return the stack trace
     */
    public String getStack() {
        return _stack;
    }

} // class ListenerException.
