package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * This node is the root of scalar expression trees. Every scalar
 * expression node, i.e. root of subtrees, is derived from this class.
 *
 */
public abstract class ScalarExpressionNode extends Node
	implements Serializable, IImmutable, IPubliclyCloneable
{

	static final long serialVersionUID = 1L;  
  
  /**
   * Abstract method that returns the attribute value. 
	 * This method is overridden by every concrete scalar
	 * expression class. 
   * 
   * @param context
   * @return the value
   */
  abstract Object getValue(IContext context)
    throws TreeNodeException;
	/**
	 * This abstract method returns the data type
	 * of the attribute value. This method is overridden by every
	 * concrete attribute bearer. 
	 * 
	 * @return DataType - the value data type.
	 */
    abstract DataType getType (IContext context)
    throws TreeNodeException;
  
  /**
   * This returns the same instance instead of a copy, so clone() == original. Any change made
   * through the result also affects the source node.
   */
  public Object clone() {
		return this;
	}
}
