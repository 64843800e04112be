/*
 * Reads a named property from the DEVICE context held in an IContext. getValue and getType each
 * fetch that context, throw TreeNodeException when it is absent, and hand the lookup of _name to
 * it. Every string form returns the bare name.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * This node looks up a named property in the device context.
 *
 */
public class PropertyValueNode extends ValueNode
	implements Serializable, IImmutable
{
	static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor and never reassigned afterwards; stays null if the constructor
	 * is given null.
	 */
	String _name = null;

	/**
	 * c'tor
	 * 
	 * @param functionName
	 */
	public PropertyValueNode(String functionName) {
		
    _name = functionName;
	}

  
  /**
	* Returns the property name.
	* 
	* @return String - the property name
	*/
  public String toString(int level) {
    
    return this._name;
  }
  
  public String toString()
  {
    return this._name;
  }
  
  public String toRuleString()
  {
    return _name;
  }
  
  public Object getValue(IContext context)
    throws TreeNodeException
  {
    // The context is fetched again on each call, so one node can be evaluated against different
    // contexts.
    IFundamentalContext meContext = context.getContext(ContextType.DEVICE);
    
    if(meContext == null){
      throw new TreeNodeException(getClass().getName() 
          + ", getValue(): ME context is null");
    }  
    
    return meContext.getValue(_name);
  }
  
  public DataType getType(IContext context)
    throws TreeNodeException
  {
    IFundamentalContext meContext = context.getContext(ContextType.DEVICE);
    
    if(meContext == null){
      throw new TreeNodeException(getClass().getName() 
          + ", getValue(): ME context is null");
    }  
    
    return meContext.getType(_name);
  }
    
  public String getName()
  {
    return this._name;
  }
}
