package com.braderex.common.util.scheduler;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Sample task to demo this scheduling mechanism
 * This task will run one the hour from its scheduled time
 */
public class SampleTask implements ISchedule {
  Calendar cal = new GregorianCalendar();
  int minuteAfterTheHour = 1;
  
  public SampleTask(int minute) { 
    minuteAfterTheHour = minute;
    cal = new GregorianCalendar();
    // Only the minute is set; hour, second and millisecond keep their current values. Built at
    // 10:20:15 with minute 5, this gives 10:05:15, which _initialize moves to 11:05:15.
    cal.set(Calendar.MINUTE, minuteAfterTheHour);
    _initialize(); 
  }
  
  /**
   * Set the next execution time of this task
   */
  private void _initialize() {
  	Calendar now = new GregorianCalendar();
  	// Steps forward an hour at a time until the time is no longer in the past.
  	while(cal.before(now)) {
  	  cal.add(Calendar.HOUR, 1); 
  	}
  }
  
	/**
	 * Return next execution time of this recurring task
	 * Return value: miliseconds of the date since the  base time, January 1, 1970
	 */
	public long getNextExecutionTime() {  	
    return cal.getTime().getTime();
	}	
  
  public void updateNextExecutionTime() {
  	// Advances one hour from the previous due time, not from when execute() ran.
  	cal.add(Calendar.HOUR, 1); 
  }
  
  /**
   * Return the type of this task
   */
  public int getScheduleType() { 
   	/**one time, hourly, daily, weekly, monthly*/
    return ISchedule.HOURLY_TYPE; 
 } 
  
  /**
   * Do work of this task
   */
  public void execute() {
    System.out.println("Do your TASK here: " + ScheduleUtil.toString(cal.getTime()));
  }

}
