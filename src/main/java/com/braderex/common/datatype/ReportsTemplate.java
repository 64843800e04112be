/*
 * Defines a fixed set of report templates, each holding a display or localization key and an int
 * type code. Each constructor call appends the new instance to a static array, so array position
 * equals declaration order. getDataType uses the type code directly as that position. readResolve
 * maps a deserialized template back to the shared constant with the same code.
 */
package com.braderex.common.datatype;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class ReportsTemplate implements Serializable  {

  static final long serialVersionUID = 1L;

  private String _localizationKey = null;

  private final int _typeCode; // must guarantee that this is assigned before index
  /**
   * Must be initialized above the constants, because static fields initialize in textual order;
   * declared below them, the constructor would read a null array.
   */
  private static ReportsTemplate[] _index = new ReportsTemplate[0];

  /**
   * These strings equal the keys given to MBPS, UTIL, CRC, SIGNAL and SYNC.
   */
  static final String REPORT_MBPS  = "mbps";
  static final String REPORT_UTIL = "util";
  static final String REPORT_CRC = "crc";
  static final String REPORT_SIGNAL = "signal";
  static final String REPORT_SYNC = "sync";

  public static final ReportsTemplate DEVICE_LIST/*(0)*/     = new ReportsTemplate("SAN Device List", 0);
  public static final ReportsTemplate PERFORMANCE/*(1)*/   = new ReportsTemplate("PerformanceData", 1);
  public static final ReportsTemplate OPERATING_STATUS_CHANGE/*(2)*/   = new ReportsTemplate("Operating Status Change", 2);
  public static final ReportsTemplate PHYSICAL_MAP/*(3)*/   = new ReportsTemplate("Physical Map", 3);

  public static final ReportsTemplate PORT_USAGE/*(4)*/   = new ReportsTemplate("Port Usage", 4);

  public static final ReportsTemplate PLAN_EVALUATION_REPORT/*(5)*/ = new ReportsTemplate("Plan Evaluation", 5);

  public static final ReportsTemplate MBPS /*(6)*/ = new ReportsTemplate("mbps", 6);
  public static final ReportsTemplate UTIL /*(7)*/ = new ReportsTemplate("util", 7);
  public static final ReportsTemplate CRC  /*(8)*/ = new ReportsTemplate("crc", 8);
  public static final ReportsTemplate SIGNAL/*(9)*/ = new ReportsTemplate("signal", 9);
  public static final ReportsTemplate SYNC/*(10)*/ = new ReportsTemplate("sync", 10);
  /* Add new report templates here so that they will
  automatically be connected to a typeCode in the constructor
  */


  private ReportsTemplate(String localizationKey, int typeCode) {
    _localizationKey = localizationKey;
    _typeCode = typeCode;
    // connect new ReportsTemplate object to index
    int len = _index.length;
    ReportsTemplate[] oldIndex = _index;
    _index = new ReportsTemplate[len + 1];
    System.arraycopy(oldIndex, 0, _index, 0, len);
    _index[len] = this;
  }

  public int getTypeCode()
  {
    return _typeCode;
  }

  public String toString()
  {
    return _localizationKey;
  }

  public static ReportsTemplate[] getReportsTemplates()
  {
    return _index;
  }

  public static ReportsTemplate getDataType(int typeCode) {
    ReportsTemplate o = null;
    try {
      // An out-of-range code such as 11 or -1 throws here; the exception is logged and null is
      // returned.
      o = _index[typeCode];
    } catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL,
                            BradeRexCommonConstants.REPORTS_TAG,
                            "Tried to look up ReportsTemplate with illegal type code " +
                            typeCode);
    }
    return o;
  }

  /**
   * Swaps a deserialized copy for the matching constant so that identity comparison keeps working;
   * an unknown code ends deserialization with InvalidObjectException.
   */
  private Object readResolve() throws ObjectStreamException {
    ReportsTemplate f = null;
    int typeCode = getTypeCode();
    try {
      f = getDataType(typeCode);
    } catch (Exception ex) {
      throw new InvalidObjectException("TypeCode " + typeCode +
                                       " is not recognized in class " +
                                       DataType.class.getName());
    }
    if (f == null) {
      throw new InvalidObjectException("TypeCode " + typeCode +
                                       " is not recognized in class " +
                                       DataType.class.getName());
    }
    return f;
  }
}
