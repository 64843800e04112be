package com.braderex.common.coremodel;

/**
 * Named collection of zone members and aliases within a fabric. getMembers returns the concrete
 * ZoneMember class. getNumOfMembers and getNumOfAliases are separate counts backed by
 * ATTR_NUMOFMEMBERS and ATTR_NUMOFALIASES. isMembersSet and isAliasesSet tell whether those
 * associations were set.
 */
public interface IZone
    extends
        IZoneAttributes,
        ICMCollection {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAttributes#ZONENAME} attribute.
     */
    public String getZoneName();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAttributes#ACTIVE} attribute.
     */
    public boolean isActive();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.ZoneAttributes#ACTIVE} attribute has been set.
     */
    public boolean isActiveSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAttributes#MEMBERS} association.
     */
    public ZoneMember[] getMembers();

    /**
     * Returns the number of members of this zone.
     */
    public int getNumOfMembers();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.ZoneAttributes#MEMBERS} association has been set.
     */
    public boolean isMembersSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAttributes#ALIASES} association.
     */
    public IZoneAlias[] getAliases();

    /**
     * Returns the number of aliases of this zone.
     */
    public int getNumOfAliases();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.ZoneAttributes#ALIASES} association has been set.
     */
    public boolean isAliasesSet();

    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAttributes#ASSOC_ZONE_ZONELIBRARY} association.
     */
    public IZoneLibrary getZoneLibrary();

    /**
     * Returns the fabric of this zone.
     */
    public IFabric getFabric();
}
