package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A named alias in a zone library. It holds zone members and further aliases but has no active
 * state. Constructing one registers it with its library.
 */
public class ZoneAlias extends CMCollection implements IZoneAlias, Serializable
{
	/**
	 * Changing this value makes instances serialized with the old value unreadable.
	 */
	static final long serialVersionUID =  1; // Serial Version UID for Serialized Instances of Class

	private String _zoneAliasName				= null;

	private ArrayList _members					= new ArrayList(); // List of ZoneMember objects
	/**
	 * Each _isXxxSet flag records whether that attribute has been supplied. A merge takes over
	 * only attributes whose flag is set on the source.
	 */
	private boolean _isMembersSet;

	private Collection _aliases = new ArrayList(); // Collection of Associations to ZoneAlias objects
	private boolean _isAliasesSet;
  	private Association _zoneLibrary;

	private boolean _discovered  	= false;
    
	// Attributes Array 
	private static final IAttribute[] _attributes = new IAttribute[] {
			IZoneAliasAttributes.ATTR_ZONEALIASNAME,
			IZoneAliasAttributes.ATTR_NUMOFMEMBERS,
			IZoneAliasAttributes.ATTR_NUMOFALIASES,
			IZoneAliasAttributes.ATTR_ZONEMEMBERS,
			IZoneAliasAttributes.ATTR_ASSOC_ZONEALIAS_ZONEALIASES};

	/** Adds attributes for Zone Alias */
	Collection getElementAttributes()
	{
		// Alias attributes are appended after those of the superclass.
		Collection attributes =  super.getElementAttributes();
		
		for (int i = 0; i < _attributes.length; i++)
			attributes.add(_attributes[i]);
			
		return attributes;
	}

	/** Gets the attributes value for Zone Alias */
	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
	{
		if (IZoneAliasAttributes.ATTR_ZONEALIASNAME == attribute)
			return getZoneAliasName();
		else if (IZoneAliasAttributes.ATTR_NUMOFMEMBERS == attribute)
			return new Integer(getNumOfMembers());
		else if (IZoneAliasAttributes.ATTR_NUMOFALIASES == attribute)
			return new Integer(getNumOfAliases());
		else if (IZoneAliasAttributes.ATTR_ZONEMEMBERS == attribute)
			return getMembers();
		else if (IZoneAliasAttributes.ATTR_ASSOC_ZONEALIAS_ZONEALIASES == attribute)
			return ManagedElement.convertAssociationsToKeyArray(_aliases);
		else
			return super.getElementAttributeValue(attribute);
	}

	/** Checks if an attribute for Zone Alias is set */
	boolean isElementAttributeSet(IAttribute attribute)
	{
		// Always true because the constructor rejects a null or blank name.
		if (IZoneAliasAttributes.ATTR_ZONEALIASNAME == attribute)
			return true;
		else if (IZoneAliasAttributes.ATTR_NUMOFMEMBERS == attribute)
			return isMembersSet();
		else if (IZoneAliasAttributes.ATTR_NUMOFALIASES == attribute)
			return isAliasesSet();
		else if (IZoneAliasAttributes.ATTR_ZONEMEMBERS == attribute)
			return isMembersSet();
		else if (IZoneAliasAttributes.ATTR_ASSOC_ZONEALIAS_ZONEALIASES == attribute)
			return isAliasesSet();
		else
		  	return super.isElementAttributeSet(attribute);
	}
    
