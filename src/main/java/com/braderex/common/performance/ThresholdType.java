package com.braderex.common.performance;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * The ThresholdType class is an enumeration of possible statistical value threshold types.
 */
public class ThresholdType extends AbstractEnumeration
    implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
    static final long serialVersionUID = 1L; 

    // Private Member Variables

    private static int _HF_TYPE = 0;
    /**
     * Static fields initialize in textual order, so these codes and names must stay above the
     * constants below. Otherwise the constructors would receive 0 and null.
     */
    private static int _HW_TYPE = 1;
    private static int _LW_TYPE = 2;
    private static int _LF_TYPE = 3;

    /**
     * These display names are also the keys for getThresholdType(String), so renaming one changes
     * which lookups succeed.
     */
    private static String _HF_NAME = "High Critical";
    private static String _HW_NAME = "High Warning";
    private static String _LW_NAME = "Low Warning";
    private static String _LF_NAME = "Low Critical";

    // Public Attribute Constants

    /**
     * The ThresholdType static class constant for a high critical threshold type.
     */
    public static final ThresholdType HF = new ThresholdType(_HF_NAME, _HF_TYPE);

    /**
     * The ThresholdType static class constant for a high warning threshold type.
     */
    public static final ThresholdType HW = new ThresholdType(_HW_NAME, _HW_TYPE);

    /**
     * The ThresholdType static class constant for a low warning threshold type.
     */
    public static final ThresholdType LW = new ThresholdType(_LW_NAME, _LW_TYPE);

    /**
     * The ThresholdType static class constant for a low critical threshold type.
     */
    public static final ThresholdType LF = new ThresholdType(_LF_NAME, _LF_TYPE);

    public static ThresholdType getThresholdType(String aName)
    {
        return (ThresholdType)AbstractEnumeration.getEnumeration(ThresholdType.class.getName(), aName);
    }

    public static ThresholdType getThresholdType(int aCode)
    {
        return (ThresholdType)AbstractEnumeration.getEnumeration(ThresholdType.class.getName(), aCode);
    }

    public static int getThresholdTypeCount()
    {
        return AbstractEnumeration.getEnumerationCount(ThresholdType.class.getName());
    }

    /**
     * ThresholdType constructor
     */
    private ThresholdType(String aName, int aCode)
    {
        super(aName, aCode);
    }

    public Object clone()
    {
        // Returning this keeps the one-instance-per-type rule intact.
        return this; // don't need to clone Immutable objects
    }    

}
