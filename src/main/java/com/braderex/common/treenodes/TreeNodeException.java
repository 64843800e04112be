package com.braderex.common.treenodes;

import com.braderex.common.exception.ChainedException;

import java.io.Serializable;

/**
 * Checked exception thrown by tree nodes when evaluation fails, for example when the system
 * context is absent.
 */
public class TreeNodeException extends ChainedException implements
		Serializable 
	{

	/**
	 * Fixed so serialized forms stay compatible.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Constructs a new <code>TreeNodeException</code> with no detail message.
	 */
	public TreeNodeException() 
		{
		super();
		}

	/**
	 * Constructs a new <code>TreeNodeException</code> with the specified
	 * detail message.
	 * 
	 * @param msg
	 *            the detail message.
	 */
	public TreeNodeException(java.lang.String msg) 
		{
		super(msg);
		}
	
	/**
	 * Constructs a new <code>TreeNodeException</code> with the specified
	 *  cause.
	 * 
	 * @param cause the cause of the exception.
	 */
	public TreeNodeException(Throwable cause) {
	    super( cause );
	}
	
	/**
	 * Constructs a new <code>TreeNodeException</code> with the specified
	 * detail message and cause.
	 * 
	 * @param msg the detail message.
	 * @param cause the cause of the exception.
	 */
	public TreeNodeException(java.lang.String msg, Throwable cause) {
		super(msg, cause);
	}
}
