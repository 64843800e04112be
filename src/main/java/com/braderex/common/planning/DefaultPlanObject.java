package com.braderex.common.planning;

import com.braderex.common.sanutil.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The DefaultPlanObject implements the implementation of the
 * IPlanObject interface and maintains a list with property
 * values set by <code>IPlanObject.setProperty()</code>.

 */
public class DefaultPlanObject
    implements
    IPlanObject
{
    /**
     * An array with all properties of this plan object.
     */
    private HashMap
        _properties = new HashMap();


    /**
     * An array with the writability information of the
     * properties of this object.
     */
    private HashMap
        _writability = new HashMap();

    public DefaultPlanObject()
    {

    }

    /**
     * Returns the value object associated with the
     * specified key. If the key has not been set this
     * method return null.
     *
     * @param key the key to use
     * @return the associated object or null is not found
     */
    public Object getProperty(String key)
    {
        // A key set to null and an absent key both give null.
        return this._properties.get(key);
    }

    /**
     * Sets the value for the specified key.
     *
     * @param key the key of the value
     * @param value the value associated with the key
     */
    public void setProperty(String key, Object value)
    {
        this._properties.put(key, value);
    }

    /**
     * Returns a set of all property keys being set in
     * this object.
     *
     * @return the set of all property keys
     */
    public Set getPropertyKeys()
    {
        // This is a read-only view of the live key set, so it follows later changes.
        return Collections.unmodifiableSet(this._properties.keySet());
    }

    /**
     * Returns a list of all property names being set in
     * this object.
     *
     * @return the list of all property names
     */
    public List getPropertyNames() {
        // This is a snapshot copy; its order follows HashMap iteration, not insertion.
        return new ArrayList(getPropertyKeys());
    }

    /**
     * Returns the value of a specified property.
     *
     * @param inPropertyName the name of the property
     * @return the value as a string, or null if not set
     */
    public String getPropertyValue(String inPropertyName)
    {
        Object prop = getProperty(inPropertyName);

        if (null != prop) {

          // Any stored object is converted with toString, so an Integer 5 comes back as "5".
          return prop.toString();
        }
        else {

          return null;
        }
    }

    /**
     * Sets the value of a specified property. The value
     * is set as a string.
     *
     * @param inPropertyName the name of the property
     * @param inPropertyValue the value of the property
     */
    public void setPropertyValue( String inPropertyName
                                  , String inPropertyValue )
    {
        // The value is stored as a String even if the property held another type before. Code that
        // casts it to Integer then throws ClassCastException.
        setProperty( inPropertyName, inPropertyValue );
    }

    /**
     * Tells if a property is writable. Properties are
     * writable unless marked otherwise by setWritable().
     *
     * @param inPropertyName the name of the property
     * @return true if the property is writable
     */
    public boolean isWritable(String inPropertyName)
    {
        Object writable = _writability.get(inPropertyName);

        // A property with no entry is writable.
        if (null != writable && writable instanceof Boolean) {

            return ((Boolean) writable).booleanValue();

        } else {

            return true;
        }
    }

  /**
   * Returns the DeviceType associated with this object.
   */
  public DeviceType getTheDeviceType() {

      int deviceInt = Integer.parseInt(getPropertyValue("DeviceType"));
      return DeviceType.getDeviceType(deviceInt);
  }


    /**
     * Sets the writability of a specified property.
     *
     * @param inPropertyName the name of the property
     * @param inIsWritable whether the property is writable
     */
    public void setWritable(String inPropertyName, boolean inIsWritable)
    {
        // This only records the flag; setProperty and setPropertyValue do not consult it.
        _writability.put(inPropertyName, new Boolean(inIsWritable));
    }

    //-----------------------------------------------------------------------------/
    //                              Overrides
    //-----------------------------------------------------------------------------/
    public Object clone()
    {
        try {
            DefaultPlanObject newObject =
                (DefaultPlanObject)super.clone();

            // The property map is copied, but its values are shared with the original.
            newObject._properties = (HashMap)_properties.clone();
            newObject._writability = (HashMap)_writability.clone();
            return newObject;

        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.getMessage());
        }
    }
}
