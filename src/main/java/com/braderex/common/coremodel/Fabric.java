/*
 * Models a storage-network fabric as a managed element keyed by its upper-cased name. It holds a
 * list of port associations, discovered and sanav zone-library associations, discovered and sanav
 * active-zone-set associations, and two default-zone flags. Every field except the name has a
 * companion "set" flag that records whether it was assigned; the generic attribute methods pick
 * the matching field, flag or getter by attribute identity and otherwise defer to the superclass.
 * Merging another Fabric copies only the attributes the source has flagged as set, records change
 * events when asked, and updates the ports and zone sets on the far side of each link. Generic
 * single-attribute updates reject every Fabric attribute, so changes go through the typed setters
 * or the merge.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The class represents a fabric.
 */
public class Fabric extends CMSystem implements IFabric {

    /**
     * Fixed serialization identity; changing it makes Java refuse to deserialize streams written
     * with the old value.
     */
    static final long serialVersionUID = 1;
    /**
     * Attributes.
     */
    private String _fabricName = null;
    /**
     * Each value field is paired with an _is...Set flag below. All flags start false, so a new
     * Fabric reports these attributes as unset until a setter, a merge or markEverythingSet runs.
     */
    private boolean _defaultZoneEnabled = false;
    private boolean _isDefaultZoneEnabledSet;
    /**
     * Holds the capability value. It is kept apart from _defaultZoneEnabled and has its own set
     * flag.
     */
    private boolean _defaultZoneCapable;
    private boolean _isDefaultZoneCapableSet;

    /**
     * Ports.
     */
    private Collection _ports = new ArrayList ();
    /**
     * One flag covers both ATTR_NUMOFPORTS and ATTR_ASSOC_FABRICPORTS, because the port count is
     * always derived from _ports.
     */
    private boolean _isPortsSet;
    /**
     * Read only when this Fabric is the source of a merge. It is passed to
     * mergeAssociationCollections to say how the source port list combines with the target's list.
     * The default is ADD.
     */
    private UpdateType _portsUT = ManagedElement.UpdateType.ADD;

    /**
     * Zone library.
     */
    private Association _discoveredZoneLibrary;
    /**
     * Set by both the public and the merge setters even when the value stays null, so "set to
     * nothing" is different from "never set".
     */
    private boolean _isDiscoveredZoneLibrarySet;
    /**
     * The sanav library lives in its own slot. createSanavZoneLibrary passes false to the
     * ZoneLibrary constructor, and createDiscoveredZoneLibrary passes true.
     */
    private Association _sanavZoneLibrary;
    private boolean _isSanavZoneLibrarySet;

    /**
     * Active zone set.
     */
    private Association _discoveredActiveZoneSet;
    private boolean _isDiscoveredActiveZoneSetSet;
    /**
     * Unlike the zone libraries, changing either active-zone-set slot also calls setActive on the
     * old and new ZoneSet objects.
     */
    private Association _sanavActiveZoneSet;
    private boolean _isSanavActiveZoneSetSet;

    /**
     * Attributes of this class.
     */
    private static final IAttribute []
	_attributes = 
	{
	    IFabricAttributes.ATTR_FABRICNAME,
	    IFabricAttributes.ATTR_NUMOFPORTS,
	    IFabricAttributes.ATTR_DEFAULTZONEENABLED,
	    IFabricAttributes.ATTR_DEFAULTZONECAPABLE,
	    IFabricAttributes.ATTR_ASSOC_FABRICPORTS,
			
	    IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY,
	    IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY,
			
	    IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET,
	    IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET,

	}
    /**
     * getElementAttributes appends these nine attributes in this order after the inherited ones.
     * The trailing comma in the initializer is legal Java.
     */
    ;



  
    /**
     * @see com.braderex.common.coremodel.ManagedElement#getElementAttributes
     */
    Collection getElementAttributes() {
	// Starts from the superclass list so inherited attributes come first. The returned collection
	// must accept add.
	Collection attributes = super.getElementAttributes();
	for(int i=0;i<_attributes.length;i++)
	    attributes.add(_attributes[i]);

	return attributes;
    }

    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#getElementAttributeValue
     */
    Object getElementAttributeValue (IAttribute attribute) throws MEException.InvalidAttribute {

	// Attributes are matched with ==, so the caller must pass the same constant object from
	// IFabricAttributes. An equal but distinct object falls through to the superclass.
	if(IFabricAttributes.ATTR_FABRICNAME==attribute)
			return getFabricName();

	// The count is not stored. It is the current size of _ports, boxed as an Integer.
	if(IFabricAttributes.ATTR_NUMOFPORTS==attribute)
			return new Integer(getNumOfPorts());

	if(IFabricAttributes.ATTR_DEFAULTZONEENABLED==attribute)
			return new Boolean(isDefaultZoneEnabled());

	if(IFabricAttributes.ATTR_DEFAULTZONECAPABLE==attribute)
			return new Boolean(isDefaultZoneCapable());

	// Associations are reported as keys, not as the referenced objects. Ports come back as a key
	// array, and each single slot as one key.
	if(IFabricAttributes.ATTR_ASSOC_FABRICPORTS==attribute)
			return ManagedElement.convertAssociationsToKeyArray(_ports);

	if(IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY==attribute)
			return ManagedElement.getAssociationKey(_discoveredZoneLibrary);
	if(IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY==attribute)
			return ManagedElement.getAssociationKey(_sanavZoneLibrary);
	if(IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET==attribute)
			return ManagedElement.getAssociationKey(_discoveredActiveZoneSet);
	if(IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET==attribute)
			return ManagedElement.getAssociationKey(_sanavActiveZoneSet);

	// Attributes this class does not know are left to the superclass, which declares
	// InvalidAttribute.
	return super.getElementAttributeValue(attribute);
    }


