package com.braderex.common.sanmgr.data;

import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * Datatype that contains information about the BradeRex discovery engine.
 */
public class DiscoveryStatus implements Serializable, IImmutable, IPubliclyCloneable
{
    /**
     * Fixed so serialized instances stay readable across builds; an incompatible field change
     * needs this value raised.
     */
    static final long serialVersionUID = 1L;

	/**
	 * Boolean indicating whether the discovery engine is currently running.
	 */
	public boolean isOn;

    /**
     * Boolean indicating whether the discovery engine is currently working.
     */
    public boolean isWorking;

    /**
     * Total number of units of work to be accomplished by discovery engine.
     */
    public long totalWorkUnits;

    /**
     * Actual number of units work that has been completed.
     */
    public long completedWorkUnits;

    /**
     * The number of active work items.
     */
    public int workItems;

    /**
     * Not a constructor argument, so it stays 0 unless assigned directly.
     */
    public int catalogCapabilities;

    /**
     * Time of last infos discovery operation.
     */
    public long infoTime;

    /**
     * Time of last scheduling operation.
     */
    public long scheduleTime;

    public long charmTime;

    public int epochNumber;

    /**
     * Default constructor, uninitialized.
     */
    public DiscoveryStatus()
    {
    }

    /**
     * Constructor, initialized from arguments.
     */
    public DiscoveryStatus(boolean isOn,
                           boolean isWorking,
                           long totalWorkUnits,
                           long completedWorkUnits,
                           int workItems,
                           long infoTime,
                           long scheduleTime,
                           long charmTime,
                           int epochNumber)
    {
        // All public fields except catalogCapabilities are set from the arguments. Work-unit
        // counts are stored as given, with no check that completed does not exceed total.
        this.isOn = isOn;
        this.isWorking = isWorking;
        this.totalWorkUnits = totalWorkUnits;
        this.completedWorkUnits = completedWorkUnits;
        this.workItems = workItems;
        this.infoTime = infoTime;
        this.scheduleTime = scheduleTime;
        this.charmTime = charmTime;
        this.epochNumber = epochNumber;
    }

    /** Instances are treated as immutable, so the instance itself is returned. */
    public Object clone()
    {
    	return this;
    }

    /**
     * Returns the class name.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        return sb.toString();
    }
}
