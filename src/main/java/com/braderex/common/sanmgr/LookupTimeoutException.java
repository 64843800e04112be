package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

/**
 * The LookupTimeoutException is thrown when the server-detecting task  
 * times out in the process of looking for a server.
 */
public class LookupTimeoutException extends ChainedException
{
	static final long serialVersionUID = 1;
	/**
	 * The constructors only delegate to ChainedException. This class adds no state of its own.
	 */
	public LookupTimeoutException()
	{
		super();	
	}

	public LookupTimeoutException(String message)
	{
		super(message);
	}

	public LookupTimeoutException(Throwable throwable)
	{
		super(throwable);
	}

	public LookupTimeoutException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
