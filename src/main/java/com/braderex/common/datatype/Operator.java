/*
 * Defines comparison operators as shared constants, each built from a localization key and an int
 * code that go to AbstractEnumeration. They are resolved back by name or by code through
 * AbstractEnumeration, keyed by this class's name. The private constructor keeps these constants
 * the only instances.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class Operator extends AbstractEnumeration implements 
    Serializable,
    IImmutable,
    Cloneable {

  static final long serialVersionUID = 1L;

  public static final Operator EQ = new Operator("EQ", 0);
  public static final Operator NE = new Operator("NE", 1);
  public static final Operator LT = new Operator("LT", 2);
  public static final Operator LE = new Operator("LE", 3);
  public static final Operator GT = new Operator("GT", 4);
  public static final Operator GE = new Operator("GE", 5);
  public static final Operator STRINGEQUALS = new Operator("StringEQ", 6);
  public static final Operator STRINGNOTEQUALS = new Operator("StringNotEQ", 7);
  public static final Operator CONTAINS = new Operator("Contains", 8);
  public static final Operator NOTCONTAINS = new Operator("NotContains", 9);
  public static final Operator STARTSWITH = new Operator("StartsWith", 10);
  public static final Operator ENDSWITH = new Operator("EndsWith", 11);
  /**
   * Codes 12 to 14 are skipped, so codes are not contiguous and code 15 follows code 11.
   */
  public static final Operator OBJECTEQUALS = new Operator("ObjectEQ", 15);
  public static final Operator OBJECTNOTEQUALS = new Operator("ObjectNotEQ", 16);
  public static final Operator CHANGED = new Operator("Changed", 17);
  public static final Operator CHANGEDFROM = new Operator("ChangedFrom", 18);
  public static final Operator CHANGEDTO = new Operator("ChangedTo", 19);

  private Operator(String localizationKey, int code) {
    super(localizationKey, code);
  }

  public static Operator getOperator(String name) {
    return((Operator) AbstractEnumeration.getEnumeration(Operator.class.getName(), name));
  }

  public static int getOperatorCount() {
    return(AbstractEnumeration.getEnumerationCount(Operator.class.getName()));
  }

  /**
   * Looks up by numeric code, such as 15 for OBJECTEQUALS, not by position among the constants;
   * past ENDSWITH the code and the position differ.
   */
  public static Operator getOperator(int code) {
    return((Operator) AbstractEnumeration.getEnumeration(Operator.class.getName(), code));
  }

}
