package com.braderex.common.debug;

/**
 * The interface to handle assertions by the Java code. This interface allows
 * us to vector the assert to different functions.
 */

public interface IAssertHandler {
	/**
	 * Handle an assertion which has no message.
	 */
	public void assertFailed();

	/**
	 * Handle an assertion generating a message.
	 */
	public void assertFailed(String message);
} // interface IAssertHandler
