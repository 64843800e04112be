package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

/**
 * The PermissionException is thrown when the caller does not have
 * permissions to perform an operation. 
 */
public class PermissionException extends ChainedException
{
	
	/**
	 * Keeping this value fixed keeps serialized instances readable while the fields stay
	 * unchanged.
	 */
	static final long serialVersionUID = 1;
	/**
 	* The access level of the user at the time of execution.
 	*/
 	private int _callerAccessLevel;

	/**
 	* The constructor, with an access level. 
 	* @param callerAccessLevel the caller access level.
 	*/
	public PermissionException(int callerAccessLevel)
	{
		// With neither a message nor a cause, only the access level is recorded.
		_callerAccessLevel = callerAccessLevel;
	}

	/**
 	* The constructor. 
 	* @param callerAccessLevel The caller access level.
 	* @param message The message.
 	*/
	public PermissionException(int callerAccessLevel, String message)
	{
		super(message);
		_callerAccessLevel = callerAccessLevel;
	}

	/**
 	* The constructor. 
 	* @param callerAccessLevel The caller access level.
 	* @param throwable the thorwable.
 	*/
	public PermissionException(int callerAccessLevel, Throwable throwable)
	{
		super(throwable);
		_callerAccessLevel = callerAccessLevel;
	}

	/**
 	* The constructor. 
 	* @param callerAccessLevel The caller access level.
 	* @param message The message.
 	* @param throwable the thorwable.
 	*/
	public PermissionException(int callerAccessLevel, String message, Throwable throwable)
	{
		super(message, throwable);
		_callerAccessLevel = callerAccessLevel;
	}

	/**
 	* Get the caller access level.
 	* @return the caller access level.
 	*/ 
 	public int getCallerAccessLevel()
 	{
 		// This returns the value exactly as given at construction; it is not range-checked here.
 		return _callerAccessLevel;
 	}

}
