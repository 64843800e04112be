/*
 * Converts report names between a space-separated form and a plus-joined form.
 */
package com.braderex.common.reports;

import java.util.StringTokenizer;

public class ReportNameUtil {
    private static String FILLER = "+";

    public static String formatName(String fileName) {
        // Runs of spaces collapse and leading or trailing spaces drop, so " My  Report " becomes
        // "My+Report".
        StringTokenizer tokenizer = new StringTokenizer(fileName, " ");
        StringBuffer strBuffer = new StringBuffer();
        boolean isFirst = true;
        while ( tokenizer.hasMoreTokens() ) {
            String token = (String)tokenizer.nextElement();
            if(!isFirst) strBuffer.append(FILLER);
            strBuffer.append(token);
            isFirst = false;
        }
           
        return strBuffer.toString();
    }

    public static String unformatName(String fileName) {
        // Every "+" acts as a separator, so a name that already contains one does not round-trip:
        // "A+B" formats unchanged but unformats to "A B".
        StringTokenizer tokenizer = new StringTokenizer(fileName, FILLER);
        StringBuffer strBuffer = new StringBuffer();
        boolean isFirst = true;
        while ( tokenizer.hasMoreTokens() ) {
            String token = (String)tokenizer.nextElement();
            if(!isFirst) strBuffer.append(" ");
            strBuffer.append(token);
            isFirst = false;
        }

        return strBuffer.toString();
    }
}
