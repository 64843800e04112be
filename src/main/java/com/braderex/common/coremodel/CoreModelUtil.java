package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * The CoreModelUtil is a helper class for the CoreModel. </p>
 *
 */

public class CoreModelUtil {

	/**
	 *  Constructor is private, all methods static. 
	 */
	private CoreModelUtil() { 
	}

	/**
	 * @return the copied zoneLibrary (Zoning Configuration).
	 * 
	 * @param library the zoneLibrary to copy from.
	 * @param fabric the destination fabric. If null is specified, the library will be created
	 *        in a new detached fabric.
	 * @param discovered a flag indicating whether or not a created zone library is discovered.
	 */
	public static ZoneLibrary makeCopy(IZoneLibrary library, Fabric fabric, boolean discovered) {
        return makeCopy(library, fabric, discovered, false);
     }

	public static ZoneLibrary makeCopy(IZoneLibrary library, Fabric fabric, boolean discovered, boolean forceLabelSet) {
		if (fabric == null) {
			// With no fabric given, the copy goes into a new detached Fabric named after the
			// source library's fabric. The source library must have a fabric.
			fabric = new Fabric(library.getFabric().getFabricName());
		}
		ZoneLibrary newLibrary = (discovered) ? fabric.createDiscoveredZoneLibrary() : fabric.createSanavZoneLibrary();
		// The library name is used as the label only when forceLabelSet is true and the source has
		// no label of its own.
		copyLabelAndDescription(library, newLibrary, (forceLabelSet) ? library.getZoneLibraryName() : null);

	   	IZone[] zones = library.getZones();
		// Zones are copied before zone sets, so each zone set copy finds its zones by name instead
		// of creating them again. The zones themselves are copied without forced labels.
		for (int i = zones.length; i > 0;) {
			newLibrary.addZone(makeCopy(zones[--i], newLibrary));
		}
		IZoneSet zoneSets[] = library.getZoneSets();
		for (int i = zoneSets.length; i > 0;) {
			newLibrary.addZoneSet(makeCopy(zoneSets[--i], newLibrary, forceLabelSet));
		}
		return newLibrary;
	}

	/**
	 * makeCopy creates a ZoneSet as a clone of another.
	 * If no library is given, a new ZoneLibrary in a new Fabric is used.
	 *
	 * @param zoneSet the ZoneSet to be cloned.
	 * @param library the destination zone library, or null.
	 *
	 * @return the copied zoneSet (Zone Configuration).
	 */
	public static ZoneSet makeCopy(IZoneSet zoneSet, ZoneLibrary library) {
        return makeCopy(zoneSet, library, false);
	}
	
	public static ZoneSet makeCopy(IZoneSet sourceZoneSet, ZoneLibrary library, boolean forceLabelSet) {
     
		if (library == null) {
        	IFabric fabric = sourceZoneSet.getZoneLibrary().getFabric();
    		// With no target library, a new one is made in a new Fabric named after the source
    		// zone set's fabric.
    		library = new ZoneLibrary(new Fabric(fabric.getFabricName()),false);
        }
		ZoneSet newZoneSet = library.createZoneSet(sourceZoneSet.getZoneSetName());
		copyLabelAndDescription(sourceZoneSet, newZoneSet, (forceLabelSet) ? sourceZoneSet.getZoneSetName() : null);
		// The active state is copied only when it was explicitly set on the source.
		if (sourceZoneSet.isActiveSet()) {
			newZoneSet.setActive(sourceZoneSet.isActive());
		}
        IZone oldZones[] = sourceZoneSet.getZones();
        for (int i = 0; i < oldZones.length; ++i) {
            IZone oldZone = oldZones[i];
            // An existing zone with the same name is reused. Only missing zones are copied into
            // the library.
            Zone newZone = (Zone)library.getZone(oldZone.getZoneName());
			if (newZone == null) {
				newZone = makeCopy(oldZone, library);
			}
			newZoneSet.addZone(newZone);
        }
		return newZoneSet;
	}


	/**
	 * makeCopy creates a Zone  as a clone of another.
	 *
	 * @param oldZone the Zone to be cloned.
	 * @param library the destination zone library, or null to use a new library in a new fabric.
	 *
	 * @return the copied zone.
	 */
	public static Zone makeCopy(IZone oldZone, ZoneLibrary library) {
    	return makeCopy(oldZone, library, false);
	}

	public static Zone makeCopy(IZone oldZone, ZoneLibrary library, boolean forceLabelSet) {
    
		Zone newZone;
        if (library == null) {
            library = (ZoneLibrary)oldZone.getZoneLibrary();
            Fabric fabric = new Fabric(library.getFabric().getFabricName());
			library = new ZoneLibrary(fabric,false);
        }
        newZone = library.createZone(oldZone.getZoneName());
		copyLabelAndDescription(oldZone, newZone, (forceLabelSet) ? oldZone.getZoneName() : null);
		if (oldZone.isActiveSet()) {
			newZone.setActive(oldZone.isActive());
		}
        ZoneMember oldZoneMembers[] = oldZone.getMembers();
        // The map acts as a set. A member listed both directly and through an alias is added once,
        // as decided by ZoneMember equals and hashCode. Insertion order is not kept.
        HashMap zoneMembers = new HashMap();
        for (int i = 0; i < oldZoneMembers.length; ++i)
        {
        	zoneMembers.put(oldZoneMembers[i],oldZoneMembers[i]);
        }
        IZoneAlias oldZoneAliases[] = oldZone.getAliases();
        if (( oldZoneAliases != null ) && ( oldZoneAliases.length > 0 ))
        {
        	for (int i = 0; i < oldZoneAliases.length; ++i)
        	{
        		// Aliases are flattened into plain members, so the new zone gets no aliases.
        		expandZoneAlias(oldZoneAliases[i],zoneMembers);
        	}
        }

        Iterator itr = zoneMembers.keySet().iterator();

        while (itr.hasNext()) {
            newZone.addMember((ZoneMember)itr.next());
        }
		return newZone;
	}
	
	public static void expandZoneAlias(IZoneAlias zoneAlias, HashMap aliasMembers) {
		
        IZoneAlias[] zoneAliases = zoneAlias.getAliases();
        ZoneMember[] zoneMembers = zoneAlias.getMembers();
        
        // getMembers must not return null here, while getAliases may return null.
        for (int i = 0; i < zoneMembers.length ; i++ )
        {
        	aliasMembers.put(zoneMembers[i],zoneMembers[i]);
        }
        
        if (zoneAliases != null) {
            for (int j = 0; j < zoneAliases.length; j++) {
                // Nested aliases are expanded depth first into the same map.
                expandZoneAlias(zoneAliases[j], aliasMembers);
            }
        }
	}
	
	/**
	 * Expands ZoneAlias and returns its members' set.
	 * 
	 * @param zoneAlias the ZoneAlias to be expanded.
	 * @return Collection of expanded members.
	 */
	public static Collection expandZoneAlias(ZoneAlias zoneAlias)
	{
		HashMap map = new HashMap();
		expandZoneAlias(zoneAlias, map);
		// Returns the map's key set view, one entry per distinct member.
		return map.keySet();
	}

	private static void copyLabelAndDescription(IManagedElement source, ManagedElement dest, String defaultLabel) {
		if (source.isLabelSet()) {
			dest.setLabel(source.getLabel());
		} else if (defaultLabel != null) {
			dest.setLabel(defaultLabel);
		}
		if (source.isDescriptionSet()) {
			// The description is copied only when it is set. Unlike the label, it has no default.
			dest.setDescription(source.getDescription());
		}
	}
}
