package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A named zone in a zone library. Its key is built from the zone name together with the key of
 * that library.
 */
public class Zone extends CMCollection implements IZone, Serializable
{
	/**
	 * Changing this value makes instances serialized with the old value unreadable.
	 */
	static final long serialVersionUID =  1; // Serial Version UID for Serialized Instances of Class

	private String _zoneName					= null;

	private boolean _active 					= false;
	/**
	 * Each _isXxxSet flag records whether that attribute has been supplied. A merge takes over an
	 * attribute only when the source object has its flag set.
	 */
	private boolean _isActiveSet;

	private ArrayList _members					= new ArrayList(); // List of ZoneMember objects
	private boolean _isMembersSet;

	private Collection _aliases = new ArrayList(); // Collection of Associations to ZoneAlias objects
	private boolean _isAliasesSet;
  private Association _zoneLibrary;

	private boolean _discovered  	= false;
    
	// Attributes Array 
	private static final IAttribute[] _attributes = new IAttribute[] {
			IZoneAttributes.ATTR_ZONENAME,
			IZoneAttributes.ATTR_ACTIVE,
			IZoneAttributes.ATTR_NUMOFMEMBERS,
			IZoneAttributes.ATTR_NUMOFALIASES,
			IZoneAttributes.ATTR_ZONEMEMBERS,
			IZoneAttributes.ATTR_ASSOC_ZONE_ZONEALIASES};

	/** Adds attributes for Zone */
	Collection getElementAttributes()
	{
		// Zone attributes are appended after those of the superclass.
		Collection attributes =  super.getElementAttributes();
		
		for (int i = 0; i < _attributes.length; i++)
			attributes.add(_attributes[i]);
			
		return attributes;
	}

	/** Gets the attributes value for Zone */
	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
	{
		if (IZoneAttributes.ATTR_ZONENAME == attribute)
			return getZoneName();
		else if (IZoneAttributes.ATTR_ACTIVE == attribute)
			return new Boolean(isActive());
		else if (IZoneAttributes.ATTR_NUMOFMEMBERS == attribute)
			return new Integer(getNumOfMembers());
		else if (IZoneAttributes.ATTR_NUMOFALIASES == attribute)
			return new Integer(getNumOfAliases());
		else if (IZoneAttributes.ATTR_ZONEMEMBERS == attribute)
			return getMembers();
		else if (IZoneAttributes.ATTR_ASSOC_ZONE_ZONEALIASES == attribute)
			return ManagedElement.convertAssociationsToKeyArray(_aliases);
		else
			return super.getElementAttributeValue(attribute);
	}

	/** Checks if an attribute for Zone is set */
	boolean isElementAttributeSet(IAttribute attribute)
	{
		// Always true because the constructor rejects a null or blank name.
		if (IZoneAttributes.ATTR_ZONENAME == attribute)
			return true;
		else if (IZoneAttributes.ATTR_ACTIVE == attribute)
			return isActiveSet();
		else if (IZoneAttributes.ATTR_NUMOFMEMBERS == attribute)
			return isMembersSet();
		else if (IZoneAttributes.ATTR_NUMOFALIASES == attribute)
			return isAliasesSet();
		else if (IZoneAttributes.ATTR_ZONEMEMBERS == attribute)
			return isMembersSet();
		else if (IZoneAttributes.ATTR_ASSOC_ZONE_ZONEALIASES == attribute)
			return isAliasesSet();
		else
		  	return super.isElementAttributeSet(attribute);
	}
    
