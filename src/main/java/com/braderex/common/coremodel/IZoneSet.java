package com.braderex.common.coremodel;

/**
 * A named zone set within one zone library and fabric. isActiveSet and isZonesSet report whether
 * isActive and the zone list were filled in. Check them before reading false or empty as real.
 */
public interface IZoneSet extends IZoneSetAttributes, ICMCollection
{
    /**
     * Get the name of this zone set
     */
    public String getZoneSetName();
    
    /**
     * Get the zone library containing this zone set.
     */
    public IZoneLibrary getZoneLibrary();
    
    /**
     * Get the fabric in which this zone set resides.
     */
    public IFabric getFabric();
    
    /**
     * Get whether this zone set is active.
     */
    public boolean isActive();
    
    /**
     * Get whether the property isActive has been set
     */
    public boolean isActiveSet();
    
    /**
     * Get all the Zones in this zone set.
     */
    public IZone[] getZones();
        
    /**
     * Get the count of Zones in this zone set
     */
    public int getNumOfZones();
    
    /**
     * Get whether the zones for this zone set have been retrieved
     */
    public boolean isZonesSet();
}
