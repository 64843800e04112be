package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IKey;

/**
 *
 * This class holds references to the key and attrubute values of the MESanPhysicalElement
 * which the ManagedDevice ppty represents.  It also holds a current value
 * of the property.
 *
 */
public class ManagedDevicePropertyMapping {
    /**
     * All fields are public and final, so a changed value needs a new mapping. setThePropertyValue
     * compares incoming values against _properyVal.
     */
    public final IAttribute _attr;
    public final IKey _key;
    public final String _classicPropName;
    public final String _properyVal;

   /**
    * Creates a new mapping for a ManagedDevice property
    * to  it's shared mother and current values
    */
   public ManagedDevicePropertyMapping( IAttribute theAttr, IKey theKey, String classicPropName, String propertyVal ) {
            // The arguments are stored as given, with no null checks.
            _attr = theAttr;
            _key = theKey;
            _classicPropName = classicPropName;
            _properyVal = propertyVal;
       } // end ManagedDevicePropertyMapping ( IAttribute theAttr, IKey theKey, String classicPropName, String propertyVal )
} // end ManagedDevicePropertyMapping
