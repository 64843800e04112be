package com.braderex.common.debug;

/**
 * <p>This abstract class is the basis of the concrete Debug levels.</p>
 */

public abstract class DebugLevel
{
  /**
   * Package-private, so only classes in this package can subclass it.
   */
  DebugLevel()
  {
  }
  /**
   * Decides whether a message type is shown at this level.
   */
  abstract boolean isPrintable(DebugMessageType messageType);
}
