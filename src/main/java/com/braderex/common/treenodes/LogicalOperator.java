/*
 * Typesafe enumeration of the logical operators AND, OR and NOT, each a single shared instance.
 * Every constructor call appends the new instance to the static _index array, so a type code must
 * equal its creation position: AND 0, OR 1, NOT 2. Lookups go by type code or by default symbol
 * ("&&", "||", "!"). readResolve maps a deserialized copy back to the shared instance, so identity
 * comparison with == keeps working after serialization.
 */
package com.braderex.common.treenodes;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.IResourceManager;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * LogicalOperator
 * 
 */

public class LogicalOperator implements Serializable, IPubliclyCloneable, IImmutable {

    static final long serialVersionUID = 1L;

    private static final String _KEY_PREFIX = "common.treenodes.logicalOperator.";
    /**
     * Must be declared and initialised above the constants: static initialisers run in text order,
     * and the constructor dereferences this array.
     */
    private static LogicalOperator[] _index = new LogicalOperator[0];
    private final int _typeCode;
    private final String _localizationKey;
    private final String _defaultRepresentation;

    private static IResourceManager rm = CommonResourceManager.getInstance();

    private LogicalOperator(String localizationKey, String defaultRepresentation, int typeCode) {
        _localizationKey = localizationKey;
        _defaultRepresentation = defaultRepresentation;
        _typeCode = typeCode;

        // make self available in index list
        int len = _index.length;
        LogicalOperator[] oldIndex = _index;
        // Grows the index by one slot and copies the earlier entries, so after all three constants
        // the array holds AND, OR and NOT in order.
        _index = new LogicalOperator[len + 1];
        System.arraycopy(oldIndex, 0, _index, 0, len);
        _index[len] = this;

    }

    public int getTypeCode() {
        return _typeCode;
    }

    public String getLocalizationKey() {
        return _localizationKey;
    }

    @Override
    public String toString() {
        return _defaultRepresentation;
    }

    /**
     * An out-of-range code throws ArrayIndexOutOfBoundsException, which is caught and logged, and
     * the method then returns null. For example, 3 gives null.
     */
    static LogicalOperator getLogicalOperator(int type) {
        LogicalOperator lo = null;

        try {
            lo = _index[type];

        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
                                  "Tried to look up LogicalOperator with illegal type code " + type);
        }

        return lo;
    }

    /**
     * Matches the default representation, not the localization key, so "&&" finds AND but "AND"
     * finds nothing. No match returns null without logging, and a null argument is logged and also
     * returns null.
     */
    static LogicalOperator getLogicalOperator(String str) {
        LogicalOperator lo = null;

        try {
            for (int i = 0; i < _index.length; i++) {
                if (str.equals(_index[i].toString())) {
                    return _index[i];
                }
            }

        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
                                  "Tried to look up LogicalOperator with illegal String " + str);
        }

        return lo;
    }

    public final static LogicalOperator AND = new LogicalOperator("AND", "&&", 0);

    public final static LogicalOperator OR = new LogicalOperator("OR", "||", 1);

    public final static LogicalOperator NOT = new LogicalOperator("NOT", "!", 2);

    // //////////////////////////////////////////////////////////
    //                     Serialization Stuff
    // //////////////////////////////////////////////////////////

    private Object readResolve() throws ObjectStreamException {
        LogicalOperator f = null;
        int typeCode = this.getTypeCode();

        try {
            f = getLogicalOperator(typeCode);
        } catch (Exception ex) {
            throw new InvalidObjectException("TypeCode " + typeCode + " is not recognized in class " + this.getClass().getName());
        }

        if (f == null) {
            throw new InvalidObjectException("TypeCode " + typeCode + " is not recognized in class " + this.getClass().getName());
        }
        return f;
    }

    // //////////////////////////////////////////////////////////
    //                Make This Class Immutable
    // //////////////////////////////////////////////////////////

    public Object clone() {
        return this;
    }

}
