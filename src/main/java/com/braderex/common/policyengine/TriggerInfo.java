/*
 * Holds a trigger's type together with its details object, both set once in the constructor and
 * never changed afterwards by this class. Its property-string form comes entirely from the
 * details. Cloning hands back the same instance, because nothing here can be modified.
 */
package com.braderex.common.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class TriggerInfo implements IImmutable, Serializable, IPubliclyCloneable
{
    static final long serialVersionUID = 1L;

    public TriggerInfo(TriggerType triggerType, ITriggerDetails triggerDetails)
    {
        _triggerType = triggerType;
        _triggerDetails = triggerDetails;
    }

    /** Gets type of trigger.
     */
    public TriggerType getTriggerType()
    {
        return _triggerType;
    }

    public ITriggerDetails getTriggerDetails()
    {
        return _triggerDetails;
    }

    public String toPropertyString()
    {
        return _toPropertyString();
    }

    @Override
    public Object clone()
    {
        // Sharing this instance is enough for callers of clone, since neither field has a setter.
        return this;
    }

    private String _toPropertyString()
    {
        // Without details there is nothing to render, so callers must handle a null result.
        if (_triggerDetails != null) {
           return _triggerDetails.toPropertyString();
        }
        return null;
    }

    private static Object _fromPropertyString(String line) throws ParseException
    {
        Object trigger=null;
        Debug.printStackTrace(Debug.CRITICAL,BradeRexCommonConstants.POLICY_TAG,"%%%STUB%%%");
        return trigger;

    }

    private TriggerType _triggerType=null;
    private ITriggerDetails _triggerDetails=null;
}
