/*
 * Defines the unchecked exception family for operations on ManagedElement objects. There is one
 * base class and four nested subclasses. Every class offers the same two constructors, one with no
 * arguments and one with a message, and both simply pass through to the superclass.
 */
package com.braderex.common.coremodel;

/**
 * MERuntimeException represents exceptions thrown during manipulation of {@link ManagedElement
 * ManagedElements}.
 */
public class MERuntimeException extends RuntimeException {

    public MERuntimeException() {
        super();
    }

    public MERuntimeException(String m) {
        super(m);
    }

    /**
     * Each nested class extends MERuntimeException and adds no state, so code that catches
     * MERuntimeException also catches all four.
     */
    public static class InvalidFCLink extends MERuntimeException {

        public InvalidFCLink() {
            super();
        }

        public InvalidFCLink(String m) {
            super(m);
        }
    }

    public static class InvalidFCConnection extends MERuntimeException {

        public InvalidFCConnection() {
            super();
        }

        public InvalidFCConnection(String m) {
            super(m);
        }
    }

    public static class IncompatibleType extends MERuntimeException {

        public IncompatibleType() {
            super();
        }

        public IncompatibleType(String m) {
            super(m);
        }
    }

    public static class DifferentME extends MERuntimeException {

        public DifferentME() {
            super();
        }

        public DifferentME(String m) {
            super(m);
        }
    }
}
