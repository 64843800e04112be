/*
 * Lists a physical element's attribute descriptors as ATTR_ constants, each set to the matching
 * entry of Attribute, so any type that implements this interface can name them without the
 * Attribute prefix. The realizations association sits here alongside the plain attributes.
 */
package com.braderex.common.coremodel;

public interface IPhysicalElementAttributes {
    public static final IAttribute ATTR_INSTANCENAME = Attribute.INSTANCENAME;
    public static final IAttribute ATTR_MANUFACTURER = Attribute.MANUFACTURER;
    public static final IAttribute ATTR_MANUFACTURER_INBAND = Attribute.MANUFACTURER_INBAND;
    public static final IAttribute ATTR_MODEL = Attribute.MODEL;
    public static final IAttribute ATTR_MODEL_INBAND = Attribute.MODEL_INBAND;
    public static final IAttribute ATTR_SKU = Attribute.SKU;
    public static final IAttribute ATTR_SERIALNUMBER = Attribute.SERIALNUMBER;
    public static final IAttribute ATTR_SERIALNUMBER_INBAND = Attribute.SERIALNUMBER_INBAND;
    /**
     * Attribute.VERSION is also exposed as ATTR_VERSION by ISoftwareElementAttributes, and Java
     * treats that simple name as ambiguous in a type that inherits both, so such a type must
     * qualify it.
     */
    public static final IAttribute ATTR_VERSION = Attribute.VERSION;
    public static final IAttribute ATTR_PARTNUMBER = Attribute.PARTNUMBER;
    public static final IAttribute ATTR_MANUFACTUREDATE = Attribute.MANUFACTUREDATE;
    public static final IAttribute ATTR_TAG = Attribute.TAG;
    public static final IAttribute ATTR_DRIVERVERSION = Attribute.DRIVERVERSION;
    public static final IAttribute ATTR_OPTIONROMVERSION = Attribute.OPTIONROMVERSION;
    public static final IAttribute ATTR_FIRMWAREVERSION = Attribute.FIRMWAREVERSION;
    public static final IAttribute ATTR_FIRMWAREVERSION_INBAND = Attribute.FIRMWAREVERSION_INBAND;
    public static final IAttribute ATTR_DRIVERNAME = Attribute.DRIVERNAME;
    public static final IAttribute ATTR_VENDORID = Attribute.VENDORID;
    public static final IAttribute ATTR_ASSOC_REALIZATIONS = Attribute.ASSOC_REALIZATIONS;
}
