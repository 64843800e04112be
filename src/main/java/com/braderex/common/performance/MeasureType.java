package com.braderex.common.performance;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * class receive/Transmit/LOS/OOS/CRC measure type enumeration
 *
 * 
 */
public class MeasureType
  extends AbstractEnumeration
  implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{

  // 
  // Private Constants
  // 
  /**  uniquely identifies this version of a serializable class */
  static final long serialVersionUID = 1;

  /**
   * These codes put CRC at 2, OOS at 3 and LOS at 4, unlike PTC where LOS is 2 and CRC is 4, so a
   * code is not a PTC index.
   */
  private static int _TX_TYPE      = 0;
  private static int _RX_TYPE      = 1;
  private static int _CRC_TYPE     = 2;
  private static int _OOS_TYPE     = 3;
  private static int _LOS_TYPE     = 4;

  private static String _TX_NAME   = "Transmit";
  private static String _RX_NAME   = "Receive";
  private static String _LOS_NAME  = "Loss of Signal Errors";
  private static String _OOS_NAME  = "Loss of Sync Errors";
  private static String _CRC_NAME  = "CRC Errors";

  /**
   * The instances must stay below the name and code fields: those are not compile-time constants,
   * static initialization runs in text order, and moved above they would pass null names and 0
   * codes.
   */
  public static final MeasureType  TX = new MeasureType(_TX_NAME, _TX_TYPE);
  public static final MeasureType RX = new MeasureType(_RX_NAME, _RX_TYPE);
  public static final MeasureType CRC = new MeasureType(_CRC_NAME, _CRC_TYPE);
  public static final MeasureType OOS = new MeasureType(_OOS_NAME, _OOS_TYPE);
  public static final MeasureType LOS = new MeasureType(_LOS_NAME, _LOS_TYPE);

  // 
  // Constructors
  // 
  /**
   * Creates a new instance of MeasureType identified by the given name.
   *
   * @param  name  holds the measure type name.
   * @param  code  holds the measure type code.
   */
  private MeasureType(String name, int code)
  {
    super(name, code);
  }


  // 
  // Public Methods
  // 
  // Access  ---
  /**
   * @see  AbstractEnumeration#getEnumeration(String)
   */
public static MeasureType getMeasureType(String name)
  {
   return (MeasureType) AbstractEnumeration.getEnumeration(MeasureType.class
          .getName(), name);
  
	  }


  /**
   * @see  AbstractEnumeration#getEnumeration(String)
   */
public static MeasureType getMeasureType(int code)
  {
	  return (MeasureType) AbstractEnumeration.getEnumeration(MeasureType.class
          .getName(), code);
  }


  /**
   * @see  AbstractEnumeration#getEnumerationCount(String)
   */
  public static int getMeasureTypeCount()
  {
    return AbstractEnumeration.getEnumerationCount(MeasureType.class.getName());
  }


  /**
   * @see  IPubliclyCloneable#clone()
   */
  public Object clone()
  {
    // Returns the same instance, keeping one object per measure type so identity comparison holds.
    return this;
  }
  


}
