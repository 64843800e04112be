package com.braderex.common.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that only accepts the correct digits to construct a normal IP
 * address string. Where ":" for port numbers should be allowed, use
 * ExtendedIPDocument.
 *
 * @see ExtendedIPDocument
 */
public class IPDocument extends PlainDocument {
	/**
	 * @see javax.swing.text.Document#insertString
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
		int len = getLength();
		if (offset < 0 || offset > len) {
			return;
		}

		// If the string to insert is separated with blanks, do nothing.
		int index = s.indexOf(" ");
		// A blank anywhere in the inserted string refuses the whole insert.
		if (index >= 0) {
			return;
		}

		// Construct the potential result string.
		String t1 = getText(0, offset);
		String t2 = getText(offset, len - offset);
		// The address is checked after trimming, but s is inserted unchanged.
		String proposedString = new String(t1 + s + t2).trim();

		// Perform an IP address check by parsing the potential new address.
		len = proposedString.length();
		if (len > 15) {
			// Longer than the longest dotted address.
			return;
		}
		int dot = 0;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; ++i) {
			char c = proposedString.charAt(i);

			if (c == '.') {
				// Completed one of the number sequences.
				++dot;
				// A fourth dot is refused, so there are at most four groups.
				if (dot <= 3) {
					if (buf.length() > 3) {
						return;
					}

					// Ignore empty sequences (e.g. "1...2").
					if (buf.length() > 0) {
						try {
							int bite = Integer.parseInt(buf.toString());
							if (bite < 0 || bite > 255) {
								return;
							}
						} catch (NumberFormatException ex) {
							return;
						}

						// Start the next number sequence.
						buf = new StringBuffer();
					}
				} else {
					// Too many dots.

					return;
				}
			} else {
				if (!Character.isDigit(c)) {
					return;
				}

				buf.append(c);
				if (buf.length() > 3) {
					return;
				}

				// Sigh: "000" is accepted in straight Integer.parseInt() ...
				try {
					// Each digit re-checks the group typed so far, so "300" is refused at its
					// third digit.
					int bite = Integer.parseInt(buf.toString());
					if (bite < 0 || bite > 255) {
						return;
					}
				} catch (NumberFormatException ex) {
					return;
				}
			}
		}

		// If we get this far, the potential insertion string is valid and can
		// be inserted.
		super.insertString(offset, s, attributeSet);
	}
}
