/*
 * Defines a fixed set of five logical operators for joining trigger phrases, each a singleton
 * created during class initialization. Every constructor call appends the new instance to a static
 * index, so an operator's position there equals its type code only because the constants are built
 * in code order 0 to 4. Lookups go by type code into that index or by comparing localized display
 * text. Deserialization maps a read object back onto the matching singleton so identity
 * comparisons keep working.
 */
package com.braderex.common.policyengine;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IResourceManager;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class TriggerLogicalOperator implements Serializable
{
    static final long serialVersionUID = 1L;

    private TriggerLogicalOperator(String internalString, int typeCode)
    {
        _localizationKey = internalString;
        _typeCode = typeCode;

        // Add to index
        int len = _index.length;
        // Growing the array by one on each construction keeps insertion order. This needs _index
        // to already hold its empty array, which is why its declaration sits above the constants:
        // static initializers run in textual order.
        TriggerLogicalOperator[] oldIndex = _index;
        _index = new TriggerLogicalOperator[len + 1];
        System.arraycopy(oldIndex, 0, _index, 0, len);
        _index[len] = this;
    }

    public int getTypeCode()
    {
        return _typeCode;
    }

    public String getLocalizationKey()
    {
        return _localizationKey;
    }

    public String toString()
    {
        // Return localized string for presentation
        return rm.getString(_KEY_PREFIX + _localizationKey);
    }

    /** Returns the LogicalOperator with the given type code. If none is
     * found, null is returned.
     */
    public static TriggerLogicalOperator getTriggerLogicalOperator(int type)
    {
        TriggerLogicalOperator lo=null;
        try {
            // The type code is used directly as an array position, so a code of 5 or a negative
            // code throws ArrayIndexOutOfBoundsException, which is logged and turned into a null
            // result.
            lo = _index[type];
        }catch(Exception ex)
        {
            Debug.printStackTrace(Debug.CRITICAL,BradeRexCommonConstants.POLICY_TAG,"Tried to look up LogicalOperator with illegal type code " + type);
        }
        return lo;
    }

    /** Returns the LogicalOperator with the given display String. If none is
         * found, null is returned.
         */
    public static TriggerLogicalOperator getTriggerLogicalOperator(String localizedString)
    {
        TriggerLogicalOperator lo=null;
        try {
           // Each candidate's toString goes through the resource manager, so matching depends on
           // the current localized text. A null argument throws inside the loop and ends with a
           // logged null.
           for(int i=0;i<_index.length;i++)
               if (localizedString.equals(_index[i].toString())) return _index[i];
        }catch(Exception ex)
        {
           Debug.printStackTrace(Debug.CRITICAL,BradeRexCommonConstants.POLICY_TAG,"Tried to look up LogicalOperator with illegal String " + localizedString);
        }
        return lo;
    }


    private static final String _KEY_PREFIX = "client.policyEngine.logicalOperator.";

    /** List of all defined LogicalOperator.  This is initialized on
      * the static initialization of each LogicalOperator.
      */
    private static TriggerLogicalOperator[] _index = new TriggerLogicalOperator[0];

    public static final TriggerLogicalOperator AND   = new TriggerLogicalOperator("AND", 0);
    public static final TriggerLogicalOperator OR  = new TriggerLogicalOperator("OR", 1);
    public static final TriggerLogicalOperator AND_NOT  = new TriggerLogicalOperator("AND_NOT", 2);
    public static final TriggerLogicalOperator OR_NOT  = new TriggerLogicalOperator("OR_NOT", 3);
    public static final TriggerLogicalOperator NO_OP = new TriggerLogicalOperator("NO_OP",4);

    private final int _typeCode;

    private final String _localizationKey;

    private static IResourceManager rm = CommonResourceManager.getInstance();
    /**
     * Replaces the freshly deserialized copy with the registered singleton, so code comparing
     * operators with == still works after a round trip.
     */
    private Object readResolve() throws ObjectStreamException
    {
        TriggerLogicalOperator f = null;

        int typeCode = getTypeCode();
        try {
            f =  getTriggerLogicalOperator(typeCode);

        } catch (Exception ex) {
            throw new InvalidObjectException("TypeCode "+typeCode+
                                             " is not recognized in class " +
                                             getClass().getName());
        }

        // The int lookup catches its own errors and returns null, so an unknown code arrives here
        // rather than in the catch above.
        if (f == null) {
            throw new InvalidObjectException("TypeCode "+typeCode+
                                             " is not recognized in class " +
                                             getClass().getName());
        }
        return f;
    }

}
