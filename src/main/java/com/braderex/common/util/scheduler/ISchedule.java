package com.braderex.common.util.scheduler;

/**
 * This interface defines the function to be implemented by implementors of a schedule,
 * for examples, a schedule task may run weekly on Saturdays at 9:00 AM, at 11:00 AM, and at 3:24 PM,
 * but it not have to run more than once a time on Saturday.
 *
 */
public interface ISchedule {
  /**
   * ScheduleUtil's simulated clock adds this many milliseconds on every timer tick.
   */
  static final public int FACTOR = 6000; // the speed for testing
  static final public boolean SIMMULATION=false;
  /**
   * Type codes for getScheduleType. The Scheduler drops ONE_TIME_TYPE tasks after they run and
   * re-queues every other type.
   */
  static final public int ONE_TIME_TYPE=1;
  static final public int HOURLY_TYPE=2;
  static final public int DAILY_TYPE=3;
  static final public int WEEKLY_TYPE=4;
  static final public int MONTHLY_TYPE=5;
	/**
	 * Return next execution time of this recurring task
	 * Return value: miliseconds of the date since the  base time, January 1, 1970
	 */
	public long getNextExecutionTime();

	/**
	 * Set next execution time of next time this task can be executed
	 */
	public void updateNextExecutionTime();

	/**
	 * Return schedule task type,
	 * One time, hourly, daily, weekly, monthly
	 */
	public int getScheduleType();

	/**
	 * execute this task
	 */
	public void execute();


} //-- ISchedule
