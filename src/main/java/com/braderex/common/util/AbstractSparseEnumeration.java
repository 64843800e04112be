package com.braderex.common.util;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * <p>Superclass for concrete Enumerations that should have
 * sparse serialization.  Stores the name and code itself and
 * restores them into the superclass fields on deserialization.
 *
 * @see AbstractEnumeration
 */
public class AbstractSparseEnumeration
	extends AbstractEnumeration
{
	/** (needed for serializability) */
	static final long serialVersionUID = 1L;

    /** Name (needed for serializability) */
    private final String _name;
    /** Code (needed for serializability) */
    private final int _code;

    /**
     * Create a new enumeration with the given name and code.
     */
    public AbstractSparseEnumeration(String name, int code)
	{
		// The superclass constructor registers the entry. These fields hide the superclass's _name
		// and _code.
		super(name, code); // call underlying AbstractEnumeration first!
		_name = name;
		_code = code;
	}

    /**
     * Read the stored name and code and copy them into the
     * superclass fields.
     */
    private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();

		// readResolve in the superclass looks up by getCode(), which reads the superclass field,
		// so the restored values must be copied there first.
		super._name = _name;
		super._code = _code;
	}
}
