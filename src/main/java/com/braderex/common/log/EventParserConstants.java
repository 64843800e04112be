package com.braderex.common.log;

/**
 * Token literal values and constants.
 */
public interface EventParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int EOL = 1;
  /** RegularExpression Id. */
  int DOUBLE = 2;
  /** RegularExpression Id. */
  int INTEGER = 3;
  /** RegularExpression Id. */
  int LETTER = 4;
  /** RegularExpression Id. */
  int DIGIT = 5;
  /** RegularExpression Id. */
  int FS = 6;
  /** RegularExpression Id. */
  int END_MARKER = 7;
  /** RegularExpression Id. */
  int STRING = 8;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "<EOL>",
    "<DOUBLE>",
    "<INTEGER>",
    "<LETTER>",
    "<DIGIT>",
    "\"\\t\"",
    "\"%\"",
    "<STRING>",
  };

}
