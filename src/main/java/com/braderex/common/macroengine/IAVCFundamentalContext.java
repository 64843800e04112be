package com.braderex.common.macroengine;

import com.braderex.common.coremodel.IKey;

/**
 * Interface to attribute value context when a value field has been populated with its fields.
 */
public interface IAVCFundamentalContext extends IFundamentalContext {
	/**
	 * Access the old value of an attribute.
	 *
	 * @param attrName	The identifier for the field in which the old attribute value is
	 *			stored.
	 * @return		The old value of the attribute, or null if no such field exists or
	 * 			if that attribute did not have any previous value.
	 */
	public Object getOldValue(String attrName);
	
	/**
	 * Determine if the current update changed the value of an attribute.
	 * 
	 * @param attrName	The identifier for the field common to both the current and
	 *						the old (pre-update) values of the attribute.
	 * @return				<code>true</code> if the value of this attribute was modified.
	 */
	public boolean attributeChanged(String attrName);
	
	/**
 	 * Determine the key identifying the device for this context.
	 *
	 * @return	The key identifying the device for this context.
	 */
	public IKey getKey();
}
