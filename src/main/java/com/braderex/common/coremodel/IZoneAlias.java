package com.braderex.common.coremodel;

/**
 * Has the same shape as a zone: members plus nested aliases, since getAliases returns
 * IZoneAlias[]. Expanding an alias to all of its members therefore needs recursion through
 * getAliases.
 */
public interface IZoneAlias
    extends
        IZoneAliasAttributes,
        ICMCollection {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAliasAttributes#ZONEALIASNAME} attribute.
     */
    public String getZoneAliasName();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.ZoneAttributes#MEMBERS} association.
     */
    public ZoneMember[] getMembers();

    /**
     * Returns the number of members of this alias.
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
     * Returns the number of aliases of this alias.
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
     * Returns the fabric of this alias.
     */
    public IFabric getFabric();
}
