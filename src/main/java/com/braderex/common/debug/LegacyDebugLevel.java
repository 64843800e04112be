package com.braderex.common.debug;

/**
 * The LegacyDebugLevel is an abstract class that provides an
 * isPrintable() interface so that debug messages can be ignored or not-ignored.
 */

abstract class LegacyDebugLevel {

	/**
	 * Find out if this message type is printable for this debug
	 * level.
	 */
	abstract boolean isPrintable(DebugMessageType messageType);

} // class LegacyDebugLevel
