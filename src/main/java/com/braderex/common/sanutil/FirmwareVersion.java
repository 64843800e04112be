/*
 * Parses a firmware version string into runs of digits and runs of other characters, and orders
 * two versions by comparing those runs pairwise. The constructor upper-cases the input, splits it
 * on DELIMITERS, then cuts each piece wherever it switches between digit and non-digit. Each run
 * goes into _tokens, and whether it is numeric goes into _types at the same index. compareTo walks
 * both versions' lists in step, and compare and _comparePrint build two versions and compare them.
 */
package com.braderex.common.sanutil;

import com.braderex.common.debug.Debug;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class FirmwareVersion implements Comparable
{
	private String _originalString;
	/**
	 * Parallel to _types, so index i in both lists describes the same run.
	 */
	private List _tokens;
	private List _types;
	// constants
	private static final String DELIMITERS = ".-_ \t\n\r";


	public FirmwareVersion(String version)
	{
		_originalString = version;
		// version must not be null, since toUpperCase would throw a NullPointerException.
		// Upper-casing makes letter runs compare without regard to case, so "b02" and "B02" yield
		// the same tokens.
		version = version.toUpperCase();
		// first step: tokenize
		List tokens = new ArrayList();
		StringTokenizer st = new StringTokenizer(version, DELIMITERS);
		while (st.hasMoreTokens())
			tokens.add(st.nextToken());

		// second step: break tokens at alpha-numeric boundaries
		_tokens = new ArrayList();
		_types = new ArrayList();
		// One buffer is reused for every run and reset after each run is stored.
		StringBuffer token = new StringBuffer();
		for (Iterator itr = tokens.iterator(); itr.hasNext();)
		{
			String t = (String) itr.next();
			int len = t.length();
			if (len == 0) Debug.println("********0 len!!");
			// StringTokenizer returns no empty tokens, so index 0 exists. For example, "B02"
			// starts as text, so "B" is stored as text and then "02" as a number.
			char c = t.charAt(0);
			boolean isDigits = Character.isDigit(c);
			for (int i = 0; i < len; i++)
			{
				c = t.charAt(i);
				boolean dig = Character.isDigit(c);
				if (dig == isDigits)
				{
					token.append(c);
					continue;
				}
				// token boundary!!!
				_tokens.add(token.toString());
				_types.add(new Boolean(isDigits));
				// init next token
				token.setLength(0);
				token.append(c);
				isDigits = dig;
			}
			// end of token; add it
			_tokens.add(token.toString());
			_types.add(new Boolean(isDigits));
			token.setLength(0);
		}
	}

	public int compareTo(Object o)
	{
        if (!(o instanceof FirmwareVersion))
            return -1;
        FirmwareVersion v2 = (FirmwareVersion) o;		
		int len = _tokens.size();
		if (_types.size() != len)
			return -1; // bug
		// Only the shared prefix is compared here. If it matches, the version with more runs ranks
		// higher, so "1.2" comes before "1.2.1".
		len = Math.min(len, v2._tokens.size());
		for (int i = 0; i < len; i++)
		{
			if (isNumeric(i))
			{
				// version1 has a number
				// A number ranks below text at the same position.
				if (!v2.isNumeric(i))
					return -1;
				// Compared as integers, so "v2.02" equals "v2.2", whatever the length of the run.
				int numComp = new BigInteger(getToken(i)).compareTo(new BigInteger(v2.getToken(i)));
				if (numComp < 0) return -1;
				if (numComp > 0) return +1;
				// ok keep going
			}
			else
			{
				// version1 has a string
				String s1 = getToken(i);
				if (v2.isNumeric(i))
					return +1; // number isLessThan something bogus
				String s2 = v2.getToken(i);
				// The result is String.compareTo's raw value, not just -1 or +1. For "1.01 01d"
				// against "1.01 01v", the runs 1, 01 and 01 match and then "D" against "V" gives a
				// negative result.
				int comp = s1.compareTo(s2);
				if (comp != 0)
					return comp;
				// same; keep going
			}
		}
		// at this point, we need to see if one version is longer than the other
		if (_tokens.size() < v2._tokens.size())
			return -1;
		if (_tokens.size() > v2._tokens.size())
			return +1;
		return 0;
	}

	public static int compare(String version1, String version2)
	{
		return (new FirmwareVersion(version1)).compareTo(new FirmwareVersion(version2));
	}

	/**
	 * Returns null out of range, but compareTo only asks for indexes below both sizes.
	 */
	private String getToken(int index)
	{
		if ((index < 0) || (index >= _tokens.size()))
			return null;
		return (String) _tokens.get(index);
	}

	private boolean isNumeric(int index)
	{
		if ((index < 0) || (index >= _types.size()))
			return false;
		return ((Boolean) _types.get(index)).booleanValue();
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer("FirmwareVersion: " + _originalString + " [");
		for (Iterator itr = _tokens.iterator(); itr.hasNext();)
		{
			String token = (String) itr.next();
			s.append(token);
			if (itr.hasNext())
				s.append(':');
		}
		return s.toString() + ']';
	}

	/**
	 * Prints v1, then one of " < ", " > " or " = ", then v2.
	 */
	private static void _comparePrint(String v1, String v2)
	{
		FirmwareVersion fv1 = new FirmwareVersion(v1);
		FirmwareVersion fv2 = new FirmwareVersion(v2);
		int comp = fv1.compareTo(fv2);
		String s = new String();
		if (comp < 0)
			s = " < ";
		if (comp > 0)
			s = " > ";
		if (comp == 0)
			s = " = ";
		System.out.println(v1 + s + v2);
	}

	public static void main(String[] args)
	{
		System.out.println(new FirmwareVersion("v2.2"));
		System.out.println(new FirmwareVersion("2.07.30"));
		System.out.println(new FirmwareVersion("1.01 01v"));
		System.out.println(new FirmwareVersion("1.20-B02"));
		_comparePrint("v2.2", "v2.2");
		_comparePrint("v2.02", "v2.2");
		_comparePrint("v2.2", "v1.2");
		_comparePrint("1.01 02d", "1.01 01v");
		_comparePrint("1.01 01d", "1.01 01v");
		_comparePrint("1.02 01d", "1.01 01v");
		_comparePrint("1.20-B02", "1.20-B04");
		_comparePrint("1.20-B02", "1.20-B02");
	}
}
