package com.braderex.common.sanmgr.data;

import com.braderex.common.exception.ChainedException;

/**
 * Thrown when adding, changing or removing a user fails because of the user itself.
 */
public class UserException extends ChainedException
{
	static final long serialVersionUID = 1;

	public UserException(String message)
	{
		super(message);
	}
}
