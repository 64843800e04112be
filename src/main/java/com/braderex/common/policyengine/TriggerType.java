/*
 * Defines three trigger kinds as singletons, each registered in a static index as it is
 * constructed so that its array position matches its type code. Lookup by type code reads that
 * index directly and is visible only inside the package. Deserialization swaps any read instance
 * for the registered one. Cloning returns the same instance because instances are fixed.
 */
package com.braderex.common.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class TriggerType implements Serializable, Cloneable, IImmutable, IPubliclyCloneable
{
    static final long serialVersionUID = 1L;

    private TriggerType(String n, int typeCode)
    {
        _name = n;
        _typeCode = typeCode;

        // Add to list;
        int len = _index.length;
        // The index is rebuilt one slot larger per constant. _index must be initialized before
        // TIME, EVENT and PROPERTY are constructed, which the declaration order guarantees.
        TriggerType[] oldIndex = _index;
        _index = new TriggerType[len + 1];

        System.arraycopy(oldIndex, 0, _index, 0, len);
        _index[len] = this;
    }

    public int getTypeCode()
    {
        return _typeCode;
    }

    public String getName()
    {
        return _name;
    }

    public String toString()
      {
          return getName();
      }

    public Object clone()
    {
        return this;
    }


    /** Return TriggerType with the specified int type code, or null if none
     */
    static TriggerType getTriggerType(int typeCode)
    {
        TriggerType tt=null;
        try {
           // A code outside 0 to 2, such as 3, throws ArrayIndexOutOfBoundsException, which is
           // logged and yields null.
           tt = _index[typeCode];
        }catch(Exception ex)
        {
             Debug.printStackTrace(Debug.CRITICAL,BradeRexCommonConstants.POLICY_TAG,"Tried to look up TriggerType with illegal type code " + typeCode);
        }
           return tt;
     }

    /** List of all defined TriggerType.  This is initialized on
     * the static initialization of each TriggerType.
     */
    private static TriggerType[] _index = new TriggerType[0];

    /**
     * Display names differ from constant names, so TIME prints as Schedule.
     */
    public static final TriggerType TIME = new TriggerType("Schedule", 0);
    public static final TriggerType EVENT = new TriggerType("Event", 1);
    public static final TriggerType PROPERTY = new TriggerType("Property", 2);

    private final int _typeCode;

    private final String _name;

    private Object readResolve() throws ObjectStreamException
    {
        TriggerType t = null;

        int typeCode = getTypeCode();
        try {
            t =  getTriggerType(typeCode);

        } catch (Exception ex) {
            throw new InvalidObjectException("TypeCode "+typeCode+
                                             " is not recognized in class " +
                                             getClass().getName());
        }

        // Because the lookup reports bad codes by returning null, this check rather than the catch
        // above is what rejects an unknown code.
        if (t == null) {
            throw new InvalidObjectException("TypeCode "+typeCode+
                                             " is not recognized in class " +
                                             getClass().getName());
        }
        return t;
    }

}
