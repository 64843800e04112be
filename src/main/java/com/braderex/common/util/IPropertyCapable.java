package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

/**
 * A publicly cloneable object that can be written to and read
 * from a property string.
 */

public interface IPropertyCapable
	extends IPubliclyCloneable
{
    public String toPropertyString();
   
    /**
     * Throws ParseException when propertyString cannot be read into this object.
     */
    public void fromPropertyString(String propertyString) throws ParseException;
}
