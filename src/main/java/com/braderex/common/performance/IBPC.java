/*
 * Constants for the in-band latency code: InBandPerformanceData fills missing LUN values with
 * inbandGetFailed, stores latency at LATENCY_INDEX in rows sized by DATA_TYPE_COUNT, and joins its
 * persisted text with COMMA and SEMICOLON.
 */
package com.braderex.common.performance;

public interface IBPC
{
    public static final int inbandGetFailed = -1;
  public static final int getRunningAverageFailed = (-1) ;

  public static final int LATENCY_INDEX = 0;

  /**
   * Width of each LUN row; the persisted form carries this many values after the LUN number, so
   * changing it changes the text format that is written and read.
   */
  public static final int DATA_TYPE_COUNT = 1;

  public static final int HIGH_FATAL_COND_TYPE  = 1;

  public static final int HIGH_WARNING_COND_TYPE  = 2;

  public static final int LOW_WARNING_COND_TYPE  = 3;

  public static final int LOW_FATAL_COND_TYPE  = 4;

  public static final int AVERAGE_COND_TYPE  = 5;

  public static final int MAX_COND_TYPE  = AVERAGE_COND_TYPE;


  /* String constants
   */
  public static final String COMMA = ",";

  public static final String SEMICOLON = ";";

  public static final String VBAR = "|";

  public static final String SPACE = " ";

  public static final String PPAIR = "()";

  public static final long SECOND_RANGE_IN_MICROSECONDS = 1000000;

  /**
   * Bin bounds fall by factors of ten from 100,000,000 down to 1, with 0 as the lowest.
   */
  public static final int LATENCY_BIN9 = 100000000;

  public static final int LATENCY_BIN8 =  10000000;

  public static final int LATENCY_BIN7 =   1000000;

  public static final int LATENCY_BIN6 =    100000;

  public static final int LATENCY_BIN5 =     10000;

  public static final int LATENCY_BIN4 =      1000;

  public static final int LATENCY_BIN3 =       100;

  public static final int LATENCY_BIN2 =        10;

  public static final int LATENCY_BIN1 =         1;

  public static final int LATENCY_BIN0 =         0;

}
