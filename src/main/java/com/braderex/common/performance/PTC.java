/*
 * Index, condition-type and separator constants for port thresholds, with five data types, Tx, Rx,
 * LOS, OOS and CRC, numbered 0 to 4.
 */
package com.braderex.common.performance;

/**
 * Constants used with the Port Threshold Category
 *
 * 
 */
public interface PTC
{

  public static final int TX_INDEX  = 0;
  
  public static final int RX_INDEX = 1;
  
  public static final int LOS_INDEX = 2;
  
  public static final int OOS_INDEX = 3;
  
  /**
   * MeasureType codes CRC as 2 and LOS as 4, the reverse of these indexes, so the two numberings
   * cannot be swapped.
   */
  public static final int CRC_INDEX  = 4;

  public static final int DATA_TYPE_COUNT =  5;

  public static final int HIGH_FATAL_COND_TYPE = 1;

  public static final int HIGH_WARNING_COND_TYPE = 2;

  public static final int LOW_WARNING_COND_TYPE = 3;

  public static final int LOW_FATAL_COND_TYPE = 4;

  public static final int AVERAGE_COND_TYPE = 5;

  public static final int MAX_COND_TYPE = AVERAGE_COND_TYPE;

  public static final int BAD_DATA = -1;

  /* String constants */
  public static final String COMMA = ",";

  public static final String SEMICOLON = ";";

  public static final String VBAR = "|";
  public static final String SPACE = " ";
  public static final String PPAIR = "()";

}
