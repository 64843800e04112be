/*
 * Defines twelve month constants with codes 0 (January) through 11 (December), each registered in
 * a shared static index by its private constructor. getMonths exposes that index, getDataType maps
 * a code to its constant by array position, and readResolve swaps a deserialized copy for the
 * registered constant so identity comparison keeps working.
 */
package com.braderex.common.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class Month implements Serializable {
  static final long serialVersionUID = 1L;
  private String _localizationKey = null;
  private final int _typeCode;

  private Month(String localizationKey, int typeCode)
  {
    _localizationKey = localizationKey;
    _typeCode = typeCode;
    //add it to the end of the index
    int len = _index.length;
    Month [] oldIndex = _index;
    _index = new Month[len+1];
    System.arraycopy(oldIndex,0,_index,0,len);
    _index[len] = this;
  }
  public int getTypeCode() { return _typeCode; }
  public String toString(){return _localizationKey;}

  /**
   * Declared above the constants so it exists before their constructors append to it; otherwise
   * the first append would find it null.
   */
  private static Month [] _index = new Month[0];
  public static Month [] getMonths(){return _index;} //used for iterating over all types

  public static Month getDataType(int type_code)
  {
    Month o = null;
    try {
        // Treats the code as the array position, which holds only while constants are declared in
        // code order from 0 with no gaps; a code such as 12 or -1 throws, is logged here, and
        // yields null.
        o =  _index[type_code];
    }
    catch(Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL,
                            BradeRexCommonConstants.REPORTS_TAG,
                            "Tried to look up Month with illegal type code "
                            + type_code);
    }
    return(o);
  }

  public static final Month JANUARY = new Month("January",0);
  public static final Month FEBRUARY = new Month("February",1);
  public static final Month MARCH = new Month("March",2);
  public static final Month APRIL = new Month("April",3);
  public static final Month MAY = new Month("May",4);
  public static final Month JUNE = new Month("June",5);
  public static final Month JULY = new Month("July",6);
  public static final Month AUGUST = new Month("August",7);
  public static final Month SEPTEMBER = new Month("September",8);
  public static final Month OCTOBER = new Month("October",9);
  public static final Month NOVEMBER = new Month("November",10);
  public static final Month DECEMBER = new Month("December",11);

  /**
   * Returns the canonical constant for the stored code. An unknown code is refused.
   */
  private Object readResolve() throws ObjectStreamException
  {
    Month f = null;
    int type_code = getTypeCode();
    try {
      // A null result, including one from an out-of-range code, ends in InvalidObjectException, as
      // does any other exception in this block.
      f = Month.getDataType(type_code);
      if (f == null) {
        throw new InvalidObjectException("TypeCode "+type_code+
                   " is not recognized in class ");
      }
      return(f);
    }
    catch(Exception ex) {
      throw new InvalidObjectException("TypeCode "+type_code+
                 " is not recognized in class ");
    }
  }
}
