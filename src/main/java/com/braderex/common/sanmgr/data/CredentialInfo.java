/*
 * Pairs a user id with a password that is already in encrypted form, for exchange with the server.
 * Both fields are set only in the constructor.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * A CredentialInfo object is exchanged with the server to
 * manipulate the users created on the server by the SanAdmin Program.
 */

public class CredentialInfo
                implements Serializable, IImmutable, IPubliclyCloneable {
    static final long serialVersionUID = 1L;

    private String _id = null;
    private String _encryptedPassword = null;

    public CredentialInfo( String id, String encryptedPassword ) {
        _id = id;
        _encryptedPassword = encryptedPassword;
    }

    public String getID() {
        return _id;
    }

    public String getEncryptedPassword() {
        return _encryptedPassword;
    }

    /**
     * Relies on Object.clone, so the copy shares the same id and password strings.
     */
    public Object clone() {
        CredentialInfo clone = null;
        try
        {
            clone = (CredentialInfo)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // The exception is only logged, so in that case the caller receives null.
            Debug.printStackTrace( Debug.CRITICAL, "Clone failure for " + getClass().getName());
        }
        return clone;
    }
}
