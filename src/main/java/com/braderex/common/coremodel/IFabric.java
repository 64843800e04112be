package com.braderex.common.coremodel;

/**
 * Fabric.
 */
public interface IFabric extends IFabricAttributes, ICMSystem
{
    /**
     * Name used for the "Default Fabric", i.e. the grouping for all ports without an explicit, distinct
     * fabric definition.
     */
    String DEFAULT_FABRIC_NAME = "__DEFAULT FABRIC__";

    /**
     * Return the Name of this Fabric.
     *
     * @return name
     */
    String getFabricName();

    /**
     * Return the Number of Ports in this fabric.
     *
     * @return number of Ports
     */
    int getNumOfPorts();

    /**
     * Return the Ports of this fabric.
     *
     * @return Ports
     */
    IFCPort[] getPorts();

    /**
     * Checks if Ports is set or not.
     *
     * @return true=Ports is set; false=Ports is not set.
     */
    boolean isPortsSet();

    /**
     * Get the Zone Library discovered (retrieved from/stored to the fabric) for this fabric
     *
     * @return Discovered Zone Library
     */
    IZoneLibrary getDiscoveredZoneLibrary();

    /**
     * Checks if Discovered Zone Library is set or not.
     *
     * @return true = Discovered Zone Library is set; false = Discovered Zone Library is not set.
     */
    boolean isDiscoveredZoneLibrarySet();

    /**
     * Get the ZoneLibrary defined by SANav for this fabric
     *
     * @return SANav Zone Library
     */
    IZoneLibrary getSanavZoneLibrary();

    /**
     * Checks if SanavZoneLibrary is set or not.
     *
     * @return true=SanavZoneLibrary is set; false=SanavZoneLibrary is not set.
     */
    boolean isSanavZoneLibrarySet();

    /**
     * Returns whether the default zone is enabled in the fabric
     *
     * @return is the default zone currently enabled ?
     */
    boolean isDefaultZoneEnabled();

    /**
     * Checks if Default Zone Enabled is set or not.
     *
     * @return true = Default Zone Enabled is set; false = Default Zone Enabled is not set.
     */
    boolean isDefaultZoneEnabledSet();

    /**
     * Get the ZoneSet discovered (retrieved from/stored to the fabric) as currently active
     *
     * @return Discovered Active Zone Set
     */
    IZoneSet getDiscoveredActiveZoneSet();

    /**
     * Checks if the Discovered Active Zone Set is set or not.
     *
     * @return true if the discovered active zone set is set; false if not
     */
    boolean isDiscoveredActiveZoneSetSet();

    /**
     * Get the ZoneSet defined in SANav as currently active
     *
     * @return Active SANav Zone Set
     */
    IZoneSet getSanavActiveZoneSet();

    /**
     * Checks if the SANav Active Zone Set is set or not.
     *
     * @return true if the SANav active zone set is set; false if not
     */
    boolean isSanavActiveZoneSetSet();

    /**
     * Do we consider the fabric to understand the "default" zone ?
     *
     * @return does the fabric know about the default zone (at least for zone set aggregation purposes) ?
     */
    boolean isDefaultZoneCapable();

    /**
     * Checks if default zone capable is set or not.
     *
     * @return true if default zone capable is set; false if not
     */
    boolean isDefaultZoneCapableSet();

}
