package com.braderex.common.coremodel;

/**
 * Represents the CM system.
 */
public abstract class CMSystem extends LogicalElement implements ICMSystem {
	
	/**
	 * Serial version UID.
	 */
	static final long serialVersionUID = 1;

	/**
	 * Constructor available for subclasses.
	 *
	 * @param t the ElementType
	 */
	CMSystem(ElementType t) {
    	// Package-private constructors keep direct subclasses within this package.
    	super(t);
	}

	/**
	 * Constructor available for subclasses.
	 *
	 * @param t the ElementType
	 */
    CMSystem(MEService meService, ElementType t) {
        super(meService, t);
    }
}
