package com.braderex.common.macroengine;

/**
 * Exception to throw, in case a required argument is null and not allowed.
 */
public final class NullArgumentException extends Exception 
{
  /**
   * Constructor.
   *
   */
  public NullArgumentException() 
  { 
    // Checked exception: callers must catch it or declare it in a throws clause.
    super(); 
  }
  
  
  /**
   * Constructor.
   *
   * @param  msg  error message
   */
  public NullArgumentException(String msg) 
  { 
    super(msg); 
  }
}
