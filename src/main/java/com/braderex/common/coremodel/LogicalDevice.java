/*
 * Gives a logical device an availability flag and a list of links to peer devices that stand for
 * the same device. Each of the two properties has its own "set" flag, so a merge copies only what
 * the source device actually carried. updateWithoutVerification merges another device into this
 * one and mirrors added or removed links on the affected peers, recording change events when
 * asked. Generic reads go through getElementAttributeValue and isElementAttributeSet, while
 * generic writes to either property are refused. Cloning, deep cloning and hibernation each
 * rebuild or detach the identity links.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract LogicalDevice model class.
 */
public abstract class LogicalDevice extends LogicalElement implements ILogicalDevice
{
    static final long serialVersionUID = 1L;

    //
    //  These are the attributes and associations for LogicalDevice.
    //
    private boolean _availability;
    /**
     * Kept apart from the value because a boolean defaults to false, and false alone cannot tell
     * "not available" from "never reported".
     */
    private boolean _isAvailabilitySet = false;
    
    /**
     * Holds ManagedElement.Association entries that wrap peer LogicalDevice objects; the add and
     * remove paths keep the matching link on the peer.
     */
    private List _identities = new ArrayList();
    private boolean _isDeviceIdentitySet = false;
    
    /**
     * Appended after the superclass attributes by getElementAttributes: first the availability
     * attribute, then the identity association.
     */
    private static final IAttribute[] _attributes = {
        // Attributes.
        ILogicalDeviceAttributes.ATTR_AVAILABILITY,
        // Associations.
        ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY,
    };
    
    /**
     * Starts from the superclass associations and appends every identity link; only the addAll
     * runs while holding this object's monitor.
     */
    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();
        
        synchronized (this) 
        {
            associations.addAll(_identities);
        }
        
