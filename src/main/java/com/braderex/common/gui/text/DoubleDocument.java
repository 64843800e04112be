package com.braderex.common.gui.text;

import com.braderex.common.debug.Debug;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A generic document type used for numerical fields. Can be positive, negative,
 * or both and can have any number of decimal places desired.
 */
public class DoubleDocument extends PlainDocument {
	/**
	 * Maximum number of decimal places the field should accept.
	 * Defaults to infinite (Integer.MAX_VALUE).
	 */
	private int _prec = Integer.MAX_VALUE;

	/**
	 * Whether or not we allow negative numbers in this document.
	 */
	private boolean _allowNegative = false;

	/**
	 * Constructor. By default the document accepts any number of decimal places
	 * and only positive numbers.
	 */
	public DoubleDocument() {
	}

	/**
	 * @param decimalPrecision
	 *				The maximum number of decimal places allowed in this
	 *				document.
	 * @throws IllegalArgumentException
	 *				If decimalPrecision is negative.
	 */
	public DoubleDocument(int decimalPrecision) throws IllegalArgumentException {
		// The field is set before the check, but a negative value throws, so no document is ever
		// built with it.
		_prec = decimalPrecision;
		if (decimalPrecision < 0) {
			throw new IllegalArgumentException(
					"fractionPrecision must be 0 or greater, not "
					+ decimalPrecision);
		}
	}

	/**
	 * @param b
	 *				Whether or not we allow negative numbers in this document.
	 */
	public final void setAllowNegative(boolean b) {
		_allowNegative = b;
	}

