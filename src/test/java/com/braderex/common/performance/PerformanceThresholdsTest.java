/*
 * Checks PerformanceThresholds: values and active flags kept per condition type, port and a third
 * index, their round trip through toString and fromString, range checks, the output of main, and
 * _initAllArraysToValue.
 */
package com.braderex.common.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PerformanceThresholdsTest
{
  @Test
  public void thresholdsRoundTripThroughTheirString()
  {
    // With three ports, port indexes 0 to 2 are valid; the second argument of setValue and
    // getValue is the port.
    PerformanceThresholds thresholds = new PerformanceThresholds(3);
    thresholds.setValue(IBPC.HIGH_FATAL_COND_TYPE, 2, 4, 500);
    thresholds.setActiveValue(IBPC.HIGH_FATAL_COND_TYPE, 2, 4, true);
    thresholds.setValue(IBPC.LOW_WARNING_COND_TYPE, 1, 0, 7);
    thresholds.setValue(IBPC.AVERAGE_COND_TYPE, 0, 1, 30);

    PerformanceThresholds back = new PerformanceThresholds();
    back.fromString(thresholds.toString());
    // Comparing the whole strings checks every value, not only the ones asserted below.
    assertEquals(thresholds.toString(), back.toString());
    assertEquals(3, back.getPortCount());
    assertEquals(500, back.getValue(IBPC.HIGH_FATAL_COND_TYPE, 2, 4));
    assertTrue(back.getActiveValue(IBPC.HIGH_FATAL_COND_TYPE, 2, 4));
    // Active flags are kept per entry: only (2, 4) was raised.
    assertFalse(back.getActiveValue(IBPC.HIGH_FATAL_COND_TYPE, 2, 3));
    assertEquals(7, back.getValue(IBPC.LOW_WARNING_COND_TYPE, 1, 0));
    assertEquals(30, back.getValue(IBPC.AVERAGE_COND_TYPE, 0, 1));
    // A HIGH_WARNING value that was never set reads as Integer.MAX_VALUE.
    assertEquals(Integer.MAX_VALUE, back.getValue(IBPC.HIGH_WARNING_COND_TYPE, 0, 0));
    // Out of range arguments give -1 and change nothing.
    back.setValue(IBPC.HIGH_FATAL_COND_TYPE, 3, 0, 9);
    assertEquals(-1, back.getValue(IBPC.HIGH_FATAL_COND_TYPE, 3, 0));
    assertEquals(-1, back.getValue(6, 0, 0));
  }

  @Test
  public void mainPrintsSixteenPorts()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Output is captured and the original stream is restored in finally, so a main that throws
    // still leaves System.out as it was.
    System.setOut(new PrintStream(printed));
    try {
      PerformanceThresholds.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // Port indexes run from 0 to 15, so LF[15] is the sixteenth port.
    assertTrue(printed.toString().contains("LF[15][CRC] = 10"));
  }

  @Test
  public void settingAllArraysSetsTheAveragingTimeToo()
  {
    PerformanceThresholds thresholds = new PerformanceThresholds(2);
    thresholds._initAllArraysToValue(10);
    // The averaging value at port 1, index 4 is set too, not only the threshold values.
    assertEquals(10, thresholds.getValue(IBPC.AVERAGE_COND_TYPE, 1, 4));
  }
}
