package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

/**
 * The RemoteLookupException is the base class for all exception that have
 * something to do with finding a remote service.
 */

public class RemoteLookupException extends ChainedException
{
	static final long serialVersionUID = 1;
	/**
	 * ServerLookupTimedTask wraps every task failure except version incompatibility in this type.
	 */
	public RemoteLookupException()
	{
		super();
	}

	public RemoteLookupException(String message)
	{
		super(message);
	}

	public RemoteLookupException(Throwable throwable)
	{
		super(throwable);
	}

	public RemoteLookupException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
