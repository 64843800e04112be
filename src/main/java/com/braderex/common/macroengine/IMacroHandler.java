package com.braderex.common.macroengine;

/**
 * The interface for all high-level macro handlers.
 *
 */
public interface IMacroHandler
{
	/**
	 * Access a context matching an attribute.
	 *
	 * @param context	The context from which the requested fundamental context is to be drawn.
	 * @return	The fundamental context, or null if none exists.
	 */
	public IFundamentalContext getContext(IContext context);
}
