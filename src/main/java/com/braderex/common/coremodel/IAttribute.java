package com.braderex.common.coremodel;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * 
 * Simple interface representing an attribute. This interface binds the
 * type/name of an attribute and is used extensively through out the Core Model.
 * 
 * Attributes can be predefined or non-predefined.
 * 
 */

public interface IAttribute extends Serializable, IImmutable {

	/**
	 * 
	 * The name of this attribute.
	 * 
	 * @return This attribute's name.
	 * 
	 */
	public String getName();
	/**
	 * 
	 * The data type of this attribute.
	 * 
	 * @return This attribute's data type.
	 * 
	 */
	public DataType getType();
	/**
	 * 
	 * The unique identifier for this attribute.
	 * 
	 * @return The unique identifier for this attribute.
	 */
	public int getId();

	/**
	 * 
	 * Quickly check if this attribute is predefined.
	 * 
	 * @return <code>true</code> if this attribute is predefined.
	 * 
	 */
	public boolean isPredefined();
	
	/**
	 * 
	 * Whether or not this is a dynamic attribute.
	 * 
	 * @return <code>true</code> if this is a dynamic attribute.
	 * 
	 */
	public boolean isDynamic();
	
	/**
	 * 
	 * Is the attribute compatible with this value?
	 * 
	 * @param value The value to check that its type is compatible.
	 * @return <code>true</code> if the value is compatible with this attribute's type.
	 */
	public boolean isCompatible( Object value );
	
}
