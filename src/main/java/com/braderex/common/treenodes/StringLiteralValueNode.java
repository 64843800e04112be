/*
 * Holds a String literal and always passes DataType.STRING to LiteralValueNode as its type.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * This node stores strings 
 *  
 * 
 */
public class StringLiteralValueNode extends LiteralValueNode
	implements Serializable, IImmutable
{

	static final long serialVersionUID = 1L;
  
  public StringLiteralValueNode(String value){
    super(value, DataType.STRING);
  }
}
