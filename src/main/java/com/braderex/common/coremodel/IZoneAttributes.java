/*
 * Maps a zone's name, active flag, member and alias counts, members and alias association onto
 * ATTR_ constants from Attribute.
 */
package com.braderex.common.coremodel;

public interface IZoneAttributes {
    public static final IAttribute ATTR_ZONENAME = Attribute.ZONENAME;
    public static final IAttribute ATTR_ACTIVE = Attribute.ACTIVE;
    public static final IAttribute ATTR_NUMOFMEMBERS = Attribute.NUMOFMEMBERS;

    public static final IAttribute ATTR_NUMOFALIASES = Attribute.NUMOFALIASES;
    public static final IAttribute ATTR_ZONEMEMBERS = Attribute.ZONEMEMBERS;
    public static final IAttribute ATTR_ASSOC_ZONE_ZONEALIASES = Attribute.ASSOC_ZONE_ZONEALIASES;

}
