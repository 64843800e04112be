package com.braderex.common.coremodel;

/**
 * Attributes of fabric.
 */
public interface IFabricAttributes
{
    // string
    public static final IAttribute ATTR_FABRICNAME = Attribute.FABRICNAME;

    // int
    public static final IAttribute ATTR_NUMOFPORTS = Attribute.NUMOFPORTS;

    // boolean
    public static final IAttribute ATTR_DEFAULTZONEENABLED = Attribute.DEFAULTZONEENABLED;

    // ports available in fabric
    public static final IAttribute ATTR_ASSOC_FABRICPORTS = Attribute.ASSOC_FABRICPORTS;

    //  discovered zone library
    public static final IAttribute ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY = Attribute.ASSOC_FABRIC_DISCOVERED_ZONELIBRARY;

    //  sanav zone library
    public static final IAttribute ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY = Attribute.ASSOC_FABRIC_SANAV_ZONELIBRARY;

    //  discovered active zoneset
    public static final IAttribute ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET = Attribute.ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET;

    //  sanav active zoneset
    public static final IAttribute ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET = Attribute.ASSOC_FABRIC_SANAV_ACTIVEZONESET;

    // boolean
    public static final IAttribute ATTR_DEFAULTZONECAPABLE = Attribute.DEFAULTZONECAPABLE;
}
