/*
 * Maps a zone alias's name, member and alias counts, members and nested-alias association onto
 * ATTR_ constants from Attribute.
 */
package com.braderex.common.coremodel;

public interface IZoneAliasAttributes {
    public static final IAttribute ATTR_ZONEALIASNAME = Attribute.ZONEALIASNAME;
    /**
     * These three share names and values with IZoneAttributes, so a type that implements both must
     * qualify them.
     */
    public static final IAttribute ATTR_NUMOFMEMBERS = Attribute.NUMOFMEMBERS;
    public static final IAttribute ATTR_NUMOFALIASES = Attribute.NUMOFALIASES;
    public static final IAttribute ATTR_ZONEMEMBERS = Attribute.ZONEMEMBERS;
    public static final IAttribute ATTR_ASSOC_ZONEALIAS_ZONEALIASES = Attribute.ASSOC_ZONEALIAS_ZONEALIASES;
}
