package com.braderex.common.coremodel;

/**
 * Attribute keys for IZoneSet. ATTR_NUMOFZONES is the same object as in IZoneLibraryAttributes.
 */
public interface IZoneSetAttributes
{
    /**
     * The ZoneSetName attribute.
     */
    public static final IAttribute ATTR_ZONESETNAME = Attribute.ZONESETNAME;

    /**
     * The ZoneSetActive attribute.
     */
    public static final IAttribute ATTR_ACTIVE = Attribute.ACTIVE;
   
    /**
     * The NumOfZones attribute.
     */
    public static final IAttribute ATTR_NUMOFZONES = Attribute.NUMOFZONES;
    
    /**
     * The ZoneSetZones link.
     */
    public static final IAttribute ATTR_ASSOC_ZONESET_ZONES = Attribute.ASSOC_ZONESET_ZONES;
}
