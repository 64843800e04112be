/*
 * Defines three export categories as shared instances, each with a display label returned by
 * toString and an integer type code. Each constructor call appends its instance to a static index
 * array, so the type code doubles as the array position that getDataType and deserialization use
 * to find the canonical instance.
 */
package com.braderex.common.datatype;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class ExportInfoType implements Serializable {

    static final long serialVersionUID = 1;
    private String _localizationKey = null;
    private final int _typeCode;
    /**
     * Starts empty and must be initialized before the constants below are built, since each
     * constructor reads and replaces it.
     */
    private static ExportInfoType[] _index = new ExportInfoType[0];

    private ExportInfoType(String localizationKey, int typeCode) {
        _localizationKey = localizationKey;
        _typeCode = typeCode;

        // append this instance to the index of all types
        int len = _index.length;
        ExportInfoType[] oldIndex = _index;
        // Grows by one per instance: SAN_FILES lands at 0, PERFORMANCE_DATA at 1, REPORTS at 2,
        // matching their type codes.
        _index = new ExportInfoType[len + 1];
        System.arraycopy(oldIndex, 0, _index, 0, len);
        _index[len] = this;
    }

    public int getTypeCode() {
        return _typeCode;
    }

    public String toString() {
        return _localizationKey;
    }

    /**
     * Returns array containing all ExportInfoType.
     * @return an array containing all ExportInfoType
     */
    public static ExportInfoType[] getExportInfoTypes() {
        // Returns the index array itself, so writing into its elements changes what later
        // getDataType calls return.
        return _index;
    }

    public static ExportInfoType getDataType(int typeCode) {
        ExportInfoType o = null;

        try {
            // An out-of-range code such as 3 or -1 throws here; the catch logs it and the method
            // returns null.
            o = _index[typeCode];
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Tried to look up ReportsTemplate with illegal type code " + typeCode);
        }

        return o;
    }

    /**
     * Swaps a deserialized copy for the instance at the same index, so identity comparisons keep
     * working after a round trip.
     */
    private Object readResolve() throws ObjectStreamException {
        ExportInfoType f = null;
        int typeCode = getTypeCode();
        try {
            f = getDataType(typeCode);
            if (f == null) throw new IllegalArgumentException();
        } catch (Exception ex) {
            throw new InvalidObjectException("TypeCode " + typeCode + " is not " + "recognized in class " + (dataTypeClass == null ? (dataTypeClass = loadClass("com.braderex.common.datatype.DataType")) : dataTypeClass).getName());
        }
        return f;
    }

    /**
     * A new constant must take the next code in declaration order, since lookups index the array
     * by code.
     */
    public static final ExportInfoType SAN_FILES = new ExportInfoType("SAN Files", 0);
    public static final ExportInfoType PERFORMANCE_DATA = new ExportInfoType("Performance Data (All Data from selected switches)", 1);
    public static final ExportInfoType REPORTS = new ExportInfoType("Reports", 2);
    static Class dataTypeClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
