package com.braderex.common.util;

import java.util.Comparator;
import java.util.StringTokenizer;

/** The <b>DottedStringComparator</b> class compares dotted strings, (like
 * i.p.addresses), so that, e.g., "10.4.4.4" is less than "10.13.2.1".  (A
 * regular String compare, on the other hand, would find "10.4.4.4" far
 * *greater*.) */
public class DottedStringComparator implements Comparator {


/**************************************************************************/
    /** Compare method; compares the dot-separated numeric parts in order. */
    /**************************************************************************/

    public int compare(Object aa, Object bb) {

        // The comparator is raw, so the type is checked here. Anything other than two Strings
        // throws instead of being ordered.
        if (!(aa instanceof String) || !(bb instanceof String))
            throw new IllegalArgumentException("Can only compare Strings!");

        StringTokenizer a = new StringTokenizer((String)aa,".");
        StringTokenizer b = new StringTokenizer((String)bb,".");

        while (a.hasMoreElements() && b.hasMoreElements()) {

            // Every part must parse as an int, so "10.a" throws NumberFormatException.
            // StringTokenizer skips empty parts, so "10..4" compares like "10.4".
            int aVal = Integer.parseInt(a.nextToken());
            int bVal = Integer.parseInt(b.nextToken());

            if (aVal > bVal) return 1;
            else if (aVal < bVal) return -1;
            else continue;

        }

        // When all shared parts are equal, the string with more parts is greater, so "10.4" <
        // "10.4.1".
        if (a.hasMoreElements()) return 1;
        if (b.hasMoreElements()) return -1;

        return 0;

    }

}
