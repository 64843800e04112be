package com.braderex.common.coremodel;

import com.braderex.common.exception.ChainedException;

/**
 * Exception thrown to indicate that a core model network has been specified in an unusable or
 * incomplete state.
 */
public class MalformedCoreModelNetworkException extends ChainedException {

	/**
	 * Fixed serial version, so serialized instances stay readable across builds. Change it only
	 * when the serialized form changes.
	 */
	static final long serialVersionUID = 1L;

	public MalformedCoreModelNetworkException() {
		super();
	}

	public MalformedCoreModelNetworkException(String message) {
		super(message);
	}

	public MalformedCoreModelNetworkException(Throwable throwable) {
		super(throwable);
	}

	public MalformedCoreModelNetworkException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
