/*
 * Describes the SANs known to the server: all SAN names, plan names, the current SAN, the client
 * count and the admin user count. The constructor clones both name arrays, so later changes to the
 * caller's arrays do not show here; the getters return the stored arrays directly.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Use managed information about the SAN that includes its name, plans, and users.
 */
public class SANInfo implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    private String[] _sanNames;
    private String[] _planNames;
    private String _currentSAN;
    private int _clientCount;
    private short _adminUserCount = 0;

    public SANInfo(final String[] sanNames,
                   final String[] planNames,
                   final String currentSAN,
                   final int clientCount,
                   final short adminUserCount)
    {
        // Both arrays must be non-null, since clone is called on them directly.
        _sanNames = sanNames.clone();
        _planNames = planNames.clone();
        _currentSAN = currentSAN;
        _clientCount = clientCount;
        _adminUserCount = adminUserCount;
    }

    /** Getter, 'sanNames' */
    public String[] getSANNames()
    {
        return _sanNames;
    }

    /** Getter, 'planNames' */
    public String[] getPlanNames()
    {
        return _planNames;
    }

    /** Getter, 'currentSAN' */
    public String getCurrentSAN()
    {
        return _currentSAN;
    }

    /** Getter, 'clientCount' */
    public int getClientCount()
    {
        return _clientCount;
    }

    /** Getter, 'adminUserCount' */
    public short getAdminUserCount()
    {
        return _adminUserCount;
    }
}
