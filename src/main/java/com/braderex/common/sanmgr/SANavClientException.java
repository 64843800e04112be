/*
 * Exception type that carries a message, a cause, both or neither, passing each straight to the
 * ChainedException constructor of the same shape.
 */
package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

public class SANavClientException extends ChainedException 
{
	static final long serialVersionUID = 1;
	public SANavClientException()
	{
		super();
	}

	public SANavClientException(String message)
	{
		super(message);
	}

	public SANavClientException(Throwable throwable)
	{
		super(throwable);
	}

	public SANavClientException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
