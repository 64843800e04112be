/*
 * Expands ${ENV name} and ${PROP name} macros in text against a pair of attribute maps. parse
 * splits the text at each "${" into plain-text, environment-lookup and context-lookup nodes held
 * in a CompoundMacroNode, which concatenates their values and drops any null. evaluate repeats
 * parsing and evaluation while the result still holds "${", up to MAX_RECURSION_DEPTH extra
 * rounds, so an attribute whose value is itself a macro is expanded too. The nested IContext and
 * IMacroNode shadow the package types of the same names.
 */
package com.braderex.common.macroengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * A macro engine.
 * <p />
 * 
 * 
 */
public class MacroEngine2 {
	/**
	 * Supplies the two lookups the nodes need; Context is the map-backed implementation.
	 */
	interface IContext {

		public String getEnvironmentAttribute(String attributeName);

		public String getContextAttribute(String attributeName);

	}

	public static class StringMacroNode implements IMacroNode {
		private String _s;

		public StringMacroNode(String s) {
			_s = s;
		}

		public String evaluate(IContext context) {
			return _s;
		}
	}

	public static class EnvMacroNode implements IMacroNode {
		private String _attributeName;

		public EnvMacroNode(String attributeName) {
			_attributeName = attributeName;
		}

		public String evaluate(IContext context) {
			return context.getEnvironmentAttribute(_attributeName);
		}
	}

	public static class ContextMacroNode implements IMacroNode {
		private String _attributeName;

		public ContextMacroNode(String attributeName) {
			_attributeName = attributeName;
		}

		public String evaluate(IContext context) {
			return context.getContextAttribute(_attributeName);
		}
	}

	/**
	 * Nodes are evaluated in list order; a null from a missing attribute contributes nothing, so
	 * "${PROP foobar}" vanishes from the output.
	 */
	public static class CompoundMacroNode implements IMacroNode {
		private List _nodes = new ArrayList();

		public CompoundMacroNode(List nodes) {
			_nodes = nodes;
		}

		public String evaluate(IContext context) {
			StringBuffer sb = new StringBuffer();

			Iterator iter = _nodes.iterator();
			while (iter.hasNext()) {
				IMacroNode node = (IMacroNode) iter.next();
				String value = node.evaluate(context);
				if (value != null) {
					sb.append(value);
				}
			}

			return sb.toString();
		}

		public String toString() {return null;}
	}

	public static interface IMacroNode {
		public String evaluate(IContext context);
	}

	/**
	 * Keeps environment and context attributes in separate maps; adding a name again replaces its
	 * value.
	 */
	public static class Context implements IContext {
		private Map _attributes = new HashMap();

		private Map _systemAttributes = new HashMap();

		public void addContextAttribute(String name, String value) {
			_attributes.put(name, value);
		}

		public String getContextAttribute(String name) {
			return (String) _attributes.get(name);
		}

		public void addEnvironmentAttribute(String name, String value) {
			_systemAttributes.put(name, value);
		}

		public String getEnvironmentAttribute(String name) {
			return (String) _systemAttributes.get(name);
		}
	}

	/* The macro prefix */
	public static final String MACRO_PREFIX = "${";

	/* The macro suffix */
	public static final String MACRO_SUFFIX = "}";

	/** The environment variable prefix. */
	public static final String ENV_PREFIX = "ENV";

	/** The context attribute prefix. */
	public static final String PROP_PREFIX = "PROP";

	/** The maximum recursion depth. */
	public static final int MAX_RECURSION_DEPTH = 10;

	/** Private constructor to prevent instantiation. */
	private MacroEngine2() {
	}

	/**
	 * Parse a macro.
	 * 
	 * @param s
	 *            The macro to parse.
	 * @return A macro node representing the root of the parsed
	 *         macro.
	 */
	public static IMacroNode parse(String s) {
		// Text with no "${" becomes one plain node; s must be non-null, since indexOf is called on
		// it.
		if (s.indexOf(MACRO_PREFIX) < 0) {
			// quick exit strategy.

			return new StringMacroNode(s);

		}

		List nodes = new ArrayList();

		// Split at the whole prefix, so a lone "$" or "{" stays plain text.
		String[] tokens = s.split(Pattern.quote(MACRO_PREFIX), -1);

		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];

