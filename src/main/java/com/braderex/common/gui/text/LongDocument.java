package com.braderex.common.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A generic document type used for long numerical fields in a given radix.
 */
public class LongDocument extends PlainDocument {
	/**
	 * Maximum number of digits allowed in the document.
	 */
	private int _maxDigits;

	/**
	 * The radix from which to parse the input numbers.
	 */
	private int _radix;

	/**
	 * Constructor. By default the document become a base 10 number.
	 */
	public LongDocument() {
		_setRadix(10);
	}

	/**
	 * @param radix
	 *				The radix we intend to parse this document from.
	 */
	public LongDocument(int radix) {
		_setRadix(radix);
	}

	/**
	 * @param radix
	 *				The radix we intend to parse this document from.
	 * @param maxDigits
	 *				Maximum number of digits allowed in the document.
	 */
	public LongDocument(int radix, int maxDigits) {
		_setRadix(radix);
		// This must follow _setRadix, which resets the digit limit.
		setMaxDigits(maxDigits);
	}

	/**
	 * @param maxDigits
	 *				Maximum number of digits allowed in the document.
	 */
	public void setMaxDigits(int maxDigits) {
		_maxDigits = maxDigits;
	}

	/**
	 * @see javax.swing.text.Document#insertString(int,String,AttributeSet)
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet)
			throws BadLocationException {
		s = s.trim();

		// The limit counts every character of the text that would result.
		if (getLength() + s.length() > _maxDigits) {
			return;
		}

		try {
			// The text that would result is parsed, so "-5" inserted into "12" is refused, as is a
			// lone "-". A radix outside 2 to 36 makes parseLong throw, so every insert
			// is refused.
			Long.parseLong(getText(0, offset) + s + getText(offset, getLength() - offset), _radix);
		} catch (Exception ex) {
			return;
		}

		super.insertString(offset, s, attributeSet);
	}

	/**
	 * Sets the radix and resets the maximum digits to the length of
	 * Long.MAX_VALUE in that radix.
	 *
	 * @param radix
	 *				The radix we intend to parse this document from.
	 */
	private void _setRadix(int radix) {
		_radix = radix;
		// Long.MAX_VALUE has 19 digits in radix 10 and 16 ("7fffffffffffffff") in radix 16.
		_maxDigits = Long.toString(Long.MAX_VALUE, radix).length();
	}
}
