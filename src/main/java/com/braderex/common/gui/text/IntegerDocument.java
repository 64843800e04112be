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

		// The limit counts the incoming text as one character, whatever its length.
		if (getLength() + 1 > _maxDigits) {
			return;
		}

		try {
			// Only the inserted piece is parsed, not the resulting text. A lone "-" is refused,
			// while "-5" is accepted at any offset.
			Integer.parseInt(s);
		} catch (Exception ex) {
			return;
		}

		super.insertString(offset, s, attributeSet);
	}
}
