package com.braderex.common.debug;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 *
 * <p>
 * DebugState is used for identifying whether the debug mode is turned on or off, or none of these(i.e. unspecified).
 * </p>
 */
public class DebugState implements Serializable
{
  static final long serialVersionUID = 1L;

  private final int _stateCode;
  private final String _name;

  /**
   * State codes are -1, 0 and 1, and _getDebugState maps exactly these back.
   */
  public static final DebugState OFF  = new DebugState("Off", -1);
  public static final DebugState UNSPECIFIED  = new DebugState("Unspecified", 0);
  public static final DebugState ON  = new DebugState("On", 1);

  private DebugState(String name, int stateCode)
  {
    _name = name;
    _stateCode = stateCode;
  }

  /**
   * Returns the name of the DebugState object
   * @return the name of the DebugState object
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Returns the stateCode of the DebugState object
   * @return the stateCode of the DebugState object
   */
  public int getStateCode()
  {
    return _stateCode;
  }

  /**
   * Returns the class name followed by the name of the DebugState object
   * @return as String
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(getClass().getName());
    sb.append(' ').append(getName());
    return sb.toString();
  }

  private DebugState _getDebugState(int typeCode)
  {
    if(typeCode == 0)
      return UNSPECIFIED;
    else if(typeCode == 1)
      return ON;
    else if(typeCode == -1)
      return OFF;
    // Any other code has no constant.
    return null;
  }

  /**
   * Returns the shared constant so identity comparison works after deserialization. An unknown
   * code throws InvalidObjectException.
   */
  private Object readResolve() throws ObjectStreamException
  {
    DebugState d = _getDebugState(getStateCode());
    if(d == null)
      throw new InvalidObjectException("StateCode " + getStateCode()
        + " is not recognized in class " + DebugState.class.getName());

    return d;
  }
}
