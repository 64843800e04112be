/*
 * Checked exception for input the parser does not recognise. Its two nested subclasses each keep
 * the rejected key type name or element type name and build their message from it, so a handler
 * can catch the base type or read the bad name from the subclass.
 */
package com.braderex.common.coremodel.parser;

public class UnrecognisedDataException extends Exception {

  public UnrecognisedDataException() {
    super();
  }

  public UnrecognisedDataException(String s) {
    super(s);
  }


  public static class InvalidKeyTypeName extends UnrecognisedDataException {

    private String _keyTypeName;

    public InvalidKeyTypeName(String keyTypeName) {
      super(keyTypeName + " is not a recognized key type.");
      _keyTypeName = keyTypeName;
    }

    public String getKeyTypeName() {
      return _keyTypeName;
    }
  }

  public static class InvalidElementTypeName extends UnrecognisedDataException {

    private String _elementTypeName;

    public InvalidElementTypeName(String elementTypeName) {
      super(elementTypeName + " is not a recognized element type.");
      _elementTypeName = elementTypeName;
    }

    public String getElementTypeName() {
      return _elementTypeName;
    }
  }
}
