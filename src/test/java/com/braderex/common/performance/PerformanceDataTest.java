/*
 * Checks that PerformanceData builds per-port rates from a switch's FCPortStatistics samples and
 * that its string form rebuilds equal data; it also looks MeasureType up by display name.
 */
package com.braderex.common.performance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;

import java.math.BigInteger;

import org.junit.Test;

public class PerformanceDataTest
{
  /**
   * A switch whose port i sent (i + 1) * 1000 kB and received 20 kB in ten seconds; port 3's
   * received counter went down.
   */
  static FCNode switchWithSamples()
  {
    FCNode node = new FCNode("10:00:00:60:69:00:00:01", "sw", FCNode.FCNodeType.SWITCH);
    for (int i = 0; i < 4; i++) {
      FCPort port = node.addPort("20:00:00:60:69:00:00:0" + i);
      port.setPortNumber((short) i);
      port.setSpeed(200000);
      FCPortStatistics stats = port.createStatistics();
      stats.setBytesTransmitted(BigInteger.valueOf(0), 1000000L);
      // Two samples ten seconds apart (1000000 to 1010000 ms); port i moves (i + 1) * 1024000
      // bytes, that is (i + 1) * 1000 kB.
      stats.setBytesTransmitted(BigInteger.valueOf((i + 1) * 1024000L), 1010000L);
      stats.setBytesReceived(BigInteger.valueOf(50000), 1000000L);
      stats.setBytesReceived(BigInteger.valueOf(i == 3 ? 100 : 50000 + 20480), 1010000L);
    }
    return node;
  }

  @Test
  public void switchDataGivesRatesAndRoundTripsThroughItsString()
  {
    PerformanceData pd = PerformanceData.getPerformanceDatabyManagedElement(switchWithSamples());
    // (i + 1) * 1000 kB over 10 s gives 100, 200, 300 and 400 per second.
    assertArrayEquals(new int[] {100, 200, 300, 400}, pd.getTxThroughput());
    // 20480 bytes is 20 kB, or 2 per second; port 3's falling counter gives -1 rather than a
    // negative rate.
    assertArrayEquals(new int[] {2, 2, 2, -1}, pd.getRxThroughput());
    // No CRC samples were set, so every entry is -1.
    assertArrayEquals(new int[] {-1, -1, -1, -1}, pd.getCrcCount());
    // The timestamp is that of the later sample.
    assertEquals(1010000L, pd.getTimestamp());

    PerformanceData back = PerformanceData.getPerformanceData(pd.getString());
    assertEquals(pd.getString(), back.getString());
    assertArrayEquals(pd.getMaxBandwidth(), back.getMaxBandwidth());
    assertArrayEquals(pd.getArrays(), back.getArrays());
  }

  @Test
  public void measureTypesAreFoundByName()
  {
    assertSame(MeasureType.TX, MeasureType.getMeasureType("Transmit"));
    assertSame(MeasureType.LOS, MeasureType.getMeasureType("Loss of Signal Errors"));
  }
}
