/*
 * Holds only the single LUN id constant, set to Attribute.LUNID.
 */
package com.braderex.common.coremodel;

public interface ISCSILunAttributes_deprecated {
    public static final IAttribute ATTR_LUNID = Attribute.LUNID;    
}
