package com.braderex.common.sanutil;

import com.braderex.common.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps each property name to its Property. The key always equals that Property's name.
 */
public class PropertyCollection implements IPropertyCollection, Cloneable {

	private HashMap _propertyMap;
	
	/**
	 * Create an empty collection. Can always set internal values
	 */
	public PropertyCollection() {
		
		_propertyMap = new HashMap();
	}
	
	/**
	 * Copy constructor
	 */
	public PropertyCollection(IPropertyCollection pc) {
		
		this();
		// Entries with a null value are dropped. Writable flags are not carried over: every copied
		// entry becomes writable through setPropertyValue.
		List names = pc.getPropertyNames();
		Iterator iterator = names.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = pc.getPropertyValue(key);
			if (value != null) {
				this.setPropertyValue(key, value);
			}

		}
	}
		
	/**
	 * Get a list of the property names
	 */
	public List getPropertyNames() {
		// A new list is built on each call.
		List l = new ArrayList();
		CollectionsUtil.copy( _propertyMap.keySet(), l);
		return l;
	}

	/**
	 * Get an array of the property names
	 */
	public String[] getPropertyNameArray() {
		String[] array = new String[_propertyMap.size()];
		_propertyMap.keySet().toArray(array);
		return array;
	}

	/**
	 * Get current value of the property
	 */
	public String getPropertyValue(String propertyName) {
	
		Property prop = (Property) _propertyMap.get(propertyName);
		if (prop == null) {
			// Null means either that the name is absent or that its stored value is null.
			return null;
		} else {
			return prop.getValue();			
		}
	}
	
	/**
	 * Get an array of the property values
	 */
	public String[] getPropertyValueArray() {
	
		String[] array = new String[_propertyMap.size()];

		int idx = 0;		
		// Values follow the key set's iteration order, so they line up with getPropertyNameArray
		// only while the map is unchanged between the calls.
		for (Iterator it = _propertyMap.keySet().iterator(); it.hasNext(); ) {
			array[idx] = getPropertyValue((String) it.next());
			idx++;
		}
		return array;
	}
	

	/**
	 * Set the value of a property
	 * 
	 * @param inName
	 *            Name of property
	 * @param inValue
	 *            String representation of new value of property
	 */
	public void setPropertyValue(String inName, String inValue) {
	
		Property prop = (Property) _propertyMap.get(inName);

		// New entries are created writable. The writable flag is not checked, so a read-only entry
		// is still overwritten.
		if (prop == null) {
			_propertyMap.put(inName, new Property(inName, inValue, true));
		}
		else {
			prop.setValue(inValue);
		}

	}
	/**
	 * Determine if a property is writable
	 * 
	 * @param inName
	 *            Name of property
	 * @return True if writable
	 */
public boolean isWritable(String inName) {

		Property prop = (Property) _propertyMap.get(inName);
		if (prop == null) {
			// An unknown name reports writable, matching how setPropertyValue creates new entries.
			return true;
		}
		else {
			return prop.isWritable();
		}
	}

	public DeviceType getTheDeviceType() {
		// Throws NumberFormatException when "DeviceType" is missing or is not an integer.
		int deviceInt = Integer.parseInt( this.getPropertyValue("DeviceType"));
		return DeviceType.getDeviceType(deviceInt);
	}

	/**
	 * Set a property to be writable
	 * 
	 * @param inName
	 *            Name of property
	 * @param _isWritable
	 *            new value
	 */
	public void setWritable(String inName, boolean _isWritable) {
	
		Property prop = (Property) _propertyMap.get(inName);

		// An unknown name is ignored and no entry is created.
		if (prop != null) {
			prop.setWritable(_isWritable);
		}
	}


	/**
	 * Make a deep copy of this object. If adding any new objects, make sure to include them in the clone() method.
	 * This implementation does the deep copy manually.
	 * 
	 * @return A new PropertyCollection with all of the properties cloned as well.
	 */
	public Object clone() {
		PropertyCollection clone = null;

		try {
			clone = (PropertyCollection) super.clone();
		} catch (CloneNotSupportedException ex){
			// Should not throw this as we are cloneable!
		}
		// super.clone() shares the map, so it is replaced by a copy whose Property objects are
		// cloned too. This keeps the two collections independent.
		clone._propertyMap = hashMapDeepCopy(_propertyMap);
		return clone;
	}

	/**
	 * Makes a deep copy of the given map.
	 * 
	 * @param map
	 *            The original map
	 * 
	 * @return A complete deep copy.
	 */
	private static HashMap hashMapDeepCopy(Map map) {
		HashMap clone = new HashMap();

		Set entrySet = map.entrySet();
		for (Iterator itr = entrySet.iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			Object value = entry.getValue();
			// Every value must be a Property, or this cast throws ClassCastException.
			Object valueClone = ((Property) value).clone();
			clone.put(entry.getKey(), valueClone);
		}

		return clone;
	}
	
	/**
	 * Returns the number of properties stored in the collection
	 * 
	 * @return The number of values
	 */
	public int size() {

		return _propertyMap.size();

	}

	/**
	 * Convert this object to a form that can be printed
	 */
	public String toString() {
		String s = new String(getClass().getName() + "\n");

		Set entrySet = _propertyMap.entrySet();

		if (entrySet == null) {
			s += ("Empty Collection");
		} else {
			for (Iterator itr = entrySet.iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				Property prop = (Property) entry.getValue();

				if (prop != null) {
					// Mark the property as writable or read-only
					s += (prop.isWritable() ? "(W): " : "(R): ");
					// Appends the Property's own text, for example "(W): name: value".
					s += (entry.getValue());
				} else {
					s += ": **null Property for this key**";
				}

				s += ("\n");
			}
		}

		return s;
	}

}
