package com.braderex.common.planning;

public class RulesParserUtil 
{
	/**
	 * Maps names, ignoring case, to fixed Integer codes. Unmatched input comes back as the
	 * original String, so callers must handle both types.
	 */
	public static Object mapToPropertyValue(String propertyValue) 
	{
		// Matches are whole-string, so check order doesn't matter; null input throws
		// NullPointerException.
		if(propertyValue.equalsIgnoreCase("HBA"))             	return new Integer(2713);
		if(propertyValue.equalsIgnoreCase("NAS"))             	return new Integer(2714);
		if(propertyValue.equalsIgnoreCase("Switch"))          	return new Integer(2715);
		if(propertyValue.equalsIgnoreCase("Storage")) 	return new Integer(2716);
		if(propertyValue.equalsIgnoreCase("Bridge"))         	return new Integer(2717);
		if(propertyValue.equalsIgnoreCase("Tape"))             	return new Integer(2718);
		if(propertyValue.equalsIgnoreCase("Hub"))          		return new Integer(2720);
		if(propertyValue.equalsIgnoreCase("LOOP"))    		return new Integer(2721);
		if(propertyValue.equalsIgnoreCase("JBOD"))       		return new Integer(2722);			
		if(propertyValue.equalsIgnoreCase("Server"))          	return new Integer(2728);
		if(propertyValue.equalsIgnoreCase("Manager"))         	return new Integer(2727);
		if(propertyValue.equalsIgnoreCase("F_PORT"))          	return new Integer(305);
		if(propertyValue.equalsIgnoreCase("FL_PORT")) 	return new Integer(306);
		if(propertyValue.equalsIgnoreCase("TL_PORT"))         	return new Integer(308);
		if(propertyValue.equalsIgnoreCase("E_PORT"))           	return new Integer(304);
		if(propertyValue.equalsIgnoreCase("NL_PORT"))			return new Integer(301);
		if(propertyValue.equalsIgnoreCase("N_PORT")) 			return new Integer(300);
		if(propertyValue.equalsIgnoreCase("UNKNOWN_PORT_TYPE")) return new Integer(0);
		return propertyValue;
	}

}
