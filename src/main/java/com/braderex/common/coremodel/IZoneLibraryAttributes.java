package com.braderex.common.coremodel;

/**
 * Attribute keys for IZoneLibrary. ATTR_NUMOFZONES is the same Attribute.NUMOFZONES object that
 * IZoneSetAttributes exposes.
 */
public interface IZoneLibraryAttributes
{
    /**
     * The NumOfZones attribute.
     */
    public static final IAttribute ATTR_NUMOFZONES = Attribute.NUMOFZONES;
    /**
     * Counterparts of getNumOfZoneAliases and getNumOfZoneSets.
     */
    public static final IAttribute ATTR_NUMOFALIASES = Attribute.NUMOFALIASES;
    public static final IAttribute ATTR_NUMOFZONESETS = Attribute.NUMOFZONESETS;
     
    /**
     * Links this Zone Library to its Application.
     */
    public static final IAttribute ATTR_ASSOC_ZONELIBRARYAPPLICATION = Attribute.ASSOC_ZONELIBRARYAPPLICATION;
    
    /**
     *	Attribute to tie together all the Zones for a Zone Library
     */
    public static final IAttribute ATTR_ASSOC_ZONELIBRARYZONES = Attribute.ASSOC_ZONELIBRARYZONES;
    
    
    /**
     *	Attribute to tie together all the Zone Sets for a Zone Library
     */
    public static final IAttribute ATTR_ASSOC_ZONELIBRARYZONESETS = Attribute.ASSOC_ZONELIBRARYZONESETS;

    /**
     *	Attribute to tie together all the Aliases for a Zone Library
     */
    public static final IAttribute ATTR_ASSOC_ZONELIBRARYZONEALIASES = Attribute.ASSOC_ZONELIBRARYZONEALIASES;
}
