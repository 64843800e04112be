/*
 * Tests how device status events are turned into per-device operational summaries. addEventsToMap
 * groups events by device key into OpStatusInfo records. Each record counts online and offline
 * events, tracks the longest offline span, the last state and the oldest timestamp. EventLog is
 * checked to hand its file contents to the same summary newest first. The helper that swaps spaces
 * and '+' in report names is also covered.
 */
package com.braderex.common.reports;

import static org.junit.Assert.assertEquals;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.log.EventLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ReportGeneratorUtilTest
{
  /**
   * Every test event carries this one key, so each summary map should end up with exactly one
   * entry.
   */
  private static final IKey KEY = new FCNode("10:00:00:60:69:00:00:01").getKey();

  /**
   * Each event's fields hold the status, the device type and the key that the summaries are
   * grouped by.
   */
  private static Event statusEvent(DeviceStatus status, long time)
  {
    List fields = new ArrayList();
    fields.add(new Field("Status", status));
    fields.add(new Field("ManagedDeviceType", ManagedDeviceType.DEVICE));
    fields.add(new Field("Key", KEY));
    return new Event(EventType.APP_DEV_COMM, "DeviceComm", "status", fields, time);
  }

  @Test
  public void reportNamesSwapSpacesForFiller()
  {
    assertEquals("My+Report", ReportNameUtil.formatName("My Report"));
    assertEquals("My Report", ReportNameUtil.unformatName("My+Report"));
  }

  @Test
  public void countsEventsAndFindsLongestOfflineSpanNewestFirst()
  {
    // Newest first: back online at 7000 after going offline at 2000, online at 1000.
    List events = new ArrayList();
    events.add(statusEvent(DeviceStatus.ON_LINE, 7000));
    events.add(statusEvent(DeviceStatus.OFF_LINE, 2000));
    events.add(statusEvent(DeviceStatus.ON_LINE, 1000));
    // This status is neither online nor offline. The oldest timestamp asserted below is 1000, not
    // 500, so this event must be ignored entirely.
    events.add(statusEvent(DeviceStatus.ZONE_DISCOVERY_FAILED, 500));
    HashMap map = new HashMap();
    ReportGeneratorUtil.addEventsToMap(events, map);

    OpStatusInfo info = (OpStatusInfo) map.get(KEY);
    assertEquals(1, map.size());
    assertEquals(2, info.getOnlineCount());
    assertEquals(1, info.getOfflineCount());
    // The device went offline at 2000 and was next seen online at 7000, so the span is 7000 - 2000
    // = 5000.
    assertEquals(5000, info.longestOfflineTime());
    // The newest event, first in the list at 7000, is online, so that is the last state.
    assertEquals(OpStatusInfo.ONLINE, info.getLastDeviceState());
    assertEquals(1000, info.getOldestTimeStamp());
  }

  /**
   * The log reads its blocks backwards; it must hand each block on newest first, and read no
   * line twice, whatever the log's length.
   */
  @Test
  public void eventLogHandsReportsEventsNewestFirst() throws Exception
  {
    // The log is built twice, once with 2 cycles (4 events) and once with 1000 cycles (2000
    // events).
    for (int cycles : new int[] {2, 1000}) {
      File file = File.createTempFile("reports", ".log");
      file.deleteOnExit();
      EventLog log = new EventLog(file);
      for (int i = 0; i < cycles; i++) {
        // Each cycle starts one hour (3,600,000 ms) after the last, so the cycles never overlap.
        // Every offline gap is 60,000 ms except cycle 1's, which is 120,000 ms and must be the
        // longest span found.
        long t = 1000000000000L + i * 3600000L;
        log.eventOccurred(statusEvent(DeviceStatus.OFF_LINE, t));
        log.eventOccurred(statusEvent(DeviceStatus.ON_LINE, t + (i == 1 ? 120000 : 60000)));
      }
      log.close();

      List infos = log.getEventInfoForReports(0).getInfoList();
      OpStatusInfo info = (OpStatusInfo) infos.get(0);
      assertEquals(1, infos.size());
      // The counts must equal the number of cycles exactly, so any line read twice or skipped
      // would change them.
      assertEquals(cycles, info.getOnlineCount());
      assertEquals(cycles, info.getOfflineCount());
      assertEquals(120000, info.longestOfflineTime());
      assertEquals(OpStatusInfo.ONLINE, info.getLastDeviceState());
    }
  }
}
