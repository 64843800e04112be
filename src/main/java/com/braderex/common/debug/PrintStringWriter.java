package com.braderex.common.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Create a fake PrintWriter that, when queried, will return a
 * StringWriter's String.
 */

public class PrintStringWriter extends PrintWriter {

    /**
     * Remaining println budget. Each limited println call decrements it, whether or not it writes.
     */
    private int _maximumLines;

    /**
     * Call the PrintWriter constructor with a StringWriter.
     */
    public PrintStringWriter() {
        this(Integer.MAX_VALUE);
    } // PrintStringWriter()

    /**
     * Creates a writer that keeps at most maximumLines println() lines.
     */
    public PrintStringWriter(int maximumLines) {
        super(new StringWriter());
        // Zero is accepted and keeps no println lines.
        if (maximumLines < 0) {
            throw new IllegalArgumentException(
                "Line limit should be greater than 0");
        }
        _maximumLines = maximumLines;
    } // PrintStringWriter()

    /**
     * Handle boolean print requests.
     */
    public void println(boolean x) {
        // The budget is checked before the decrement: with a limit of 2, the first two println
        // calls write and later ones are dropped. Only these println overloads are limited;
        // print() and println() with no argument always write.
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle char print requests.
     */
    public void println(char x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle int print requests.
     */
    public void println(int x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle long print requests.
     */
    public void println(long x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle float print requests.
     */
    public void println(float x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle double print requests.
     */
    public void println(double x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle char[] print requests.
     */
    public void println(char[] x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle String print requests.
     */
    public void println(String x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Handle Object print requests.
     */
    public void println(Object x) {
        if (_maximumLines-- > 0){
            super.println(x);
        }
    } // println()

    /**
     * Return the text written so far.
     */
    public String toString() {
        // out is PrintWriter's protected target, here the StringWriter given to super, whose
        // toString returns everything written.
        return out.toString(); // the underlying StringWriter
    } // toString()

} // class PrintStringWriter
