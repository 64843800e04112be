package com.braderex.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a utility for building up a List of {@link Field Fields}.
 **/
public class FieldBuffer
{
    /**
     * toList() returns this same list, so appends after that call show up in the list it returned.
     */
    private List _fields = new ArrayList();

    /** Append the specified Field onto the buffer, and return the buffer. */
    public FieldBuffer append(Field field)
    {
        _fields.add(field);
        return this;
    }

    /** Append the given name and value onto the buffer, and return the buffer. */
    public FieldBuffer append(String name, Object value)
    {
        // Same as append(new Field(name, value)).
        _fields.add(new Field(name, value));
        return this;
    }

    /** Returns what's in the buffer as a List of {@link Field Fields}. */
    public List toList() { return _fields; }
}
