/*
 * Wraps an IEnumeration value as a literal tree node by passing it and its looked-up DataType to
 * LiteralValueNode, then rejects a null value or a value whose class DataType.getDataType cannot
 * type.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * This node stores an enumeration literal
 *
 */
public class ObjectLiteralValueNode extends LiteralValueNode implements Serializable, IImmutable
{
	
	static final long serialVersionUID = 1L;  

  public ObjectLiteralValueNode(IEnumeration value){
    super(value, DataType.getDataType(value));
    
    if (value == null) {
			throw new IllegalArgumentException(getClass().getName()
				+ " c'tor was passed a null argument");
		}

    DataType type = DataType.getDataType(value);

		// A null type means the value's class has no DataType mapping.
		if (type == null)
			throw new IllegalArgumentException(getClass().getName()
				+ " does not support "
				+ value.getClass().getName());
  }
}
