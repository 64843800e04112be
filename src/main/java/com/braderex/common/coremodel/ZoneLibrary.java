package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A zone library of one fabric. It holds its zones, zone sets and aliases as lists of Association,
 * each with a set flag and an update type used when merging.
 */
public class ZoneLibrary extends CMCollection implements IZoneLibrary
{
	static final long serialVersionUID = 1L;
	/**
	 * The two names give a discovered and a non-discovered library of the same fabric different
	 * keys, since the key is this name scoped by the fabric key.
	 */
	private static final String DISCOVERED_NAME = "Discovered ZoneLibrary";
	private static final String SANAV_NAME = "Braderex ZoneLibrary";

	/**
	 * _discovered indicates that this element is part of some discovered fabric
	 */
	private boolean _discovered;
	private List _zones = new ArrayList();
	private boolean _isZonesSet;
	/**
	 * The update type is read from the source library when it is merged into another library. It
	 * defaults to REPLACE.
	 */
	private UpdateType _zonesUT = UpdateType.REPLACE;
	private List _zoneAliases = new ArrayList();
	private boolean _isZoneAliasesSet;
	private UpdateType _zoneAliasesUT = UpdateType.REPLACE;
	private List _zoneSets = new ArrayList();
	private boolean _isZoneSetsSet;
	private UpdateType _zoneSetsUT = UpdateType.REPLACE;
	private Association _fabric;
	private Association _application;
	private boolean _isApplicationSet;

	public static final IAttribute[] _attributes =
		{
		IZoneLibraryAttributes.ATTR_NUMOFZONES,
		IZoneLibraryAttributes.ATTR_NUMOFALIASES,
		IZoneLibraryAttributes.ATTR_NUMOFZONESETS,
		IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION,
		IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONES,
		IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONESETS,
		IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONEALIASES,
		};

	// Lazily resolved element interface classes used when converting associations to arrays
	static Class zoneClass;
	static Class zoneSetClass;
	static Class zoneAliasClass;

	Collection getElementAttributes()
	{
		Collection attributes = super.getElementAttributes();
		for(int i = 0; i < _attributes.length; i++)
			attributes.add(_attributes[i]);
		return attributes;
	}
	
	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
	{
		if (IZoneLibraryAttributes.ATTR_NUMOFZONES == attribute)
			return new Integer(getNumOfZones());
		if (IZoneLibraryAttributes.ATTR_NUMOFALIASES == attribute)
			return new Integer(getNumOfZoneAliases());
		if (IZoneLibraryAttributes.ATTR_NUMOFZONESETS == attribute)
			return new Integer(getNumOfZoneSets());
		if (IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION == attribute)
			return ManagedElement.getAssociationKey(_application);
		if(IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONES == attribute)
			return ManagedElement.convertAssociationsToKeyArray(_zones);
		if(IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONESETS == attribute)
			return ManagedElement.convertAssociationsToKeyArray(_zoneSets);
		if(IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONEALIASES == attribute)
			return ManagedElement.convertAssociationsToKeyArray(_zoneAliases);

		return super.getElementAttributeValue(attribute);
	}

	boolean isElementAttributeSet(IAttribute attribute)
	{
		// Each count reports the set flag of the collection it is the size of.
		if (IZoneLibraryAttributes.ATTR_NUMOFZONES == attribute)
			return isZonesSet();
		if (IZoneLibraryAttributes.ATTR_NUMOFALIASES == attribute)
			return isZoneAliasesSet();
		if (IZoneLibraryAttributes.ATTR_NUMOFZONESETS == attribute)
			return isZoneSetsSet();
		if (IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION == attribute)
			return isApplicationSet();
		if(IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONES == attribute)
			return isZonesSet();
		if(IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONESETS == attribute)
			return isZoneSetsSet();
		if(IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONEALIASES == attribute)
			return isZoneAliasesSet();

		return super.isElementAttributeSet(attribute);
	}

	/**
	 * Merges the state of me, which must be a ZoneLibrary, into this one. Only collections whose
	 * set flag is true on me are merged, and me's update type for each collection decides how the
	 * lists combine. This library's flag is marked set even when nothing changes.
	 */
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;
		ZoneLibrary zl = (ZoneLibrary)me;
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
		if(zl.isApplicationSet())
			if(setApplication(zl._application, createAVC, fireAVC, modifiedElements, avcEvents))
				changed = true;

