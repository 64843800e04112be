package com.braderex.common.platform;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * A fixed set of operating system names, each with an int code from 1 to 8. The private
 * constructor means no other instances exist.
 */
public class OSName extends AbstractEnumeration
                    implements Serializable,
                               IPubliclyCloneable,
                               IEnumeration,
                               IImmutable {
  static final long serialVersionUID = 1L;

  /**
   * These names match the Platform identifier strings, so a platform key can be looked up with
   * getOSName(String).
   */
  public static final OSName SUN_OS = new OSName("SunOS", 1);
  public static final OSName LINUX_OS = new OSName("Linux", 2);
  public static final OSName HPUX_OS = new OSName("HP-UX", 3);
  public static final OSName AIX_OS = new OSName("AIX", 4);
  public static final OSName WIN_OS = new OSName("Windows", 5);
  public static final OSName WIN_98_OS = new OSName("Windows 98", 6);
  public static final OSName WIN_NT_OS = new OSName("Windows NT", 7);
  public static final OSName WIN_2K_OS = new OSName("Windows 2000", 8);

  private OSName(String name, int value) {
    super(name, value);
  }

  /**
   * Get the typed Enumeration for the String form
   *
   * @param name the String form to get the Enumeration for
   * @return the typed Enumeration for the String form
   */
  public static OSName getOSName(String name) {
    // The lookup is keyed by this class name in the shared enumeration registry.
    return (OSName)AbstractEnumeration
      .getEnumeration(OSName.class.getName(), name);
  }

  /**
   * Get the typed Enumeration for the int form
   *
   * @param value the int form to get the Enumeration for
   * @return the typed Enumeration for the int form
   */
  public static OSName getOSName(int value) {
    return (OSName)AbstractEnumeration
      .getEnumeration(OSName.class.getName(), value);
  }

  /**
   * Gets the number of OSName Enumerations.
   * @return the number of OSName Enumerations.
   */
  public static int getOSNameCount(){
    return AbstractEnumeration.getEnumerationCount(OSName.class.getName());
  }
}
