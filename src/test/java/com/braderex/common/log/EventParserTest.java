/*
 * Checks that EventFormatter.fromString reads a tab-separated event line into an Event and that it
 * reads back what toString writes. A line holds a leading name, a type code, a level code, a
 * description, a millisecond timestamp and a formatted time, then four special fields (Source, IP,
 * WWN, PortWwn) and a "%" marker, with any extra fields after the special ones. Every malformed
 * line must fail with ParseException.
 */
package com.braderex.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.StringKey;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventParserTest {

  /**
   * Type code 1 and level code 2 are read below as SNMP_TRAP and WARNING; the trailing tab opens
   * the first special field.
   */
  private static final String HEAD = "Def\t1\t2\tsome text\t1700000000000\t2023/11/14 22:13:20\t";

  /** Empty special fields come back absent; filled ones come back as Strings. */
  @Test
  public void emptySpecialFieldsStayAbsent() throws Exception {
    // Four empty special fields come before "%", so no field is added.
    Event e = EventFormatter.fromString(HEAD + "\t\t\t\t%");
    assertEquals(EventType.SNMP_TRAP, e.getType());
    assertEquals(EventLevel.WARNING, e.getLevel());
    assertEquals("some text", e.getDescription());
    assertEquals(1700000000000L, e.getTimeStamp());
    assertEquals(0, e.getFieldCount());

    // Source and WWN are empty and IP and PortWwn are filled; the trailing newline is accepted.
    e = EventFormatter.fromString(HEAD + "\t10.0.0.5\t\t20:00:00:00:c9:aa:bb:cc\t%\n");
    assertNull(e.getValue("Source"));
    assertEquals("10.0.0.5", e.getValue("IP"));
    assertNull(e.getValue("WWN"));
    assertEquals("20:00:00:00:c9:aa:bb:cc", e.getValue("PortWwn"));
  }

  /** Each extra value comes back in the type its code names, a KEY included. */
  @Test
  public void extraValuesComeBackTyped() throws Exception {
    List fields = new ArrayList();
    fields.add(new Field("Count", Integer.valueOf(7)));
    fields.add(new Field("Bytes", Long.valueOf(123456789012L)));
    fields.add(new Field("Ratio", Double.valueOf(0.5)));
    fields.add(new Field("Online", Boolean.TRUE));
    fields.add(new Field("Name", "5"));
    fields.add(new Field("Key", new StringKey(ElementType.FCSWITCH, "sw-1")));
    Event in = new Event(EventType.APP_DEV_COMM, "Def", "text", fields, 1L, EventLevel.FATAL);

    Event out = EventFormatter.fromString(EventFormatter.toString(in));
    assertEquals(in.toString(), out.toString());
    for (int i = 0; i < fields.size(); i++) {
      Field f = (Field) fields.get(i);
      // equals also compares classes, so Integer 7 must not come back as a Long and the String "5"
      // must stay a String; the field name labels each failure.
      assertEquals(f.NAME, f.VALUE, out.getValue(f.NAME));
    }
  }

  /** A field without a value is written as absent rather than failing the whole line. */
  @Test
  public void nullValueIsLeftOut() throws Exception {
    List fields = new ArrayList();
    // This field is expected to be dropped entirely while the next field still parses.
    fields.add(new Field("Note", null));
    fields.add(new Field("Count", Integer.valueOf(1)));
    Event in = new Event(EventType.USER_ACTION, "Def", "text", fields, 1L, EventLevel.WARNING);
    Event out = EventFormatter.fromString(EventFormatter.toString(in));
    assertNull(out.getField("Note"));
    assertEquals(Integer.valueOf(1), out.getValue("Count"));
  }

  /** Malformed lines give ParseException, never another exception or an Error. */
  @Test
  public void malformedLinesGiveParseException() {
    // In order: an empty line, a non-numeric type, type code 99, level code 9, a non-numeric
    // timestamp and a line ending before "%", then extras that are unterminated, lack their part
    // after "%", or have a part after "%" that doesn't fit them.
    String[] bad = {
      "",
      "Def\tx\t2\ttext\t1\t\t\t\t\t\t%",
      "Def\t99\t2\ttext\t1\t\t\t\t\t\t%",
      "Def\t1\t9\ttext\t1\t\t\t\t\t\t%",
      "Def\t1\t2\ttext\tyesterday\t\t\t\t\t\t%",
      "Def\t1\t2\ttext\t1\t\t\t\t",
      HEAD + "\t\t\t\tCount\t7\t",
      HEAD + "\t\t\t\tCount\t7\t%",
      HEAD + "\t\t\t\tCount\t7\t%\t999",
      HEAD + "\t\t\t\tCount\tseven\t%\t2",
      HEAD + "\t\t\t\tKey\tnot a key\t%\t10",
      HEAD + "\t\t\t\t%\t2",
    };
    for (int i = 0; i < bad.length; i++) {
      try {
        EventFormatter.fromString(bad[i]);
        // fail throws AssertionError, which the catch lets through, so an accepted line fails the
        // test, as does any exception other than ParseException.
        fail("accepted: " + bad[i]);
      } catch (ParseException expected) {
        // reported as a parse failure
      }
    }
  }
}
