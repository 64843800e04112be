package com.braderex.common.coremodel;

import java.util.Collection;

/**
 * Represents the CM plug.
 * <br>All plugs defined under a CoreModelAgent must have distinct instance names.
 * A plug's object ID consists of its InstanceName.
 */
public class CMPlug extends SoftwareElement implements ICMPlug {

	/**
     * Serial Version UID used as Cookie.
     */
	static final long serialVersionUID = 1;

	/**
	 * Instance Name.
	 */
    private String _instanceName;
    
	/**
	 * Polling Interval.
	 */
    private long _pollingInterval;
    
    /**
     * Attribute which determines, if it's set.
     */
    private boolean _isPollingIntervalSet = false;
    
    /**
     * Flag represents if plug is in-band.
     */
	boolean _inBand = false;
	
	/**
	 * An array of element attributes which represent the managed element.
	 */
	private static final IAttribute[] _attributes = {ICMPlugAttributes.ATTR_INSTANCENAME,
													 ICMPlugAttributes.ATTR_POLLINGINTERVAL 
													 };

	/**
	 * Retrieves a collection of attributes that define the element.
	 * The collection does not include generic attributes declared in the element superclass.
	 * @return the collection of element attributes.
	 */
	 Collection getElementAttributes()
	{
		Collection attributes = super.getElementAttributes();
		for(int i=0; i < _attributes.length; i++) {
			attributes.add(_attributes[i]);
		}
		return attributes;
	}

	/**
	 *   Returns element attribute value.
	 *   @param attribute The attribute.
	 *   @return The element's attribute value.
	 */
	Object getElementAttributeValue(IAttribute attribute)
			throws MEException.InvalidAttribute {

		if (ICMPlugAttributes.ATTR_INSTANCENAME == attribute) {
			return getInstanceName();
		}
		else if (ICMPlugAttributes.ATTR_POLLINGINTERVAL == attribute) {
			// The long is boxed into a new Long on every call.
			return new Long(getPollingInterval());
		}
		else {
			return super.getElementAttributeValue(attribute);
		}
	} 

	/**
	 *   Checks if an element attribute is set.
	 *   @param attribute The attribute.
	 *   @return True if attribute is set, False otherwise.
	 */
	boolean isElementAttributeSet(IAttribute attribute) {

		if (ICMPlugAttributes.ATTR_INSTANCENAME == attribute) {
			// Always reported as set, because every constructor requires a non-blank instance
			// name.
			return true;
		}
		else if (ICMPlugAttributes.ATTR_POLLINGINTERVAL == attribute) {
			return isPollingIntervalSet();
		}

		return super.isElementAttributeSet(attribute);
	}

    /**
     * This method will force delete all associations of this element.
     * This method is called when the element is deleted.
     *
     * It is package-private so that classes within this package have access to it.
     */
    void deleteAssociations() {
    	
    	super.deleteAssociations();
	}

	/*
	 * The following methods are implementation of abstract methods in ManagedElement
	 * Users of this Class need not call these.
	 */

