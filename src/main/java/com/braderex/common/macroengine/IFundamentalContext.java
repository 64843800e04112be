package com.braderex.common.macroengine;

import com.braderex.common.datatype.DataType;

/**
 * The interface for all fundamental macro handlers.
 */
public interface IFundamentalContext
{
	/**
	 * Access a value from the context.
	 *
	 * @param key      The key under which the value is stored in the context.
	 * @return     The value associated with the key.
	 */
	public Object getValue (String key);


	public DataType getType(String key);
}
