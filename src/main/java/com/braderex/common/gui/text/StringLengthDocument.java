/*
 * Caps the total length of a Swing plain document at the maximum given to the constructor: an
 * insert into a full document is dropped, and an insert that would overflow keeps only as many
 * leading characters as still fit.
 */
package com.braderex.common.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that clips insertions so their length is less than a certain
 * maximum.
 */
public class StringLengthDocument extends PlainDocument {
    private int _maxLength;

    public StringLengthDocument(int inMaxLength) {
        _maxLength = inMaxLength;
    }
    
    public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {

        if (getLength() >= _maxLength) {
            return;
        }

        if (getLength() + s.length() > _maxLength) {
            // With a maximum of 10 and 8 characters present, inserting "abcd" keeps only "ab".
            int extraSpaceAvailable = _maxLength - getLength();
            s = s.substring(0, extraSpaceAvailable);
        }

        super.insertString(offset, s, attributeSet);
    }
}
