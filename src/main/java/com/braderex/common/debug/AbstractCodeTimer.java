package com.braderex.common.debug;

import java.io.PrintWriter;

/**
*
*
* <p>
*
* <code>AbstractCodeTimer</code> provides an abstract base class for
* classes that implement code timing functionality. It provides concrete
* methods that implement a basic timing interface. As such it provides
* the structure to build a very simple, straightforward timer class that
* simply subclasses this class.
* </p>
*/
public abstract class AbstractCodeTimer {



  /**
   *
   * Cumulative time keeper. If timer is stopped and restarted more than
   * once, the time accumulates here when timer it stopped.
   */
  private long _cumulativeTime = 0;

  /**
   *
   * Keeps track of time timer was started
   */
  private long _startMillis = 0;

  /**
   *
   * Name of timer
   */
  private String _name = null;

  /**
   *
   * Controls whether messages are printed to _printWriter
   */
  private boolean _printing = false;


  /**
   *
   * Whether the timer is currently running.
   */
  private boolean _running = false;

  /**
   *
   * Provides a separate lap timer.
   */
  private long _lapTime = 0;

  /**
   *
   * Cumulative lap time.  If timer is stopped and restarted more than
   * once, the lap time accumulates here when timer is stopped.
   */
  private long _cumulativeLapTime = 0;

  /**
   *
   * Specifies where we go to print messages
   */
  private PrintWriter _printWriter = null;


  /**
   *
   * To print a message with a header and a description string, use this
   *
   */
  private static final String _MESSAGE_SEPARATOR = " - ";

  /**
   *
   * A booleans that controls whether lap times start from the moment
   * the timer is started or started from current total elapsed time.
   */
  private static boolean _lapTimeShowsTotalTime = false;


  /**
   * Create a timer with no name, and printing turned off
   */
  public AbstractCodeTimer()
  {
  }


  /**
   * Create a timer with the name provided
   */
  public AbstractCodeTimer(String name, boolean print, PrintWriter writer)
  {
    _name = name;
    _printing = print;
    _printWriter = writer;
  }

  /**
   * Turn CodeTimer on
   */
  public AbstractCodeTimer start()
  {
    start(null);
    return this;
  }

  /**
   * Turn CodeTimer on with debug string
   */
  public AbstractCodeTimer start(String message)
  {
    // Starting a running timer does nothing, so the start time and lap clock are not reset.
    if (_running)
      return this;
    _running = true;
    // The message is printed before the clock is read, so printing time is not counted.
    _printMessage(new StringBuffer("started"), message);
    _startMillis = System.currentTimeMillis();
    _lapTime = _startMillis;
    return this;
  }

  /**
   * Stop CodeTimer
   */
  public AbstractCodeTimer stop()
  {
    stop(null);
    return this;
  }

  /**
   * Stop CodeTimer with debug string
   */
  public AbstractCodeTimer stop(String message)
  {
    // Stopping a stopped timer does nothing, so a span is never added twice.
    if (!_running)
      return this;
    _running = false;
    long ct = System.currentTimeMillis();
    // Each run's span is added. For example, runs of 2000 ms and 1000 ms leave _cumulativeTime at
    // 3000.
    _cumulativeTime += ct - _startMillis;
    _cumulativeLapTime += ct - _lapTime;
    _printMessage(new StringBuffer("stopped"), message);
    return this;
  }

  /**
   * Reset the elapsed time counter
   */
  public AbstractCodeTimer reset()
  {
    return reset(null);
  }

  /**
   * Reset the elapsed time counter with debug String
   */
  public AbstractCodeTimer reset(String message)
  {
    // Stops first so the running span is folded in before being cleared. The timer is left
    // stopped.
    stop();
    _printMessage(new StringBuffer("reset"), message);
    _cumulativeTime = 0;
    _cumulativeLapTime = 0;
    return this;
  }

  /**
   *
   * Returns absolute time in milliseconds when timer was started.
   */
  public final long getStartTime()
  {
    return _startMillis;
  }

