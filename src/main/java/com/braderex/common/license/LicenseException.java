/*
 * License-specific exception type whose four constructors pass a message, a cause, or both
 * straight to ChainedException.
 */
package com.braderex.common.license;

import com.braderex.common.exception.ChainedException;

public class LicenseException extends ChainedException
{
  static final long serialVersionUID = 0x1L;

  public LicenseException()
  {
    super();
  }

  public LicenseException( String s )
  {
    super(s);
  }

  public LicenseException( Throwable e )
  {
    super(e);
  }

  public LicenseException(String s, Throwable e)
  {
    super(s,e);
  }
}