    /** Non-public method for updating attributes for Zone */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)	
    {
    	boolean changed = false;
    	
      	// Class cast exception may occur in following statement
  		final Zone zo = (Zone)me;
  		
  		// The superclass merge runs first. The zone-specific steps below can only raise its result
  		// to true, never lower it.
  		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

        // Zone Members
	    if (zo.isMembersSet()) {
	    	// The flag is raised even when the merge turns out to change nothing.
	    	markMembersSet(true);
			// Read before merging so the count event reports old and new size, e.g. 3 before and 5
			// after two members are added.
			int oldMemberCount = getNumOfMembers();
			
			MergeResult result = mergeCollections(_members, zo._members);
			  
			if (result.isChanged()) {
			  	changed = true;
			  	
			  	if (createAVC) {
			  		attributeUpdated(fireAVC, avcEvents, IZoneAttributes.ATTR_NUMOFMEMBERS, new Integer(oldMemberCount), new Integer(getNumOfMembers()));
			  		// The event gets a copy, so later edits to the live member list do not change
			  		// what listeners see.
			  		result.setNewValue((Collection)_members.clone());
			  		attributeUpdated(fireAVC, avcEvents, IZoneAttributes.ATTR_ZONEMEMBERS, null, result);
			  	}
			}
	    }
        	    

        // Associations for the Alias objects
	    if (zo.isAliasesSet()) {
	  		markAliasesSet(true);
	  		// Captured before the merge, for the same old/new count event as for members.
	  		int oldAliasesCount = getNumOfAliases();
	  		
			MergeResult result = mergeAssociationCollections(_aliases, zo._aliases);
			  
			if (result.isChanged()) {
			  changed = true;
			  
			  if (createAVC) {
			  		attributeUpdated(fireAVC, avcEvents, IZoneAttributes.ATTR_NUMOFALIASES, new Integer(oldAliasesCount), new Integer(getNumOfAliases()));
			  		MergeResult avcResult = new MergeResult(result, _aliases);    // Need to convert result association to Key array for the AVC
			  		attributeUpdated(fireAVC, avcEvents, IZoneAttributes.ATTR_ASSOC_ZONE_ZONEALIASES, null, avcResult);
			  }			 
			}
	    }

		// Active status is only taken over when it is set on the new object
	  	if (zo.isActiveSet()) 
	  		if (setActive(zo._active, createAVC, fireAVC, avcEvents))
				changed = true;
			        
        return changed;		
    }

    /** Non-public method for updating attributes for Zone */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
		throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue 
    {
		// Every zone-specific attribute is read-only on this path. Only superclass attributes
		// reach the superclass update.
		boolean changed = false;
   
    	// Attribute: Zone Name
        if (IZoneAttributes.ATTR_ZONENAME == attribute) 
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute
        
    	// Attribute: active
        else if (IZoneAttributes.ATTR_ACTIVE == attribute) // should have called setActive instead
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute
        
        // Attribute: Number of member Entities
        else if (IZoneAttributes.ATTR_NUMOFMEMBERS == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute
        	
        // Attribute: Number of Alias
        else if (IZoneAttributes.ATTR_NUMOFALIASES == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute

        // Attribute: Zone Members
        else if (IZoneAttributes.ATTR_ZONEMEMBERS == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute

        // Attribute: Zone ZoneAliasList
        else if (IZoneAttributes.ATTR_ASSOC_ZONE_ZONEALIASES == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute

        else
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);

		return changed;
	}
    
    
	/** Gets all associations for Zone - including the superclass associations */
	public Collection getAssociations() 
	{
		Collection associations = super.getAssociations();
		
		synchronized (this) {
			// Lock since the _aliases reference may be replaced
			associations.addAll(_aliases);
			// Never null after construction, because the constructor rejects a null library.
			associations.add(_zoneLibrary);
		}
		
		return associations;

	}

	/** Marks all associations for this and all related objects for deletion */
	void deleteAssociations()
	{
		super.deleteAssociations();

		// Discovered zones drop their alias associations
		if (isDiscovered()) {
		  // Only discovered zones lose their alias list here. Other zones keep it.
		  _aliases = new ArrayList();
		}
	}
	
	/** Clones a Zone together with its members and associations */
	public Object clone()
	{
		Zone clonedObj = (Zone)super.clone();

		// Each member is cloned, so the copy and the original share no ZoneMember instance.
		clonedObj._members = new ArrayList(_members.size());
		for (Iterator i = _members.iterator(); i.hasNext();) {
			ZoneMember member = (ZoneMember)i.next();
			clonedObj._members.add(member.clone());
		}

		clonedObj._aliases = new ArrayList(_aliases.size());
		// Alias associations are rebuilt for the clone rather than shared with the original.
		cloneAssociations(clonedObj, clonedObj._aliases, _aliases);

	    clonedObj._zoneLibrary = cloneAssociation(clonedObj, _zoneLibrary);
	    
		return clonedObj;
	}

	/**
	 * Deep clone this element and all its children
	 */
	public ManagedElement deepClone(Map clonedElements)
	{
		Zone clonedObj = (Zone)super.deepClone(clonedElements);

		clonedObj._members = new ArrayList(_members.size());
		for (Iterator i = _members.iterator(); i.hasNext();) {
			ZoneMember member = (ZoneMember)i.next();
			// clone one-to-one, no deep clone
			clonedObj._members.add(member.clone());
		}

		clonedObj._aliases = new ArrayList(_aliases.size());
		// Passes on the same clonedElements map that is used for the whole deep clone.
		deepCloneAssociations(clonedObj, clonedObj._aliases, _aliases, clonedElements);

	    clonedObj._zoneLibrary = deepCloneAssociation(clonedObj, _zoneLibrary, clonedElements);
		
		return clonedObj;
	}
	
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
		
		markMembersSet(flag);
		markAliasesSet(flag);
		// Zone also resets the active flag, which ZoneAlias does not have.
		markActiveSet(flag);
	}
		
	public Zone(ZoneLibrary library, String zoneName)
{
		this(null, library, zoneName);
	}
	
	public Zone(MEService meService, ZoneLibrary library, String zoneName)
	{

		super(meService, ElementType.FCZONE);
		
		// The name must be set before the library, because setZoneLibrary builds the key from
		// getZoneName().
		setZoneName(zoneName);
		setZoneLibrary(library);
	}

	/** Gets the Zone Name of this Zone */
	public String getZoneName()
	{
		return _zoneName;
	}

	/** Sets the Zone Name of this Zone */
	private void setZoneName(String zoneName) throws IllegalArgumentException
	{
	   	// Whitespace-only names are rejected. A valid name is stored untrimmed, so " z1 " keeps
	   	// its spaces.
	   	if (zoneName == null || zoneName.trim().equals("")) 
	   		throw new IllegalArgumentException("zoneName is null");

		_zoneName = zoneName;
	}

	/** Internal ZoneLibrary Accessor method */
	private void setZoneLibrary(ZoneLibrary library)
	{
		if (library == null)
			throw new IllegalArgumentException("Zone Library is null");
			 
		_zoneLibrary = new Association(library);
		
		// The discovered flag is copied from the library once, at construction.
		setDiscovered(library.isDiscovered());

		IKey k = new ScopedKey(new StringKey(ElementType.FCZONE, getZoneName()), library.getKey());
	  	setKey(k);
	}
	
	/** Gets isDiscovered attribute */
	public boolean isDiscovered()
	{
		return _discovered;
	}
	
	/** Sets isDiscovered attribute */	
	private void setDiscovered(boolean discovered) 
	{
		_discovered = discovered;
	}
	
	/** Gets the Fabric Object that this Zone belongs to */
	public IFabric getFabric()
	{
		// Casts to ZoneLibrary, the only type setZoneLibrary ever stores.
		return (((ZoneLibrary)_zoneLibrary.getReference()).getFabric());
	}
	
	/** Gets the ZoneLibrary Object that this Zone belongs to */
	public IZoneLibrary getZoneLibrary()
	{
		return ((IZoneLibrary)_zoneLibrary.getReference());
	}
	
	/** Gets the number of members in this zone */
	public int getNumOfMembers()
	{
		return _members.size();
	}

	/** Gets the members in this zone */
	public ZoneMember[] getMembers()
	{
		// Returns a new array, so changing it does not change the member list.
		return (ZoneMember[])_members.toArray(new ZoneMember[0]);
	}

	/** Adds a member to the zone and marks the members as set */
	public void addMember(ZoneMember member)
	{
		// A duplicate (by equals) is ignored and leaves the set flag as it was.
		if (_members.contains(member))
			return;

		_members.add(member);
		markMembersSet(true);
	}

	/** Removes a member from the zone */
	public boolean removeMember(ZoneMember member)
	{
		// Removal does not clear the members set flag.
		if (_members.contains(member)) {
			_members.remove(member);
			return true;
		}

		return false;
	}


	/** Gets isMembersSet attribute */
	public boolean isMembersSet()
	{
		return _isMembersSet;
	}
	
	/** Sets isMembersSet attribute */	
	public void markMembersSet(boolean flag)
	{
		_isMembersSet = flag;
	}
	
	/** Gets the number of aliases in this zone */
	public int getNumOfAliases()
	{
		return _aliases.size();
	}

	/** Gets the aliases of this zone */
	public IZoneAlias[] getAliases()
	{
		// The IZoneAlias class is looked up on first use and then cached in
		// zoneAliasInterfaceClass.
		return (IZoneAlias[])convertAssociationsToMEArray(
			zoneAliasInterfaceClass == null ?
			zoneAliasInterfaceClass = classForName("com.braderex.common.coremodel.IZoneAlias") :
			zoneAliasInterfaceClass, 		
			_aliases);
	}
	
	/** Adds a ZoneAlias to the zone and marks the aliases as set */
	public void addAlias(ZoneAlias alias)
	{
		// Aliases are stored wrapped in Association, so this duplicate check relies on Association
		// equality.
		if (_aliases.contains(new Association(alias)))
			return;

		_aliases.add(new Association(alias));
		markAliasesSet(true);
	}

	/** Removes a ZoneAlias from the zone */
	public boolean removeAlias(ZoneAlias alias)
	{
		Association a = null;
		boolean found = false;
		
		// Stops at the first match. Returns false and leaves the list unchanged when nothing
		// matches.
		for (Iterator i = _aliases.iterator(); i.hasNext();) {
			a = (Association)i.next();
			if (a.equals(alias)) {
				found = true;
				i.remove();
				break;
			}
		}
			 
		return found;
	}
	
	/** Gets isAliasesSet attribute */
	public boolean isAliasesSet()
	{
		return _isAliasesSet;
	}
	
	/** Sets isAliasesSet attribute */	
	public void markAliasesSet(boolean flag)
	{
		_isAliasesSet = flag;
	}

	/** Gets "isActive" attribute */		
	public boolean isActive()
	{
		return _active;
	}

	/** Gets "isActiveSet" attribute */
	public boolean isActiveSet() 
	{
		return _isActiveSet;
	}

	/** Sets Active State */
	public boolean setActive(boolean flag)
	{
		return setActive(flag, false, false, null);
	}
	
	public boolean setActive(boolean flag, boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		// The set flag is raised even when the value stays the same.
		markActiveSet(true); // active state has been set
		
		if (_active != flag) {
			_active = flag;
			
			// A boolean change is always a flip, so the old value is the negation of the new one.
			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, IZoneAttributes.ATTR_ACTIVE, new Boolean(!_active), new Boolean(_active));
			
			// Returns true only when the stored value actually changed.
			return true;
		}
		
		return false;
	}
	
	public void markActiveSet(boolean flag)
	{
		_isActiveSet = flag;
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{
	}

	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(String className) {
		try {
			// Turns the checked exception into an Error so the call can sit inside the expression
			// in getAliases.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Null until the first getAliases call.
	 */
	static Class zoneAliasInterfaceClass;
	
}
