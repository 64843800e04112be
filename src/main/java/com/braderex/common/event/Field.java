package com.braderex.common.event;

import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * This class is one component of an {@link Event} object.
 * <p>
 * Think of an Event as being like a row with one or more columns,
 * sometimes described as a "tuple". A Field describes a single column
 * of an Event: a name and a value.
 */
public class Field
    implements Serializable, IImmutable, IPubliclyCloneable
{
    // Data members ............................................................
    static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor and never reassigned. clone() returns this, so copies of a Field
     * share this name and value object.
     */
    public final String NAME;
    public final Object VALUE;


    // Construction ............................................................
    /** Constructs a new Field with the specified name and value. */
    public Field(String name, Object value)
    {
        // No checks here: a null name or value is stored as given.
        NAME = name;
        VALUE = value;
    }

    /**
     * Returns 'this'. Since this is immutable, there's no point in duplicating it.
     */
    public Object clone() { return this; }
}
