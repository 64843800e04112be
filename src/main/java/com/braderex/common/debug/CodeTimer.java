package com.braderex.common.debug;

import java.io.PrintWriter;

/**
*
*
* <p>
*
* <code>CodeTimer</code> is a convenient timer that automatically starts
* running and inserts itself into the Debug output stream. It is not
* intended to be used to generate Timing reports however. It is usually
* used to insert entries with time stamps with acompanying messages into
* the Debug stream.
* </p>
*/
public class CodeTimer extends AbstractCodeTimer {


  private static final boolean _PRINT = true;

  private static final DebugTag _TIMER_TAG = DebugTag.createDebugTag("CodeTimer", null);

  private String _package = null; // the package from which this CodeTimer was instantiated
  private DebugTag _debugTag = null;


  /**
   * Create a timer that's running and does printing by default.
   * The name of the timer will be empty.
   */
  public CodeTimer() {
    // This gives the same prefix as the null name used by the boolean constructors.
    this("");
  }


  /**
   * Create a timer whose debug messages are printed to the PrintWriter
   * specified. By default it is running and does printing. The timer's
   * name will be empty.
   */
  public CodeTimer(PrintWriter writer) {
    this("", writer);
  }

  /**
   * Create a timer whose printing is determined by the argument and
   * whose PrintWriter is null and the timer's name is empty. By default
   * it's running
   */
  public CodeTimer(boolean print) {
    this(null, print);
  }

  /**
   * Create a timer whose printing is determined by the first arguement,
   * whose messages are printed to the PrintWriter argument specified
   * and whose name is empty. By default creates a timer that's running.
   */
  public CodeTimer(boolean print, PrintWriter writer) {
    this(null, print, writer);
  }


  /**
   * Create a named timer who is automatically running and does printing.
   */
  public CodeTimer(String name) {
    this(name, _PRINT);
  }

  /**
   * Create a named timer who is automatically running and whose messages
   * are printed to the PrintWriter argument specified.
   */
  public CodeTimer(String name, PrintWriter writer) {
    this(name, _PRINT, writer);
  }

  /**
   * Create a named timer whose printing is determined by the argument.
   * Timer is automatically running.
   */
  public CodeTimer(String name, boolean print) {
    // The cast selects the DebugTag constructor. A bare null would match the String pkg overload
    // as well.
    this(name, print, null, (DebugTag)null);
  }

  /**
   * Create a named timer whose debug messages are printed to the
   * PrintWriter specified and is running.
   */
  public CodeTimer(String name, boolean print, PrintWriter writer) {
    // Starts right after construction, so timing begins here; "started" is printed when printing
    // is on.
    super(name, print, writer);
    start();
  }

  /**
   * Create a named timer that records the package it was created from
   * and is running.
   */
  public CodeTimer(String name, boolean print, String pkg) {
    this(name, print, null, pkg);
  }

  /**
   * Create a named timer that records the package it was created from,
   * whose debug messages are printed to the PrintWriter specified and
   * is running.
   */
  public CodeTimer(String name, boolean print, PrintWriter writer,
                   String pkg) {
    super(name, print, writer);
    _package = pkg;
    start();
  }

  /**
   * Create a named timer whose messages go to the Debug stream of the
   * tag specified and is running.
   */
  public CodeTimer(String name, DebugTag tag) {
    this(name, _PRINT, null, tag);
  }

  /**
   * Create a named timer whose messages go to the PrintWriter specified,
   * or to the Debug stream of the tag specified when no PrintWriter is
   * given, and is running.
   */
  public CodeTimer(String name, boolean print, PrintWriter writer,
                   DebugTag tag) {
    super(name, print, writer);
    _debugTag = tag;
    start();
  }

  /**
   * Used only when no PrintWriter was given. Without a tag, output goes to the shared _TIMER_TAG.
   */
  protected PrintWriter getDefaultPrintWriter() {
    DebugTag tag = _debugTag;
    if (tag == null) {
      tag = _TIMER_TAG;
    }
    return Debug.getPrintWriter(tag);
  }




  /**
   * Delay current thread for specified number of seconds
   */
  private static void _delay(int seconds) {
    try {
      // An interrupt is swallowed, so the delay can end early.
      Thread.sleep(seconds * 1000);
    } catch (java.lang.InterruptedException ex) {}
  }

  /**
   * Test timer functionality
   */
  public static void main(String[] args) {
    // Expected laps are about 2000, 1000 and then 1000 ms. The 3 s while stopped is excluded
    // because start resets the lap clock. The timer prints through Debug, which is off until
    // started.
    Debug.quickStart();
    CodeTimer ct = new CodeTimer("MyTimer");
    _delay(2);
    ct.printLapTime();
    _delay(1);
    ct.printLapTime();
    ct.stop();
    _delay(3);
    ct.start();
    _delay(1);
    ct.printLapTime();
  }

}