    /** Non-public method for updating attributes for Zone Alias */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)	
    {
    	boolean changed = false;
    	
      	// Class cast exception may occur in following statement
  		final ZoneAlias za = (ZoneAlias)me;
  		
  		// The superclass merge runs first. The alias-specific steps can only raise its result to
  		// true.
  		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

        // Zone Members
	    if (za.isMembersSet()) {
	    	markMembersSet(true);
			// Read before the merge so the event carries old and new size, e.g. 2 before and 1
			// after a member is dropped.
			int oldMemberCount = getNumOfMembers();
			
			MergeResult result = mergeCollections(_members, za._members);
			  
			if (result.isChanged()) {
			  	changed = true;
			  	
			  	if (createAVC) {
			  		attributeUpdated(fireAVC, avcEvents, IZoneAliasAttributes.ATTR_NUMOFMEMBERS, new Integer(oldMemberCount), new Integer(getNumOfMembers()));
			  		// The event gets a copy, so later edits to the live list do not reach
			  		// listeners.
			  		result.setNewValue((Collection)_members.clone());
			  		attributeUpdated(fireAVC, avcEvents, IZoneAliasAttributes.ATTR_ZONEMEMBERS, null, result);
			  	}
			}
	    }
        	    

        // Associations for the Alias objects
	    if (za.isAliasesSet()) {
	  		// The flag is raised even when the merge changes nothing.
	  		markAliasesSet(true);
	  		int oldAliasesCount = getNumOfAliases();
	  		
			MergeResult result = mergeAssociationCollections(_aliases, za._aliases);
			  
			if (result.isChanged()) {
			  changed = true;
			  
			  if (createAVC) {
			  		attributeUpdated(fireAVC, avcEvents, IZoneAliasAttributes.ATTR_NUMOFALIASES, new Integer(oldAliasesCount), new Integer(getNumOfAliases()));
			  		MergeResult avcResult = new MergeResult(result, _aliases);    // Need to convert result association to Key array for the AVC
			  		attributeUpdated(fireAVC, avcEvents, IZoneAliasAttributes.ATTR_ASSOC_ZONEALIAS_ZONEALIASES, null, avcResult);
			  }			 
			}
	    }
			        
        return changed;		
    }

    /** Non-public method for updating attributes for Zone Alias */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
		throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue 
    {
		// Every alias-specific attribute is read-only on this path. Only superclass attributes are
		// passed on.
		boolean changed = false;
   
    	// Attribute: Zone Alias Name
        if (IZoneAliasAttributes.ATTR_ZONEALIASNAME == attribute) 
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute
        
        // Attribute: Number of member Entities
        else if (IZoneAliasAttributes.ATTR_NUMOFMEMBERS == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute
        	
        // Attribute: Number of Alias
        else if (IZoneAliasAttributes.ATTR_NUMOFALIASES == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute

        // Attribute: Zone Alias Members
        else if (IZoneAliasAttributes.ATTR_ZONEMEMBERS == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute

        // Attribute: Zone Alias ZoneAliasList
        else if (IZoneAliasAttributes.ATTR_ASSOC_ZONEALIAS_ZONEALIASES == attribute)
        	throw new MEException.NotPermitted(attribute); // cannot set this attribute

        else
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);

		return changed;
	}
    
    
	/** Gets all associations for Zone Alias - including the superclass associations */
	public Collection getAssociations() 
	{
		Collection associations = super.getAssociations();
		
		synchronized (this) {
			// Lock since the _aliases reference may be replaced
			associations.addAll(_aliases);
			// Never null after construction, because a null library is rejected.
			associations.add(_zoneLibrary);
		}
		
		return associations;

	}

	/** Marks all associations for this and all related objects for deletion */
	void deleteAssociations()
	{
		super.deleteAssociations();

		// Discovered zone aliases drop their alias associations
		if (isDiscovered()) {
		  // Only discovered aliases lose their alias list here.
		  _aliases = new ArrayList();
		}
	}
	
	/** Clones a Zone Alias together with its members and associations */
	public Object clone()
	{
		ZoneAlias clonedObj = (ZoneAlias)super.clone();

		// Members are cloned one by one, so the copy shares no ZoneMember with the original.
		clonedObj._members = new ArrayList(_members.size());
		for (Iterator i = _members.iterator(); i.hasNext();) {
			ZoneMember member = (ZoneMember)i.next();
			clonedObj._members.add(member.clone());
		}

		clonedObj._aliases = new ArrayList(_aliases.size());
		cloneAssociations(clonedObj, clonedObj._aliases, _aliases);

	    clonedObj._zoneLibrary = cloneAssociation(clonedObj, _zoneLibrary);
	    
		return clonedObj;
	}

	/**
	 * Deep clone this element and all its children
	 */
	public ManagedElement deepClone(Map clonedElements)
	{
		ZoneAlias clonedObj = (ZoneAlias)super.deepClone(clonedElements);

		clonedObj._members = new ArrayList(_members.size());
		for (Iterator i = _members.iterator(); i.hasNext();) {
			ZoneMember member = (ZoneMember)i.next();
			// clone one-to-one, no deep clone
			clonedObj._members.add(member.clone());
		}

		clonedObj._aliases = new ArrayList(_aliases.size());
		// Uses the same clonedElements map as the rest of the deep clone.
		deepCloneAssociations(clonedObj, clonedObj._aliases, _aliases, clonedElements);

	    clonedObj._zoneLibrary = deepCloneAssociation(clonedObj, _zoneLibrary, clonedElements);
		
		return clonedObj;
	}
	
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
		
		markMembersSet(flag);
		// There is no active flag here, unlike Zone.
		markAliasesSet(flag);
	}
	
	public ZoneAlias(ZoneLibrary library, String zoneAliasName)
	{
		this(null, library, zoneAliasName);
	}
	
	public ZoneAlias(MEService meService, ZoneLibrary library, String zoneAliasName)
	{
		super(meService, ElementType.FCZONEALIAS);
		
		// The name must come first, because setZoneLibrary builds the key from it.
		setZoneAliasName(zoneAliasName);
		setZoneLibrary(library);
	}

	/** Gets the Zone Alias Name of this Zone Alias */
	public String getZoneAliasName()
	{
		return _zoneAliasName;
	}

	/** Sets the Zone Alias Name of this Zone Alias */
	private void setZoneAliasName(String zoneAliasName) throws IllegalArgumentException
	{
	   	// Whitespace-only names are rejected. A valid name is stored untrimmed.
	   	if (zoneAliasName == null || zoneAliasName.trim().equals("")) 
	   		throw new IllegalArgumentException("zoneAliasName is null");

		_zoneAliasName = zoneAliasName;
	}

	/** Internal ZoneLibrary Accessor method; also registers this alias with the library */
	private void setZoneLibrary(ZoneLibrary library)
	{
		if (library == null)
			throw new IllegalArgumentException("ZoneLibrary is null");
			 
		_zoneLibrary = new Association(library);
		
		// Copied from the library once, at construction.
		setDiscovered(library.isDiscovered());

		IKey k = new ScopedKey(new StringKey(ElementType.FCZONEALIAS, getZoneAliasName()), library.getKey());
	  	setKey(k);

	  	// Registration comes last, so the library receives an alias whose name, key and library
	  	// are already set.
	  	library.addZoneAlias(this);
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
	
	/** Gets the Fabric Object that this Zone Alias belongs to */
	public IFabric getFabric()
	{
		// Casts to ZoneLibrary, the only type setZoneLibrary stores.
		return (((ZoneLibrary)_zoneLibrary.getReference()).getFabric());
	}
	
	/** Gets the ZoneLibrary Object that this Zone Alias belongs to */
	public IZoneLibrary getZoneLibrary()
	{
		return ((IZoneLibrary)_zoneLibrary.getReference());
	}
	
	/** Gets the number of members in this zone alias */
	public int getNumOfMembers()
	{
		return _members.size();
	}

	/** Gets the members in this zone alias */
	public ZoneMember[] getMembers()
	{
		return (ZoneMember[])_members.toArray(new ZoneMember[0]);
	}

	/** Adds a member to the zone alias and marks the members as set */
	public void addMember(ZoneMember member)
	{
		// A duplicate (by equals) is ignored and leaves the set flag unchanged.
		if (_members.contains(member))
			return;

		_members.add(member);
		markMembersSet(true);
	}

	/** Removes a member from the zone alias */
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
	
	/** Gets the number of aliases in this zone alias */
	public int getNumOfAliases()
	{
		return _aliases.size();
	}

	/** Gets the aliases of this zone alias */
	public IZoneAlias[] getAliases()
	{
		// The IZoneAlias class is looked up on first use and then cached.
		return (IZoneAlias[])convertAssociationsToMEArray(
				zoneAliasInterfaceClass == null ?
				zoneAliasInterfaceClass = classForName("com.braderex.common.coremodel.IZoneAlias") :
				zoneAliasInterfaceClass, 		
		_aliases);
	}
	
	/** Adds a ZoneAlias to this zone alias and marks the aliases as set */
	public void addAlias(ZoneAlias alias)
	{
		// The duplicate check compares Association wrappers, not the alias itself.
		if (_aliases.contains(new Association(alias)))
			return;

		_aliases.add(new Association(alias));
		markAliasesSet(true);
	}

	/** Removes a ZoneAlias from this zone alias */
	public boolean removeAlias(ZoneAlias alias)
	{
		Association a = null;
		boolean found = false;
		
		// Stops at the first match. Returns false and changes nothing when no entry matches.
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
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{

	}
	
	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(String className) {
		try {
			// Turns the checked exception into an Error so the call can be used inside an
			// expression.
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
