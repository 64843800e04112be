package com.braderex.common.coremodel.parser;

/**
 * Thrown when a key string is not in the form that keys print.
 */
public class ParseException extends Exception {

  public ParseException() {
    super();
  }

  public ParseException(String s) {
    super(s);
  }
}
