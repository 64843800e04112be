/*
 * Carries a batch of notice messages with their event level, message id and the id and name of the
 * policy that raised them. The constructor copies the message array, so later changes to the
 * caller's array do not show here; the getters return the stored values directly.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.event.EventLevel;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * A homogeneous package of notification messages and their system state information.
 */
public class MessageInfo implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    private String[] _messageA = null;
    private EventLevel _messageLevel = null;
    private long _messageID = -1L;
    private int _policyID;
    private String _policyName = null;

    public MessageInfo (final String[] messageA,
                        final EventLevel messageLevel,
                        final long messageID,
                        final int policyID,
                        final String policyName)
    {
        // A null array stays null, so getMessageArray can return null.
        if(messageA != null)
        {
            _messageA = new String[messageA.length];
            // Copies only references; the strings are shared, which is harmless because strings
            // are immutable.
            System.arraycopy(messageA, 0, _messageA, 0, messageA.length);
        }
        _messageLevel = messageLevel;
        _messageID = messageID;
        _policyID = policyID;
        _policyName = policyName;
    }

    public String[] getMessageArray()
    {
        return _messageA;
    }

    public EventLevel getMessageLevel()
    {
        return _messageLevel;
    }

    public long getMessageID()
    {
        return _messageID;
    }

    public int getPolicyID()
    {
        return _policyID;
    }

    public String getPolicyName()
    {
        return _policyName;
    }
}
