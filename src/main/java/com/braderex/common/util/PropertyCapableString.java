package com.braderex.common.util;

/** Basic implementation of an <code>IPropertyCapable</code>.  This class can
 *  read in objects of type <code>PropertyCapableString</code> which were saved
 *  out using this classes <code>toPropertyString()</code> method.
 *
 * <p><b>Supported Syntax</b></p>
 * <p>
 * This is an <i>unbounded</i> String; the value returned <code>toString()</code> includes
 * the leading and trailing spaces of the saved value.
 * </p>
 *
 * @see  IPropertyCapable
 * @see  PropertyString
 */
public class PropertyCapableString implements IPropertyCapable, IPubliclyCloneable {
    private String _value = null;

    public PropertyCapableString() {
    }

    public PropertyCapableString(String s) {
        _value = s;
    }

    public void setValue(Object value) {
        _value = (value == null) ? null : value.toString();
    }

    public String toString() {
        return _value;
    }

    public Object clone() {
        return new PropertyCapableString(toString());
    }

    public String toPropertyString() {
        return toString();
    }

    public void fromPropertyString(String propertyString) {
        setValue(propertyString);
    }

}
