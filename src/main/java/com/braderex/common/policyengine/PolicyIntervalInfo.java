/*
 * Holds an interval length paired with a unit code, both set once in the constructor and read
 * through getters. clone makes a field-for-field copy via Object.clone and returns null if that
 * throws.
 */
package com.braderex.common.policyengine;

import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class PolicyIntervalInfo implements Serializable, IPubliclyCloneable {
    static final long serialVersionUID                            = 1L;
    
    public static final long DEFAULT_NOTIFICATION_INTERVAL     = 0;
    public static final int DEFAULT_POLICY_INTERVAL_UNIT_CODE = 1;

    long _interval = 0;
    /**
     * Both field initialisers are overwritten by the only constructor.
     */
    int  _unitCode = 1;

    public PolicyIntervalInfo(long interval, int unitCode){
        _interval = interval;
        _unitCode = unitCode;
    }

    public long getPolicyInterval(){
        return _interval;
    }

    public int getUnitCode(){
        return _unitCode;
    }

    public Object clone() {
        PolicyIntervalInfo theClone = null;

        try {
            theClone = (PolicyIntervalInfo) super.clone();
        } catch ( CloneNotSupportedException ex) {
        }

        return theClone;
    }

}
