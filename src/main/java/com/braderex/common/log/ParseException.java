package com.braderex.common.log;

/**
 * Thrown when an event log line cannot be read back into an Event.
 */
public class ParseException extends Exception {
  static final long serialVersionUID = 1L;

  public ParseException(String message) {
    super(message);
  }

  public ParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
