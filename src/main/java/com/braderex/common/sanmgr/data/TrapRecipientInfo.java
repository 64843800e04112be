/*
 * Bundles a list of trap recipients with a forwarding-enabled flag and a listener port. The
 * constructor stores a clone of each TrapRecipient it is given, so later edits to the caller's
 * objects do not reach this object. existsActiveTrapRecipient and toString both read that internal
 * list.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TrapRecipientInfo 
    implements Serializable, IImmutable, IPubliclyCloneable {

    //Serializable/IImmutable
    static final long serialVersionUID = 1L;
    
    private ArrayList _trapRecipients = null;
    private boolean _trapForwardingEnabled = false;
    private int _snmpTrapListenerPort = 162;
    
    private static final int _DEFAULT_TRAP_PORT = 162;
    
    public TrapRecipientInfo(Collection trapRecipients,
                             boolean trapForwardingEnabled,
                             int snmpTrapListenerPort) {
        
        _trapForwardingEnabled = trapForwardingEnabled;
        _snmpTrapListenerPort = snmpTrapListenerPort;

        Iterator iter = null;

        // Copy clones of the given TrapRecipient objects into an ArrayList
        _trapRecipients = new ArrayList();
        // A null collection yields an empty list instead of failing.
        if (trapRecipients != null) {
            iter = trapRecipients.iterator();
            while (iter.hasNext()) {
                TrapRecipient tr = null;
                try {
                    // A null element or one of another class throws inside the try and is logged
                    // and skipped, so the list can be shorter than the input.
                    tr = (TrapRecipient)iter.next();
                    _trapRecipients.add((TrapRecipient)tr.clone());
                } catch (Exception ex) {
                    Debug.printStackTrace(
                        Debug.CRITICAL,
                        "Object was not a TrapRecipient as expected",
                        ex);
                }
            }
        }
    }

    /**
     * Stops at the first active recipient; an empty list gives false.
     */
    public boolean existsActiveTrapRecipient() {
        boolean doTrapsExist = false;

        Iterator iter = _trapRecipients.iterator();
        TrapRecipient tr = null;
        while (iter.hasNext()) {
            tr = (TrapRecipient)iter.next();
            if (tr.isActive()) {
                doTrapsExist = true;
                break;
            }
        }

        return doTrapsExist;
    }

    public Object clone() {
        TrapRecipientInfo clone = null;

        try {
            // Shallow copy: the clone shares the same recipient list instance as this object.
            clone = (TrapRecipientInfo)super.clone();
        } catch (CloneNotSupportedException ex) {
            Debug.printStackTrace(
                Debug.CRITICAL,
                "Clone failure for " + getClass().getName());
        }

        return clone;
    }

    /**
     * Returns the internal list itself, so changes made through it show up in this object and in
     * any clone of it.
     */
    public List getTrapRecipients() {
        return _trapRecipients;
    }

    public boolean isTrapForwardingEnabled() {
        return _trapForwardingEnabled;
    }

    public int getSnmpTrapListenerPort() {
        return _snmpTrapListenerPort;
    }

    /**
     * Puts each recipient on its own line in its toString form, then the forwarding flag; the
     * listener port is not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getName());
        sb.append(" - ");
        Iterator iter = getTrapRecipients().iterator();
        while (iter.hasNext()) {
            sb.append(iter.next().toString()).append('\n');
        }
        sb.append("Forwarding enabled: ").append(isTrapForwardingEnabled());

        return sb.toString();
    }
}