        return associations;        
    }
    
    /**
     * Swaps in a new empty list rather than clearing the old one; nothing is removed from the
     * peers here.
     */
    void deleteAssociations()
    {
        super.deleteAssociations();
        
        // clear associations
        _identities = new ArrayList();
    }

    Collection getElementAttributes()
    {
        Collection attributes = super.getElementAttributes();
        
        for (int i = 0; i < _attributes.length; i++) {
            attributes.add(_attributes[i]);
        }
        
        return attributes;
    }
    
    /**
     * Availability comes back boxed as a Boolean, and the identity links come back as a key array;
     * any other attribute is left to the superclass.
     */
    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
    {
        if (ILogicalDeviceAttributes.ATTR_AVAILABILITY == attribute) {
            return new Boolean(getAvailability());
        } else if (ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY == attribute) {
            return ManagedElement.convertAssociationsToKeyArray(_identities);
        }
        
        return super.getElementAttributeValue(attribute);
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        if (ILogicalDeviceAttributes.ATTR_AVAILABILITY == attribute) {
            return isAvailabilitySet();
        } else if (ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY == attribute) {
            return isDeviceIdentitySet();
        }
        
        return super.isElementAttributeSet(attribute);
    }

    boolean updateWithoutVerification(ManagedElement me, boolean createAVC,
        boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        boolean changed = false;
        LogicalDevice ld = (LogicalDevice)me;
      
        // The superclass merge runs first, so its change flag is the starting value that the steps
        // below may only raise.
        changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
        
        // Availability is copied only when the source marked it set, so a partial source does not
        // reset it to false.
        if (ld.isAvailabilitySet() && 
            setAvailability(ld._availability, createAVC, fireAVC, avcEvents)) {
            changed = true;
        }
        
        // keep the identity links consistent between the two devices
        if (ld.isDeviceIdentitySet()){
        
            // The merge result records which peers were added to or deleted from this list when
            // matching it to the source list.
            MergeResult result = mergeAssociationCollections(this._identities, ld._identities);
            
            if (result.isChanged()) {
                
                changed = true;
                if (createAVC) {
                    // send the AVC notification
                    MergeResult avcResult = new MergeResult(result, this._identities);
                    // The old value is passed as null; the new value is a MergeResult that carries
                    // the merged list and the added and deleted keys.
                    attributeUpdated(fireAVC, avcEvents, 
                                     ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY,
                                     null, avcResult);
                }
                
                // process removal/new identities
                if (result.hasDeleted()) {
                    
                    Iterator i = result.getDeleted().iterator();
                    while (i.hasNext()) {
                        ManagedElement.Association a = (ManagedElement.Association)i.next();
                        LogicalDevice device = (LogicalDevice)a.getReference();
                        // A dropped peer removes its link back to this device with twoWay false,
                        // so the call does not come back here; the peer counts as modified only if
                        // its list really changed.
                        if (device.removeIdentity(this, false, createAVC, fireAVC, avcEvents)) {
                            addToModifiedElements(modifiedElements, device);
                        }
                    }
                }

                if (result.getAdded() != null) {
                    Iterator i = result.getAdded().iterator();
                    while (i.hasNext()) {
                        ManagedElement.Association a = (ManagedElement.Association)i.next();
                        LogicalDevice device = (LogicalDevice)a.getReference();
                        // A newly linked peer gains the back-link to this device in the same
                        // one-way manner, so both sides end up matching.
                        if (device.addIdentity(this, false, createAVC, fireAVC, avcEvents)) {
                            addToModifiedElements(modifiedElements, device);
                        }
                    }                    
                }       
            }
        
        } // end if set
        
        return changed;
    }

    /**
     * Both properties can change only through setAvailability, the identity methods or a merge; a
     * generic write to either throws NotPermitted.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value,
        boolean mayBeDynamic, boolean createAVC, boolean fireAVC, 
        Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute,
        MEException.NotPermitted, MEException.InvalidAttributeValue
    {
        boolean changed = false;

        if (ILogicalDeviceAttributes.ATTR_AVAILABILITY == attribute) {
            throw new MEException.NotPermitted(attribute);
        }

        if (ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY == attribute) {
            throw new MEException.NotPermitted(attribute);
        }

        changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, 
            fireAVC, modifiedElements, avcEvents);
        
        return changed;
    }
    
    public Object clone() 
    {
        // super.clone would leave the clone sharing this list, so the clone gets a new list of the
        // same size, filled by cloneAssociations.
        LogicalDevice clonedObj = (LogicalDevice)super.clone();
        
        clonedObj._identities = new ArrayList(_identities.size());
        ManagedElement.cloneAssociations(clonedObj, clonedObj._identities, _identities);  
        
        return clonedObj;
    
    } // end clone
    
    public ManagedElement deepClone(Map clonedElements)
    {
        // The clonedElements map is passed on to deepCloneAssociations along with the new list.
        LogicalDevice clonedObj = (LogicalDevice)super.deepClone(clonedElements);
    
        clonedObj._identities = new ArrayList(_identities.size());
        ManagedElement.deepCloneAssociations(clonedObj, clonedObj._identities, _identities, clonedElements);
       
        return clonedObj;
        
    } // end deepClone
    
	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, 
							   Collection modifiedElements, Collection avcEvents)
	{
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		
		// Each peer drops its link to this device, and null references are skipped; this device's
		// own list is not cleared here.
		for (int i = 0; i < _identities.size(); i++)
		{
			LogicalDevice ld = (LogicalDevice) ((ManagedElement.Association) _identities.get(i)).getReference();
            if ((ld != null) && ld.removeIdentity(this, false, createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, ld);
            }
		}
	}
	
    /**
     * Marks or clears the superclass flags and then both of this class's flags.
     */
    public void markEverythingSet(boolean flag)
    {
        super.markEverythingSet(flag);
        
        markAvailabilitySet(flag);
        markDeviceIdentitySet(flag);
    }    

    public LogicalDevice(ElementType t)
    {
        this(null, t);
    }

    public LogicalDevice(MEService meService, ElementType t)
    {
        super(meService, t);
    }

    public boolean getAvailability()
    {
        return _availability;
    }

    public boolean setAvailability(boolean availability)
    {
        return setAvailability(availability, false, false, null);
    }

    /**
     * The set flag is raised even when the value does not change, so a call that changes nothing
     * still counts as supplied, but it returns false.
     */
    public boolean setAvailability(boolean availability, boolean createAVC,
        boolean fireAVC, Collection avcEvents)
    {
        markAvailabilitySet(true);
        
        if (_availability == availability) {
            return false;
        }

        _availability = availability;

        if (createAVC) {
            // Since the value is a boolean and it just changed, the old value must be the opposite
            // of the new one, hence !_availability.
            attributeUpdated(fireAVC, avcEvents, ILogicalDeviceAttributes.ATTR_AVAILABILITY,
                             new Boolean(!_availability), new Boolean(_availability));
        }
        
        return true;
    }

    public boolean isAvailabilitySet()
    {
        return _isAvailabilitySet;
    }

    public void markAvailabilitySet(boolean flag)
    {
        _isAvailabilitySet = flag;
    }

    public ILogicalDevice[] getDeviceIdentity()
    {
        // The ILogicalDevice class is loaded on the first call and cached in logicalDeviceClass,
        // then used to type the returned array.
        return (ILogicalDevice[])ManagedElement.convertAssociationsToMEArray(logicalDeviceClass==null?(logicalDeviceClass=loadClass("com.braderex.common.coremodel.ILogicalDevice")):logicalDeviceClass, _identities);
    }
    
    /**
     * Scans in insertion order and returns the first peer whose element type is the same object as
     * type, or null if none match.
     */
    public ILogicalDevice getFirstDeviceIdentity(ElementType type) {
        for (int i = 0; i < _identities.size(); i++) {
            LogicalDevice ld = (LogicalDevice)((ManagedElement.Association)_identities.get(i)).getReference();
            if (ld.getElementType() == type) {
                return ld;
            }
        }

        return null;
    }

    public boolean addIdentity(LogicalDevice device, boolean twoWay)
    {
        return addIdentity(device, twoWay, false, false, null);
    }

    /**
     * A duplicate is detected by comparing a new Association for the device against the list, and
     * the set flag is raised only when a link is really added.
     */
    private boolean addIdentity(LogicalDevice device, boolean twoWay, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // check if its in the list
        if (_identities.contains(new ManagedElement.Association(device))) {
            return false;
        }

        _identities.add(new ManagedElement.Association(device));
        markDeviceIdentitySet(true);

        if (createAVC)
        {
            MergeResult result = new MergeResult();
            result.setNewValueClone(_identities, true);
            result.addAdded(device.getKey());
            attributeUpdated(fireAVC, avcEvents, ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY,
                             null, result);
        }

        // The peer is called through the public overload with twoWay false, so the peer records no
        // event even if createAVC is true here. For example, a.addIdentity(b, true) adds b to a,
        // then b.addIdentity(a, false) adds a to b, and the calls stop there.
        if (twoWay) {
            device.addIdentity(this, false);
        }
        
        return true;
    }

    public boolean removeIdentity(LogicalDevice device, boolean twoWay)
    {
        return removeIdentity(device, twoWay, false, false, null);
    }

    /**
     * Unlike addIdentity, the twoWay call to the peer passes createAVC, fireAVC and avcEvents on,
     * so both sides can record an event; the result is true only if a matching link was found.
     */
    private boolean removeIdentity(LogicalDevice device, boolean twoWay, boolean createAVC,
        boolean fireAVC, Collection avcEvents)
    {
        ManagedElement.Association a = null;
        boolean found = false;
        
        Iterator i = _identities.iterator();
        while (i.hasNext()) {
            a = (ManagedElement.Association)i.next();
            if (a.equals(device)) {
                found = true;
                break;
            }
        }

        if (found)
        {
            _identities.remove(a);

            if (createAVC) {
                MergeResult result = new MergeResult();
                result.setNewValueClone(_identities, true);
                result.addDeleted(a.getKey());
                attributeUpdated(fireAVC, avcEvents, ILogicalDeviceAttributes.ATTR_ASSOC_DEVICE_IDENTITY,
                                 null, result);
            }

            if (twoWay) {
                ((LogicalDevice)a.getReference()).removeIdentity(this, false, createAVC, fireAVC, avcEvents);
            }
        }
        
        return found;
    }
    
    public boolean isDeviceIdentitySet()
    {
        return _isDeviceIdentitySet;
    }

    public void markDeviceIdentitySet(boolean flag)
    {
        _isDeviceIdentitySet = flag;
    }

    // Cached class object for ILogicalDevice, loaded on first use.
    static Class logicalDeviceClass;

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
