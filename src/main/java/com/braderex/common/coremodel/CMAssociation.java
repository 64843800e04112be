package com.braderex.common.coremodel;

/**
 * Represents an abstract association class for ManagedElement.
 */
public abstract class CMAssociation extends ManagedElement implements ICMAssociation {

	/**
	 * Constructor, available for subclasses.
	 *
	 * @param t the element type
	 */
	CMAssociation(ElementType t) {
    	// Constructors are package-private, so direct subclasses must live in this package.
    	super(t);
	}

	/**
	 * Constructor, available for subclasses.
	 *
	 * @param t the element type
	 */
    CMAssociation(MEService meService, ElementType t) {
        super(meService, t);
    }
}
