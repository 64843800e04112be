/*
 * Lazily created singleton that maps a coremodel Attribute to one of the int change-type codes
 * declared here; getInstance creates the single instance on its first call and returns that same
 * instance afterwards.
 */
package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;

/**
 * Singleton that classifies coremodel attribute changes.
 */
public class AttributeUtil {
// change types for coremodel attributes
  public static final int ATTRIBUTECHANGE_PROPERTIES    = 1;
  public static final int ATTRIBUTECHANGE_PERFORMANCE   = 2;
  public static final int ATTRIBUTECHANGE_LINKS         = 3;
  public static final int ATTRIBUTECHANGE_NUMHBAS       = 4;
  public static final int ATTRIBUTECHANGE_LOOPTOHUB     = 5;
  public static final int ATTRIBUTECHANGE_DEVICESTATUS  = 6;
  public static final int ATTRIBUTECHANGE_DELETED				= 7;

  public static final int ATTRIBUTECHANGE_OTHER           = 0;

  private static AttributeUtil _aUtil=null;
  private AttributeUtil(){
  }
  public static AttributeUtil getInstance(){
    if(_aUtil==null){
      _aUtil = new AttributeUtil();
    }
    return(_aUtil);
  }
	/**
   * returns ATTRIBUTECHANGE_DEVICESTATUS for the active attributes,
	 * ATTRIBUTECHANGE_OTHER for all others
   */
  public int classifyAttributeChangeType(Attribute attr){

    // Only ACTIVE and ACTIVECOS give 6 and every other attribute gives 0, so these are the only
    // two codes this method returns. A null attr throws NullPointerException because equals is
    // called on it.
    if (attr.equals(Attribute.ACTIVE) ||
        attr.equals(Attribute.ACTIVECOS)) {
      return ATTRIBUTECHANGE_DEVICESTATUS;
    }
    else{
      return ATTRIBUTECHANGE_OTHER;
    }
  }

}
