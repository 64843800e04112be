package com.braderex.common.discovery;

import com.braderex.common.exception.ChainedException;

/**
 * Exception class used to represent the inability to access a device's Guid.
 *
 */
public class NullGuidException extends ChainedException {	
	/**
	 * Fixed serial version. Changing it breaks deserialization of instances serialized with the
	 * old value.
	 */
	static final long serialVersionUID = 1;
	
	public NullGuidException() {
		super();
	}
	
	public NullGuidException(
		String	reason) {
		super(reason);
	}
	
	public NullGuidException(
		Throwable	cause) {
		super(cause);
	}
	
	public NullGuidException(
		String		reason,
		Throwable	cause) {
		super(reason, cause);
	}
}
