/*
 * Turns one event log line back into an Event. The constructor cuts the whole line into tokens up
 * front, and parse then takes them in order through _nextToken, which throws ParseException once
 * they run out. parse reads the fixed header, one token per special field, the name and value
 * pairs up to the marker, then one data type code per pair, and rejects anything left over. parse
 * moves _next forward and never resets it, so each parser reads one line: a second parse on the
 * same instance fails at once.
 */
package com.braderex.common.log;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads back the line that EventFormatter.toString writes:
 * <pre>
 * definitionName FS typeCode FS levelCode FS description FS timeStamp FS sortableDate FS
 * Source FS IP FS WWN FS PortWwn FS (name FS value FS)* END_MARKER (FS dataTypeCode)* EOL?
 * </pre>
 * The line is cut into tokens at FS ("\t"); a token that is exactly END_MARKER ("%") in a name's
 * place ends the name and value pairs.
 */
public class EventParser implements EventParserConstants {

  private static final char _FS = '\t';
  private static final String _END_MARKER = "%";

  private final List _tokens = new ArrayList();
  private int _next = 0;

  /**
   * Empty tokens are kept: "a\t\tb" gives "a", "", "b"; a tab at the end gives a last empty token,
   * and an empty line still gives one empty token.
   */
  private EventParser(String line) {
    // An end-of-line at the very end is not part of the last token.
    int end = line.length();
    // Only trailing \n and \r are dropped: "a\r\n" gives the single token "a", while a line break
    // inside the line stays in its token.
    while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r')) {
      end--;
    }
    int start = 0;
    for (int i = 0; i < end; i++) {
      if (line.charAt(i) == _FS) {
        _tokens.add(line.substring(start, i));
        start = i + 1;
      }
    }
    // The text after the last tab is always added, so there is one token more than there are tabs.
    _tokens.add(line.substring(start, end));
  }

  public static EventParser factory(String line) {
    // A null line becomes one empty token, so parse fails at the type code with an end-of-input
    // message.
    return new EventParser(line == null ? "" : line);
  }

  /**
   * what only names the expected token in the error message.
   */
  private String _nextToken(String what) throws ParseException {
    if (_next >= _tokens.size()) {
      throw new ParseException("Expected " + what + " but found " + tokenImage[EOF]);
    }
    return (String) _tokens.get(_next++);
  }

  /**
   * Whitespace around the number is ignored, so " 42 " reads as 42; an empty token fails.
   */
  private long _number(String token, String what) throws ParseException {
    try {
      return Long.parseLong(token.trim());
    } catch (NumberFormatException ex) {
      throw new ParseException("Expected " + what + " (" + tokenImage[INTEGER] + ") but found \"" + token + "\"", ex);
    }
  }

  public Event parse() throws ParseException {
    String definitionName = _nextToken("definition name");
    String typeToken = _nextToken("type code");
    // The long is narrowed to int before lookup, so a code outside int range wraps.
    EventType type = EventType.getEventType((int) _number(typeToken, "type code"));
    if (type == null) {
      throw new ParseException("Unknown event type code " + typeToken);
    }
    String levelToken = _nextToken("level code");
    EventLevel level = EventLevel.getLevel((int) _number(levelToken, "level code"));
    if (level == null) {
      throw new ParseException("Unknown event level code " + levelToken);
    }
    String description = _nextToken("description");
    long timeStamp = _number(_nextToken("time stamp"), "time stamp");
    // The sortable date is read and dropped; the Event's time comes only from timeStamp.
    _nextToken("sortable date");

    List fields = new ArrayList();
    // One token per entry, in the list's order; an empty token means the field was absent and adds
    // no Field.
    for (Iterator iter = EventFormatter.specialFieldList.iterator(); iter.hasNext();) {
      String name = iter.next().toString();
      String value = _nextToken(name);
      if (value.length() > 0) {
        fields.add(new Field(name, value));
      }
    }

    List names = new ArrayList();
    List values = new ArrayList();
    // Only a name token equal to "%" stops the loop; value tokens are never compared, so a value
    // "%" stays a value.
    for (String name = _nextToken(tokenImage[END_MARKER]); !_END_MARKER.equals(name);
         name = _nextToken(tokenImage[END_MARKER])) {
      names.add(name);
      values.add(_nextToken("value of " + name));
    }
    // Codes follow the marker in pair order, so the i-th code types the i-th value; special fields
    // stay ahead of these in the field list.
    for (int i = 0; i < names.size(); i++) {
      String codeToken = _nextToken("data type code of " + names.get(i));
      DataType dataType = DataType.getDataType((int) _number(codeToken, "data type code"));
      if (dataType == null) {
        throw new ParseException("Unknown data type code " + codeToken + " for " + names.get(i));
      }
      fields.add(new Field((String) names.get(i), _convert((String) values.get(i), dataType)));
    }
    // Extra tokens fail, e.g. a stray tab at the end leaving an empty token.
    if (_next < _tokens.size()) {
      throw new ParseException("Expected " + tokenImage[EOL] + " but found \"" + _tokens.get(_next) + "\"");
    }
    return new Event(type, definitionName, description, fields, timeStamp, level);
  }

  /**
   * Turns a value written by its toString back into its type; types with no such reading stay
   * Strings.
   */
  private static Object _convert(String value, DataType dataType) throws ParseException {
    // Any exception from a conversion or lookup, such as NumberFormatException for "1.5" as
    // INTEGER, becomes a ParseException naming the type.
    try {
      if (dataType == DataType.INTEGER) {
        return Integer.valueOf(value.trim());
      } else if (dataType == DataType.LONG) {
        return Long.valueOf(value.trim());
      } else if (dataType == DataType.SHORT) {
        return Short.valueOf(value.trim());
      } else if (dataType == DataType.BYTE) {
        return Byte.valueOf(value.trim());
      } else if (dataType == DataType.DOUBLE) {
        return Double.valueOf(value.trim());
      } else if (dataType == DataType.BIGINTEGER) {
        return new BigInteger(value.trim());
      } else if (dataType == DataType.BOOLEAN) {
        // Boolean.valueOf never throws: any text other than "true" in any case gives false.
        return Boolean.valueOf(value.trim());
      } else if (dataType == DataType.KEY) {
        return MEService.stringToKey(value);
      } else if (dataType == DataType.ELEMENTTYPE) {
        return ElementType.nameToElement(value);
      } else if (dataType == DataType.EVENT_TYPE) {
        return EventType.getEventType(value);
      } else if (dataType == DataType.EVENT_LEVEL) {
        return EventLevel.getEventLevel(value);
      } else if (dataType == DataType.DEVICE_STATUS) {
        return DeviceStatus.getDeviceStatus(value);
      } else if (dataType == DataType.MANAGED_DEVICE_TYPE) {
        return ManagedDeviceType.getManagedDeviceType(value);
      }
      // Types not listed above keep the text as it was written.
      return value;
    } catch (Exception ex) {
      throw new ParseException("Cannot read \"" + value + "\" as " + dataType.getName(), ex);
    }
  }
}
