/*
 * Translates device-type and port-type names from rule text into Integer codes, returning the
 * original string for any name not recognised.
 */
package com.braderex.common.planning;

import com.braderex.common.sanutil.DeviceTypes;

public class RulesParserUtil 
{
	/**
	 * Checks run in order, ignore case and return on the first match, so "switch" and "SWITCH"
	 * both give DeviceTypes.SWITCH_TYPE and "Server" gives HBAHOST_TYPE; a null argument throws
	 * NullPointerException at the first check.
	 */
	public static Object mapToPropertyValue(String propertyValue) 
	{
		if(propertyValue.equalsIgnoreCase("HBA"))             	return new Integer(DeviceTypes.HBA_TYPE);
		if(propertyValue.equalsIgnoreCase("NAS"))             	return new Integer(DeviceTypes.NAS_TYPE);
		if(propertyValue.equalsIgnoreCase("Switch"))          	return new Integer(DeviceTypes.SWITCH_TYPE);
		if(propertyValue.equalsIgnoreCase("Storage")) 	return new Integer(DeviceTypes.STORAGE_TYPE);
		if(propertyValue.equalsIgnoreCase("Bridge"))         	return new Integer(DeviceTypes.BRIDGE_TYPE);
		if(propertyValue.equalsIgnoreCase("Tape"))             	return new Integer(DeviceTypes.TAPE_TYPE);
		if(propertyValue.equalsIgnoreCase("Hub"))          		return new Integer(DeviceTypes.HUB_TYPE);
		if(propertyValue.equalsIgnoreCase("LOOP"))    		return new Integer(DeviceTypes.LOOP_TYPE);
		if(propertyValue.equalsIgnoreCase("JBOD"))       		return new Integer(DeviceTypes.JBOD_TYPE);			
		if(propertyValue.equalsIgnoreCase("Server"))          	return new Integer(DeviceTypes.HBAHOST_TYPE);
		if(propertyValue.equalsIgnoreCase("Manager"))         	return new Integer(DeviceTypes.MANAGER_TYPE);
		// Port type names map to integer literals written here, not to DeviceTypes constants.
		if(propertyValue.equalsIgnoreCase("F_PORT"))          	return new Integer(305);
		if(propertyValue.equalsIgnoreCase("FL_PORT")) 	return new Integer(306);
		if(propertyValue.equalsIgnoreCase("TL_PORT"))         	return new Integer(308);
		if(propertyValue.equalsIgnoreCase("E_PORT"))           	return new Integer(304);
		if(propertyValue.equalsIgnoreCase("NL_PORT"))			return new Integer(301);
		if(propertyValue.equalsIgnoreCase("N_PORT")) 			return new Integer(300);
		if(propertyValue.equalsIgnoreCase("UNKNOWN_PORT_TYPE")) return new Integer(0);
		// The result is either an Integer or the unchanged input String, so callers must handle
		// both types.
		return propertyValue;
	}

}
