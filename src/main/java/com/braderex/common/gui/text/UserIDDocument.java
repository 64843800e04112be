package com.braderex.common.gui.text;

import com.braderex.common.util.StringUtil;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that only accepts text forming a valid user ID.
 */
public class UserIDDocument extends PlainDocument {
	/**
	 * @see javax.swing.text.Document#insertString
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet)
			throws BadLocationException {
		if (s == null) {
			return;
		}
		int len = getLength();
		// Out-of-range offsets are dropped silently instead of throwing BadLocationException.
		if (offset < 0 || offset > len) {
			return;
		}

		// Construct the potential result string.
		String t1 = getText(0, offset);
		String t2 = getText(offset, len - offset);
		String proposedString = new String(t1 + s + t2);

		// The whole resulting name is checked, so an insert is refused if the combined text fails
		// any rule.
		if (isValidName(proposedString)) {
			super.insertString(offset, s, attributeSet);
		}
	}
	
	/**
	 * User IDs follow the same character rules as passwords.
	 *
	 * @param name
	 *				The user ID to check.
	 * @return Whether or not the given user ID is valid.
	 */
	public static boolean isValidName(String  name) {
		// Any change to the password rules changes which user IDs can be typed.
		return StringUtil.isValidPassword(name);
	}
}
