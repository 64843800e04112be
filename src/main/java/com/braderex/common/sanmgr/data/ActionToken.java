package com.braderex.common.sanmgr.data;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * This token object contains everything needed to identify an ActionObject on the server
 * so that it can be interacted with (i.e. perform Acknowledgement).
 */

public final class ActionToken implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    //Unique id for the action due to the plugin class.
    private Long _plugActionID = null;

    //Policy associated with the action being acknowledged.
    private int _policyID = -1;

    //Action identifier for the Policy Engine.
    private int _policyEngineActionID = -1;

    //Task identifier for Policy Engine.
    private long _policyEngineTaskID = -1;

    /**
     * Creates an instance of this data object which can be used to receive and grant
     * requests to Acknowledge AckRequestUnits (i.e. Controls are enabled).
     * @param plugActionID
     * @param policyID
     * @param policyEngineActionID
     * @param policyEngineTaskID
     */
    public ActionToken( Long plugActionID, int policyID, int policyEngineActionID, long policyEngineTaskID )
    {
        // Fields are set only here, so a token's equality and hash never change after
        // construction.
        _plugActionID = plugActionID;
        _policyID = policyID;
        _policyEngineActionID = policyEngineActionID;
        _policyEngineTaskID = policyEngineTaskID;
    }

    //Getter methods.
    public Long getPlugActionID() { return _plugActionID; }
    public int getPolicyID() { return _policyID; }
    public long getPolicyEngineTaskID() { return _policyEngineTaskID; }
    public int getPolicyEngineActionID() { return _policyEngineActionID; }

    /**
     * Compares ActionToken objects for equality.  When the plugin action id is null, only
     * the other token's plugin action id is checked.  (Standard Equals Contract Applied).
     * @param o The object being compared to this object for equality.
     * @return boolean The decision of the comparative equality of the objects.
     */
     public boolean equals( Object o ) {
        // A token with a null plugin action id equals any token whose id is also null, whatever
        // the other three fields hold.
        if ( !(o instanceof ActionToken) ) return false;
        ActionToken at = (ActionToken)o;
        if ( getPlugActionID() == null ) {
            return ( at.getPlugActionID() == null );
        }
        return  ( getPlugActionID().equals(at.getPlugActionID()) &&
                  at.getPolicyEngineActionID() == getPolicyEngineActionID() &&
                  at.getPolicyEngineTaskID() == getPolicyEngineTaskID() &&
                  at.getPolicyID() == getPolicyID() );
    }

    /**
     * Computes a quick and dirty hashcode for this object (Standard Hashcode Contract Applied).  The
     * hashcode is the sum of the hashcodes of all members, or 0 when the plugin action id is null,
     * since equals then looks at nothing else.
     * @return int The computed hash code value for the object.
     */
    public int hashCode() {

        // The hash is the sum of the member hashes, wrapping on int overflow. Tokens with a null id
        // are all equal, so they all hash to 0.
        if ( getPlugActionID() == null ) return 0;
        int hashCode = getPlugActionID().hashCode();
        hashCode += (new Integer(getPolicyEngineActionID())).hashCode();
        hashCode += (new Long(getPolicyEngineTaskID())).hashCode();
        hashCode += (new Integer(getPolicyID())).hashCode();

        return hashCode;
    }

}
