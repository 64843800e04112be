package com.braderex.common.macroengine;

/**
 *	An interface to context for a high-level macro handler.
 *
 * @pattern	Facade (GOF)
 */
public interface IContext
{
	/**
	 * Access a fundamental context by type.
	 *
	 * @param name	The type of the requested fundamental context.
	 * @return	A fundamental context for the specified type, or null if none exists.
	 */
	public IFundamentalContext getContext (ContextType name);
	
}
