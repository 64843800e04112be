package com.braderex.common.sanutil;

/**
 * A name/value pair whose name is fixed once built. The value and the writable flag can change.
 */
public class Property implements Cloneable {
	private static final String UNKNOWN_PROPERTY_VALUE = "unknown";
	private static final String OLD_UNKNOWN_PROPERTY_VALUE = "<unknown>";
	
	private final String _propertyName;
	private String _propertyValue;
	
	/**
	 * Variable to store if this property is writable. By default, all
	 * properties are not writable.
	 */
	private boolean _writable = false;

	/**
	 * Properties built with this constructor are read-only.
	 */
	public Property(String propertyName, String propertyValue) {
		this(propertyName, propertyValue, false);
	}

	public Property(String inName, String inValue, boolean writable) {
		_propertyName = inName;
		_propertyValue = inValue;
		_writable = writable;
	}

	public Property(String inName, int inValue, boolean writable) {
		this(inName, String.valueOf(inValue), writable);
	}

	/**
	 * @return Returns the property name.
	 */
	final public String getName() {
		return _propertyName;
	}

	/**
	 * @return Returns the property value.
	 */
	final public String getValue() {
		return _propertyValue;
	}
	
	/**
	 * Set the stored value of the property
	 * 
	 * @param inValue
	 *            The new value
	 */
	public void setValue(String inValue) {
		_propertyValue = inValue;
	}
	
	/**
	 * Retrieves the property value as an integer, returning null if the
	 * value cannot be translated to an integer.
	 */
	public Integer getValueAsInteger() {
		try {
			// A null value also lands in the catch and yields null. No trimming is done, so " 5"
			// gives null.
			return  Integer.valueOf(getValue());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Set the stored value of the property
	 * 
	 * @param inValue
	 *            The new value
	 */
	public void setValue(int inValue) {
		_propertyValue = String.valueOf(inValue);
	}
	
	/** 
	 * Returns true if the given value is an "I-don't-know" value.
	 */
	public static boolean isUnknownValue(String inValue) {
		// Both spellings count as unknown. Null is never unknown.
		if (getUnknownValue().equals(inValue)) {
			return true;
		}
		if (OLD_UNKNOWN_PROPERTY_VALUE.equals(inValue)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the string to use for an unknown value.
	 */
	public static String getUnknownValue() {
		return UNKNOWN_PROPERTY_VALUE;
	}
	

	/**
	 * @return Returns true if this property is writable.
	 */
	final public boolean isWritable() {
		return _writable;
	}

	/**
	 * @param iswritable
	 *            The writable to set.
	 */
	final public void setWritable(boolean iswritable) {
		_writable = iswritable;
	}

	/**
	 * A shallow copy is enough here because the fields are Strings and a boolean, so changing the
	 * copy never touches the original.
	 */
	public Object clone() {
		Property clone = null;

		try {
			clone = (Property) super.clone();
		} catch (CloneNotSupportedException ex){
			// Should not throw this as we are cloneable!
		}
		return clone;
	}

	final public String toString() {

		// Prints "name: value". A null value prints as "null".
		return new StringBuffer().append(_propertyName).append(": ").append(_propertyValue).toString();
	}
}