    /**
     * @see com.braderex.common.coremodel.ManagedElement#isElementAttributeSet
     */
    boolean isElementAttributeSet (IAttribute attribute) {

	// The name always counts as set, because both constructors reject a null or blank name.
	if(IFabricAttributes.ATTR_FABRICNAME==attribute)
	    return true;

	// The count has no flag of its own, so it reports set exactly when the port list does.
	if(IFabricAttributes.ATTR_NUMOFPORTS==attribute)
	    return isPortsSet();

	if(IFabricAttributes.ATTR_DEFAULTZONEENABLED==attribute)
	    return isDefaultZoneEnabledSet();

	if(IFabricAttributes.ATTR_DEFAULTZONECAPABLE==attribute)
	    return isDefaultZoneCapableSet();

	if(IFabricAttributes.ATTR_ASSOC_FABRICPORTS==attribute)
	    return isPortsSet();

	if(IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY==attribute)
	    return isDiscoveredZoneLibrarySet();
	if(IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY==attribute)
	    return isSanavZoneLibrarySet();
	if(IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET==attribute)
	    return isDiscoveredActiveZoneSetSet();
	if(IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET==attribute)
	    return isSanavActiveZoneSetSet();

	return super.isElementAttributeSet(attribute);
    }

	
    /**
     * @see com.braderex.common.coremodel.ManagedElement#updateWithoutVerification
     */
    boolean updateWithoutVerification 
		(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) 
    {
	// Starts false but is overwritten by the superclass result. Each later step can only turn it
	// to true.
	boolean changed = false;
	// me must be a Fabric, or this cast throws ClassCastException.
	Fabric f = (Fabric) me;

	// Inherited attributes are merged first, then the Fabric-specific ones below.
	changed = super.updateWithoutVerification (me, createAVC, fireAVC, modifiedElements, avcEvents);		

	/**
	 * build attribute IFabricAttributes.ATTR_ASSOC_FABRICPORTS
	 */
	if(f.isPortsSet()){	
			// The target's ports are flagged as set before merging, even if the merge then changes
			// nothing.
			this.markPortsSet(true);
			// The count is captured before the merge so the NUMOFPORTS event can carry before and
			// after values. For example, if the list goes from three ports to five, the event
			// carries 3 and 5.
			int oldPortCount=getNumOfPorts();
		// currentPorts is the same list object as _ports, so any change the merge makes to it
		// shows in getNumOfPorts below.
		Collection currentPorts = this._ports;	
			// The source Fabric's own update type decides how its list combines with ours. The
			// result reports whether anything changed and which associations were added or
			// deleted.
			MergeResult result=mergeAssociationCollections(f._portsUT,currentPorts,f._ports);
	
	  	if(result.isChanged()){	
				changed = true;
				// Events are built only on request. Two events are built: one for the count, and
				// one for the association list.
				if(createAVC){
						attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_NUMOFPORTS,new Integer(oldPortCount),new Integer(getNumOfPorts()));
						// This MergeResult is built from the merge result and the current _ports,
						// and is handed to the event as its new value, with null as the old value.
						MergeResult avcResult=new MergeResult(result,_ports);
			   			attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRICPORTS,null,avcResult);
			}
			/**
			* This is a two way relationship, so we update the FCPort element 
			*/
			 if(result.hasDeleted()){
					// For each dropped port, the port is told to forget this fabric so both ends
					// agree. The port is recorded as modified only when removeFabric reports a
					// change.
					Iterator portIter = (result.getDeleted()).iterator();
					while(portIter.hasNext()){
						Association a=(Association) portIter.next();
						FCPort port=(FCPort)a.getReference();
								// The reference must be an FCPort, or this cast throws.
								if(port.removeFabric(this,createAVC,fireAVC,avcEvents))
					   				addToModifiedElements(modifiedElements,port);						
					}
		
			 }
	
			// For each newly added port, the port's fabric is set to this one. setFabric is called
			// with false as its second argument, as addPort also does, and the port is recorded
			// only when the call reports a change.
			if(result.hasAdded()){
					Iterator portIter = (result.getAdded()).iterator();
					while(portIter.hasNext()){
						Association a=(Association) portIter.next();
						FCPort port=(FCPort)a.getReference();
								if(port.setFabric(this,false,createAVC,fireAVC,modifiedElements,avcEvents))
	    						   		addToModifiedElements(modifiedElements,port);						
					}
			}	
	   } 


	}



	// Each single-valued attribute is copied only when the source has flagged it set. The source's
	// own Association is passed in, and the setter stores a new Association built from it rather
	// than sharing the object.
	if (f.isDiscoveredZoneLibrarySet() && 
	    setDiscoveredZoneLibrary(f._discoveredZoneLibrary, createAVC, fireAVC, avcEvents)) {
	    changed = true;
	}

	if (f.isSanavZoneLibrarySet() && 
	    setSanavZoneLibrary(f._sanavZoneLibrary, createAVC, fireAVC, avcEvents)) {
	    changed = true;
	}
	
	// Active-zone-set merges also pass modifiedElements, because they may deactivate or activate
	// ZoneSet objects that need recording.
	if (f.isDiscoveredActiveZoneSetSet() && 
	    setDiscoveredActiveZoneSet (f._discoveredActiveZoneSet, createAVC, fireAVC, modifiedElements, avcEvents)) {
	    changed = true;
	}
	
	if (f.isSanavActiveZoneSetSet() && 
	    setSanavActiveZoneSet(f._sanavActiveZoneSet, createAVC, fireAVC, modifiedElements, avcEvents)) {
	    changed = true;
	}

	// The default-zone flags are copied last. A set value equal to the current one still marks the
	// target flag set but does not count as a change.
	if (f.isDefaultZoneEnabledSet() &&
	    setDefaultZoneEnabled(f.isDefaultZoneEnabled(), createAVC, fireAVC, avcEvents)) {
	    changed = true;
	}

	if (f.isDefaultZoneCapableSet() &&
	    setDefaultZoneCapable(f.isDefaultZoneCapable(), createAVC, fireAVC, avcEvents)) {
		changed = true;
	}
	
	return changed;

    }

    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#updateWithoutVerification
     */	
    boolean updateWithoutVerification
		(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC,				
			Collection modifiedElements, Collection avcEvents) 
		throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue 
		{
				// Every Fabric-specific attribute is rejected with NotPermitted on this path. Only
				// inherited attributes reach the superclass.
				boolean changed = false;
	
				/**
				 * attribute: IFabricAttributes.ATTR_FABRICNAME
				 */
				if(IFabricAttributes.ATTR_FABRICNAME==attribute)
						throw new MEException.NotPermitted(attribute);
	
				/**
				 * attribute: IFabricAttributes.ATTR_NUMOFPORTS
				 */
				if(IFabricAttributes.ATTR_NUMOFPORTS==attribute)
						throw new MEException.NotPermitted(attribute);
	
				/**
				 * attribute: IFabricAttributes.ATTR_DEFAULTZONEENABLED
				 */
				if(IFabricAttributes.ATTR_DEFAULTZONEENABLED==attribute)
						throw new MEException.NotPermitted(attribute);		
	
				/**
				 * attribute: IFabricAttributes.ATTR_DEFAULTZONECAPABLE
				 */
				if(IFabricAttributes.ATTR_DEFAULTZONECAPABLE==attribute)
						throw new MEException.NotPermitted(attribute);	
	
				/**
				 * attribute: IFabricAttributes.ATTR_ASSOC_FABRICPORTS
				 */
				if(IFabricAttributes.ATTR_ASSOC_FABRICPORTS==attribute){
						// The port association cannot be edited generically either. Use addPort or
						// removePort instead.
						throw new MEException.NotPermitted(attribute);
	 
		    }	 

				/**
				 * attribute: IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY
				 */
				if(IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY==attribute)
						throw new MEException.NotPermitted(attribute);

				/**
				 * attribute: IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY
				 */
				if(IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY==attribute)
						throw new MEException.NotPermitted(attribute);

				/**
				 * attribute: IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET
				 */
				if(IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET==attribute)
						throw new MEException.NotPermitted(attribute);

				/**
				 * attribute: IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET
				 */
				if(IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET==attribute)
						throw new MEException.NotPermitted(attribute);

				// Reached only for attributes this class does not define.
				changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC,
						modifiedElements, avcEvents);
	 
				return changed;
		
		}	

    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#getAssociations()
     */
    public Collection getAssociations () {
	// Extends the collection returned by the superclass, so that collection must be modifiable.
	Collection associations = super.getAssociations();

	/**
	 * The association fields are copied while holding the lock on this object.
	 */
	synchronized(this){
    	    // add is called on each slot even when it is null. The result can therefore hold null
    	    // entries when a library or active zone set is absent.
    	    associations.addAll(_ports);
	    associations.add(_discoveredZoneLibrary);
	    associations.add(_sanavZoneLibrary);
	    associations.add(_discoveredActiveZoneSet);
	    associations.add(_sanavActiveZoneSet);
	}
	
	return associations;
    }


    /**
     * @see com.braderex.common.coremodel.ManagedElement#deleteAssociations
     */
    void deleteAssociations(){
	// The superclass runs first, then the fields of this class are reset.
	super.deleteAssociations();
	
	// A fresh list replaces _ports instead of clearing it. Any holder of the old list keeps the
	// old contents.
	_ports = new ArrayList ();
	_discoveredZoneLibrary = null;
	_discoveredActiveZoneSet = null;
    }

    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#clone
     */
    public Object clone() {
	// super.clone gives the starting copy. Its association fields are replaced below, so the clone
	// owns its own port list and Association objects, each built with the clone as its first
	// argument.
	Fabric clonedObj = (Fabric) super.clone();

	// The list is presized to the current port count before cloneAssociations fills it.
	clonedObj._ports = new ArrayList (_ports.size());
	ManagedElement.cloneAssociations(clonedObj, clonedObj._ports, _ports);

	clonedObj._discoveredZoneLibrary = ManagedElement.cloneAssociation(clonedObj, _discoveredZoneLibrary);
	clonedObj._sanavZoneLibrary = ManagedElement.cloneAssociation(clonedObj, _sanavZoneLibrary);

	clonedObj._discoveredActiveZoneSet = ManagedElement.cloneAssociation(clonedObj, _discoveredActiveZoneSet);
	clonedObj._sanavActiveZoneSet = ManagedElement.cloneAssociation(clonedObj, _sanavActiveZoneSet);

	return clonedObj;
    }

    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#deepClone
     */
    public ManagedElement deepClone (Map clonedElements) {
	// The same clonedElements map is passed to every call, so the whole deep copy shares one map.
	Fabric clonedObj = (Fabric) super.deepClone(clonedElements);

	clonedObj._ports = new ArrayList (_ports.size());
	ManagedElement.deepCloneAssociations(clonedObj, clonedObj._ports, _ports, clonedElements);

	clonedObj._discoveredZoneLibrary = ManagedElement.deepCloneAssociation(clonedObj, _discoveredZoneLibrary, clonedElements);
	clonedObj._sanavZoneLibrary = ManagedElement.deepCloneAssociation(clonedObj, _sanavZoneLibrary, clonedElements);

	clonedObj._discoveredActiveZoneSet = ManagedElement.deepCloneAssociation(clonedObj, _discoveredActiveZoneSet, clonedElements);
	clonedObj._sanavActiveZoneSet = ManagedElement.deepCloneAssociation(clonedObj, _sanavActiveZoneSet, clonedElements);

	return clonedObj;
    }

    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#markEverythingSet
     */
    public void markEverythingSet(boolean flag) {
	// The superclass flags come first, then all seven set flags of this class. The name has no
	// flag to mark.
	super.markEverythingSet(flag);

	this.markPortsSet(flag);

	this.markDiscoveredZoneLibrarySet(flag);
	this.markSanavZoneLibrarySet(flag);

	this.markDefaultZoneEnabledSet(flag);
	this.markDefaultZoneCapableSet(flag);

	this.markDiscoveredActiveZoneSetSet(flag);
	this.markSanavActiveZoneSetSet(flag);
    }

    
    //Constructor
    public Fabric (String name) {
	// The name-only form passes a null MEService.
	this(null, name);
    }
    
    public Fabric (MEService meService, String name) {
	// The element type goes to the superclass before the name is set, because setFabricName
	// immediately computes and stores the key.
	super(meService, ElementType.FCFABRIC);
	this.setFabricName(name);
    }

    
    //Accessors

    //fabricName
    public String getFabricName () {
	return _fabricName;
    }

    private void setFabricName (String name) throws IllegalArgumentException {
	// A null, empty or whitespace-only name throws IllegalArgumentException. The message is "name
	// is null" in all three cases.
	if(name==null || name.trim().equals(""))
	    throw new IllegalArgumentException("name is null");
	// The name is stored upper-cased, so "Fabric1" becomes "FABRIC1". The key is built from that
	// value, and createKey upper-cases it again with no further effect.
	this._fabricName = name.toUpperCase();
	this.setKey(createKey(_fabricName));
    }

    //Ports
    public int getNumOfPorts() {
	return this._ports.size();
    }

    public IFCPort [] getPorts() {
	// The stored associations are converted into an IFCPort array through
	// convertAssociationsToMEArray.
	return (IFCPort[]) ManagedElement.convertAssociationsToMEArray
	    (IFCPort.class, _ports);
    }
    
    /**
     * Tries to remove each of the node's ports and returns true if at least one was in this
     * fabric. Ports that are not present are skipped. A node with no ports returns false.
     */
    public boolean removeNode(FCNode node, boolean twoWay) {
	boolean changed = false;
	IFCPort[] ports = node.getPorts();
	for(int i=0;i<ports.length;i++) {
	    // Each port of the node must be an FCPort, or this cast throws.
	    if (this.removePort((FCPort)ports[i], twoWay)) {
		changed = true;
	    }
	}
	return changed;
    }

    /**
     * The per-port result is ignored. Ports already in the fabric are skipped by addPort's
     * duplicate check.
     */
    public void addPorts(FCNode node, boolean twoWay) {
	IFCPort[] ports = node.getPorts();
	for(int i=0;i<ports.length;i++) {
	    this.addPort((FCPort)ports[i], twoWay);
	}
    }
    
    public boolean addPort(FCPort port, boolean twoWay) {
		// The public form records no events and passes null for the event list.
		return addPort(port,twoWay,false,false,null);
	}
	
    /**
     * Returns false with no side effects when an equal association is already present. In that
     * case the set flag is not touched and the port is not called back.
     */
    boolean addPort(FCPort port, boolean twoWay,boolean createAVC,boolean fireAVC,Collection avcEvents) {
	// The duplicate test builds a throwaway Association and relies on its equality inside
	// contains.
	if(_ports.contains(new Association(port)))
	    return false;

	// Captured before the add so the count event carries, for example, 2 then 3.
	int oldPortCount=getNumOfPorts();
	_ports.add (new Association(port));

	markPortsSet(true);
		if(createAVC){			
	       	attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_NUMOFPORTS,new Integer(oldPortCount),new Integer(getNumOfPorts()));
			// The association event carries a MergeResult holding a clone of the new list and the
			// added port's key. The old value is null.
			MergeResult result=new MergeResult();
			result.setNewValueClone(_ports,true);
			result.addAdded(port.getKey());
	   		attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRICPORTS,null,result);
   		}
	    
	// With twoWay, the port's fabric is pointed back at this one. This uses the two-argument
	// setFabric, so no events are passed on to the port.
	if (twoWay) {
	    port.setFabric (this, false);
	}

	return true;	
    }
    
    public boolean removePort(FCPort port, boolean twoWay) {
		return removePort(port,twoWay,false,false,null);	
	}
    	
    /**
     * Returns true only when the port was present. Unlike addPort, it does not change the ports
     * set flag.
     */
    boolean removePort(FCPort port, boolean twoWay,boolean createAVC,boolean fireAVC,Collection avcEvents) {
	Association association = null;

	boolean found = false;
	// Linear search that compares each association with the port object itself through
	// Association.equals. It stops at the first match, so at most one entry is removed.
	Iterator i = _ports.iterator();
	while(i.hasNext()) {
	    association = (Association) i.next();
	    if(association.equals(port)) {
		found = true;
		break;
	    }
	}

	if(found) {
	    int oldPortCount=getNumOfPorts();
	    // The matched association is removed, not a new one, so list removal finds the exact
	    // element.
	    _ports.remove(association);
	    // As in addPort, the count event carries old and new sizes, for example 3 then 2. The
	    // association event carries the removed key.
	    if(createAVC){			
	        attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_NUMOFPORTS,new Integer(oldPortCount),new Integer(getNumOfPorts()));
			MergeResult result=new MergeResult();
			result.setNewValueClone(_ports,true);
			result.addDeleted(association.getKey());
	   		attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRICPORTS,null,result);
	    }

	    // The two-way removal passes the event arguments through to removeFabric.
	    if (twoWay) {
		((FCPort)association.getReference()).removeFabric(this,createAVC,fireAVC,avcEvents);
	    }
	    return true;
	} else {
	    return false;
	}
    }

    public boolean isPortsSet() {
	return _isPortsSet;
    }

    public void markPortsSet(boolean flag) {
	_isPortsSet = flag;
    }

    /**
     * Sets how this Fabric's port list combines when it is later merged into another Fabric.
     */
    public void setPortsUT(UpdateType type) {
	_portsUT = type;
    }
	
    public UpdateType getPortsUT() {
	return _portsUT;
    }
	

    //DiscoveredZoneLibrary

    public void setDiscoveredZoneLibrary (ZoneLibrary discoveredZoneLibrary) {
	// The public form marks the slot set even for null, never records events and returns nothing.
	this.markDiscoveredZoneLibrarySet(true);

	if (discoveredZoneLibrary != null) {
	    this._discoveredZoneLibrary = new Association(discoveredZoneLibrary);
	} else {
	    this._discoveredZoneLibrary = null;
	}
    }

    /**
     * The merge form reports a change only when the incoming association differs from the current
     * one. The old key and the new key go into the event.
     */
    private boolean setDiscoveredZoneLibrary(Association discoveredZoneLibrary,boolean createAVC,boolean fireAVC,Collection avcEvents) {
		boolean	changed=false;
		markDiscoveredZoneLibrarySet(true);		
		// If both are the same object, including both null, nothing changes. If the current slot
		// is null and the incoming one is not, it counts as a change. Otherwise Association.equals
		// decides.
		if((this._discoveredZoneLibrary!=discoveredZoneLibrary)&&((this._discoveredZoneLibrary==null)||(!_discoveredZoneLibrary.equals(discoveredZoneLibrary)))){
			changed = true;
			Association oldDiscoveredZoneLibrary=_discoveredZoneLibrary;	
	   		if(discoveredZoneLibrary==null) {
	       		this._discoveredZoneLibrary = null;
	     	} else {
				// A new Association is built from the incoming one, so this Fabric never shares
				// the source Fabric's object.
				this._discoveredZoneLibrary = new Association(discoveredZoneLibrary);
       		}
			if(createAVC){				
				attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY,getAssociationKey(oldDiscoveredZoneLibrary),getAssociationKey(_discoveredZoneLibrary));
			}
		}
		return changed;
	}
  
    /**
     * Returns the referenced library, or null when the slot is empty.
     */
    public IZoneLibrary getDiscoveredZoneLibrary() {
	if (this._discoveredZoneLibrary == null) {
	    return null;
	} else {
	    return (IZoneLibrary) _discoveredZoneLibrary.getReference();
	}
    }
    
    public boolean isDiscoveredZoneLibrarySet() {
	return _isDiscoveredZoneLibrarySet;
    }

    public void markDiscoveredZoneLibrarySet(boolean flag) {
	_isDiscoveredZoneLibrarySet = flag;
    }
	
    /**
     * Creates a library lazily. An existing discovered library is returned unchanged. Otherwise a
     * new one is built for this fabric and stored through the public setter, which records no
     * event.
     */
    public ZoneLibrary createDiscoveredZoneLibrary(){
	ZoneLibrary zoneLib=(ZoneLibrary) getDiscoveredZoneLibrary();	
		if(zoneLib==null){
	    		zoneLib=new ZoneLibrary(this,true);
	    		setDiscoveredZoneLibrary(zoneLib);
		}
	return zoneLib;	
    } 	

    
    //SanavZoneLibrary

	public void setSanavZoneLibrary(ZoneLibrary sanavZoneLibrary) {
		// Same contract as setDiscoveredZoneLibrary: the slot is marked set and no event is
		// recorded.
		this.markSanavZoneLibrarySet(true);
	   	if(sanavZoneLibrary==null) {
	       	this._sanavZoneLibrary = null;
	    } else {
	       	this._sanavZoneLibrary = new Association(sanavZoneLibrary);
	   	}
	}

    /**
     * Same comparison and event rules as the discovered merge form, applied to the sanav slot.
     */
    private boolean setSanavZoneLibrary(Association sanavZoneLibrary,boolean createAVC,boolean fireAVC,Collection avcEvents) {
		boolean	changed=false;
		markSanavZoneLibrarySet(true);		
		if((this._sanavZoneLibrary!=sanavZoneLibrary)&&((this._sanavZoneLibrary==null)||(!_sanavZoneLibrary.equals(sanavZoneLibrary)))){
			changed=true;
			Association oldSanavZoneLibrary=_sanavZoneLibrary;	
	   		if(sanavZoneLibrary==null) {
	       		this._sanavZoneLibrary = null;
	     	} else {
				this._sanavZoneLibrary = new Association(sanavZoneLibrary);
       		}
			if(createAVC){					
				attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY,getAssociationKey(oldSanavZoneLibrary),getAssociationKey(_sanavZoneLibrary));
			}
		}
		return changed;
	}
  
    public IZoneLibrary getSanavZoneLibrary() {
	if (_sanavZoneLibrary == null)
	    return null;
	else
	    return (IZoneLibrary) _sanavZoneLibrary.getReference();
    }

    public boolean isSanavZoneLibrarySet() {
	return _isSanavZoneLibrarySet;
    }

    public void markSanavZoneLibrarySet(boolean flag) {
	_isSanavZoneLibrarySet = flag;
    }
	
	
    /**
     * Like createDiscoveredZoneLibrary, but it passes false to the constructor and fills the sanav
     * slot.
     */
    public ZoneLibrary createSanavZoneLibrary(){
	ZoneLibrary zoneLib=(ZoneLibrary) getSanavZoneLibrary();	
		if(zoneLib==null){
	    		zoneLib=new ZoneLibrary(this,false);
	    		setSanavZoneLibrary(zoneLib);
		}
	return zoneLib;
    }	

	/**
	 * Clears whichever slot refers to zl, checking the discovered slot first. At most one slot is
	 * cleared per call because of the else-if. Set flags are left as they were, and false means
	 * neither slot matched.
	 */
	boolean forgetZoneLibrary(ZoneLibrary zl, boolean createAVC, boolean fireAVC, Collection avcEvents) {
	        if(_discoveredZoneLibrary!=null && _discoveredZoneLibrary.equals(zl)) {
		    Association oldDiscoveredZoneLibrary = _discoveredZoneLibrary;
	    	    _discoveredZoneLibrary = null;
	            if(createAVC){
	        	// The event carries the removed key as the old value and null as the new value.
	        	attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ZONELIBRARY,
				 getAssociationKey(oldDiscoveredZoneLibrary), null);
		    }
	    	    return true;
	        } else if(_sanavZoneLibrary!=null && _sanavZoneLibrary.equals(zl)) {
	    	    Association oldSanavZoneLibrary = _sanavZoneLibrary;
		    _sanavZoneLibrary = null;
			if(createAVC){
	            	attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ZONELIBRARY, 
			      getAssociationKey(oldSanavZoneLibrary), null);
		    }
	    return true;
		} else{
	    	return false;
		}
	}
    
    
    //DiscoveredActiveZoneSet
     
	public boolean setDiscoveredActiveZoneSet(ZoneSet zoneSet) {
		// The simple form passes false for both event flags and null for both collections.
		return this.setDiscoveredActiveZoneSet(zoneSet,false,false,null,null);
	}
	
    /**
     * Returns false when nothing changes, either because both values are null or because the
     * current association equals zoneSet. Otherwise the old zone set is deactivated first, then
     * the new one is stored and activated. This form records no fabric event of its own.
     */
    public boolean setDiscoveredActiveZoneSet(ZoneSet zoneSet,boolean createAVC,boolean fireAVC,Collection modifiedElements,Collection avcEvents) {
			// The attribute is marked set even when nothing changes.
			markDiscoveredActiveZoneSetSet(true);
			
			if((this._discoveredActiveZoneSet==null)&&(zoneSet==null)) {
				return false;
			}
		
			// The current association is compared with the ZoneSet object itself through
			// Association.equals.
			if(this._discoveredActiveZoneSet!=null && this._discoveredActiveZoneSet.equals(zoneSet)) {
			    	return false;
			}
			
			if(this._discoveredActiveZoneSet!=null){
	    				ZoneSet oldZoneSet=(ZoneSet)_discoveredActiveZoneSet.getReference();
						// A zone set is recorded as modified only when setActive reports that its
						// state changed.
						if(oldZoneSet.setActive(false,createAVC,fireAVC,modifiedElements,avcEvents)) {
								addToModifiedElements(modifiedElements,oldZoneSet);	
						}
			}
			
			
			// A null zoneSet only clears the slot; no zone set is activated.
			if(zoneSet==null){
			    	_discoveredActiveZoneSet=null;
			}else{
							_discoveredActiveZoneSet=new Association(zoneSet);
								ZoneSet aZoneSet=(ZoneSet)_discoveredActiveZoneSet.getReference();
								if(aZoneSet.setActive(true,createAVC,fireAVC,modifiedElements,avcEvents)){
										addToModifiedElements(modifiedElements,aZoneSet);	
								}
			}
			
			return true;
	}
    
   /**
    * Same change test as the zone-library merge setters. The event is recorded before any
    * setActive call, then the old zone set is deactivated and the new one activated.
    */
   private boolean setDiscoveredActiveZoneSet(Association zoneSet,boolean createAVC,boolean fireAVC,Collection modifiedElements,Collection avcEvents) {
		boolean	changed=false;
		markDiscoveredActiveZoneSetSet(true);	
		if((this._discoveredActiveZoneSet!=zoneSet)&&((this._discoveredActiveZoneSet==null)||(!_discoveredActiveZoneSet.equals(zoneSet)))){
			changed = true;
			Association oldDiscoveredActiveZoneSet=_discoveredActiveZoneSet;	
	   		if(zoneSet==null) {
	       		_discoveredActiveZoneSet = null;
	     	} else {
				_discoveredActiveZoneSet = new Association(zoneSet);
       		}
			if(createAVC){				
				attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET,getAssociationKey(oldDiscoveredActiveZoneSet),getAssociationKey(_discoveredActiveZoneSet));
			}
			// Uses the saved old association because the field has already been replaced.
			if(oldDiscoveredActiveZoneSet!=null){
					ZoneSet oldZoneSet=(ZoneSet)oldDiscoveredActiveZoneSet.getReference();
					if(oldZoneSet.setActive(false,createAVC,fireAVC,modifiedElements,avcEvents)) {
							addToModifiedElements(modifiedElements,oldZoneSet);	
					}
			}
			// Activation runs only when the slot now holds a zone set.
			if(_discoveredActiveZoneSet!=null){
								ZoneSet aZoneSet=(ZoneSet)_discoveredActiveZoneSet.getReference();
								if(aZoneSet.setActive(true,createAVC,fireAVC,modifiedElements,avcEvents)){
										addToModifiedElements(modifiedElements,aZoneSet);	
								}
			}
						
		}
		return changed;    
    }
    
    /**
     * Returns the active discovered zone set, or null when the slot is empty.
     */
    public IZoneSet getDiscoveredActiveZoneSet() {
	if (_discoveredActiveZoneSet == null)
	    return null;
	else
	    return (IZoneSet) _discoveredActiveZoneSet.getReference();
    }
    
    public boolean isDiscoveredActiveZoneSetSet() {
	return _isDiscoveredActiveZoneSetSet;
    }

    public void markDiscoveredActiveZoneSetSet(boolean flag) {
	_isDiscoveredActiveZoneSetSet = flag;
    }

    
    //SanavActiveZoneSet
     
    public boolean setSanavActiveZoneSet(ZoneSet zoneSet) {
		return this.setSanavActiveZoneSet(zoneSet,false,false,null,null);
	}
	
    /**
     * Same steps and return rules as setDiscoveredActiveZoneSet, applied to the sanav slot.
     */
    public boolean setSanavActiveZoneSet(ZoneSet zoneSet,boolean createAVC,boolean fireAVC,Collection modifiedElements,Collection avcEvents) {
	// The attribute is marked set even when nothing changes.
	markSanavActiveZoneSetSet(true);
		if((this._sanavActiveZoneSet==null)&&(zoneSet==null)) {
				return false;
		}
		
		if(this._sanavActiveZoneSet!=null && this._sanavActiveZoneSet.equals(zoneSet)) {
		    	return false;
		}
		
		if(this._sanavActiveZoneSet!=null){
			    ZoneSet oldZoneSet=(ZoneSet)_sanavActiveZoneSet.getReference();	
						if(oldZoneSet.setActive(false,createAVC,fireAVC,modifiedElements,avcEvents)) {
								addToModifiedElements(modifiedElements,oldZoneSet);	
						}						
		}
			
			
		if(zoneSet==null){
		    	_sanavActiveZoneSet=null;
		}else{
					_sanavActiveZoneSet=new Association(zoneSet);
					ZoneSet aZoneSet=(ZoneSet)_sanavActiveZoneSet.getReference();
					if(aZoneSet.setActive(true,createAVC,fireAVC,modifiedElements,avcEvents)){
								addToModifiedElements(modifiedElements,aZoneSet);
					}
		}
		
			return true;
			
	}
    
   /**
    * Sanav counterpart of the discovered merge setter: the event comes first, then the old zone
    * set is deactivated and the new one activated.
    */
   private boolean setSanavActiveZoneSet(Association zoneSet,boolean createAVC,boolean fireAVC,Collection modifiedElements,Collection avcEvents) {
		boolean	changed=false;
		markSanavActiveZoneSetSet(true);		
		if((this._sanavActiveZoneSet!=zoneSet)&&((this._sanavActiveZoneSet==null)||(!_sanavActiveZoneSet.equals(zoneSet)))){
			changed=true;
			Association oldSanavActiveZoneSet=_sanavActiveZoneSet;	
	   		if(zoneSet==null) {
	       		_sanavActiveZoneSet = null;
	     	} else {
				_sanavActiveZoneSet = new Association(zoneSet);
       		}
			if(createAVC){				
				attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_ASSOC_FABRIC_SANAV_ACTIVEZONESET,getAssociationKey(oldSanavActiveZoneSet),getAssociationKey(_sanavActiveZoneSet));
			}
			if(oldSanavActiveZoneSet!=null) {
				ZoneSet oldZoneSet=(ZoneSet)oldSanavActiveZoneSet.getReference();
				if(oldZoneSet.setActive(false,createAVC,fireAVC,modifiedElements,avcEvents)) {
						addToModifiedElements(modifiedElements,oldZoneSet);	
				}							
			}
			if(_sanavActiveZoneSet!=null){
							ZoneSet aZoneSet=(ZoneSet)_sanavActiveZoneSet.getReference();
							if(aZoneSet.setActive(true,createAVC,fireAVC,modifiedElements,avcEvents)){
									addToModifiedElements(modifiedElements,aZoneSet);	
							}
			}
		
		}
		return changed;
	}
    
    public IZoneSet getSanavActiveZoneSet() {
		if (_sanavActiveZoneSet == null) {
		    return null;
		} else {
	    	return (IZoneSet) _sanavActiveZoneSet.getReference();
		}
	}
    
    public boolean isSanavActiveZoneSetSet() {
	return _isSanavActiveZoneSetSet;
    }

    public void markSanavActiveZoneSetSet(boolean flag) {
	_isSanavActiveZoneSetSet = flag;
    }



    //DefaultZoneEnabled

    public boolean isDefaultZoneEnabled() {
	return _defaultZoneEnabled;
    }

    public boolean isDefaultZoneEnabledSet() {
	return _isDefaultZoneEnabledSet;
    }
    
    /**
     * The simple form records no events.
     */
    public boolean setDefaultZoneEnabled(boolean flag) {
		return setDefaultZoneEnabled(flag,false,false,null);
	}

    
    /**
     * Marks the flag set in every case and returns true only when the value flips. The event's old
     * value is the negation of the new one, which holds because a flip happened; for example,
     * going from false to true records old false and new true.
     */
    public boolean setDefaultZoneEnabled(boolean flag,boolean createAVC,boolean fireAVC,Collection avcEvents) {
	markDefaultZoneEnabledSet(true);
	if(_defaultZoneEnabled!=flag){
	    _defaultZoneEnabled = flag;
	    if(createAVC)
		attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_DEFAULTZONEENABLED,new Boolean(!_defaultZoneEnabled),new Boolean(_defaultZoneEnabled));
	    return true;
	}
	return false;
    }
	
    public void markDefaultZoneEnabledSet(boolean flag) {
	_isDefaultZoneEnabledSet = flag;
    }
   
    //DefaultZoneCapable

    public boolean isDefaultZoneCapable() {
	return _defaultZoneCapable;
    }
    
    public boolean isDefaultZoneCapableSet() {
	return _isDefaultZoneCapableSet;
    }

    public boolean setDefaultZoneCapable(boolean flag) {
		return setDefaultZoneCapable(flag,false,false,null);
	}
    
    /**
     * Same rules as setDefaultZoneEnabled, applied to the capability flag.
     */
    public boolean setDefaultZoneCapable(boolean flag,boolean createAVC,boolean fireAVC,Collection avcEvents) {
	markDefaultZoneCapableSet(true);
	if(_defaultZoneCapable!=flag){
	    _defaultZoneCapable = flag;
	    if(createAVC)
		attributeUpdated(fireAVC,avcEvents,IFabricAttributes.ATTR_DEFAULTZONECAPABLE,new Boolean(!_defaultZoneCapable),new Boolean(_defaultZoneCapable));
	    return true;
	}
	return false;
    }

    public void markDefaultZoneCapableSet(boolean flag) {
	_isDefaultZoneCapableSet = flag;
    }
    
    /**
     * @see com.braderex.common.coremodel.ManagedElement#createKey
     */
    public static IKey createKey (String fabricName) {
	/**
	 * The fabric name is upper-cased for the key.
	 */
	return new StringKey(ElementType.FCFABRIC, fabricName.toUpperCase());
    }

    /**
     * Every call builds a new Fabric with the same fixed name, so all such fabrics get keys built
     * from identical input.
     */
    public static Fabric createDefaultFabric () {
	return new Fabric("__DEFAULT FABRIC__");
    }
   
    /**
     * Console self-test. It builds one fabric and three single-port nodes, then adds them twice
     * and expects 3 ports because duplicates are skipped. It removes one node and expects 2, then
     * detaches a port from its own side and expects 1. Finally it switches the associations to
     * keys and prints the fabric.
     */
    public static void main(String[] args) {
	Fabric fb = new Fabric("Fabric1");
	System.out.println("Created new Fabric ME");
	System.out.println(fb.prettyPrint());

	FCNode fn1 = new FCNode("123.456");
	// Each node gets one port named "1", and the returned FCPort is kept for the checks below.
	FCPort fp1 = fn1.addPort("1");
	FCNode fn2 = new FCNode("567.890");
	FCPort fp2 = fn2.addPort("1");
	FCNode fn3 = new FCNode("231.432");
	FCPort fp3 = fn3.addPort("1");

	System.out.println("Adding node1: "+fn1);
	fb.addPorts(fn1, true);
	System.out.println("Adding node2: "+fn2);
	fb.addPorts(fn2, true);
	System.out.println("Adding node3: "+fn3);
	fb.addPorts(fn3, true);
	System.out.println(fb.prettyPrint());

	int numOfPorts = fb.getNumOfPorts();
	System.out.println("Number of ports: "+numOfPorts+": "+(numOfPorts==3));
	IFCPort [] ports = fb.getPorts();
	for(int i=0;i<ports.length;i++){
	    System.out.println(ports[i]);
	}

	// Checks that adding with twoWay true also pointed the port back at this fabric.
	if (fp1.getFabric().equals(fb)) {
	    System.out.println("Dual association test passed");
	} else {
	    System.out.println("Dual association test failed");
	}

	System.out.println("Adding node1 again: "+fn1);
	// Re-adding the same nodes must leave the count at 3, because addPort finds the existing
	// associations.
	fb.addPorts(fn1, true);
	System.out.println("Adding node2 again: "+fn2);
	fb.addPorts(fn2, true);
	System.out.println("Adding node3 again: "+fn3);
	fb.addPorts(fn3, true);
	System.out.println(fb.prettyPrint());

	numOfPorts = fb.getNumOfPorts();
	System.out.println("Number of ports: "+numOfPorts+": "+(numOfPorts==3));
	ports = fb.getPorts();
	for(int i=0;i<ports.length;i++){
	    System.out.println(ports[i]);
	}

	System.out.println("Removing node: "+fn2+" from fabric");
	// With twoWay true, the removed port's fabric is expected to become null, which the check
	// below prints.
	fb.removeNode(fn2,true);
	System.out.println(fb.prettyPrint());

	numOfPorts = fb.getNumOfPorts();
	System.out.println("Number of ports: "+numOfPorts+": "+(numOfPorts==2));
	ports = fb.getPorts();
	for(int i=0;i<ports.length;i++){
	    System.out.println(ports[i]);
	}

	if (fp2.getFabric() != null) {
	    System.out.println("Removed node's associaton to fabric test: failed");
	} else {
	    System.out.println("Removed node's association to fabric test: passed");
	}

	System.out.println("Removing fabric from the port: "+fp3);
	// This goes through the port rather than the fabric. The checks that follow expect the fabric
	// to drop the port as well, leaving one.
	fp3.setFabric(null, false);
	System.out.println(fb.prettyPrint());

	numOfPorts = fb.getNumOfPorts();
	System.out.println("Number of ports: "+numOfPorts+": "+(numOfPorts==1));
	ports = fb.getPorts();
	for(int i=0;i<ports.length;i++){
	    System.out.println(ports[i]);
	}

	if (fp3.getFabric() != null) {
	    System.out.println("Removed port's associaton to fabric test: failed");
	} else {
	    System.out.println("Removed port's association to fabric test: passed");
	}

	System.out.println("Adding node1 again: "+fn1);
	fb.addPorts(fn1, true);
	System.out.println("Adding node2 again: "+fn2);
	fb.addPorts(fn2, true);
	System.out.println("Adding node3 again: "+fn3);
	fb.addPorts(fn3, true);

	System.out.println("Deep print of fabric");
	System.out.println(fb.prettyPrint(true));
	
	// Passed to useAssociationKeys so that the associations can be switched to keys.
	MEService meService = new MEService(false);

	System.out.println("Replacing the references with keys in associations");
	// After this call, the following printout is labelled as the fabric with keys in its
	// associations.
	fb.useAssociationKeys(meService);
	System.out.println("Fabric with keys in association.");
	System.out.println(fb.prettyPrint());

	System.out.println("Deep print of fabric. May bomb!!");
	System.out.println(fb.prettyPrint(true));
	

	System.out.println("The Fabric Test Ends!!!");
    }
}
