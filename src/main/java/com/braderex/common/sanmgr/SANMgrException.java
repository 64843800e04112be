package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

import java.io.Serializable;

/**
 * The SANMgrException is the base class for all exception thrown exclusively
 * by the server.
 */

public class SANMgrException extends ChainedException implements Serializable
{
	/**
	 * The fixed serialVersionUID keeps serialized forms compatible while the fields stay
	 * unchanged.
	 */
	static final long serialVersionUID = 1L;
	public SANMgrException()
	{
		super();
	}

	public SANMgrException(String message)
	{
		super(message);
	}

	public SANMgrException(Throwable throwable)
	{
		super(throwable);
	}

	public SANMgrException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
