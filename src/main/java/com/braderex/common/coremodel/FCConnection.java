/*
 * Abstract CMAssociation subclass that adds no state or behaviour; its two constructors only pass
 * the element type, optionally with an MEService, to the superclass.
 */
package com.braderex.common.coremodel;

public abstract class FCConnection extends CMAssociation 
	implements IFCConnection
{
	static final long serialVersionUID = 1L;
	
    //
    // Constructors
    //
    
    FCConnection (ElementType elementType) {
    	super (elementType);
    }
    
    FCConnection (MEService meService, ElementType elementType) {
    	super (meService, elementType);
    }

}