	/**
	 * @param numStr
	 *				A string that supposedly represents a simple decmimal value.
	 * @param allowNegative
	 *				Whether to parse the string as a positive or negative value.
	 * @return Whether or not the given string is a simple double
	 *				representation any valid java mechanism can parse.
	 */
	private static boolean _isSimpleDouble(String numStr, boolean allowNegative) {
		// A lone '-' does not parse, but must be accepted so the user can
		// start typing a negative number.
		if (allowNegative && numStr.equals("-")) {
			return true;
		}

		try {
			// parseDouble also accepts a leading '+', so "+3.5" passes here.
			double d = Double.parseDouble(numStr);
			if (d < 0 && !allowNegative) {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}

		// Reject exponential numbers like "1e+10" or "2.4E-03", which
		// parseDouble accepts.
		if (numStr.indexOf('e') > 0 || numStr.indexOf('E') > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Validates that the given string is a valid double according to our
	 * parameters and rounds the given string to the allowed precision if
	 * necessary.
	 *
	 * @param numStr
	 *				A string that represents a numerical value.
	 * @param decimalPrec
	 *				The decimal precision allowed.
	 * @param allowNegative
	 *				Whether the string can be a negative value or not.
	 * @return If numStr is valid, returns the equivalent representation of
	 *				numStr nearest to the given precision. Otherwise returns null.
	 */
	private static String validateString(String numStr, int decimalPrec, boolean allowNegative) {
		numStr = numStr.trim();
		if (!_isSimpleDouble(numStr, allowNegative)) {
			return null;
		}

		// Find the decimal.
		int decimalIndex = numStr.indexOf('.');
		// Without a decimal point the precision does not apply, so "123" is returned as is even at
		// precision 0.
		if (decimalIndex < 0) {
			// No decimal: the whole number string is an integer part.
			return numStr;
		}
		int strLen = numStr.length();
		// For example, "12.345" has its point at 2 and length 6, so it has 3 decimal digits.
		int decimalDigitCount = strLen - (decimalIndex + 1);
		// This also covers a trailing point: "12." has 0 decimal digits and is kept while the user
		// is typing.
		if (decimalDigitCount <= decimalPrec) {
			// The number of decimal places is smaller than or equal to the
			// decimal precision, so we're done.
			return numStr;
		}

		// The number of decimal places is greater than the maximum decimal
		// places allowed. Find the string up to that max number of decimal
		// places: this is the base string we start from looking for roundoff:
		String firstPart = numStr.substring(0, decimalIndex + decimalPrec + 1);

		// Check the value of the (n+1)th decimal place digit: if > 4, we must
		// round up. Use the DecimalFormat class to do the actual roundoff and
		// get the final string.
		int firstPartLen = firstPart.length();
		// Only the first dropped digit decides: at precision 1, "1.149" gives "1.1" and "1.16"
		// goes on to rounding. At precision 0, firstPart keeps the point, so "9.4" becomes "9.".
		char roundChar = numStr.charAt(firstPartLen);
		if (roundChar < '5') {
			// Truncate.
			return firstPart;
		}

		// Round. The pattern has no grouping and the symbols a '.' point, as the document accepts.
		DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		df.setMaximumFractionDigits(decimalPrec);
		df.setMinimumFractionDigits(decimalPrec);
		df.setRoundingMode(RoundingMode.HALF_UP);
		// This keeps the point at precision 0, so "9.5" becomes "10." just as the truncating
		// branch keeps "9.".
		df.setDecimalSeparatorAlwaysShown(true);

		String result = null;
		try {
			// The full string is formatted, not firstPart, so a carry can add a digit: "9.99" at
			// precision 1 gives "10.0".
			result = df.format(new BigDecimal(numStr));
		} catch (Exception ex) {
			// A failure here is only logged; the null result makes insertString drop the edit.
			Debug.println(Debug.CRITICAL, "DoubleDocument failed to parse string: "	+ numStr);
		}
		return result;
	}

	/**
	 * @see javax.swing.text.Document#insertString
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet)
			throws BadLocationException {
		// First make sure that we're only inserting digits, decimal points
		// and plus and minus signs.
		if (s == null) {
			return;
		}
		int len = s.length();
		for (int i = 0; i < len; ++i) {
			char c = s.charAt(i);
			// Signs are let through here; validateString() rejects them where
			// they don't form a valid number.
			if (!Character.isDigit(c) && c != '.' && c != '-' && c != '+') {
				return;
			}
		}

		// Now we do the regular document operations.
		len = getLength();
		// Out-of-range offsets are dropped silently instead of throwing BadLocationException.
		if (offset < 0 || offset > len) {
			return;
		}

		// Construct the string that we hope to be the result of inserting.
		String t1 = getText(0, offset);
		String t2 = getText(offset, len - offset);
		String proposedString = new String(t1 + s + t2);

		// Check that the result string is valid, round if necessary.
		String valStr = validateString(proposedString, _prec, _allowNegative);
		if (valStr == null) {
			// There is no valid representation for the proposed string, abort
			// the insert altogether.
			return;
		} else if (valStr.equals(proposedString)) {
			// Text that comes back unchanged can go in as typed at its offset.
			super.insertString(offset, s, attributeSet);
		} else {
			// The string would be valid but we must round: erase the whole
			// text of the document and insert the given string instead.
			remove(0, getLength());
			super.insertString(0, valStr, attributeSet);
		}
	}

	/**
	 * Test driver for validateString().
	 *
	 * @param numStr
	 *				String to test.
	 * @param decimalPrec
	 *				The decimal precision to use for the given number.
	 * @param expect
	 *				The expected return value of validateString() for the given
	 *				parameters.
	 * @return Whether the test passed or not.
	 */
	private static boolean testValidateString(String numStr, int decimalPrec, String expect) {
		String res = validateString(numStr, decimalPrec, false);
		// Handle nulls.
		boolean passed = false;
		// Reference equality covers the case where both are null; calling equals() on a null
		// result would throw.
		if (res == expect) {
			passed = true;
		} else if (res != null && expect != null) {
			passed = res.equals(expect);
		}
		if (!passed) {
			System.out.println("TEST: `" + numStr + "' [prec=" + decimalPrec
					+ "]");
			System.out.println("\t       -> `" + res + "'");
			System.out.println("\texpected: `" + expect + "'");
			System.out.println("\tPASSED..: " + passed + "\n");
		}
		return passed;
	}

	/**
	 * Tests for validateString.
	 */
	private static void testValidateString() {
		int failed = 0;

		// validateString("1e+10")
		if (!testValidateString("1e+10", 1, null)) {
			++failed;
		}

		// validateString("x")
		if (!testValidateString("x", 1, null)) {
			++failed;
		}

		// validateString("1.11") = "1.1"
		if (!testValidateString("1.11", 1, "1.1")) {
			++failed;
		}

		// validateString("1.16") = "1.2"
		if (!testValidateString("1.16", 1, "1.2")) {
			++failed;
		}

		// validateString("1.15") = "1.2"
		if (!testValidateString("1.15", 1, "1.2")) {
			++failed;
		}

		// validateString("1.25") = "1.3"
		if (!testValidateString("1.25", 1, "1.3")) {
			++failed;
		}

		// validateString("9.5") = "10."
		if (!testValidateString("9.5", 0, "10.")) {
			++failed;
		}

		// validateString("9.99") = "10.0"
		if (!testValidateString("9.99", 1, "10.0")) {
			++failed;
		}

		// validateString("0.123456") = "0.12346"
		if (!testValidateString("0.123456", 5, "0.12346")) {
			++failed;
		}

		// validateString("0.333333333333333333333333333333333333") = "0.3"
		if (!testValidateString("0.333333333333333333333333333333333333", 1,
				"0.3")) {
			++failed;
		}

		// validateString("0.666666666666666666666666666666666666") = "0.7"
		if (!testValidateString("0.666666666666666666666666666666666666", 1,
				"0.7")) {
			++failed;
		}

		// Summary.
		if (failed == 0) {
			System.out.println("All tests passed.");
		} else {
			System.out.println(failed + " test(s) failed.");
		}
	}

	/**
	 * Test function for DoubleDocument.
	 *
	 * @param args
	 *				The arguments given on the command line: ignored.
	 */
	static void main(String[] args) {
		// This runs only the validateString checks and prints a summary.
		testValidateString();
	}
}