  /**
   *
   * Returns <b>true</b> if timer is printing debug info.
   */
  public final boolean isPrinting()
  {
    return _printing;
  }

  /**
   *
   * Indicate whether printing is on or off
   */
  public AbstractCodeTimer setPrinting(boolean printing)
  {
    _printing = printing;
    return this;
  }

  /**
   * Sets a static flag, so it affects every timer and not only this one.
   */
  public AbstractCodeTimer setLapTimeShowsTotalTime(boolean b)
  {
    _lapTimeShowsTotalTime = b;
    return this;
  }

  /**
   * Return the current elapsed time in millisecs
   */
  public long getElapsedTime()
  {
    // The span since the last start plus earlier stopped spans, e.g. 3000 ms accumulated and 500
    // ms since restart gives 3500. A stopped timer counts only its stopped spans.
    if (!_running)
      return _cumulativeTime;
    return System.currentTimeMillis() - _startMillis + _cumulativeTime;
  }

  /**
   * Print the current elapsed time
   */
  public AbstractCodeTimer printElapsedTime()
  {
    return printElapsedTime(null);
  }

  /**
   * Print the current elapsed time
   */
  public AbstractCodeTimer printElapsedTime(String message)
  {
    _printMessage(new StringBuffer("elapsed time: ").append(getElapsedTime())
                  .append("ms"), message);
    return this;
  }

  /**
   * Return the current scratch lap time
   */
  public long getLapTime()
  {
    // Reading the lap moves the lap start to now, so two quick calls give about 0 for the second.
    // Time from earlier stopped runs is included.
    long ct = System.currentTimeMillis();
    long laptime = _cumulativeLapTime;
    if (_running)
      laptime += ct - _lapTime;
    _cumulativeLapTime = 0;
    _lapTime = ct;
    return laptime;
  }


  /**
   * Print the current scratch lap time
   */
  public AbstractCodeTimer printLapTime()
  {
    return printLapTime(null);
  }

  /**
   * Print the current scratch lap time with debug string
   */
  public AbstractCodeTimer printLapTime(String message)
  {
    // The lap clock is only read, and so only moved, when printing is on.
    if (isPrinting())
    {
      StringBuffer s = _printPrefix().append("lap time: ").append(getLapTime())
              .append("ms");
      if (null != message)
        s.append(_MESSAGE_SEPARATOR).append(message);
      _getPrintWriter().println(s.toString());
    }
    return this;
  }

  /**
   * Print the current system time
   */
  public AbstractCodeTimer printTime()
  {
    return printTime(null);
  }

  /**
   * Print the current system time with debug string
   */
  public AbstractCodeTimer printTime(String message)
  {
    if (isPrinting())
    {
      StringBuffer s = _printPrefix().append("system time: ");
      s.append(String.valueOf(System.currentTimeMillis())).append("ms");
      if (null != message)
        s.append(_MESSAGE_SEPARATOR).append(message);
      _getPrintWriter().println(s.toString());
    }
    return this;
  }

  /**
   * Print a message
   */
  public AbstractCodeTimer printMessage(String message)
  {
    if (isPrinting())
      _getPrintWriter().println(message);
    return this;
  }

  /**
   * private method to print arbitrary stuff
   */
  private void _printMessage(StringBuffer sb, String message)
  {
    if (isPrinting())
    {
      StringBuffer s = _printPrefix().append(sb);
      if (message != null)
        s.append(_MESSAGE_SEPARATOR).append(message);
      _getPrintWriter().println(s.toString());
    }
  }

  private StringBuffer _printPrefix()
  {
    StringBuffer s = new StringBuffer("Timer ");
    // A null or empty name adds nothing, so the prefix is just "Timer ".
    if (null != _name && !_name.equals(""))
      s.append(_name).append(" ");
    return s;
  }

  private final PrintWriter _getPrintWriter()
  {
    // Without a writer, output goes to the subclass default.
    if (_printWriter == null)
      return getDefaultPrintWriter();
    return _printWriter;
  }

  /**
   * Supplies the writer used whenever the constructor was given null.
   */
  protected abstract PrintWriter getDefaultPrintWriter();
}
