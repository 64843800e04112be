package com.braderex.common.util.scheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedule Util class
 * Defines helpers used for the scheduling mechanism
 */
public class ScheduleUtil {
  /**
   * These shared SimpleDateFormat instances are not thread-safe. Concurrent callers must not
   * format with them at the same time.
   */
  public static SimpleDateFormat format4Week = new SimpleDateFormat("E");
  /**
   * Day of month without padding, e.g. "7" or "23".
   */
  public static SimpleDateFormat format4Month = new SimpleDateFormat("d");
  public static SimpleDateFormat formatFull = new SimpleDateFormat("E, MM/dd/yyyy HH:mm:ss");

  /**
   * static time variable for debugging this scheduler.
   * to use this class, you may get the current time by calling
   * this method: System.currentTimeMillis(),
   * or by this method: ScheduleUtil.getCurrentTimeMillis()
   */

  public static volatile long currentTime = 0;
  private static class _TimerTask extends TimerTask {
    public void run() { // the timer factor is ISchedule.FACTOR
      // With the 1 ms period set below, about 6000 simulated milliseconds pass per real
      // millisecond.
      currentTime += ISchedule.FACTOR;
    }
  }

  public static Timer _timer = null;
  public static TimerTask _timerTask = null;

  /**
   * Return the simulated current time; the first call starts a timer
   * that advances it ISchedule.FACTOR times faster than real time.
   */
  public static synchronized long getCurrentTimeMillis() {
    // Zero means the clock has not started. The first call seeds it from real time and starts the
    // ticking timer.
    if (currentTime == 0) {
      System.out.println("For Simmulation only, don't use call in the production code. CurrentTime is 0, start the timer, speed up "+ISchedule.FACTOR+" times");
      currentTime = System.currentTimeMillis();
      // start the timer to move the time
      _timer = new Timer(true);
      _timerTask = new _TimerTask();
      _timer.scheduleAtFixedRate(_timerTask, new Date(System.currentTimeMillis()), 1);
    }
    return currentTime;
  }
  public static String getCurrentTimeString(){
    long time = ScheduleUtil.getCurrentTimeMillis();
    return ScheduleUtil.toString(time);
  }

  public static void sleep(long time) {
    try {
      Thread.sleep(time);
    }
    catch (InterruptedException ie) {
      // An interrupt ends the sleep early. It is printed and not rethrown; the interrupt flag is restored.
      ie.printStackTrace();
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Return the lapsed time between he two times
   */
  public static long getIntervalUntil(long nowTime, long thenTime) { return thenTime - nowTime;  }

  /**
   * Return the number of milliseconds from now until later
   */
  public static long getIntervalUntil(long now, Date later) throws Exception {
    if (later == null) { throw new Exception("invalid input parameter");  }
    // Positive when later is in the future, negative when it has passed.
    return getIntervalUntil(now, later.getTime()); // thenTime is later
  }

  /**
   * Return the number of milliseconds from now until later
   */
  public static long getIntervalUntil(Date now, Date later) throws Exception {
    if (later == null || now == null) { throw new Exception("invalid input parameter");  }
    return getIntervalUntil(now.getTime(), later.getTime()); // thenTime is later
  }

  /**
   * Return the number of milliseconds from now until later
   */
  public static long getIntervalUntil(Date later) throws Exception {
    // Uses the real clock, not the simulated one.
    long now = System.currentTimeMillis();
    return getIntervalUntil(now, later); // thenTime is later
  }

  /**
   * Return day of week given the date time
   */
  public static String dayOfWeek(long date) throws Exception {
    // Rejects zero and any time before 1970.
    if ( date <= 0) { throw new Exception("Invalid parameter: " + date); }
    return dayOfWeek(new Date(date));
  }

  /**
   * Return day of week given the date time
   */
  public static String dayOfWeek(Date date) {
    return format4Week.format(date);
  }

 	public static String toString(long date) {
 		return toString(new Date(date));
  }
 	public static String toString(Date date) {
 		return formatFull.format(date);
  }

  /**
   * Return day index of week from Monday to Sunday. The index is the correspondent index of a list of week day strings, such as {"Monday", "Tuesday", "Wednesday"}.
   */
  public static int dayIndexOfWeek(long date)
      throws IllegalArgumentException {
    if ( date <= 0) { throw new IllegalArgumentException("Invalid parameter: " + date); }
    return dayIndexOfWeek(new Date(date));
  }

  /**
   * Return day index of week from Monday to Sunday. The index is the correspondent index of a list of week day strings, such as {"Monday", "Tuesday", "Wednesday"}.
   */
  public static int dayIndexOfWeek(Date date) {
    String s = format4Week.format(date);
    // Matches English abbreviations, so the result depends on format4Week's default locale. Any
    // unmatched name yields -1.
    if ("Mon".equals(s)) return 0;
    if ("Tue".equals(s)) return 1;
    if ("Wed".equals(s)) return 2;
    if ("Thu".equals(s)) return 3;
    if ("Fri".equals(s)) return 4;
    if ("Sat".equals(s)) return 5;
    if ("Sun".equals(s)) return 6;
    return -1;
  }


  /**
   * Return day index of month from first day to last day of the month. The index is the correspondent index of a list of month day strings, such as {"first", "second", "third", ... "last"}.
   */
  public static int dayIndexOfMonth(long date)
      throws IllegalArgumentException {
    if ( date <= 0) { throw new IllegalArgumentException("Invalid parameter: " + date); }
    return dayIndexOfMonth(new Date(date));
  }

  /**
   * Return day index of month from first day to last day of the month. The index is the correspondent index of a list of month day strings, such as {"first", "second", "third", ... "last"}.
   */
  public static int dayIndexOfMonth(Date date) {
    int i = Integer.parseInt(format4Month.format(date));
    // Zero-based: the 1st gives 0 and the 31st gives 30.
    return i - 1;
  }

} //-- ScheduleUtil
