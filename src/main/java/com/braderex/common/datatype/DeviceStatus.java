/*
 * Defines three fixed device states, each with a display name and a code from 0 to 2, and looks
 * them up through AbstractEnumeration by name or code with DeviceStatus's class name as the group
 * key. clone returns the same instance, so every status stays identical to its constant.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class DeviceStatus  extends AbstractEnumeration implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
	static final long serialVersionUID = 1L;

    /**
     * getDeviceStatus(String) matches the display name, e.g. "Off line", not the field name
     * OFF_LINE.
     */
    public static final DeviceStatus OFF_LINE              =  new DeviceStatus ("Off line", 0);
    public static final DeviceStatus ON_LINE               =  new DeviceStatus ("On line", 1);
    public static final DeviceStatus ZONE_DISCOVERY_FAILED =  new DeviceStatus ("Zone Discovery Failed", 2);
    
    /**
     * Set on the first lookup; loading this class by name then returns the already initialized
     * class.
     */
    static Class deviceStatusClass;

    private DeviceStatus(String name, int code)
    {
        super(name, code);
    }

    public static DeviceStatus getDeviceStatus(String name)
    {
        return (DeviceStatus)AbstractEnumeration.getEnumeration((deviceStatusClass == null ? (deviceStatusClass = loadClass("com.braderex.common.datatype.DeviceStatus")) : deviceStatusClass).getName(), name);
    }

    public static DeviceStatus getDeviceStatus(int code)
    {
        return (DeviceStatus)AbstractEnumeration.getEnumeration((deviceStatusClass == null ? (deviceStatusClass = loadClass("com.braderex.common.datatype.DeviceStatus")) : deviceStatusClass).getName(), code);
    }

    public static int getDeviceStatusCount()
    {
        return AbstractEnumeration.getEnumerationCount((deviceStatusClass == null ? (deviceStatusClass = loadClass("com.braderex.common.datatype.DeviceStatus")) : deviceStatusClass).getName());
    }
    
    /**
     * Returns this rather than a copy, so a cloned status is still == to its constant.
     */
    public Object clone()
    {
        return this;
    }

    static Class loadClass(String name)
    {
    	try
    	{
    		return Class.forName(name);
    	} 
    	catch(ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
