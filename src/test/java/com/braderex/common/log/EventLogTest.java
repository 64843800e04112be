/*
 * Writes events to an EventLog file in a temporary folder, reads them back, and checks several
 * things: range queries, the columns UIEvent shows, EventFilter and EventComparator. writeLog
 * closes the log, appends a malformed line directly to the file, and then logs one more event.
 * Reading back must therefore skip the bad line and still find the event written after the close.
 * Further tests cover a log with no file and a rename to a path whose folder does not exist.
 */
package com.braderex.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventFilter;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.util.EventComparator;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EventLogTest {

  /**
   * Fixed base time; the three events sit at T0, T0 + 1000 and T0 + 2000 ms, so time queries have
   * exact boundaries.
   */
  private static final long T0 = 1700000000000L;

  /**
   * JUnit creates a new folder for each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Three events of different types and levels, the first two with extra fields. */
  private static Event[] threeEvents() {
    List f1 = new ArrayList();
    f1.add(new Field("Source", "switch-1"));
    f1.add(new Field("IP", "10.0.0.5"));
    f1.add(new Field("WWN", "10:00:00:00:c9:aa:bb:cc"));
    // Integer and Double values check that typed field values survive the round trip, not only
    // strings.
    f1.add(new Field("PortNumber", Integer.valueOf(7)));
    f1.add(new Field("Ratio", Double.valueOf(0.75)));
    List f2 = new ArrayList();
    f2.add(new Field("Source", "host-2"));
    f2.add(new Field("Online", Boolean.TRUE));
    return new Event[] {
      new Event(EventType.SNMP_TRAP, "PortDown", "port 7 went down", f1, T0, EventLevel.FATAL),
      new Event(EventType.USER_ACTION, "Login", "admin logged in", f2, T0 + 1000, EventLevel.INFORMATIONAL),
      new Event(EventType.PERFORMANCE, "Threshold", "port 3 over 80%", null, T0 + 2000, EventLevel.WARNING),
    };
  }

  /** Writes the events to a fresh log, with a corrupted line after the second one. */
  private EventLog writeLog(Event[] events) throws Exception {
    File file = new File(tmp.getRoot(), "events.log");
    EventLog log = new EventLog(file);
    log.eventOccurred(events[0]);
    log.eventOccurred(events[1]);
    // Closing first flushes the log's own writes to the file before the FileWriter appends to it.
    log.close();
    FileWriter w = new FileWriter(file, true);
    // A tab-separated line whose second field is not a number, placed between the second and third
    // events.
    w.write("Broken\tnot-a-number\t3\tx\n");
    w.close();
    // Logged after close; the reads below expect it to be in the file, so the log must reopen it.
    log.eventOccurred(events[2]);
    log.close();
    return log;
  }

  private static List names(List events) {
    List l = new ArrayList();
    for (int i = 0; i < events.size(); i++) {
      l.add(((Event) events.get(i)).getDefinitionName());
    }
    return l;
  }

  private static List names(String[] names) {
    List l = new ArrayList();
    Collections.addAll(l, names);
    return l;
  }

  /** Write events, read them back, show them as rows, filter and sort them. */
  @Test
  public void eventLogJob() throws Exception {
    Event[] in = threeEvents();
    EventLog log = writeLog(in);

    List all = log.getAllEntries();
    // Three, not four: the malformed line is skipped.
    assertEquals(3, all.size());
    for (int i = 0; i < in.length; i++) {
      // Each read event must print the same as the event written, in the same order.
      assertEquals(in[i].toString(), all.get(i).toString());
    }
    assertEquals(names(new String[] {"Login", "Threshold"}), names(log.getLastEntries(2)));
    // The lower bound is inclusive, so Login at exactly T0 + 1000 is kept; 100 is well above the
    // count.
    assertEquals(names(new String[] {"Login", "Threshold"}), names(log.getEntriesSince(T0 + 1000, 100)));

    UIEvent row = new UIEvent((Event) all.get(0));
    assertEquals(EventLevel.FATAL, row.getColumnValue(0));
    assertEquals("switch-1", row.getColumnValue(1));
    assertEquals("SNMP Trap Event", row.getColumnValue(2));
    assertEquals("port 7 went down", row.getColumnValue(3));
    // Column 5 holds a value that is not a String, so its text form is compared.
    assertEquals("10.0.0.5", row.getColumnValue(5).toString());
    assertEquals("10:00:00:00:c9:aa:bb:cc", row.getColumnValue(6));

    EventFilter filter = new EventFilter(false);
    filter.setTypeEnabled(EventType.SNMP_TRAP, true);
    filter.setLevelEnabled(EventType.SNMP_TRAP, EventLevel.FATAL, true);
    filter.setTypeEnabled(EventType.PERFORMANCE, true);
    filter.setLevelEnabled(EventType.PERFORMANCE, EventLevel.INFORMATIONAL, true);
    List passed = new ArrayList();
    for (int i = 0; i < all.size(); i++) {
      if (filter.eventPasses((Event) all.get(i))) {
        passed.add(all.get(i));
      }
    }
    // Only PortDown passes. Threshold's type is enabled, but only at the informational level,
    // while it is a warning; Login's type was never enabled.
    assertEquals(names(new String[] {"PortDown"}), names(passed));

    List sorted = new ArrayList(all);
    Collections.sort(sorted, new EventComparator(EventComparator.SORT_SEVERITY));
    // Severity order puts FATAL first, then WARNING, then INFORMATIONAL.
    assertEquals(names(new String[] {"PortDown", "Threshold", "Login"}), names(sorted));
  }

  /** The time query keeps only events at or after the time, also with no limit on their number. */
  @Test
  public void entriesSinceKeepsOnlyLaterEvents() throws Exception {
    EventLog log = writeLog(threeEvents());
    // One millisecond past Login's time excludes it.
    assertEquals(names(new String[] {"Threshold"}), names(log.getEntriesSince(T0 + 1001, Integer.MAX_VALUE)));
    assertEquals(names(new String[] {"PortDown", "Login", "Threshold"}), names(log.getEntriesSince(T0, Integer.MAX_VALUE)));
    // A limit of 2 keeps the latest two events, not the first two.
    assertEquals(names(new String[] {"Login", "Threshold"}), names(log.getEntriesSince(0, 2)));
    // A time after every event gives an empty list, not null.
    assertTrue(log.getEntriesSince(T0 + 5000, 10).isEmpty());
  }

  /** A log without a file drops the event instead of failing while it reports the loss. */
  @Test
  public void logWithoutFileDropsEvents() {
    // There is no assertion; the test passes as long as no exception escapes.
    new EventLog(null).eventOccurred(threeEvents()[2]);
  }

  /** A rename that fails leaves the log, and the entries in it, at the old file. */
  @Test
  public void failedRenameKeepsTheEntries() throws Exception {
    EventLog log = writeLog(threeEvents());
    // The "missing" folder does not exist under the temporary root, so the rename cannot succeed.
    log.renameFile(new File(tmp.getRoot(), "missing/events.log"));
    assertEquals(3, log.getAllEntries().size());
  }
}
