package com.braderex.common.platform;

import com.braderex.common.exception.ChainedException;

/**
 * Thrown by Platform.getPlatform when os.name matches none of the known platform identifiers. The
 * constructors only forward to ChainedException.
 */
public class UnknownPlatformException extends ChainedException {
  static final long serialVersionUID = 1L;

  public UnknownPlatformException() {
    super();
  }

  /**
   * Create an unknown platform exception with the given message
   * @param message the exception message
   */
  public UnknownPlatformException(String message) {
    super(message);
  }

  /**
   * Create an unknown platform exception with the given throwable
   * @param ex the throwable
   */
  public UnknownPlatformException(Throwable ex) {
    super(ex);
  }

  /**
   * Create an unknown platform exception with a message and a related
   * throwable
   * @param message the exception message
   * @param ex the throwable
   */
  public UnknownPlatformException(String message, Throwable ex) {
    super( message, ex );
  }

}
