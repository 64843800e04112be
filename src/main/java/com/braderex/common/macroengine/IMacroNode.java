package com.braderex.common.macroengine;

/**
 * A common interface for all parsed macro action nodes.
 *
 */
public interface IMacroNode
{
	/**
	 * Evaluate the macro and return the result.
	 *
	 * @param context   The context in which the macro is to be evaluated.
	 * @return    The evaluated macro.
	 */
	public Object evaluate (IContext context);
}
