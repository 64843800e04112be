package com.braderex.plugsnpeers.plugs;

import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * Capability is the root class of all data objects sent over the communication framework.
 * All capabilities are required to be "cloneable" (and be a true "clone"). Those used in
 * requests and replies will be globally immutable as a particular data instance is passed
 * over physically distinct boundaries. The specific types of capabilities are, by definition,
 * those representing the purpose agreement between peers.
 */

public class Capability implements Cloneable, IPubliclyCloneable, Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * Creates a publicly accessible version of this capability.
	 * @return a publicly accessible clone of this capability, or null if cloning is not supported
	 */
	public Object clone()
	{
		Object result = null;
		try
		{
			// Object.clone makes a shallow copy. Subclass fields that refer to mutable objects are
			// shared with the clone.
			result = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// not cloneable: return null
		}
		return result;
	}
}
