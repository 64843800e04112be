package com.braderex.common.coremodel;

/**
 * Represents a CM Controller.
 */
public abstract class Controller extends LogicalDevice implements IController {
	
	/**
	 * Serial version UID.
	 */
	static final long serialVersionUID = 1;

	/**
	 * Constructor available for subclasses.
	 *
	 * @param t the ElementType
	 */
	Controller(ElementType t) {
    	// Package-private constructors keep direct subclasses within this package.
    	super(t);
	}

	/**
	 * Constructor available for subclasses.
	 *
	 * @param t the ElementType
	 */
    Controller(MEService meService, ElementType t) {
        super(meService, t);
    }
}