			// Only the text before the first prefix is plain; every later piece starts with a macro.
			boolean working = (i > 0);

			// Each later piece is cut at "}" with the delimiters returned, e.g. "ENV speed} "
			// gives "ENV speed", "}" and " ": the first becomes EnvMacroNode("speed"), the "}" is
			// skipped and " " stays plain.
			if (working) {
				StringTokenizer st2 = new StringTokenizer(token,
						MACRO_SUFFIX, true);
				while (st2.hasMoreTokens()) {

					token = st2.nextToken();

					if (working) {
						if (token.startsWith(ENV_PREFIX)) {
							token = token.trim();

							String subToken = token.substring(
									ENV_PREFIX.length(), token
											.length());

							nodes
									.add(new EnvMacroNode(subToken
											.trim()));

							working = false;
							// skip the suffix closing this macro
							if (st2.hasMoreTokens()) {
								st2.nextToken();
							}

						}

						else if (token.startsWith(PROP_PREFIX)) {
							token = token.trim();

							String subToken = token.substring(
									PROP_PREFIX.length(), token
											.length());

							nodes.add(new ContextMacroNode(subToken
									.trim()));

							working = false;
							// skip the suffix closing this macro
							if (st2.hasMoreTokens()) {
								st2.nextToken();
							}

						} else {
							// unknown macro: keep its text as written
							nodes.add(new StringMacroNode(MACRO_PREFIX
									+ token));
							// The unknown macro's "}" then arrives as plain text, so "${FOO x}" is
							// rebuilt unchanged; because it keeps its "${", evaluate's loop
							// reparses it on every round up to the limit.
							working = false;
						}

					} else {
						// Text after the macro's closing brace, up to the next "${", is kept as
						// is.
						nodes.add(new StringMacroNode(token));
					}

				}

			} else {
				nodes.add(new StringMacroNode(token));
			}

		}

		return new CompoundMacroNode(nodes);
	}

	/**
	 * Evaluate a macro using the given context.
	 * 
	 * @param s
	 *            The macro to parse.
	 * @param context
	 *            The macro context.
	 */
	public static String evaluate(String s, IContext context) {
		IMacroNode node = parse(s);

		s = node.evaluate(context);

		// Counts extra passes only; the first pass above is not counted, so up to eleven parses
		// can run.
		int recursionDepth = 0;
		while ((recursionDepth < MAX_RECURSION_DEPTH)
				&& (s.indexOf(MACRO_PREFIX) >= 0)) {
			recursionDepth++;

			node = parse(s);

			s = node.evaluate(context);

		}

		return s;
	}

	/**
	 * For testing.
	 * 
	 */
	public static void main(String[] args) {
		String s = null;
		Context context = null;

		context = new Context();
		context.addEnvironmentAttribute("speed", "quick");
		context.addContextAttribute("color", "brown");
		context.addContextAttribute("animal", "dog");

		s = "The ${ENV speed} ${PROP color} fox jumped over the lazy ${PROP animal}";
		System.out.println("input: " + s);
		s = evaluate(s, context);
		System.out.println("output: " + s);

		// The missing foobar evaluates to null and is dropped, leaving the output ending in "lazy
		// ".
		s = "The ${ENV speed} ${PROP color} fox jumped over the lazy ${PROP foobar}";
		System.out.println("input: " + s);
		s = evaluate(s, context);
		System.out.println("output: " + s);

		// The value of a1 is itself a macro, so the first pass yields "The ${ENV a2} fox" and the
		// loop's second pass gives "The quick fox".
		context = new Context();
		context.addEnvironmentAttribute("a1", "${ENV a2}");
		context.addEnvironmentAttribute("a2", "quick");

		s = "The ${ENV a1} fox";
		System.out.println("input: " + s);
		s = evaluate(s, context);
		System.out.println("output: " + s);

		s = "The ${ENV ${ENV a2}} fox";
		System.out.println("input: " + s);
		s = evaluate(s, context);
		System.out.println("output: " + s);

	}

}
