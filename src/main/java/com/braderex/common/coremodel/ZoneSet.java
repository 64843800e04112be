/*
 * Models a named zone set inside a zone library as a managed element, holding associations to its
 * zones and to its library, plus an active flag. The zone list and the active flag each have a
 * companion "is set" flag that says whether the value is known. The generic attribute accessors
 * report those attributes as unset until the flags are raised, and a merge from another ZoneSet
 * copies only the parts it marks as set. Setting the active flag cascades to every associated
 * Zone.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ZoneSet extends CMCollection implements IZoneSet
{
	static final long serialVersionUID = 1L;

	private String _zoneSetName = null;
	private boolean _active = false;
	private boolean _isActiveSet; // Indicates whether the active can be considered accurate.
	private Collection _zones = new ArrayList();
	private boolean _isZonesSet; // Indicates whether the zones can be considered accurate.
	private ManagedElement.Association _zoneLibrary;
	private boolean _discovered;

	/**
	 * Attributes this class adds to the superclass ones, appended in this order by
	 * getElementAttributes.
	 */
	private static final IAttribute[] _attributes = new IAttribute[]
	{
		IZoneSetAttributes.ATTR_ZONESETNAME,

		IZoneSetAttributes.ATTR_ACTIVE,

		IZoneSetAttributes.ATTR_NUMOFZONES,

		IZoneSetAttributes.ATTR_ASSOC_ZONESET_ZONES,
	};

	// Lazily resolved IZone class, used to type the array returned by getZones()
	static Class izoneClass;

	/**
	 * Adds to the collection returned by the superclass, so that collection must be modifiable.
	 */
	Collection getElementAttributes()
	{
		Collection attributes = super.getElementAttributes();

		for (int i = 0; i < _attributes.length; i++) {
			attributes.add(_attributes[i]);
		}

		return attributes;
	}

	Object getElementAttributeValue(IAttribute attribute)
			throws MEException.InvalidAttribute
	{
		if (IZoneSetAttributes.ATTR_ZONESETNAME == attribute) {
			return getZoneSetName();
		} else if (IZoneSetAttributes.ATTR_ACTIVE == attribute) {
			return new Boolean(isActive());
		} else if (IZoneSetAttributes.ATTR_NUMOFZONES == attribute) {
			return new Integer(getNumOfZones());
		} else if (IZoneSetAttributes.ATTR_ASSOC_ZONESET_ZONES == attribute) {
			// Returns keys of the associated zones rather than the zone objects themselves.
			return ManagedElement.convertAssociationsToKeyArray(_zones);
		} else {
			return super.getElementAttributeValue(attribute);
		}
	}

	boolean isElementAttributeSet(IAttribute attribute)
	{
		// The name always counts as set because the constructor rejects a missing or blank one.
		if (IZoneSetAttributes.ATTR_ZONESETNAME == attribute) {
			return true;
		} if (IZoneSetAttributes.ATTR_ACTIVE == attribute) {
			return isActiveSet();
		} else if (IZoneSetAttributes.ATTR_NUMOFZONES == attribute) {
			return isZonesSet();
		} else if (IZoneSetAttributes.ATTR_ASSOC_ZONESET_ZONES == attribute) {
			return isZonesSet();
		} else {
			return super.isElementAttributeSet(attribute);
		}
	}

	/**
	 * Merges state from another ZoneSet for the same element into this one; me must be a ZoneSet
	 * or the cast fails. Returns true if the superclass merge or any part merged here changed.
	 */
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;

		ZoneSet zo = (ZoneSet) me;

		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

		// _zoneSetName is immutable, cannot get changed

		if (zo.isZonesSet()) {
			// Once the source reports a known zone list, this one is treated as known too, even
			// when the merge changes nothing.
			markZonesSet(true);

			// Counted before merging so the AVC can carry old and new values, for example 3 and
			// then 4 when the merge adds one zone.
			int oldZonesCount = getNumOfZones();
			MergeResult result = mergeAssociationCollections(_zones, zo._zones);
			if (result.isChanged()) {
				changed = true;
				if (createAVC) {
					attributeUpdated(fireAVC, avcEvents, IZoneSetAttributes.ATTR_NUMOFZONES, new Integer(oldZonesCount), new Integer(getNumOfZones()));
					MergeResult avcResult = new MergeResult(result, _zones);
					attributeUpdated(fireAVC, avcEvents, IZoneSetAttributes.ATTR_ASSOC_ZONESET_ZONES, null, avcResult);
				}
			}
		}

		if (zo.isActiveSet()) {
			// setActive also updates each zone and adds the changed zones to modifiedElements.
			if (setActive(zo._active, createAVC, fireAVC, modifiedElements, avcEvents)) {
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * All four zone-set attributes are read-only through this by-name path; only superclass
	 * attributes can be written here.
	 */
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
	{
		boolean changed = false;

		if (IZoneSetAttributes.ATTR_ZONESETNAME == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (IZoneSetAttributes.ATTR_ACTIVE == attribute) {
			throw new MEException.NotPermitted(attribute);		
		} else if (IZoneSetAttributes.ATTR_NUMOFZONES == attribute) {
			throw new MEException.NotPermitted(attribute);		
		} else if (IZoneSetAttributes.ATTR_ASSOC_ZONESET_ZONES == attribute) {
			throw new MEException.NotPermitted(attribute);		
		} else {
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		}

		return changed;
	}

	public Collection getAssociations()
	{
		Collection associations = super.getAssociations();
		// Holds this object's lock while the zone list and library association are added to the
		// collection from the superclass.
		synchronized (this) {
			associations.addAll(_zones);
			associations.add(_zoneLibrary);
		}
		return associations;
	}

	void deleteAssociations()
	{
		super.deleteAssociations();
		// Zones are cleared only for discovered zone sets; others keep their zone associations.
		if (isDiscovered()) {
			_zones = new ArrayList();
		}
	}

	public Object clone()
	{
		ZoneSet clonedObj = (ZoneSet) super.clone();
	
		// Gives the clone a new list filled by cloneAssociations for the clone, so later changes
		// to either object's list do not show in the other.
		clonedObj._zones = new ArrayList(_zones.size());		
		ManagedElement.cloneAssociations(clonedObj, clonedObj._zones, _zones);
		clonedObj._zoneLibrary = ManagedElement.cloneAssociation(clonedObj, _zoneLibrary);

		return clonedObj;
	}

	public ManagedElement deepClone(Map clonedElements)
	{
		ZoneSet clonedObj = (ZoneSet) super.deepClone(clonedElements);
	
		clonedObj._zones = new ArrayList(_zones.size());		
		// Same as clone, but through the deep-clone helpers, passing the clonedElements map along.
		ManagedElement.deepCloneAssociations(clonedObj, clonedObj._zones, _zones, clonedElements);
		clonedObj._zoneLibrary = ManagedElement.deepCloneAssociation(clonedObj, _zoneLibrary, clonedElements);
	
		return clonedObj;
	}

	/**
	 * Sets or clears the superclass flags first, then both flags owned by this class.
	 */
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
		markZonesSet(flag);
		markActiveSet(flag);
	}

	public ZoneSet(ZoneLibrary library, String zoneSetName)
	{
		// Passes a null MEService through to the full constructor.
		this(null, library, zoneSetName);
	}

	public ZoneSet(MEService meService, ZoneLibrary library, String zoneSetName) 
	{
		super(meService, ElementType.FCZONESET);
		// The name must be set before the library, because setZoneLibrary builds the key from
		// getZoneSetName.
		setZoneSetName(zoneSetName);
		setZoneLibrary(library);
	}

	public String getZoneSetName()
	{
		return _zoneSetName;
	}

	private void setZoneSetName(String zoneSetName) throws IllegalArgumentException
	{
		// Blank names are rejected as well, since a name of spaces trims to the empty string.
		if(zoneSetName == null || zoneSetName.trim().equals("")) {
			throw new IllegalArgumentException("zoneSetName is null");
		} else {
			_zoneSetName = zoneSetName;		
		}
	}

	private void setZoneLibrary(ZoneLibrary library)
	{
		if(library == null) {
			throw new IllegalArgumentException("ZoneLibrary is null");
		}
		_zoneLibrary = new ManagedElement.Association(library);
		// The zone set takes the library's discovered flag, which later decides whether
		// deleteAssociations clears the zones.
		setDiscovered(library.isDiscovered());

		// The key combines a name key for this element type with the library's key through
		// ScopedKey.
		IKey k = new ScopedKey(new StringKey(ElementType.FCZONESET, getZoneSetName()), library.getKey());
		setKey(k);
	}

	public boolean isDiscovered()
	{
		return _discovered;
	}

	private void setDiscovered(boolean discovered)
	{
		_discovered = discovered;
	}

	public IZoneLibrary getZoneLibrary()
	{
		return (IZoneLibrary) _zoneLibrary.getReference();
	}

	public IFabric getFabric()
	{
		return ((ZoneLibrary) _zoneLibrary.getReference()).getFabric();
	}

	public int getNumOfZones()
	{
		return _zones.size();
	}

	public IZone[] getZones()
	{
		// izoneClass is resolved on the first call and cached in the static field, so the array
		// comes back typed as IZone[].
		return (IZone[]) ManagedElement.convertAssociationsToMEArray(izoneClass == null ? (izoneClass = classForName("com.braderex.common.coremodel.IZone")) : izoneClass, _zones);
	}

	public void addZone(Zone zone)
	{
		// Adding a zone that is already present does nothing and leaves the zones-set flag as it
		// was; the check relies on Association equality.
		if (_zones.contains(new ManagedElement.Association(zone))) {
			return;
		}
		_zones.add(new ManagedElement.Association(zone));
		markZonesSet(true);
	}

	/**
	 * Stops after removing the first match and reports whether one was found; unlike addZone, it
	 * leaves the zones-set flag unchanged.
	 */
	public boolean removeZone(Zone zone)
	{
		ManagedElement.Association a = null;
		boolean found = false;
		Iterator i = _zones.iterator();
		while (i.hasNext()) {
			a = (ManagedElement.Association) i.next();
			if (a.equals(zone)) {
				found = true;
				i.remove();
				break;
			}
		}
		return found;
	}

	public boolean isZonesSet()
	{
		return _isZonesSet;
	}

	public void markZonesSet(boolean flag)
	{
		_isZonesSet = flag;
	}

	public boolean isActive()
	{
		return _active;
	}

	public boolean isActiveSet()
	{
		return _isActiveSet;
	}

	public boolean setActive(boolean flag)
	{
		// Changes the flag without creating AVC events or collecting modified elements.
		return setActive(flag, false, false, null, null);
	}

	public boolean setActive(boolean flag, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		// The flag becomes known even when the value itself does not change.
		markActiveSet(true);
		if (_active == flag) {
			// When the value is unchanged it returns false before the loop, so the zones are not
			// touched.
			return false;
		} else {
			_active = flag;

			if (createAVC) {
				// The old value is the negation of the new one, because the flag has just flipped.
				attributeUpdated(fireAVC, avcEvents, IZoneSetAttributes.ATTR_ACTIVE, new Boolean(!_active), new Boolean(_active));
			}
		}
		Iterator i = _zones.iterator();
		while (i.hasNext()) {
			// Each referenced element must be a Zone for this cast; zones whose own state changes
			// are recorded in modifiedElements.
			Zone z = (Zone) ((ManagedElement.Association) i.next()).getReference();
			if (z.setActive(flag, createAVC, fireAVC, avcEvents)) {
				addToModifiedElements(modifiedElements, z);
			}
		}
		return true;
	}

	public void markActiveSet(boolean flag)
	{
		_isActiveSet = flag;
	}

	public static void main(String[] args)
	{
		return;
	}

	// Resolves a class by name, converting a missing class into NoClassDefFoundError
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
