package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

import java.util.Properties;

/**
 * An interface to describe a class that wants to be able 
 * to write and read itself to a Properties file.
 */

public interface IPropertyPersistable {

	/**
	 * This method provides a way to store properties in a Properties file.
	 * @param p the Properties repository to store the properties in
	 * @param prefix a prefix for the properties, usually the namespace for the class that is implementing it.
	 */
	public void toProperties(Properties p, String prefix);
	
	/**
	 * This method provides a way to get and set the properties of the class.
	 *
	 * @param p The Properties repository which contains the properties to be loaded int this class
	 * @param prefix a prefix for the properties, usually the namespace for the class that is implementing it.
	 * @throws ParseException if a problem occurs in the parsing process
	 */
	public void fromProperties(Properties p, String prefix) throws ParseException;
}
