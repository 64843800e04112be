/*
 * Holds a list of host bus adapter buffers. The constructor copies the caller's entries into a new
 * ArrayList with CollectionsUtil.copy, so later changes to the caller's list do not show here.
 * clone is shallow, so a clone shares that internal list with the original, and getHBABuffers
 * hands out the internal list itself.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.CollectionsUtil;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The repository for information about Host Bus Adapaters.
 */
public class HBAInfo implements Serializable, IImmutable, IPubliclyCloneable
{
    static final long serialVersionUID = 1L;

    private List _hbaBuffers = null;

    public HBAInfo(List hbaBuffers)
    {
        _hbaBuffers = new ArrayList();
        CollectionsUtil.copy(hbaBuffers, _hbaBuffers);
    }

    public Object clone()
    {
        HBAInfo clone = null;
        try
        {
            clone = (HBAInfo)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "Clone failure for "+getClass().getName());
        }
        return clone;
    }

    /** Getter, 'hbaBuffers' */
    public List getHBABuffers()
    {
        return _hbaBuffers;
    }
}
