package com.braderex.common.macroengine;

/**
 * The exception thrown when a macro node is built using invalid macros.
 *
 */
public final class InvalidMacroException extends Exception
{
	/**
	 * Construct the exception.
	 */
	public InvalidMacroException ()
	{
		super();
	}


	/**
	 * Construct the exception with a specified descriptor.
	 *
	 * @param   desc    The exception descriptor.
	 */
	public InvalidMacroException (String desc)
	{
		super(desc);
	}
}
