/*
 * Defines exactly two shared values, DEVICE with code 0 and LINK with code 1, on top of
 * AbstractEnumeration. The static methods look values up, or count them, through
 * AbstractEnumeration, keyed by this class's name plus either a name or an int code.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
*
* <p>
* Indicates whether a particular
* <code>ManagedObject</code> represents a <b>device</b> or a <b>link</b>
*
* </p>
*/

public class ManagedDeviceType extends AbstractEnumeration implements 
    Serializable,
    IPubliclyCloneable,
    IEnumeration,
    IImmutable {

static final long serialVersionUID = 1L;

  private static int _DEVICE_TYPE = 0;
  private static int _LINK_TYPE = 1;
  
  private static String _DEVICE_NAME = "Device";
  private static String _LINK_NAME = "Link";
  
  public final static ManagedDeviceType DEVICE =
      new ManagedDeviceType(_DEVICE_NAME, _DEVICE_TYPE);
  public final static ManagedDeviceType LINK =
      new ManagedDeviceType(_LINK_NAME, _LINK_TYPE);
  

  /**
   * Private, so DEVICE and LINK stay the only instances; the name and code are handed to
   * AbstractEnumeration.
   */
  private ManagedDeviceType(String name, int code) {
    super(name, code);
  }

  public static ManagedDeviceType getManagedDeviceType(String name) {
    return((ManagedDeviceType) AbstractEnumeration.getEnumeration(ManagedDeviceType.class.getName(), name));
  }

  public static ManagedDeviceType getManagedDeviceType(int code) {
    return((ManagedDeviceType) AbstractEnumeration.getEnumeration(ManagedDeviceType.class.getName(), code));
  }

  public static int getManagedDeviceTypeCount() {
    return(AbstractEnumeration.getEnumerationCount(ManagedDeviceType.class.getName()));
  }

  /**
   * Returns the same instance rather than a copy, so a clone still compares identical to DEVICE or
   * LINK.
   */
  public Object clone() {
    return(this);
  }
}
