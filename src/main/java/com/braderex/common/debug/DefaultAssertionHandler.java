package com.braderex.common.debug;

import com.braderex.common.exception.AssertionException;

/**
 * The default assert handler. It prints the failure and exits the application.
 */

class DefaultAssertionHandler implements IAssertHandler {
	public void assertFailed() {
		assertFailed(null);
	} // assertFailed()

	public void assertFailed(String message) {

		// A null message is reported as "no message".
		if (message == null) {
			message = "no message";
		}

		System.out.println("Failed assertion: " + message);
		new AssertionException(message).printStackTrace(System.out);

		System.out.println("Exiting application");
		// Ends the JVM with status 1, so callers never get control back.
		System.exit(1);
	} // assertFailed()
} // class DefaultAssertionHandler
