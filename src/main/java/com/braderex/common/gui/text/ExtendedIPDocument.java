package com.braderex.common.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that only accepts the correct digits to construct a normal IP
 * address string, plus an optional extension of the form ":\d*" for an
 * included port number.
 */
public class ExtendedIPDocument extends PlainDocument {

	/**
	 * @see javax.swing.text.Document#insertString
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet)
			throws BadLocationException {
		int len = getLength();
		if (offset < 0 || offset > len) {
			return;
		}

		// If the string to insert is separated with blanks, do nothing.
		int index = s.indexOf(" ");
		// A string with any blank in it is refused whole, not stripped of its blanks.
		if (index >= 0)	return;

		// Construct the potential result string.
		String t1 = getText(0, offset);
		String t2 = getText(offset, len - offset);
		String proposedString = new String(t1 + s + t2).trim();

		int dot = 0;
		index = proposedString.indexOf(":");

		// If there is a port, check it out.
		if (index >= 0) {
			// Must have at least three dots to even consider the extension.
			for (int i = 0; i < proposedString.length(); ++i) {
				char c = proposedString.charAt(i);
				if (c == '.') {
					++dot;
				}
			}
			// A ':' is refused until the address has three dots. Dots after the ':' are counted
			// too.
			if (dot < 3) {
				return;
			}

			// If index goes out of range, that means we just entered the ':'.
			if (index + 1 < proposedString.length()) {
				String portString = proposedString.substring(index + 1,
						proposedString.length());
				try {
					int port = Integer.parseInt(portString);
					// Ports from 0 to 65535 are accepted.
					if (port < 0 || port > 65535) {
						return;
					}
				} catch (Exception ex) {
					return;
				}
			} else if (index + 1 == proposedString.length()) {
				// Nothing after the ':' yet: drop the trailing ':'.
				proposedString = proposedString.substring(0, proposedString
						.length() - 1);
			}

			// A ':' directly after a dot leaves the last address part empty,
			// so this string is not valid.
			int dotIndex = proposedString.lastIndexOf(".");
			// This refuses input such as "1.2.3.:80", and also "1.2.3.:" once its trailing ':' is
			// dropped.
			if (dotIndex + 1 == index) {
				return;
			}

			// We've verified the port, delete it from the string so we can
			// check if the rest of the string is OK.
			if (proposedString.length() > 21) {
				// max length of address with port:
				return;
			}
			proposedString = proposedString.substring(0, index);
		}

		len = proposedString.length();
		// The port has already been removed here; the limit with the port was checked above.
		if (len > 21) {
			// max length of address with port:
			return;
		}

		// Perform an IP address check by parsing the potential new address.
		dot = 0;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; ++i) {
			char c = proposedString.charAt(i);

			if (c == '.') {
				// Completed one of the number sequences.
				++dot;
				// A fourth dot is refused.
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
					// Too many dots!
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
					// Each digit re-checks the growing group, so "256" is refused at its third
					// digit and "0255" at its fourth.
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
