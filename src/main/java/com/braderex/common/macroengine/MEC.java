/*
 * Constants shared by the macro engine: a pattern matching one innermost macro containing no $, {
 * or }, the opening symbol, MacroEngine's nesting limit, and macro names.
 */
package com.braderex.common.macroengine;

/**
 * Macro-Engine Constants.
 *
 */
public interface MEC
{
	public static final String MACRO_PATTERN = "\\$\\{[^\\$\\{\\}]+\\}";
	public static final String LSYMBOL = "$\u007B";

	public static final int    MAX_DEPTH = 3;


	// Macro Constants

	public static final String PROP       = "PROP";
	public static final String ENV        = "ENV";
	public static final String TIME       = "TIME";
	public static final String FILE       = "FILE";
	public static final String EXEC       = "EXEC";
	public static final String LAUNCH     = "LAUNCH";

}
