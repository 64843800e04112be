/*
 * Defines seven weekday constants, each pairing a display key with a code from 1 (Sunday) to 7
 * (Saturday). Each private constructor call appends the new constant to a shared static index,
 * which getDays exposes and getDataType searches by code. readResolve maps a deserialized copy
 * back to the matching constant so that identity comparison keeps working.
 */
package com.braderex.common.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class Day implements Serializable {
  static final long serialVersionUID = 1L;
  private String _localizationKey = null;
  private final int _typeCode;

  /**
   * Only the static constants below call this; each call copies the index into an array one
   * longer, so after class loading it holds the seven days in declaration order.
   */
  private Day(String localizationKey, int typeCode)
  {
    _localizationKey = localizationKey;
    _typeCode = typeCode;
    //add it to the end of the index 
    int len = _index.length;
    Day [] oldIndex = _index;
    _index = new Day[len+1];
    System.arraycopy(oldIndex,0,_index,0,len);
    _index[len] = this; 
  }
  public int getTypeCode() { return _typeCode; }
  public String toString(){return _localizationKey;}

  /**
   * Must stay above the constants, since static initializers run in text order and an earlier
   * constructor would find the index null.
   */
  private static Day [] _index = new Day[0];
  public static Day [] getDays(){return _index;} //used for iterating over all types

  public static Day getDataType(int type_code)
  {
    Day o = null;
    try {
        // Searches by code rather than position because codes start at 1; getDataType(0) or
        // getDataType(8) finds no match and returns null without logging.
        for (int i=0; i<_index.length; i++) {
            if (_index[i].getTypeCode() == type_code) {
                return _index[i];
            }
        }
    }
    catch(Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL,
                            BradeRexCommonConstants.REPORTS_TAG,
                            "Tried to look up Day with illegal type code "
                            + type_code);
    }
    return(o);
  }

  public static final Day SUNDAY = new Day("Sunday",1);
  public static final Day MONDAY = new Day("Monday",2);
  public static final Day TUESDAY = new Day("Tuesday",3);
  public static final Day WEDNESDAY = new Day("Wednesday",4);
  public static final Day THURSDAY = new Day("Thursday",5);
  public static final Day FRIDAY = new Day("Friday",6);
  public static final Day SATURDAY = new Day("Saturday",7);

  /**
   * Swaps a deserialized copy for the matching constant. A code with no constant is refused.
   */
  private Object readResolve() throws ObjectStreamException
  {
    Day f = null;
    int type_code = getTypeCode();
    try {
      f = Day.getDataType(type_code);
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