		if (zl.isZonesSet())
		{
			markZonesSet(true);
			// The count is read before the merge so the change event carries old and new sizes,
			// for example 3 before and 5 after two zones are added.
			int oldZonesCount = getNumOfZones();
			MergeResult result = mergeAssociationCollections(zl._zonesUT, _zones, zl._zones);
			if(result.isChanged())
			{
				changed = true;
				if (createAVC)
				{
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_NUMOFZONES, new Integer(oldZonesCount), new Integer(getNumOfZones()));
					MergeResult avcResult = new MergeResult(result, _zones);
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONES, null, avcResult);
				}
			}
		}
		
		if (zl.isZoneSetsSet())
		{
			markZoneSetsSet(true);
			int oldZoneSetsCount = getNumOfZoneSets();
			MergeResult result = mergeAssociationCollections(zl._zoneSetsUT, _zoneSets, zl._zoneSets);
			if(result.isChanged())
			{
				changed = true;
				if (createAVC)
				{
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_NUMOFZONESETS, new Integer(oldZoneSetsCount), new Integer(getNumOfZoneSets()));
					MergeResult avcResult = new MergeResult(result, _zoneSets);
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONESETS, null, avcResult);
				}
			}
		}
		
		if (zl.isZoneAliasesSet())
		{
			markZoneAliasesSet(true);
			int oldZoneAliasesCount = getNumOfZoneAliases();
			MergeResult result = mergeAssociationCollections(zl._zoneAliasesUT, _zoneAliases, zl._zoneAliases);
			if(result.isChanged())
			{
				changed = true;
				if (createAVC)
				{
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_NUMOFALIASES, new Integer(oldZoneAliasesCount), new Integer(getNumOfZoneAliases()));
					MergeResult avcResult = new MergeResult(result, _zoneAliases);
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONEALIASES, null, avcResult);
				}
			}
		}

		return changed;
	}

	/**
	 * Every ZoneLibrary attribute is read-only through this generic path. The counts come from
	 * list sizes, and the associations change only through the add, remove and merge methods.
	 */
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute,
		MEException.NotPermitted, MEException.InvalidAttributeValue
	{
		boolean changed = false;
		if (IZoneLibraryAttributes.ATTR_NUMOFZONES == attribute)
			throw new MEException.NotPermitted(attribute);
		if (IZoneLibraryAttributes.ATTR_NUMOFALIASES == attribute)
			throw new MEException.NotPermitted(attribute);
		if (IZoneLibraryAttributes.ATTR_NUMOFZONESETS == attribute)
			throw new MEException.NotPermitted(attribute);
		if (IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION == attribute)
			throw new MEException.NotPermitted(attribute);
		if (IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONES == attribute)
			throw new MEException.NotPermitted(attribute);
		if (IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONESETS == attribute)
			throw new MEException.NotPermitted(attribute);
		if (IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYZONEALIASES == attribute)
				throw new MEException.NotPermitted(attribute);
		changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		return changed;
	}

	public Collection getAssociations()
	{
		Collection associations = super.getAssociations();
		// The lists are read under the lock on this. _application is added even when it is null.
		synchronized(this)
		{
			associations.add(_fabric);
			associations.addAll(_zones);
			associations.addAll(_zoneSets);
			associations.addAll(_zoneAliases);
			associations.add(_application);
		}
		return associations;
	}

	void deleteAssociations()
	{
		super.deleteAssociations();
		// Only a discovered library drops its zones, zone sets, aliases and application. A
		// non-discovered library keeps them.
		if (isDiscovered())
		{
			_zones = new ArrayList();
			_zoneSets = new ArrayList();
			_zoneAliases = new ArrayList();
			_application = null;
		}
	}

	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		// The fabric and the application forget this library before its own zone, zone set and
		// alias associations are hibernated.
		Fabric f = (Fabric)getFabric();
		if (f != null)
			if (f.forgetZoneLibrary(this, createAVC, fireAVC, avcEvents))
				addToModifiedElements(modifiedElements, f);
		Application app = (Application)getApplication();
		if (app != null)
			if (app.forgetZoneLibrary(this, createAVC, fireAVC, avcEvents))
				addToModifiedElements(modifiedElements, app);
		hibernateAssociation(_zones, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		hibernateAssociation(_zoneSets, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		hibernateAssociation(_zoneAliases, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
	}
	
	public Object clone()
	{
		ZoneLibrary clonedObj = (ZoneLibrary) super.clone();
		// super.clone copies the list references, so each collection gets a new list here. Without
		// this the clone and the original would share one list.
		clonedObj._zones = new ArrayList(_zones.size());
		ManagedElement.cloneAssociations(clonedObj,clonedObj._zones,_zones);
		clonedObj._zoneSets = new ArrayList(_zoneSets.size());
		ManagedElement.cloneAssociations(clonedObj,clonedObj._zoneSets,_zoneSets);
		clonedObj._zoneAliases = new ArrayList(_zoneAliases.size());
		ManagedElement.cloneAssociations(clonedObj,clonedObj._zoneAliases,_zoneAliases);
		clonedObj._fabric = ManagedElement.cloneAssociation(clonedObj, _fabric);
		clonedObj._application = ManagedElement.cloneAssociation(clonedObj, _application);
		return clonedObj;
	}	
	
	public ManagedElement deepClone(Map clonedElements)
	{
		ZoneLibrary clonedObj = (ZoneLibrary)super.deepClone(clonedElements);
		clonedObj._zones = new ArrayList(_zones.size());
		ManagedElement.deepCloneAssociations(clonedObj,clonedObj._zones,_zones, clonedElements);
		clonedObj._zoneSets = new ArrayList(_zoneSets.size());
		ManagedElement.deepCloneAssociations(clonedObj,clonedObj._zoneSets,_zoneSets, clonedElements);
		clonedObj._zoneAliases = new ArrayList(_zoneAliases.size());
		ManagedElement.deepCloneAssociations(clonedObj,clonedObj._zoneAliases,_zoneAliases, clonedElements);
		clonedObj._fabric = ManagedElement.deepCloneAssociation(clonedObj, _fabric,clonedElements);
		clonedObj._application = ManagedElement.deepCloneAssociation(clonedObj, _application,clonedElements);
		return clonedObj;
	}

// MEField functions
	public void markEverythingSet(boolean flag)
	{
		// Fabric has no set flag because it is fixed by the constructor.
		super.markEverythingSet(flag);
		markApplicationSet(flag);
		markZonesSet(flag);
		markZoneSetsSet(flag);
		markZoneAliasesSet(flag);
	}

/*
 * Class Specific code
 */
	public ZoneLibrary(Fabric fabric, boolean discovered)
	{
		// Builds the library with no MEService.
		this(null, fabric, discovered);
	}

	public ZoneLibrary(MEService meService, Fabric fabric, boolean discovered)
	{
		// _discovered is assigned before setFabric because the key built there takes its name from
		// getZoneLibraryName, which reads this flag.
		super(meService, ElementType.FCZONELIBRARY);
		_discovered = discovered;
		setFabric(fabric);
	}
	
	public String getZoneLibraryName()
	{
		return _discovered ? DISCOVERED_NAME : SANAV_NAME;
	}

	public boolean isDiscovered()
	{
		return _discovered;
	}

	private void setFabric(Fabric fabric)
	{
		// A library cannot exist without a fabric, because its key is scoped by the fabric key.
		if (fabric == null)
			throw new IllegalArgumentException("Fabric is null");
		_fabric = new Association(fabric);
		// Example: a discovered library gets StringKey(FCZONELIBRARY, "Discovered ZoneLibrary")
		// scoped within fabric.getKey().
		IKey k = new ScopedKey(new StringKey(ElementType.FCZONELIBRARY, getZoneLibraryName()), fabric.getKey());
		setKey(k);
	}

	public IFabric getFabric()
	{
		// _fabric is never null once the constructor has returned.
		return (IFabric) _fabric.getReference();
	}

	/**
	 *  Number of Zones in a Zonelibrary
	 */
	public int getNumOfZones()
	{
		return _zones.size();
	}

	/**
	 *  Zones of a Library
	 */
	public IZone[] getZones()
	{
		// The interface class is resolved on first use and cached in zoneClass.
		return (IZone[]) ManagedElement.convertAssociationsToMEArray(zoneClass == null ? (zoneClass = classForName("com.braderex.common.coremodel.IZone")) : zoneClass, _zones);
	}
	/**
	 * Retrieve a zone with a specified name
	 * @param name The name of the zone
	 */
	public IZone getZone(String name)
	{
		// Linear search that returns the first zone whose name equals name, or null if none does.
		for(Iterator i=_zones.iterator();i.hasNext();)
		{
			Zone z = (Zone) ((Association) i.next()).getReference();
			if (z.getZoneName().equals(name))
				return z;
		}
		return null; 
	}
	/**
	 * Add a zone to a library
	 * @return true if the zone was added successfully, false if the zone is already part of this library
	 * @throws IllegalArgumentException if the zone does not belong to this library
	 */
	public boolean addZone(Zone zone) throws IllegalArgumentException
	{
		// A zone is accepted only if its own library is this one. A duplicate, detected by
		// Association equality, returns false and leaves the set flag untouched.
		if (!equals(zone.getZoneLibrary()))
			throw new IllegalArgumentException("This zone does not belong to me");
		if(_zones.contains(new Association(zone)))
			return false;
		_zones.add(new Association(zone));
		// Marking the set flag makes a later merge of this library into another one include the
		// zones.
		markZonesSet(true);
		return true;
	}

	/** 
	 * Lets see if we can get rid of this Zone
	 * @param zone The target zone
	 */ 
	public boolean removeZone(Zone zone)
	{
		Association a = null;
		boolean found = false;
		for(Iterator i=_zones.iterator();i.hasNext();)
		{
			a = (Association) i.next();
			// The Association is compared with the Zone directly, and only the first match is
			// removed. Removal does not change the set flag.
			if (a.equals(zone))
			{
				found = true;
				i.remove();
				break;
			}
		}
		return found;
	}

	/**
	 * Create an empty zone with the specified name
	 * @param name Name of the new zone
	 */
	public Zone createZone(String name)
	{
		Zone z = new Zone(_getMEService(), this, name);
		addZone(z);
		// The result is looked up by name, so if a zone with that name already exists, the first
		// match is returned, which may not be z.
		return (Zone) getZone(name);
	}
	
	public boolean isZonesSet()
	{
		return _isZonesSet;
	}

	public void markZonesSet(boolean flag)
	{
		_isZonesSet = flag;
	}

	/**
	 * Used to set the Update Type of the Zones collection for Update Element
	 * @param type - Update Type of Zones collection
	 */
	public void setZonesUT(UpdateType type)
	{
		_zonesUT = type;
	}

	/**
	 * Get the Update Type of the Zones collection
	 */
	public UpdateType getZonesUT()
	{
		return _zonesUT;
	}

	
// ZoneSets - start
	/**
	 * Returns number of zonesets of this library
	 */
	public int getNumOfZoneSets()
	{
		return _zoneSets.size();
	}

	/**
	 * Returns an array of zone sets of this library
	 */
	public IZoneSet[] getZoneSets()
	{
		return (IZoneSet[]) ManagedElement.convertAssociationsToMEArray(zoneSetClass == null ? (zoneSetClass = classForName("com.braderex.common.coremodel.IZoneSet")) : zoneSetClass, _zoneSets);
	}
	/**
	 * Retrieve a zone set with a specified name
	 * @param name The name of the zone set
	 */
	public IZoneSet getZoneSet(String name)
	{
		// Linear search that returns the first zone set whose name equals name, or null if none
		// does.
		for(Iterator i=_zoneSets.iterator();i.hasNext();)
		{
			ZoneSet zs = (ZoneSet) ((Association) i.next()).getReference();
			if (zs.getZoneSetName().equals(name))
				return zs;
		}
		return null; 
	}
	/**
	 * <p> Add a zone set to the zone zoneset library. </p>
	 * @param zoneSet A target zone set. 
	 * @return false if the zoneset already belongs to this library
	 * @throws IllegalArgumentException if the zoneset does not belong to this library
	 */
	public boolean addZoneSet(ZoneSet zoneSet) throws IllegalArgumentException
	{
		// A zone set is accepted only if its own library is this one. A duplicate returns false
		// without marking the set flag.
		if (!equals(zoneSet.getZoneLibrary()))
			throw new IllegalArgumentException("This zoneset does not belong to me");
		if(_zoneSets.contains(new Association(zoneSet)))
			return false;
		_zoneSets.add(new Association(zoneSet));
		markZoneSetsSet(true);
		return true;
	}

	/** 
	 * Lets see if we can get rid of this ZoneSet
	 * @param zoneSet The target zoneset
	 */ 
	public boolean removeZoneSet(ZoneSet zoneSet)
	{
		Association a = null;
		boolean found = false;
		for(Iterator i=_zoneSets.iterator();i.hasNext();)
		{
			a = (Association) i.next();
			if (a.equals(zoneSet))
			{
				found = true;
				i.remove();
				break;
			}
		}
		return found;
	}

	/**
	 * Create an empty zoneset with the specified name
	 * @param name Name of the new zoneset
	 */
	public ZoneSet createZoneSet(String name)
	{
		ZoneSet zs = new ZoneSet(_getMEService(), this, name);
		addZoneSet(zs);
		// If a zone set with that name already exists, the first match is returned, which may not
		// be zs.
		return (ZoneSet) getZoneSet(name);
	}
	
	public boolean isZoneSetsSet()
	{
		return _isZoneSetsSet;
	}

	public void markZoneSetsSet(boolean flag)
	{
		_isZoneSetsSet = flag;
	}

	/**
	 * Used to set the Update Type of the ZoneSets collection for Update Element
	 * @param type - Update Type of ZoneSets collection
	 */
	public void setZoneSetsUT(UpdateType type)
	{
		_zoneSetsUT = type;
	}

	/**
	 * Get the Update Type of the ZoneSets collection
	 */
	public UpdateType getZoneSetsUT()
	{
		return _zoneSetsUT;
	}
// End of ZoneSets code

//  ZoneAliases - Start
	/**
	 *  Number of ZoneAliases in a zonelibrary
	 */
	public int getNumOfZoneAliases()
	{
		return _zoneAliases.size();
	}

	/**
	 *  ZoneAliases of a library
	 */	
	public IZoneAlias[] getZoneAliases()
	{
		return (IZoneAlias[]) ManagedElement.convertAssociationsToMEArray(zoneAliasClass == null ? (zoneAliasClass = classForName("com.braderex.common.coremodel.IZoneAlias")) : zoneAliasClass, _zoneAliases);
	}

	/**
	 * Retrieve a zone alias with a specified name
	 * @param name The name of the zone alias
	 */
	public IZoneAlias getZoneAlias(String name)
	{
		// Linear search that returns the first zone alias whose name equals name, or null if none
		// does.
		for(Iterator i=_zoneAliases.iterator();i.hasNext();)
		{
			ZoneAlias za = (ZoneAlias) ((Association) i.next()).getReference();
			if (za.getZoneAliasName().equals(name))
				return za;
		}
		return null; 
	}

	/**
	 * <p> Add a zone alias to the zone zoneset library. </p>
	 * @param zoneAlias A target zoneAlias. 
	 * @return false if the zonealias already belongs to this library
	 * @throws IllegalArgumentException if the zonealias does not belong to this library
	 */
	public boolean addZoneAlias(ZoneAlias zoneAlias)
	{
		// A zone alias is accepted only if its own library is this one. A duplicate returns false
		// without marking the set flag.
		if (!equals(zoneAlias.getZoneLibrary()))
			throw new IllegalArgumentException("This zonealias does not belong to me");
		if(_zoneAliases.contains((new Association(zoneAlias))))
			return false;
		_zoneAliases.add(new Association(zoneAlias));
		markZoneAliasesSet(true);
		return true;
	}

	/** 
	 * Lets see if we can get rid of this ZoneAlias
	 * @param zoneAlias The target zoneAlias
	 */ 
	public boolean removeZoneAlias(ZoneAlias zoneAlias)
	{
		Association a = null;
		boolean found = false;
		for(Iterator i=_zoneAliases.iterator();i.hasNext();)
		{
			a = (Association) i.next();
			if (a.equals(zoneAlias))
			{
				found = true;
				i.remove();
				break;
			}
		}
		return found;
	}

	/**
	 * Create an empty ZoneAlias with the specified name
	 * @param name Name of the new ZoneAlias
	 */
	public ZoneAlias createZoneAlias(String name)
	{
		ZoneAlias za = new ZoneAlias(_getMEService(), this, name);
		addZoneAlias(za);
		// If a zone alias with that name already exists, the first match is returned, which may
		// not be za.
		return (ZoneAlias) getZoneAlias(name);
	}
	
	public boolean isZoneAliasesSet()
	{
		return _isZoneAliasesSet;
	}

	public void markZoneAliasesSet(boolean flag)
	{
		_isZoneAliasesSet = flag;
	}

	/**
	 * Used to set the Update Type of the ZoneAliases collection for Update Element
	 * @param type - Update Type of ZoneAliases collection
	 */
	public void setZoneAliasesUT(UpdateType type)
	{
		_zoneAliasesUT = type;
	}

	/**
	 * Get the Update Type of the ZoneAliases collection
	 */
	public UpdateType getZoneAliasesUT()
	{
		return _zoneAliasesUT;
	}
//	ZoneAliases - End

/**
 * Returns the application associated with this zone library.
 * @return IApplication object, or null if none is associated
 */
	public IApplication getApplication()
	{
		if (_application == null)
			return null;
		return (IApplication)_application.getReference();
	}

	/**
	 * Passing false back to the application stops it from calling this method again. A null
	 * application clears the association, and the flag is marked set in both cases.
	 */
	public void setApplication(Application application, boolean twoWay)
	{
		markApplicationSet(true);
		if(application != null)
		{
			_application = new Association(application);
			if(twoWay)
				application.setZoneLibrary(this, false);
		}
		else
			_application=null;
	}
	/**
	 * Used to set the application, associated with this Zone Library
	 * @return true if the application association changed
	 */
	private boolean setApplication(Association application, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;
		markApplicationSet(true);
		// The identity test covers null to null as no change. The equals test covers a different
		// Association instance that refers to the same application.
		if (_application != application && (_application == null || !_application.equals(application)))
		{
			changed = true;
			Association oldApplication = _application;
			if(application == null)
			{
				_application = null;
			}
			else
			{
				// A new Association is stored rather than the instance passed in.
				_application = new Association(application);
			}
			if (createAVC)
			{
				attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION, getAssociationKey(oldApplication), getAssociationKey(_application));
			}
			// The previous application is told to drop this library only after the field already
			// points at the new value. It is added to modifiedElements only if it reports a
			// change.
			if(oldApplication != null)
			{
				Application app = (Application) oldApplication.getReference();
				if(app != null)
				{
					if(app.removeZoneLibrary(this, createAVC, fireAVC, avcEvents))
					{
						addToModifiedElements(modifiedElements, app);
					}
				}
			}
		}
		return changed;
	}
	
	/**
	 * Used to delete the application
	 * @return true if the given application was associated and has been removed
	 */
	boolean removeApplication(Application app, boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		// Clears the association only when app is the current application. The application is not
		// called back, and the set flag is left as it is.
		if(_application != null)
		{
			if (_application.equals(app))
			{
				Association oldApplication = _application;
				_application = null;
				if (createAVC)
				{
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION, getAssociationKey(oldApplication), null);
				}
				return true;
			}
			
		}
		return false;
	}

	public boolean isApplicationSet()
	{
		return _isApplicationSet;
	}

	public void markApplicationSet(boolean flag)
	{
		_isApplicationSet = flag;
	}

	/**
	 * Used for deleting the Association between this zone library and the application, 
	 * if it exists.
	 * @return true if the given application was associated and has been forgotten
	 */
	boolean forgetApplication(Application app, boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		// Clears the association only when app is the current application. A change event is
		// recorded if createAVC is true.
		if(_application != null)
		{
			if (_application.equals(app))
			{
				Association oldApplication = _application;
				_application = null;
				if (createAVC)
				{
					attributeUpdated(fireAVC, avcEvents, IZoneLibraryAttributes.ATTR_ASSOC_ZONELIBRARYAPPLICATION, getAssociationKey(oldApplication), null);
				}
				return true;
			}
			
		}
		return false;
	}
	
	public static void main(String args[])
	{
	}

	/**
	 * The checked ClassNotFoundException is rethrown as NoClassDefFoundError so the cached lookups
	 * need no throws clause.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
