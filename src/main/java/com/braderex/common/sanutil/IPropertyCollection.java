package com.braderex.common.sanutil;

import com.braderex.common.util.IPubliclyCloneable;

import java.util.List;

/**
 * The IPropertyCollection interface defines the methods that can be used for
 * accessing the hashMap of properties associated to an object.
 */
public interface IPropertyCollection extends IPubliclyCloneable {
	/**
	 * Get the list of property names available in the collection. The returned
	 * list should be read-only, but that is not enforced
	 * @return the list of propery names defined for the current object
	 */
	public List getPropertyNames();

	/**
	 * Get the value of the specified property.
	 * @param propertyName name of the property whose value is to be returned
	 * @return value of the specified property, null if no match is found
	 */
	public String getPropertyValue(String propertyName);

	/**
	 * Set the value for the specified attribute
	 * @param propertyName name of the property to be updated
	 * @param propertyValue value of the property to be updated
	 */
	public void setPropertyValue(String propertyName, String propertyValue)  ;

	/**
	 * Check if a property is writable
	 * @param propertyName name of the property to check
	 * @return true if the property is writable
	 */
	public boolean isWritable(String propertyName);

	/**
	 * Change the writable state of a property
	 * @param propertyName name of the property to update
	 * @param state the new state of the property, true=writable, false=not
	 * writable
	 */
	public void setWritable(String propertyName, boolean state);
	
	/**
	 * Find out what type of device this property collection represents
	 * @return Enum representing the device type
	 */
	public DeviceType getTheDeviceType ();

    /**
     * Clone this object. This doesn't throw CloneNotSupportedException like
     * Object.clone does
     */
	public Object clone();
}
