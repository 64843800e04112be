/*
 * Checks PersistedData: per-port records of a GUID, six data values and five ten-value bin arrays,
 * their string form, and consolidatePoints, which merges several points into one.
 */
package com.braderex.common.performance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersistedDataTest
{
  /**
   * Ten bins 0, step, ... 9 * step, so bin 9 holds 9 * step.
   */
  private static int[] bins(int step)
  {
    int[] bins = new int[10];
    for (int i = 0; i < 10; i++)
      bins[i] = i * step;
    return bins;
  }

  @Test
  public void consolidatesPointsAveragingDataAndSummingBins()
  {
    PersistedData first = new PersistedData(2, 1000);
    PersistedData second = new PersistedData(2, 2000);
    first.PersistDataByPort(0, "g0", 100, 10, 20, 0, 0, 1, bins(1), bins(1), bins(1), bins(1), bins(1));
    second.PersistDataByPort(0, "g1", 100, 30, 41, 0, 0, 3, bins(2), bins(2), bins(2), bins(2), bins(2));
    second.PersistDataByPort(1, "g2", 100, 8, 8, 0, 0, 0, bins(1), bins(1), bins(1), bins(1), bins(1));

    // Port 0 is in both points; port 1 is only in the second.
    PersistedData point = PersistedData.consolidatePoints(new PersistedData[] {first, second});
    // The later timestamp and, for port 0, the later point's GUID are kept.
    assertEquals(2000, point.getTimestamp());
    String port0 = point.getPersistedDataByPort(0);
    assertEquals("g1", PersistedData.getTargetGuidByPort(port0));
    // Data is averaged with integer division: (10 + 30) / 2 = 20, (20 + 41) / 2 = 30, (1 + 3) / 2
    // = 2.
    assertArrayEquals(new int[] {100, 20, 30, 0, 0, 2}, PersistedData.getAllPerformanceDataByPort(port0));
    // Bins are summed, 9 * 1 + 9 * 2 = 27; the five arrays come back joined, so index 49 is the
    // last bin of the fifth array.
    assertEquals(27, PersistedData.getAllDistributionBinsByPort(port0)[9]);
    assertEquals(27, PersistedData.getAllDistributionBinsByPort(port0)[49]);
    // A port missing from one point is averaged over both points.
    assertArrayEquals(new int[] {50, 4, 4, 0, 0, 0},
        PersistedData.getAllPerformanceDataByPort(point.getPersistedDataByPort(1)));
  }

  @Test
  public void persistingAPortAgainReplacesItsBins()
  {
    PersistedData data = new PersistedData(1, 1000);
    data.PersistDataByPort(0, "g0", 100, 10, 20, 0, 0, 1, bins(1), bins(1), bins(1), bins(1), bins(1));
    data.PersistDataByPort(0, "g0", 100, 10, 20, 0, 0, 1, bins(3), bins(3), bins(3), bins(3), bins(3));
    // Fields are separated by ";" and values by ","; the bins are those of the second call, not
    // the sum of both calls.
    assertEquals("0;g0;100,10,20,0,0,1;0,3,6,9,12,15,18,21,24,27;0,3,6,9,12,15,18,21,24,27;"
        + "0,3,6,9,12,15,18,21,24,27;0,3,6,9,12,15,18,21,24,27;0,3,6,9,12,15,18,21,24,27",
        data.getPersistedDataByPort(0));
  }

  @Test
  public void shortPortStringChangesNothing()
  {
    PersistedData data = new PersistedData(1, 1000);
    data.PersistDataByPort(0, "g0", 100, 10, 20, 0, 0, 1, bins(1), bins(1), bins(1), bins(1), bins(1));
    String stored = data.getPersistedDataByPort(0);
    // A string with no bin arrays is ignored.
    data.PersistDataByPort("0;g1;100,30,41,0,0,3");
    assertEquals(stored, data.getPersistedDataByPort(0));
  }
}
