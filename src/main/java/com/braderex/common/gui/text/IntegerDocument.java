package com.braderex.common.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that allows only integers.
 */
public class IntegerDocument extends PlainDocument {
	/**
	 * Maximum digits we accept in the document, defaults to
	 * Integer.MAX_VALUE. This is a length limit, not a limit on the integer
	 * value.
	 */
	private int _maxDigits = Integer.MAX_VALUE;

	/**
	 * Constructor.
	 */
	public IntegerDocument() {
	}

	/**
	 * @param maxDigits
	 *				Maximum digits to accept in the document.
	 */
	public IntegerDocument(int maxDigits) {
		_maxDigits = maxDigits;
	}

	/**
	 * @see javax.swing.text.Document#insertString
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
			// lone "-".
			Integer.parseInt(getText(0, offset) + s + getText(offset, getLength() - offset));
		} catch (Exception ex) {
			return;
		}

		super.insertString(offset, s, attributeSet);
	}
}
