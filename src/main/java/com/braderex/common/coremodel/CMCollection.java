package com.braderex.common.coremodel;

/**
 * Represents an abstract collection class for ManagedElement.
 * All subclasses must implement getter and setter methods according to IManagedElement Interface.
 * getter methods should be created and added for all non-static attributes defined in the subclasses.
 * setter methods should be created for all non-unique attributes defined in the subclasses.
 */
public abstract class CMCollection extends ManagedElement implements ICMCollection {
	
	/**
	 * Serial Vesrion UID used as Cookie
	 */
	static final long serialVersionUID = 1;


    /**
     * The CMCollection constructor.
     *
     * @param t the element type
     */
    CMCollection(ElementType t) {
        // Constructors are package-private, so only classes in this package can extend this one
        // directly.
        super(t);
    }

	/**
	 * Constructor, available for subclasses.
	 *
	 * @param t the element type
	 */
    CMCollection(MEService meService, ElementType t) {
        super(meService, t);
    }
}