	/**
	 * Copies attribute values from the specified element to this element.
	 *
	 * @param me the element from which to copy attribute values
	 * @param createAVC boolean indicating whether or not an AttributeValueChangeEvent should be created upon the update
	 * @param fireAVC boolean indicating whether AttributeValueChangeEvent should be fired
	 * @param modifiedElement collection of Managed Elements that are affected by this method
	 * @param avcEvents collection of AttributeValueChangeEvent objects
	 * @return <code>true</code> when at least one value was changed
	 */
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElement, Collection avcEvents) {

		boolean changed = false;

		CMPlug pl = (CMPlug)me;
		
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElement, avcEvents);
		// The polling interval is copied only when the source marked it set. _inBand is never
		// copied, since it is not an attribute.
		if (pl.isPollingIntervalSet() && setPollingInterval( pl.getPollingInterval(), 
								  createAVC, fireAVC,avcEvents)) changed=true;

		return changed;
	}

	/**
	 * Sets the value of a single attribute. Copies nothing, but marks attribute
	 * value as set. 
	 *
	 * @param attribute The attribute.
	 * @param value The value to be set.
	 * @param mayBeDynamic flag which allows to check if the attribute on a default value
	 * @param createAVC true when attributeValueChangeEvent should be created
	 * @param fireAVC true when attributeValueChangeEvent should be fired
	 * @param modifiedElements collection of Managed Elements that are affected by this method
	 * @param avcEvents collection of AttributeValueChangeEvent objects
	 * @return <code>true</code> if the value has changed.
	 */
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic,
			boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
				throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue {

		boolean changed = false;

		// The throw leaves the method, so the next if works as an else-if.
		if (ICMPlugAttributes.ATTR_INSTANCENAME == attribute) {
			throw new MEException.NotPermitted(attribute);

		}
		if (ICMPlugAttributes.ATTR_POLLINGINTERVAL == attribute) {
			// value must be a Long. null raises a NullPointerException and any other type raises a
			// ClassCastException.
			if (setPollingInterval(((Long) value).longValue(), createAVC, fireAVC, avcEvents)) {changed = true;}
		}		
		else {
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		}

		return changed;
	}

	/**
	 * Sets/Resets flags on any or all of the non-static attributes. Attributes set by the constructor
	 * should not be reset by this method.
	 *
	 * @param flag - the set/reset flag.
	 */
	public void markEverythingSet(boolean flag) {

		super.markEverythingSet(flag);
		// Unlike the superclass call alone, this also resets the polling interval flag. After
		// markEverythingSet(false), updates from this plug skip the polling interval.
		markPollingIntervalSet(flag);
	}
	
	/**
	 * Instantiates a default CMPlug instance with a specified instance name.
	 *
	 * @param instanceName the instance name.
	 */
	public CMPlug(String instanceName) {
		this(null, instanceName, false);
	}

	/**
	 * Instantiates a default CMPlug instance with a specified instance name and flag if plug is in-band.
	 *
	 * @param instanceName the instance name.
	 * @param inBand Flag represents, if plug is in-band.
	 */
	public CMPlug(String instanceName, boolean inBand) {
		this(null, instanceName, inBand);
	}

	/**
	 * Instantiates a default CMPlug instance with a specified instance name and flag if plug is in-band.
	 *
	 * @param instanceName the instance name.
	 * @param inBand Flag represents, if plug is in-band.
	 */
	public CMPlug(MEService meService, String instanceName, boolean inBand) {
		super(meService, ElementType.PLUG);
		setInstanceName(instanceName);
		// In-band is fixed at construction. It is not exposed as an attribute, compared or
		// updated.
		_inBand = inBand;
	}

	/**
	 * Returns flag indicating if plug is in-band.
	 * This method implements a method from the ICMPlug interface.
	 *
	 * @see com.braderex.common.coremodel.ICMPlug#isInBand
	 */
	public boolean isInBand() {
		return _inBand;
	}
	
	/**
	 * Tells us if plug is out-of-band or not.
	 * This method implements a method from the ICMPlug interface.
	 *
	 * @see com.braderex.common.coremodel.ICMPlug#isOutOfBand
	 */
	public boolean isOutOfBand() {
		return !_inBand;
	}
	
	/**
	 * Gets the instance name.
	 *
	 * @return the instance name
	 */
	public String getInstanceName() {
		return _instanceName;
	} 

	/**
	 * Sets the instance name.
	 * This method is private as the attribute <code>Instance Name</code> is not mutable.
	 *
	 * @param instanceName the instance name
	 */
	private void setInstanceName(String instanceName) {
		// Rejects null, empty and whitespace-only names. Valid names are stored untrimmed.
		if (instanceName == null || instanceName.trim().equals("")) {
		    throw new IllegalArgumentException("InstanceName is null");
		}
		_instanceName = instanceName;
		setKey(createKey(instanceName));
	}

	/**
	 * Creates a key object from a specified InstanceName.
	 *
	 * @param instanceName The InstanceName.
	 * @return A new object of type IKey.
	 */
	public static IKey createKey(String instanceName) {
		// The key is built from the PLUG type and the name only.
		return new StringKey(ElementType.PLUG, instanceName);
	}

	/**
	 * Retrieves the polling interval.
	 * This method implements a method from the ICMPlug interface.
	 *
	 * @return The polling interval.
	 * @see com.braderex.common.coremodel.ICMPlug#getPollingInterval
	 */
	public long getPollingInterval() {
		return _pollingInterval;
	}

	/**
	 * Sets the polling interval.
	 * This method implements a method from the ICMPlug interface.
	 *
	 * @param pollingInterval The polling interval.
	 * @return <code>true</code> when the value has changed.
	 * @see com.braderex.common.coremodel.ICMPlug#setPollingInterval
	 */
	public boolean setPollingInterval(long pollingInterval) {
		// avcEvents may be null here because createAVC is false, so no event is ever added.
		return setPollingInterval(pollingInterval, false,false,null);
	}

    /**
     * This method takes a value for polling interval attribute and sets it accordingly. It also takes
     * all arguments it needs for fireing AVC Event as it is based in our generic AVC Mechanism.
     * @param pollingInterval value for polling interval.
     * @param createAVC boolean indicating whether AttributeValueChangeEvent should be created. 
     * @param fireAVC boolean indicating whether AttributeValueChangeEvent should be fired.
     * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects.
     * @return <code>true</code> when the value for polling interval has changed.
     */
	public boolean setPollingInterval(long pollingInterval, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		
		boolean changed = false;
		
		// Marked set even when the value is unchanged, so setting the same value still makes later
		// updates copy it.
		markPollingIntervalSet(true);
		
		// The field starts at 0. Setting 0 on a new plug returns false but still marks the value
		// as set.
		if (_pollingInterval != pollingInterval) {

			changed = true;
			long oldValue = _pollingInterval;
			_pollingInterval = pollingInterval;
			
			if (createAVC) {
				attributeUpdated(fireAVC,
								 avcEvents,
								 ICMPlugAttributes.ATTR_POLLINGINTERVAL,
								 new Long(oldValue),
								 new Long(_pollingInterval));
			}
		}
		
		return changed;
		
	}

	/**
	 * Returns a flag indicating if Polling Interval value has been set.
	 * @return the set/reset flag.
	 */
	public boolean isPollingIntervalSet() {
		return _isPollingIntervalSet;
	}

	/**
	 * Sets a flag indicating if Polling Interval value has been set.
	 * @param flag - the set/reset flag.
	 */
	public void markPollingIntervalSet(boolean flag) {
		_isPollingIntervalSet = flag;
	}
	
	public static void main(String[] args) {
	}

}
