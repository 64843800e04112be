package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Superclass for all concrete Enumerations.  Provides index
 * generation, convenience methods and default implementation
 * of the IEnumeration interface.
 * <p>
 * <b>Serializability</b>
 * <ul>
 * <li>This class is serializable.
 * <li>On serialization, the name and code will be stored.
 * <li>When deserialized, the existing Enumeration is resolved
 * from the stored code.
 * </ul>
 */
public abstract class AbstractEnumeration
	implements IEnumeration, Serializable
{
	/** (needed for serializability) */
	static final long serialVersionUID = 1L;

    /** (needed for IEnumeration) */
    protected String _name;
    /** (needed for IEnumeration) */
    protected int _code;
    /** localization key suffix */
    private final String _localizationSuffix;

    /** this map contains nested maps of all enumerations */
    private static Map _map = new HashMap();
    /** this is the index of all enumerations */
    private static Map _indexMap = new HashMap();

    /**
     * Create a new IEnumeration with the specified name and
     * code, and add it to the list of all known enumerations.  
     * Note that the code must be unique to ALL objects of this 
     * class type or an error will be signaled.  The name must be
     * unique AMONGST THIS SUBCLASS of this class type.
     *
     * <p>Protected constructor (only subclasses may create objects).
     */
    protected AbstractEnumeration(String name, int code)
    {
        // Registration happens inside this constructor, and getClass() already names the concrete
        // subclass here. So every map key below is that subclass's full name.
        _name = name;
        _code = code;
	// Only the localization key uses this form. A name "Read Only" gives the suffix "Read_Only",
	// while the name map below keeps "Read Only".
	_localizationSuffix = name.replace(' ', '_');

	// be sure type code is positive, since negative numbers are bad
	Debug.sanavAssert(code >= 0, 
		"Tried to construct Enumeration with negative code: " +
		code + " for " + name);

	// be sure type code is unique
	IEnumeration en = getEnumeration(code);
	// Both uniqueness checks look only at entries already registered for the same concrete class,
	// so other subclasses may reuse codes and names.
	Debug.sanavAssert(en == null, 
		"Enumeration with repeated type code " + code + " for " + name);

	// be sure name is unique
	en = getEnumeration(name);
	Debug.sanavAssert(en == null, 
		"Enumeration with repeated name " + name + " with code " + code);

	// store in convenience name/code index for class
	IEnumeration[] index = getIndex();
	// The index is an array whose slot number equals the code. With a length 2 array and code 5, a
	// new length 6 array is made: slots 0 and 1 are copied and slots 2 to 4 stay null. Each code
	// therefore needs an array of code+1 slots.
	if (code < index.length)
		// if index will remain same length
	{
		index[code] = this;
	}
	else // otherwise must create new and longer index
	{
		IEnumeration[] newIndex = new IEnumeration[code+1];
		System.arraycopy(index, 0, newIndex, 0, index.length);
		newIndex[code] = this;
		// The longer array replaces the old one in the map. An array obtained from getIndex
		// earlier does not see this entry.
		_indexMap.put(_getMapKey(), newIndex);
	}

	// store in name lookup map
	Map map = (Map)_map.get(_getMapKey());
	if (map == null)
	{
		map = new HashMap();
	}
	map.put(getName(), this);
	// There is one name map per concrete class, keyed by getName() as given, spaces included.
	_map.put(_getMapKey(), map);
    }

    /**
     * Get an array of the enumerations registered with 
     * the concrete class type with the same code as the
     * index in the array.  If there is no Enumeration with
     * the same code value as the array index, the slot in
     * the array is null.
     *
     * The contents of the Enumeration are not meant to be
     * changed, so this does not return a copy of the array.
     */
    public IEnumeration[] getIndex()
    {
        IEnumeration[] eA = (IEnumeration[])_indexMap.get(_getMapKey());
	// The first lookup for a class creates and stores a length 2 array, so codes 0 and 1 fit
	// without growing it.
	if (eA == null)
	{
		// start with a small index; the constructor grows it as needed
		eA = new IEnumeration[2];
		_indexMap.put(_getMapKey(), eA);
	}

	return eA;
    }

    /**
     * Get name associated to this enumeration.  Not meant for
     * use in storing codes in persistence mechanisms.
     */
    public String getName()
    {
	return _name;
    }

    /**
     * Get code associated to this enumeration.  Can be used on
     * files, streams and such to identify this Enumeration.
     */
    public int getCode()
    {
	return _code;
    }

    /**
     * Override default print to simply output the name.
     */
    public String toString()
    {
		return getName();
    }

    /**
     * Get specified IEnumeration via the index.  See if
     * the code is valid, and if it is, get what it corresponds
     * to.
     *
     * @see #getIndex()
     * @see #getEnumeration(String, int)
     */
    public IEnumeration getEnumeration(int code)
    {
        IEnumeration[] index = getIndex();
	// Negative or too large codes give null instead of an array bounds exception.
	if ((code >= 0) && (code < index.length))
	{
		return index[code];
	}
	return null;
    }

    /**
     * Get specified IEnumeration from map by localization
     * key.  This is the same as getEnumeration() except we use 
     * the full package.class.NAME rather than the simple name.
     *
     * @param key must not be null
     * @see #getLocalizationKey
     * @see #getEnumeration
     */
    public IEnumeration getEnumerationByLocalizationKey(String key)
    {
	// The part after the last dot is taken as the name, so this lookup finds only names that
	// contain no dot. For "a.b.Color.RED" the class part is "a.b.Color" and the name is "RED".
	int i = key.lastIndexOf('.');
	if (i < 0)
		return null;
	String className = key.substring(0, i);
	// A key ending in a dot, such as "a.b.Color.", has an empty name and gives null.
	if (key.length() < (i + 2))
		return null;
	String name = key.substring(i+1, key.length());

	Map map = (Map)_map.get(className);
	if (map == null)
		return null;
	IEnumeration found = (IEnumeration)map.get(name);
	if (found != null)
		return found;
	for (Iterator it = map.values().iterator(); it.hasNext();)
	{
		IEnumeration en = (IEnumeration)it.next();
		if (key.equals(en.getLocalizationKey()))
			return en;
	}
	return null;
    }

    /**
     * Get specified IEnumeration via the name map.  Return null if
     * no such name exists.
     *
     * @param name must not be null
     * @see #getEnumeration(String, String)
     */
    public IEnumeration getEnumeration(String name)
    {
	// The map is chosen by this object's own class, so only names of the same subclass are found.
	return getEnumeration(_getMapKey(), name);
    }

    /**
     * Get all enumerations for this enumeration class.
     *
     * @return a list of all Enumerations of this class
     */
    public List getEnumerations()
    {
	// The list is in ascending code order because it walks the index from slot 0.
	IEnumeration[] eA = getIndex();
	List l = new ArrayList();
	for (int i = 0, len = eA.length; i < len; i++)
	{
		IEnumeration en = eA[i];
		if (en != null)
			l.add(en);
	}
	return l;
    }

    /**
     * Get the count of enumerations for this enumeration class.
     *
     */
    public int getEnumerationCount()
    {
	// The list is rebuilt on each call, so the cost grows with the highest code, not with the
	// number of entries.
	return getEnumerations().size();
    }

    //
    // convenience methods
    //
    /**
     * Get all Enumerations of a type.  This works by retrieving
     * the index and skipping nulls.
     *
     * @return a new list, or null if the type has no index
     * @see #getEnumeration(String, int)
     * @see #getEnumerationCount
     */
    public static List getEnumerations(String className)
    {
	// get the index for this type of enumeration
	IEnumeration[] eA = (IEnumeration[])_indexMap.get(className);
	// className must be the full class name as returned by getClass().getName(). A class with no
	// registered entries gives null here but 0 from getEnumerationCount.
	if (eA == null)
		return null;

	// copy everything from the array to the list IGNORING nulls
	List l = new ArrayList();
	for (int i = 0, len = eA.length; i < len; i++)
	{
		if (eA[i] != null)
		{
			l.add(eA[i]);
		}
	}

	return l;
    }

    /**
     * Get Enumeration of a type by name.
     *
     * @see #getEnumeration(String, int)
     * @see #getEnumerationCount
     */
    public static IEnumeration getEnumeration
	(String className, String name)
    {
	// get the nested map for this enumeration type
	Map map = (Map)_map.get(className);
	if (map == null)
		return null;

	return (IEnumeration)map.get(name);
    }

    /**
     * Get Enumeration of a type by code.
     *
     * @see #getEnumeration(String, String)
     * @see #getEnumerationCount
     */
    public static IEnumeration getEnumeration
		(String className, int code)
    {
	// get the index for this type of enumeration
	IEnumeration[] eA = (IEnumeration[])_indexMap.get(className);
	if (eA == null)
		return null;

	// check for valid code
	if ((code >= 0) && (code < eA.length))
	{
		return eA[code];
	}
	return null;
    }

    /**
     * Get count of Enumerations of a type
     *
     * @see #getEnumerations
     */
    public static int getEnumerationCount(String className)
    {
	// get the nested map for this enumeration type
	Map map = (Map)_map.get(className);
	if (map == null)
		return 0;

	return map.size();
    }

    //
    // convenience methods for serialization
    //
    /** 
     * Enumerations are unique, so cloning returns this same object.
     *
     * @return this Enumeration
     */
    public Object clone()
    {
	// Returning this keeps exactly one instance per code, as readResolve does for deserialized
	// copies.
	return this;
    }

    /** 
     * This protected method resolves an Enumeration from its code
     * so that the correct object can be restored once code and name
     * have been read from the serialized object.
     *
     * @return an existing enumeration which is equivalent to make sure
     * that we don't end up with more than one of an Enumeration.
     */
    protected Object readResolve()
    	throws ObjectStreamException
    {
	IEnumeration enumeration = null;
	int code = getCode();
	// Lookup is by code only, within this object's concrete class. The stored name appears only in
	// the error message.
	enumeration = getEnumeration(code);

	if (enumeration != null)
		return enumeration;

	// Deserialization fails when no instance with this code has been constructed for the class in
	// the current virtual machine.
	throw new InvalidObjectException
		("Code " + code + 
		" found in Enumeration " + getName() +
		" is not recognized in class " +
		getClass().getName());
    }

    //
    // naming facility used for localization
    //
    /** (private) Convenience method for static methods: get a mapkey
     * given the class name as a String. */
    private static String _getMapKeyPrefix(String className)
    {
	return className;
    }

    /** Convenience method: gets a mapkey from the class name. */
    private String _getMapKey()
    {
	return getClass().getName();
    }

    /** (private) Convenience method: gets a localization key from the
     * name and the class name. */
    private String _getLocalizationKey(String name)
    {
	StringBuffer sb = new StringBuffer(_getMapKey());
	sb.append('.').append(name);

	return sb.toString();
    }

    /** Return the localization key for mapping to translated labels. */
    public String getLocalizationKey()
    {
	return _getLocalizationKey(_localizationSuffix);
    }

    //
    // comparison
    //
    /** Orders enumerations of the same class by code.
     *
     * @return -1 if o is not of the same class, otherwise the
     *	difference of the codes
     * @see #getCode
     */
    public int compareTo(Object o)
    {
	// A null argument throws NullPointerException here. Any object of another class yields -1.
	if (o.getClass() != getClass())
		return -1;

	IEnumeration en = (IEnumeration)o;

	// Codes are asserted non-negative, and the difference of two non-negative ints cannot
	// overflow. Codes 7 and 3 give 4.
	return getCode() - en.getCode();
    }

    /** Compares two enumerations by name.
     */
    public static class EnumerationNameComparator
	implements Comparator
    {
	/** Compares by name.
	 *
	 * @return the StringComparator ordering of the names.  Will
	 *	return MIN_VALUE if o1 is null or not an IEnumeration,
	 *	and MAX_VALUE if o2 is null or not an IEnumeration or
	 *	o1 and o2 are not the same class.
	 */
	public int compare(Object o1, Object o2)
	{
		// The checks test o2 first, so two non-enumerations yield MAX_VALUE; two nulls give 0.
		if (o2 == null)
			return (o1 == null) ? 0 : Integer.MAX_VALUE;
		if (o1 == null)
			return Integer.MIN_VALUE;
		if (!(o2 instanceof IEnumeration))
			return Integer.MAX_VALUE;
		if (!(o1 instanceof IEnumeration))
			return Integer.MIN_VALUE;
		// Enumerations of different classes are not ordered by name. They always yield MAX_VALUE.
		if (o1.getClass() != o2.getClass())
			return Integer.MAX_VALUE;

		// compare names
		IEnumeration e1 = (IEnumeration)o1;
		IEnumeration e2 = (IEnumeration)o2;
		return StringComparator.getInstance().compare
			(e1.getName(), e2.getName());
	}
    }

    /** Compares two enumerations by code.
     */
    public static class EnumerationCodeComparator
	implements Comparator
    {
	/** Compares by code.
	 *
	 * @return the difference of the codes.  Will
	 *	return MIN_VALUE if o1 is null or not an IEnumeration,
	 *	and MAX_VALUE if o2 is null or not an IEnumeration or
	 *	o1 and o2 are not the same class.
	 */
	public int compare(Object o1, Object o2)
	{
		if (o2 == null)
			return (o1 == null) ? 0 : Integer.MAX_VALUE;
		if (o1 == null)
			return Integer.MIN_VALUE;
		if (!(o2 instanceof IEnumeration))
			return Integer.MAX_VALUE;
		if (!(o1 instanceof IEnumeration))
			return Integer.MIN_VALUE;
		if (o1.getClass() != o2.getClass())
			return Integer.MAX_VALUE;

		// compare codes
		IEnumeration e1 = (IEnumeration)o1;
		IEnumeration e2 = (IEnumeration)o2;
		// This is the same difference of codes as compareTo, so both orderings agree within one
		// class.
		return e1.getCode() - e2.getCode();
	}
    }

    /** Compares two enumerations by localization key.
     */
    public static class EnumerationLocalizationKeyComparator
	implements Comparator
    {
	/** Compares by localization key.
	 *
	 * @return the StringComparator ordering of the localization
	 *	keys.  Will return MIN_VALUE if o1 is null or not an
	 *	IEnumeration, and MAX_VALUE if o2 is null or not an
	 *	IEnumeration or o1 and o2 are not the same class.
	 */
	public int compare(Object o1, Object o2)
	{
		if (o2 == null)
			return (o1 == null) ? 0 : Integer.MAX_VALUE;
		if (o1 == null)
			return Integer.MIN_VALUE;
		if (!(o2 instanceof IEnumeration))
			return Integer.MAX_VALUE;
		if (!(o1 instanceof IEnumeration))
			return Integer.MIN_VALUE;
		if (o1.getClass() != o2.getClass())
			return Integer.MAX_VALUE;

		// compare localization keys
		IEnumeration e1 = (IEnumeration)o1;
		IEnumeration e2 = (IEnumeration)o2;
		return StringComparator.getInstance().compare
			(e1.getLocalizationKey(), e2.getLocalizationKey());
	}
    }
}
