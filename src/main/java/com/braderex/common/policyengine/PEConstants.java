package com.braderex.common.policyengine;

/**
 * The <code>PEConstants</code> class contains constants used throughout
 * the policy engine.
 */
public class PEConstants {
  /* Various Constants */
  public static final int DAY_IN_WEEK = 7;

  /**
   * This is the number of milliseconds in a minute. This is useful for all
   * those times when the time should translate between different minute
   * values.
   */
  public static final long MILLISECOND_IN_MINUTE = 60000;
  /**
   * This is the number of milliseconds in an hour. This is useful for all
   * those times when the time should translate between different hour
   * values.
   */
  public static final long MILLISECOND_IN_HOUR = 3600000;
  /**
   * This is the number of milliseconds in a day. This is useful for all
   * those times when the time should translate between different day
   * values.
   */
  public static final long MILLISECOND_IN_DAY = 86400000;
  /**
   * This is the number of milliseconds in a week. This is useful for all
   * those times when the time should translate between different week
   * values.
   */
  public static final long MILLISECOND_IN_WEEK = 604800000;
  /**
   * Command exited normally
   */
  public static final int COMMAND_EXIT_NORMAL = 0;
  /**
   * Command exited due to an error
   */
  public static final int COMMAND_EXIT_FAILED = 1;
}
