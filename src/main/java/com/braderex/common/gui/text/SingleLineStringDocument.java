package com.braderex.common.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * A document that does processing on the given strings before inserting them
 * into the document. Specifically, the strings are trimmed and cut at the
 * first line separator or control character. If a parent is given, nothing is
 * inserted while the parent is disabled or not editable.
 */
public class SingleLineStringDocument extends PlainDocument {
	/**
	 * A cached version of the "line.separator" system property.
	 */
	private static final String _SEPARATOR;
	static  {
		// The property is read once at class load; later changes to it are not seen.
		_SEPARATOR = System.getProperty("line.separator");
	}

	/**
	 * Our parent component: insertions are refused while it is disabled or
	 * not editable.
	 */
	private JTextComponent _parent = null;

	/**
	 * Maximum length that can be set on the string entries.
	 */
	private int _maxLength = Integer.MAX_VALUE;

	/**
	 * @param maxLength
	 *				Maximum length for string insertions in this document.
	 */
	public void setMaxLength(int maxLength) {
		_maxLength = maxLength;
	}

	/**
	 * Constructor. Assumes we won't use a parent component.
	 */
	public SingleLineStringDocument() {
		this(null);
	}

	/**
	 * Constructor.
	 *
	 * @param parent
	 *				The parent component whose enabled and editable state
	 *				decides whether insertions are accepted.
	 */
	public SingleLineStringDocument(JTextComponent parent) {
		_parent = parent;
	}

	/**
	 * @param parent
	 *				The parent component whose enabled and editable state
	 *				decides whether insertions are accepted.
	 */
	public final void setParent(JTextComponent parent) {
		_parent = parent;
	}

	/**
	 * @see javax.swing.text.Document#insertString
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet)
			throws BadLocationException {
		// Cases where we just quit.
		if (s == null) {
			return;
		}
		// A full document refuses every insert, even an empty one.
		if (getLength() >= _maxLength) {
			return;
		}
		// This is checked on every insert, so disabling the parent blocks pasting as well as
		// typing.
		if (_parent != null && (!_parent.isEnabled() || !_parent.isEditable())) {
			return;
		}

		// A single character is not trimmed, so a typed space is kept.
		if (s.length() > 1) {
			s = s.trim();
		}

		// Clip at the first line separator.
		int index = s.indexOf(_SEPARATOR);
		if (index >= 0) {
			s = s.substring(0, index);
		}

		// Clip at the first newline or other control character.
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			// Any char below ' ' also clips, so a tab or '\r' ends the insert.
			if (c == '\n' || c < ' ') {
				s = s.substring(0, i);
				// This ends the loop after the first clip, since s is now shorter than len.
				i = len;
			}
		}

		// Truncate too-long inserts.
		if (getLength() + s.length() > _maxLength) {
			// For example, with limit 10 and length 7, inserting "abcdef" keeps "abc".
			int extraSpaceAvailable = _maxLength - getLength();
			s = s.substring(0, extraSpaceAvailable);
		}

		super.insertString(offset, s, attributeSet);
	}
}
