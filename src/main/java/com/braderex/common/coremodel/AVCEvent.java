package com.braderex.common.coremodel;

import java.util.EventObject;

/**
 * An AttributeValueChange event.
 */
public class AVCEvent extends EventObject implements IAVCListener.IAVCEvent
{
  private IKey _key;
  private IAttribute _attribute;
  private Object _oldValue;
  private Object _newValue;

  /**
   * Creates a AVCEvent.
   *
   * @param key the Managed Element source generating the event.
   * @param attribute the attribute source.
   *
   * @throws IllegalArgumentException if the provided key or attribute is null.
   */
  public AVCEvent(IKey key, IAttribute attribute, Object oldValue, Object newValue)
  {
    // EventObject rejects a null source with IllegalArgumentException, so a null key fails here,
    // before the check below.
    super(key);

    if ((key == null) || (attribute == null))
    {
      throw new IllegalArgumentException("Invalid key <" + key + "> or " +
        "attribute <" + attribute + ">");
    }

    _key = key;
    _attribute = attribute;
    _oldValue = oldValue;
    _newValue = newValue;
  }

  /**
   * Returns the ManagedElement that generated the event.
   *
   * @return the ManagedElement that changed
   */
  public IKey getME()
  {
    return _key;
  }
  
  /**
   * Returns the ElementType of the source of of the event.
   *
   * @return the ElementType of the ManagedElement that changed
   */
  public ElementType getMEType()
  {
    // The constructor only ever stores a non-null key, so _key is set whenever this runs.
    return _key.getElementType();
  }

  /**
   * @return the changed attribute
   */
  public IAttribute getAttribute()
  {
    return _attribute;
  }

  /**
   * @return the old value of the attribute
   */
  public Object getOldValue()
  {
    return _oldValue;
  }

  /**
   * @return the new value of the attribute
   */
  public Object getNewValue()
  {
    return _newValue;
  }
  
  public String toString()
  {
  	// Example output: "AVCEvent: Key k Attribute a Old Value: null New Value: 5".
  	return "AVCEvent: Key " + _key + " Attribute " + _attribute + 
  		" Old Value: " + _oldValue + 
  		" New Value: " + _newValue;  	
  }
}
