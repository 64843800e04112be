package com.braderex.common.util.scheduler;

import java.util.GregorianCalendar;

/**
 * This class can be used for time simmulation:
 * its time is taken from ScheduleUtil.getCurrentTimeMillis().
 */
public class TestGregorianCalendar extends GregorianCalendar{

  public TestGregorianCalendar(){
    super();
    // Constructing one starts the simulated clock's timer if it is not already running.
    setTimeInMillis(ScheduleUtil.getCurrentTimeMillis());
  }
}
