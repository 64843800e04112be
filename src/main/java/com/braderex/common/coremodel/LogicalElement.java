/*
 * Extends the managed-element model with three attributes: a list of IP address strings, a telnet
 * connectivity flag, and realized-by associations to physical elements. Each value has its own "is
 * set" flag, so merging and reporting can tell an explicitly supplied value from a default. The
 * generic attribute hooks match on attribute identity and hand anything else to the superclass.
 * Merging from another element copies only the attributes that element has set, records change
 * events on request, and updates the physical element at the other end of each added or removed
 * association. Both clone forms give the copy its own lists.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LogicalElement
    extends ManagedElement
    implements ILogicalElement
{

    static final long serialVersionUID = 1L;

    // --- string (0 to n) ---
	private ArrayList _ipAddresses = new ArrayList();
	/**
	 * Turns true when an address is added or when an IP list is merged or assigned; nothing in
	 * this class clears it when the list later becomes empty, except markEverythingSet(false).
	 */
	private boolean _isIPAddressesSet = false;

    // --- boolean ---
	private boolean _telnetConnectivity = false;
	private boolean _isTelnetConnectivitySet = false;

    // Associations (0 to n)
	private List _realizedBy = new ArrayList();
	/**
	 * Set by adding or merging realized-by associations; removeRealizedBy and deleteAssociations
	 * leave it unchanged.
	 */
	private	boolean	_isRealizedBySet = false;
	
    /**
     * The attributes this level contributes; getElementAttributes appends them after those of the
     * ancestors.
     */
    private	static final IAttribute[] _attributes =
	{
		ILogicalElementAttributes.ATTR_IPADDRESSES,
		ILogicalElementAttributes.ATTR_TELNETCONNECTIVITY,
		ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY
	};
	
	
    /**
     * Adds to the collection the superclass returns, so ancestor attributes come first and these
     * three follow in array order.
     */
    Collection getElementAttributes()
    {
    	Collection attributes = super.getElementAttributes();
		for (int i = 0; i < _attributes.length; i++)
			attributes.add(_attributes[i]);
		return attributes;
    }

    /**
     * Matching uses ==, so the caller must pass the shared attribute constants, not equal copies.
     * Realized-by is reported as an array of association keys rather than elements, and unknown
     * attributes go to the superclass.
     */
    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
    {
        if (ILogicalElementAttributes.ATTR_IPADDRESSES == attribute)
			return getIPAddresses();
        else if (ILogicalElementAttributes.ATTR_TELNETCONNECTIVITY == attribute)
			return new Boolean (hasTelnetConnectivity());
        else if (ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY == attribute)
			return ManagedElement.convertAssociationsToKeyArray(_realizedBy);
        else
        	return super.getElementAttributeValue(attribute);
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        if (ILogicalElementAttributes.ATTR_IPADDRESSES == attribute)
			return isIPAddressesSet();
        else if (ILogicalElementAttributes.ATTR_TELNETCONNECTIVITY == attribute)
			return isTelnetConnectivitySet();
        else if (ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY == attribute)
			return isRealizedBySet();
        else
        	return super.isElementAttributeSet(attribute);
    }

    public Collection getAssociations()
    {
    	Collection associations = super.getAssociations();
		// Copies the realized-by list while holding this element's monitor, so the copy is taken
		// under the same lock as any code that synchronizes on the element.
		synchronized (this)
		{
			associations.addAll(_realizedBy);
		}
		return associations;
    }

	void deleteAssociations()
	{
		super.deleteAssociations();
		// Drops every realized-by association by installing an empty list; the realized-by set
		// flag keeps its value.
		_realizedBy = new ArrayList();
	}

	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		hibernateAssociation(_realizedBy, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
	}

    /**
     * Merges set values from me into this element; me must be a LogicalElement or the cast throws.
     * Returns true if any level changed, and fills modifiedElements (when non-null) with physical
     * elements whose side of an association changed.
     */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
		boolean changed = false;
		LogicalElement le = (LogicalElement)me;

		// for other ancestors
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

        // Association to attribute
		if (le.isRealizedBySet())
		{
			// Marks realized-by as set even when the merge then finds no difference.
			markRealizedBySet(true);

			MergeResult result = mergeAssociationCollections(_realizedBy, le._realizedBy);
			if (result.isChanged())
			{
				changed = true;
				
				if (createAVC)
				{
					// The event value combines the merge outcome with the list as it stands after
					// merging.
					MergeResult avcResult = new MergeResult(result, _realizedBy);
					attributeUpdated(fireAVC, avcEvents, ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY, null, avcResult);
				}
				
				// Update the other ends of the associations.
				if (result.hasDeleted())
				{
			        // Each association the merge removed is also removed from the physical
			        // element's side; that element is added to modifiedElements only if it reports
			        // a change and is not listed yet.
			        for (Iterator i = result.getDeleted().iterator(); i.hasNext(); )
					{
						Association a = (Association)i.next();
						// Assumes every realized-by reference is a PhysicalElement; any other type
						// would throw ClassCastException.
						PhysicalElement pe = (PhysicalElement)a.getReference();
						if (pe.removeRealization(this, false, createAVC, fireAVC, avcEvents) && modifiedElements != null && ! modifiedElements.contains(pe))
							modifiedElements.add(pe);
					}
		    	}

				if (result.hasAdded())
				{
			        for (Iterator i = result.getAdded().iterator(); i.hasNext(); )
					{
						Association a = (Association)i.next();
						PhysicalElement pe = (PhysicalElement)a.getReference();
						if (pe.addRealization(this, false, createAVC, fireAVC, avcEvents) && modifiedElements != null && ! modifiedElements.contains(pe))
							modifiedElements.add(pe);
					}
		    	}
			}
		}

		// 0 to n attribute
		if (le.isIPAddressesSet())
		{
		    markIPAddressesSet(true);
			// Marking happens before the merge, so an identical incoming list still leaves the
			// flag set.
			MergeResult result = mergeCollections(_ipAddresses, le._ipAddresses);
			if (result.isChanged())
			{
				changed = true;
				if (createAVC)
				{
					// The event gets a shallow copy of the list, so later edits to _ipAddresses do
					// not alter the recorded new value.
					result.setNewValue((Collection)_ipAddresses.clone());
					attributeUpdated(fireAVC, avcEvents, ILogicalElementAttributes.ATTR_IPADDRESSES, null, result);
				}
			}
		}


	    // Attribute
		if (le.isTelnetConnectivitySet() && setTelnetConnectivity(le._telnetConnectivity, createAVC, fireAVC, avcEvents))
			changed = true;

		return changed;
    }

	/**
	 * Only the IP address list can be assigned through this path; telnet connectivity and
	 * realized-by throw NotPermitted, and every other attribute is passed to the superclass.
	 */
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
	{
		boolean changed = false;
        if (ILogicalElementAttributes.ATTR_IPADDRESSES == attribute)
		{
		    markIPAddressesSet(true);
			// The flag is set before the update, so assigning the value already held still counts
			// as set while returning false.
			MergeResult result = updateAttribute(_ipAddresses, value);
			if (result.isChanged())
			{
				changed = true;
				if (createAVC)
				{
					result.setNewValue((Collection)_ipAddresses.clone());
					attributeUpdated(fireAVC, avcEvents, ILogicalElementAttributes.ATTR_IPADDRESSES, null, result);
				}
			}
		}
        else
        {
	        if (ILogicalElementAttributes.ATTR_TELNETCONNECTIVITY == attribute)
    	        throw new MEException.NotPermitted(attribute);
    
	        if (ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY == attribute)
    	        throw new MEException.NotPermitted(attribute);
    
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
        }
		return changed;
	}

    /**
     * The copy gets its own realized-by list, filled by cloneAssociations, and a shallow copy of
     * the IP list, so adding or removing entries on either object does not affect the other.
     */
    public Object clone()
    {
        LogicalElement clonedObj = (LogicalElement)super.clone();

        // clone associations
	    clonedObj._realizedBy = new ArrayList(_realizedBy.size());
	    ManagedElement.cloneAssociations(clonedObj, clonedObj._realizedBy, _realizedBy);
        clonedObj._ipAddresses = (ArrayList)_ipAddresses.clone();
        return clonedObj;
    }

    /**
     * Passes the same clonedElements map to the superclass and to deepCloneAssociations, so both
     * share one record of what has been copied.
     */
    public ManagedElement deepClone(Map clonedElements)
    {
        LogicalElement clonedObj = (LogicalElement)super.deepClone(clonedElements);

        // clone associations
	    clonedObj._realizedBy = new ArrayList(_realizedBy.size());
	    ManagedElement.deepCloneAssociations(clonedObj, clonedObj._realizedBy, _realizedBy, clonedElements);

        clonedObj._ipAddresses = (ArrayList)_ipAddresses.clone();
        return clonedObj;
    }

	/**
	 * Applies the flag to the ancestors first, then to all three flags at this level.
	 */
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
		markRealizedBySet(flag);
	    markIPAddressesSet(flag);
	    markTelnetConnectivitySet(flag);
	}

    LogicalElement(ElementType t)
    {
        super(t);
    }

    LogicalElement(MEService meService, ElementType t)
    {
        super(meService, t);
    }

    public IPhysicalElement[] getRealizedBy()
    {
        Object retObject = convertAssociationsToMEArray(IPhysicalElement.class, _realizedBy);
        return (IPhysicalElement[])retObject;
    }

    /**
     * Linear search that relies on Association.equals accepting a PhysicalElement; it returns the
     * element already stored, not pe, or null when there is no match.
     */
    private IPhysicalElement getRealizedBy(PhysicalElement pe)
    {
    	for (int i = 0; i < _realizedBy.size(); i++)
    	{
			Association existingA = (Association)_realizedBy.get(i);
			if (existingA.equals(pe))
				return (IPhysicalElement)existingA.getReference();
    	}
    	return null;
    }

    public boolean addRealizedBy(PhysicalElement pe) throws IllegalArgumentException
    {
    	return addRealizedBy(pe, false);
    }

    public boolean addRealizedBy(PhysicalElement pe, boolean twoWay)
    {
        return addRealizedBy(pe, twoWay, false, false, null);
    }

    /**
     * A null element throws. An equal association already present returns false without an event
     * or a reverse link. With createAVC the event carries a copy of the full list plus the added
     * key.
     */
    boolean addRealizedBy(PhysicalElement pe, boolean twoWay, boolean createAVC, boolean fireAVC, Collection avcEvents) throws IllegalArgumentException
    {
        if (pe == null)
            throw new IllegalArgumentException("PhysicalElement is null");

        Association a = new Association(pe);
        if (_realizedBy.contains(a))
            return false;

        _realizedBy.add(a);
        markRealizedBySet(true);

		if (createAVC)
		{
			MergeResult result = new MergeResult();
			result.setNewValueClone(_realizedBy, true);
			result.addAdded(a.getKey());
			attributeUpdated(fireAVC, avcEvents, ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY, null, result);
		}

		if (twoWay)
        	pe.addRealization(this, false);

        return true;
    }

	/**
	 * Builds a physical element from the instance name and links it in both directions. If an
	 * equal association already exists, the stored element is returned instead of the new one, so
	 * repeated calls with one name yield the same instance.
	 */
	public PhysicalElement addRealizedBy(String instanceName)
	{
		PhysicalElement pe = new PhysicalElement(null, instanceName);
		if (addRealizedBy(pe, true))
			return pe;
		else
			return (PhysicalElement)getRealizedBy(pe);
	}


    public boolean removeRealizedBy(PhysicalElement pe)
    {
        return removeRealizedBy(pe, false);
    }

    public boolean removeRealizedBy(PhysicalElement pe, boolean twoWay)
    {
        return removeRealizedBy(pe, twoWay, false, false, null);
    }


    /**
     * Returns false for null or when nothing matches. Only the first matching association is
     * removed, and with twoWay the stored element, not pe, is told to drop its realization.
     */
    boolean removeRealizedBy(PhysicalElement pe, boolean twoWay, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        if (pe == null)
            return false;

		Association o = null;
		boolean found = false;
		Iterator i = _realizedBy.iterator();
		while (i.hasNext())
		{
			o = (Association)i.next();
			if (o.equals(pe))
			{
				found = true;
				break;
			}
		}
			
		if (found)
		{
        	_realizedBy.remove(o);	
			if (createAVC)
			{
				MergeResult result = new MergeResult();
				result.setNewValueClone(_realizedBy, true);
				result.addDeleted(o.getKey());
				attributeUpdated(fireAVC, avcEvents, ILogicalElementAttributes.ATTR_ASSOC_REALIZEDBY, null, result);
			}
	        if (twoWay)
	        {
	        	PhysicalElement element = (PhysicalElement)o.getReference();
	            element.removeRealization(this);
	    	}
		}
        return found;
    }

    public boolean isRealizedBySet()
    {
        return _isRealizedBySet;
    }

	public void markRealizedBySet(boolean flag)
	{
		_isRealizedBySet = flag;
	}

    public	String[]		getIPAddresses()
    {
		// Returns a fresh array on each call; an empty list gives a zero-length array.
		return (String[])_ipAddresses.toArray(new String[0]);
    }

    /**
     * Duplicates are detected with String equality and rejected without touching the set flag.
     */
    public	boolean			addIPAddress (String ipAddress)
    {
		if (_ipAddresses.contains(ipAddress))
			return false;
		else
		{
			_ipAddresses.add(ipAddress);
			markIPAddressesSet(true);
			return true;
		}
    }

    public boolean isIPAddressesSet ()
    {
        return _isIPAddressesSet;
    }

    public void markIPAddressesSet(boolean flag)
    {
        _isIPAddressesSet = flag;
    }

    public	boolean			hasTelnetConnectivity()
    {
    	return _telnetConnectivity;
    }

    public boolean isTelnetConnectivitySet ()
    {
        return _isTelnetConnectivitySet;
    }

    public	boolean			setTelnetConnectivity(boolean	flag)
    {
    	return setTelnetConnectivity(flag, false, false, null);
    }

    /**
     * Marks the flag set even when the value is unchanged. Because a boolean change can only flip,
     * the event's old value is recorded as the negation of the new one.
     */
    public	boolean			setTelnetConnectivity(boolean	flag, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
    	boolean changed = false;
    	markTelnetConnectivitySet(true);
		if (_telnetConnectivity != flag)
		{
			_telnetConnectivity = flag;
			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, ILogicalElementAttributes.ATTR_TELNETCONNECTIVITY, new Boolean(!_telnetConnectivity), new Boolean(_telnetConnectivity));
			changed = true;
		}
	    return changed;
    }

    public void markTelnetConnectivitySet(boolean flag)
    {
        _isTelnetConnectivitySet = flag;
    }


}
