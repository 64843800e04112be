package com.braderex.common.coremodel.parser;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ScopedKey;
import com.braderex.common.coremodel.StringKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a key back from the string it prints. A StringKey prints "<S> <TypeName> <id>" and a
 * ScopedKey "{scope.primary}". Since an id may hold any text, another key's string included, every
 * '>' after an id's start may end it: the parser tries each in turn and keeps the reading that
 * takes the whole string.
 */
public class KeyParser {

  private final String _text;
  // The first error met, reported when no reading takes the whole string.
  private Exception _firstError = null;

  private KeyParser(String text) {
    _text = text;
  }

  /**
   * @throws UnrecognisedDataException.InvalidKeyTypeName when a key's kind is not "S"
   * @throws UnrecognisedDataException.InvalidElementTypeName when a type name is unknown
   * @throws ParseException when the string is otherwise not a key
   */
  public static IKey parse(String keyString) throws ParseException,
      UnrecognisedDataException.InvalidKeyTypeName, UnrecognisedDataException.InvalidElementTypeName {
    if (keyString == null) {
      throw new ParseException("null is not a key");
    }
    KeyParser parser = new KeyParser(keyString);
    List readings = parser._parseKey(0);
    for (int i = 0; i < readings.size(); i++) {
      Reading reading = (Reading) readings.get(i);
      if (reading.end == keyString.length()) {
        return reading.key;
      }
    }
    if (parser._firstError instanceof UnrecognisedDataException.InvalidKeyTypeName) {
      throw (UnrecognisedDataException.InvalidKeyTypeName) parser._firstError;
    }
    if (parser._firstError instanceof UnrecognisedDataException.InvalidElementTypeName) {
      throw (UnrecognisedDataException.InvalidElementTypeName) parser._firstError;
    }
    if (parser._firstError instanceof ParseException) {
      throw (ParseException) parser._firstError;
    }
    throw new ParseException("Not a key: " + keyString);
  }

  /** A key read from the text, and the position just past it. */
  private static class Reading {
    final IKey key;
    final int end;

    Reading(IKey key, int end) {
      this.key = key;
      this.end = end;
    }
  }

  private void _error(Exception ex) {
    if (_firstError == null) {
      _firstError = ex;
    }
  }

  /** Every reading of a key that starts at start, shortest first. */
  private List _parseKey(int start) {
    if (_text.startsWith("{", start)) {
      return _parseScopedKey(start);
    }
    if (_text.startsWith("<", start)) {
      return _parseStringKey(start);
    }
    _error(new ParseException("Expected '<' or '{' at " + start + " in " + _text));
    return new ArrayList();
  }

  private List _parseStringKey(int start) {
    List readings = new ArrayList();
    int kindEnd = _text.indexOf("> <", start + 1);
    if (kindEnd < 0) {
      _error(new ParseException("Missing element type at " + start + " in " + _text));
      return readings;
    }
    String kind = _text.substring(start + 1, kindEnd);
    if (!StringKey.NAME.equals(kind)) {
      _error(new UnrecognisedDataException.InvalidKeyTypeName(kind));
      return readings;
    }
    int typeStart = kindEnd + 3;
    int typeEnd = _text.indexOf("> <", typeStart);
    if (typeEnd < 0) {
      _error(new ParseException("Missing id at " + typeStart + " in " + _text));
      return readings;
    }
    String typeName = _text.substring(typeStart, typeEnd);
    ElementType type = ElementType.nameToElement(typeName);
    if (type == null) {
      _error(new UnrecognisedDataException.InvalidElementTypeName(typeName));
      return readings;
    }
    int idStart = typeEnd + 3;
    for (int idEnd = _text.indexOf('>', idStart); idEnd >= 0; idEnd = _text.indexOf('>', idEnd + 1)) {
      readings.add(new Reading(new StringKey(type, _text.substring(idStart, idEnd)), idEnd + 1));
    }
    if (readings.isEmpty()) {
      _error(new ParseException("Unterminated id at " + idStart + " in " + _text));
    }
    return readings;
  }

  private List _parseScopedKey(int start) {
    List readings = new ArrayList();
    List scopes = _parseKey(start + 1);
    for (int i = 0; i < scopes.size(); i++) {
      Reading scope = (Reading) scopes.get(i);
      if (!_text.startsWith(".", scope.end)) {
        continue;
      }
      List primaries = _parseKey(scope.end + 1);
      for (int j = 0; j < primaries.size(); j++) {
        Reading primary = (Reading) primaries.get(j);
        if (_text.startsWith("}", primary.end)) {
          readings.add(new Reading(new ScopedKey(primary.key, scope.key), primary.end + 1));
        }
      }
    }
    if (readings.isEmpty()) {
      _error(new ParseException("Malformed scoped key at " + start + " in " + _text));
    }
    return readings;
  }
}
