package com.braderex.common.coremodel;

/**
 * Zones, zone sets and aliases each have an array getter, a lookup by name, a count and an
 * is...Set flag. The flag reports whether that collection has been retrieved for this library.
 * Check it before reading an empty array or a zero count as "none". The Application works the same
 * way through isApplicationSet.
 */
public interface IZoneLibrary extends IZoneLibraryAttributes, ICMCollection
{		
	/**
	 * Get the Fabric associated with this ZoneLibrary
	 * @return IFabric the Fabric of this ZoneLibrary
	 */
    public IFabric getFabric();
    
    
    /**
     *	Get the Name of this ZoneLibrary
     * 	@return String the ZoneLibraryName
     */
    public String getZoneLibraryName();


    /**
     * Get whether this ZoneLibrary has been discovered
     * @return boolean true if discovered
     */
    public boolean isDiscovered();
    
    
    /**
     *	Get the Application associated with this Zone Library, if it exists
     */
    public IApplication getApplication(); 
    
    
    /**
     *	Determine if the Application object is available
     */
    public boolean isApplicationSet();
	
	
	/**
	 * Get all of the zones in the Zone Library.
	 * @return IZone[] a list of IZones
	 */
	public IZone[] getZones();
	
	
	/**
	 * Get a named Zone in the Zone Library.
	 * @param zoneName the name of the Zone
	 * @return IZone a zone object with the specified name
	 */
    public IZone getZone(String zoneName);
   

    /**
     * Get the count of Zones In This Zone Library
     * @return int the # of zones
     */
    public int getNumOfZones();
    

	/**
	 * Get whether the zones for this zone library have been retrieved.
	 */
    public boolean isZonesSet();

    	
	/**
	 * Get all of the zone sets in the ZoneLibrary.
	 * @return IZoneSet[] a list of IZoneSets
	 */
	public IZoneSet[] getZoneSets();
	
	
	/**
	 * Get a named Zone Set in the Zone Library.
	 * @param zoneSetName the name of the Zone Set
	 * @return IZoneSet the ZoneSet with the given name
	 */
    public IZoneSet getZoneSet(String zoneSetName);
    

    /**
     * Get the count of Zone Sets In This Zone Library
     * @return int the # of zone sets
     */
    public int getNumOfZoneSets();
    

    /**
     * Get whether the zone sets for this zone library have been retrieved
     * @return boolean true if set
     */
    public boolean isZoneSetsSet();
    
    
 	/**
 	 * Get all of the Zone Aliases in the ZoneLibrary.
 	 * @return IZoneAlias[] a list of IZoneAliases
 	 */
    public IZoneAlias[] getZoneAliases();
    
    
	/**
	 * Get a given zoneAlias where zoneAlias == the looking for name 
	 * @param zoneAliasName the look for Zone Alias name
	 * @return IZoneAlias the Alias with the given name
	 */    
   	public IZoneAlias getZoneAlias(String zoneAliasName);
   

   /**
    * Get the count of Aliases In This Zone Library
    * @return int the # of aliases
    */
 	public int getNumOfZoneAliases();
 	
 	
	/**
	* Get whether the zone aliases for this zone library have been retrieved 
	* @return boolean true if set
	*/    
    public boolean isZoneAliasesSet();
}
