package com.braderex.common.debug;

/**
 * <p>This abstract class is the basis of the concrete DebugMessageTypes
 * with which messages are associated. These are the types that are
 * actually referenced; hidden from the public are the levels this type
 * will be 'printable' under.</p>
 */

public abstract class DebugMessageType
{
  DebugMessageType()
  {
  }
  /**
   * Overloads are chosen by the argument's static type. By default a message is hidden at the
   * no-debug level and shown at minimal and full.
   */
  boolean isPrintable(NoDebugLevel level)
  {
    return false;
  }
  boolean isPrintable(MinimalDebugLevel level)
  {
    return true;
  }
  boolean isPrintable(FullDebugLevel level)
  {
    return true;
  }
  String formatMessage(String message)
  {
    // For example, "x" becomes "<<-x->>".
    return new StringBuffer().append("<<-").append(message).append("->>").toString();
  }
}
