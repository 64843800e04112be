/*
 * Drives each input-filtering text Document by appending pieces with insertString and checks the
 * text that results. It covers integer, long and double documents that judge the whole resulting
 * text, dotted and host:port address documents, and documents that limit length, line breaks and
 * characters. A refused or cut-down piece does not stop later pieces from being tried.
 */
package com.braderex.common.gui.text;

import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

/**
 * Each text document refuses what its rule refuses.
 */
public class DocumentsTest {

    /** Inserts each piece at the end, as typing or pasting does, and returns the text. */
    private static String type(Document document, String[] pieces) throws Exception {
        for (int i = 0; i < pieces.length; i++) {
            // Every piece goes in at the current end, whose length is read again on each pass.
            document.insertString(document.getLength(), pieces[i], null);
        }
        return document.getText(0, document.getLength());
    }

    @Test
    public void numberDocumentsCheckTheWholeResult() throws Exception {
        // With a limit of 3: "12" fits, "3456" would make six digits and is refused, "3" makes
        // "123", and "4" is refused.
        assertEquals("123", type(new IntegerDocument(3), new String[] {"12", "3456", "3", "4"}));
        IntegerDocument integers = new IntegerDocument();
        type(integers, new String[] {"12"});
        // Inserting at offset 1 would give "1-52", which is not an integer, so the text stays
        // "12".
        integers.insertString(1, "-5", null);
        assertEquals("12", integers.getText(0, integers.getLength()));
        assertEquals("-512", type(new IntegerDocument(), new String[] {"-", "-5", "12", "x"}));

        // With these arguments, "ff0" is refused, "f" and "f" make "ff", and a further "0" is
        // refused.
        assertEquals("ff", type(new LongDocument(16, 2), new String[] {"ff0", "f", "f", "0"}));
        // The accepted text equals Long.MAX_VALUE in hexadecimal, so one more digit would overflow
        // and is refused.
        assertEquals("7fffffffffffffff", type(new LongDocument(16), new String[] {"7fffffffffffffff", "0"}));

        DoubleDocument doubles = new DoubleDocument(1);
        assertEquals("1234.6", type(doubles, new String[] {"1234.56"}));
        // Removes the trailing "6", leaving "1234."; then "7" gives "1234.7", and "8" would give
        // "1234.78", which is rounded back to "1234.8".
        doubles.remove(5, 1);
        // A digit past the precision rounds the text again.
        assertEquals("1234.8", type(doubles, new String[] {"7", "8"}));
        // The default double document refuses a signed value, an exponent and a letter, leaving
        // nothing.
        assertEquals("", type(new DoubleDocument(), new String[] {"-1", "1e5", "x"}));
    }

    @Test
    public void aDroppedFiveRoundsUp() throws Exception {
        // Rounding half up turns 1.25 into 1.3, where half-even rounding would give 1.2.
        assertEquals("1.3", type(new DoubleDocument(1), new String[] {"1.25"}));
    }

    @Test
    public void addressDocumentsTakeOnlyAddresses() throws Exception {
        // "256" is past an octet's range, ".7" would make a fifth part and " " is not allowed, so
        // only "10.0." and "255.1" go in.
        assertEquals("10.0.255.1", type(new IPDocument(), new String[] {"10.0.", "256", "255.1", ".7", " "}));
        // A port after an incomplete address is refused, and a trailing "0" would make 655350,
        // past the port range.
        assertEquals("10.0.0.1:65535", type(new ExtendedIPDocument(), new String[] {"10.0:", "10.0.0.1", ":65535", "0"}));
        // A bare trailing colon is kept, while 65536 is one past the largest port and is refused.
        assertEquals("10.0.0.1:", type(new ExtendedIPDocument(), new String[] {"10.0.0.1:", "65536"}));
    }

    @Test
    public void stringDocumentsKeepToOneLineAndTheirLength() throws Exception {
        // Unlike the number documents, a piece that is too long is cut to fit: "defg" contributes
        // only "de", and "h" then finds no room.
        assertEquals("abcde", type(new StringLengthDocument(5), new String[] {"abc", "defg", "h"}));

        SingleLineStringDocument line = new SingleLineStringDocument();
        line.setMaxLength(6);
        String separator = System.getProperty("line.separator");
        // The piece is cut at the line separator and then to the maximum of 6 characters.
        assertEquals("abcdef", type(line, new String[] {"abcdefgh" + separator + "next line"}));
        SingleLineStringDocument tabs = new SingleLineStringDocument();
        // The tab and everything after it in the last piece are dropped, while the plain space is
        // kept.
        assertEquals("a b", type(tabs, new String[] {"a", " ", "b\tc"}));

        // A space and a digit are accepted, but the accented letter is refused.
        assertEquals("user 1", type(new UserIDDocument(), new String[] {"user", " 1", "\u00e9"}));
    }
}
