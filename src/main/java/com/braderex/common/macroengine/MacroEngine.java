package com.braderex.common.macroengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The macro parsing engine for the SA.
 *
 */
public final class MacroEngine
{

	//
	// STATIC (CLASS) METHODS
	//

	/**
	 * Expand all macros in a string.
	 *
	 * @param input   A string representing an input channel message in
	 *					which all macros are to be expanded.
	 * @param context A reference to the engine's context.
	 * @return        A copy of the original string but with all
	 * 					processable macros expanded.
	 */
	public static String interpret (String input, IContext context)
	{
		if (input == null)
			return null;

		try {
			String output = _expand(input, 1, context);

			if (output == null)
				return "[ ERROR: Recursion depth exceeded " + MEC.MAX_DEPTH + " ]";

			return output;

		} catch (Exception e) {
			Debug.printStackTrace(Debug.CRITICAL,
				BradeRexCommonConstants.POLICY_TAG, "", e);

			return "[ ERROR: Encountered " + e + " ]";
		}
	}


	/**
	 * Expand the macros written in a piece of text, innermost first. The
	 * values produced by the macros are inserted as plain text.
	 *
	 * @param text    The text in which macros are to be expanded.
	 * @param level   The nesting level of the text.
	 * @param context A reference to the engine's context.
	 * @return        The expanded text, or null if the nesting is too deep.
	 */
	private static String _expand (String text, int level, IContext context)
		throws Exception
	{
		StringBuffer out = new StringBuffer();
		int pos = 0;
		int open;

		while ((open = text.indexOf(MEC.LSYMBOL, pos)) != -1) {
			int close = _findClose(text, open);

			if (close == -1)
				break;

			String body = text.substring(open + 2, close);

			if (body.indexOf(MEC.LSYMBOL) != -1) {
				if (level >= MEC.MAX_DEPTH)
					return null;

				body = _expand(body, level + 1, context);

				if (body == null)
					return null;
			}

			out.append(text.substring(pos, open));
			out.append(new Macro(MEC.LSYMBOL + body + "}").evaluate(context).toString());
			pos = close + 1;
		}

		out.append(text.substring(pos));
		return out.toString();
	}


	/**
	 * Find the brace closing the macro that starts at a given position.
	 *
	 * @param text    The text containing the macro.
	 * @param open    The position of the macro's opening symbol.
	 * @return        The position of the closing brace, or -1 if none exists.
	 */
	private static int _findClose (String text, int open)
	{
		int nesting = 0;
		int i = open + 2;

		while (i < text.length()) {
			if (text.startsWith(MEC.LSYMBOL, i)) {
				nesting++;
				i += 2;
				continue;
			}

			if (text.charAt(i) == '}') {
				if (nesting == 0)
					return i;

				nesting--;
			}

			i++;
		}

		return -1;
	}


	/**
	 * Expand all macros in the text contained in a stream.
	 *
	 * @param is      An input stream to be read.
	 * @param context A reference to the engine's context.
	 * @return        A copy of the original string but with all
	 * 					processable macros expanded.
	 */
	public static String interpret (InputStream is, IContext context)
	{
		if (is == null)
			return null;

		try {
			BufferedReader br = new BufferedReader(
				new InputStreamReader(is, "UTF-8")
			);

			StringBuffer sb = new StringBuffer();
        	char[] buf = new char[1024];
			int count = 0;

			while ((count = br.read(buf)) != -1) {
				sb.append(buf, 0, count);
			}

			return interpret(sb.toString(), context);

		} catch (Exception e) {
			Debug.printStackTrace(Debug.CRITICAL,
				BradeRexCommonConstants.POLICY_TAG, "", e);

			return "[ ERROR: Encountered " + e + " ]";
		}
	}


	/**
	 * Parse a macro expression.
	 *
	 * @param input   The expression to be parsed.
	 * @return        A macro node that is the root of the tree
	 * 					representing the macro.
	 */
	public static IMacroNode parse (String input)
	{
		if (input == null)
			return new NonMacro("[ ERROR: Input string is NULL ]");

		MacroFinder m = new MacroFinder(input);
		StringBuffer buf = null;
		Macro macro = null;
		NonMacro nmacro = null;

		ArrayList list = new ArrayList();

		try {
			while (m.find()) {
				buf = new StringBuffer();
				m.appendReplacement(buf, "");
				nmacro = new NonMacro(buf.toString());

				list.add(nmacro);

				macro = new Macro(m.group());
				list.add(macro);
			}

			buf = new StringBuffer();
			m.appendTail(buf);
			nmacro = new NonMacro(buf.toString());

			list.add(nmacro);

			IMacroNode[] nodes = new IMacroNode[list.size()];
			list.toArray(nodes);

			return new MacroNode(nodes);

		} catch (Exception e) {
			Debug.printStackTrace(Debug.CRITICAL,
				BradeRexCommonConstants.POLICY_TAG, "", e);

			return new NonMacro("[ ERROR: Encountered " + e + " ]");
		}
	}


	public static void main (String[] args)
	{
		String[] input = {
			"xxxxxxxx xxxxxxxxxx ${TIME ${TIME @}} xxxxxxxx ${ENV} " +
			"xxxxxxxx"

		};

		Object output = null;

		for (int i = 0; i < input.length; i++) {
			System.out.println("\nINPUT:\t" + input[i]);
			output = interpret(input[i], null);

			if (output != null)
				System.out.println("OUTPUT:\t" + output);
		}

		System.out.println("\ndone.");
	}
}
