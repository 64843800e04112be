package com.braderex.common.macroengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

/**
 * The class implementing the ${MACRO} syntax.
 *
 * Macros look like this: ${context arguments}
 * 		- the context specifies the context
 * 		- arguments, if any, are arguments to the macro
 *
 * Macros are recursive so they must be evaluated in this manner:
 * 		- find the deepest macros
 * 		- recurse from the deepest macro outward
 *
 */
public final class Macro implements IMacroNode
{

	//
	// INSTANCE DATA
	//

	/**
	 * The string representing a macro, ex. "${MACRO arg1 arg2}"
	 */
	private String _macro;

	/**
	 * The context name.
	 */
	private String _name;

	/**
	 * The macro contents arguments, if any, as a list of strings.
	 * NOTE: the arrays are numbered by parameter, starting at zero.
	 *
	 * Everything after the macro name is kept as a single argument, since
	 * the generic macro handlers only accept one parameter.
	 */
	private String[] _args;


	/**
	 * Construct an instance of this class.
	 *
	 * @param macro   The string representing a macro, ex. "${PROP
	 *					animal}"
	 * @exception   NullArgumentException   A null or invalid argument was passed in.
	 */
	public Macro (String macro)
		throws NullArgumentException
	{
		if (macro == null)
		{
			throw new NullArgumentException("Can't build a macro from NULL");
		}

		_macro = macro;

		// Don't parse macros that are too short to contain anything
		if (macro.length() < 4)
			return;

		_parse();
	}


	/**
	 * Extract the macro name and arguments.
	 */
	private void _parse()
	{
		// Strip off leading ${ and trailing }
		String m = _macro.substring(2, _macro.length() - 1);
		m = m.trim();

		if (m.equals(""))
		{
			_name = null;
			return;
		}

		// Since one macro handler can only handler one parameter ...

		int index = m.indexOf(" ");

		if (index == -1)
		{
			_args = null;
			_name = m;
		}
		else
		{
			_args = new String[]{ m.substring(index + 1) };
			_name = m.substring(0, index);
		}
	}


	/**
	 * @see IMacroNode#evaluate (IContext)
	 */
	public Object evaluate (IContext context)
	{
		// Happens for empty or too-short macros
		if (_name == null)
		{
			return "[ Macro ERROR: " + _toPrintable() + " is invalid ]";
		}

		// Now, do something generically useful with the macro ...

		IMacroHandler handler = MELibrary.findHandler(_name);

		try {
			if (handler != null) {
				IFundamentalContext fc = handler.getContext(context);
	
				if (fc == null) {
					return "[ Macro ERROR: " + _toPrintable() +
						" has NULL fundamental context" + " ]";
				}

				Object o = null;

				// Give the routine the argument IF ANY

				if (_args == null) {
					o = fc.getValue(null);
	
				} else {
					String arg = _args[0];
	
					if ((arg.indexOf("[ ") != -1) &&
					(arg.indexOf("ERROR:") != -1))
				{
						// Propagate any errors that were detected in a macro
						// contained within the macro text
	
						return arg;
					}
	
					o = fc.getValue(arg);
				}
	
				if (o == null) {
					return "[ Macro ERROR: " + _toPrintable() +
						" evaluates to NULL ]";
				}
	
				return o;
	
			} else {
				return "[ Macro ERROR: " + _toPrintable() +
					" has no handler ]";
			}

		} catch (Exception e) {
			Debug.printStackTrace(Debug.CRITICAL,
				BradeRexCommonConstants.POLICY_TAG, "", e);

			return "[ Macro ERROR: Encountered " + e + " ]";
		}
	}


	/**
	 * Access the names of the macro (not its arguments).
	 *
	 * @return    The name of the macro.
	 */
	public String getName ()
	{
		return _name;
	}


	/**
	 * Access the macro contents, if any, as a list of string in individual
	 * array elements.
	 *
	 * @return    The contents as a list of arguments, each one in an array element.
	 */
	public String[] getArguments ()
	{
		return _args;
	}


	/**
	 * Access the string representation of the macro.
	 *
	 * @return    The string representation of the macro, ex. "${PROP
	 *					animal}".
	 */
	public String toString()
	{
		return _macro;
	}


	/**
	 * Get a string vesion of the macro suitable for printing.
	 *
	 * @return    The string version of the macro containing parentheses instead of
	 * 			  braces.
	 */
	private String _toPrintable()
	{
		StringBuffer sb = new StringBuffer(_macro);
		sb.setCharAt(1, '(');
		sb.setCharAt((_macro.length() - 1), ')');

		return sb.toString();
	}

}
