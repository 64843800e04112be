package com.braderex.common.view;

import com.braderex.common.debug.DebugTag;

import java.io.Serializable;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A ViewDefinition contains: name of view, notes/description of view, fabrics,
 * and columns to show on view
 */
public class ViewDefinition implements Serializable, Comparable
{
	private static final long serialVersionUID = 1L;
	private static final DebugTag _TAG = DebugTag.createDebugTag("ViewDefinition", null);

	private UID _id = null;
	private String _name = null;
	private String _desc = null;
	private List _fabrics = null;
	private boolean _otherIncluded = false;
	private List _columns = null;

	/**
	 * ViewDefinition Constructor
	 *
	 * @param name          friendly name of view
	 * @param description   view description
	 * @param includedFabrics list of ViewFabric objects in view
	 * @param otherIncluded boolean indicating if "all other" fabrics included
	 * @param columns       list of ViewColumn objects in view
	 */
	public ViewDefinition(UID id, String name, String description, List includedFabrics, boolean otherIncluded, List columns)
	{
		_id = id;
		_name = name;
		_desc = description;
		if (includedFabrics != null)
		{
			// Wrapped, not copied, so later changes to the caller's list still show through this
			// read-only view.
			_fabrics = Collections.unmodifiableList(includedFabrics);
		}
		_otherIncluded = otherIncluded;
		if (columns != null)
		{
			_columns = Collections.unmodifiableList(columns);
		}
	}

	public UID getID()
	{
		return _id;
	}

	/**
	 * get the Name for this ViewDefinition
	 * 
	 * @return string
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * get the Description for this ViewDefinition
	 * 
	 * @return string
	 */
	public String getDescription()
	{
		return _desc;
	}

	/**
	 * get the List of Keys for Included Fabrics
	 * 
	 * @return list of keys
	 */
	public List getIncludedFabrics()
	{
		// Null means every fabric is included, so callers must check for null rather than for an
		// empty list.
		if (_fabrics == null)
		{
			return null;
		}
		List keys = new ArrayList();
		Iterator i = _fabrics.iterator();
		while (i.hasNext())
		{
			// Every element must be a ViewFabric; anything else throws ClassCastException.
			keys.add(((ViewFabric) i.next()).getKey());
		}
		return keys;
	}

	public ViewFabric getViewFabric(Object key)
	{
		if (_fabrics != null)
		{
			for (Iterator i = _fabrics.iterator(); i.hasNext();)
			{
				ViewFabric fabric = (ViewFabric) i.next();
				// The first fabric with an equal key wins if keys repeat; a fabric with a null key
				// throws NullPointerException.
				if (fabric.getKey().equals(key))
				{
					return fabric;
				}
			}
		}
		return null;
	}

	/**
	 * should the "all other" fabrics be included in this view
	 * 
	 * @return boolean indicating "all other" inclusion
	 */
	public boolean isOtherIncluded()
	{
		return _otherIncluded;
	}

	/**
	 * should the "all other" fabrics be excluded in this view
	 * 
	 * @return boolean indicating "all other" exclusion
	 */
	public boolean isOtherExcluded()
	{
		return !isOtherIncluded();
	}

	/**
	 * should ALL fabrics be included in this view
	 * 
	 * @return boolean indicating ALL inclusion
	 */
	public boolean isAllIncluded()
	{
		// Only a null list means all; an empty list includes no listed fabrics.
		return (_fabrics == null);
	}

	/**
	 * get the List of View columns for this ViewDefinition
	 * 
	 * @return List of ViewColumn objects
	 */
	private List getColumns()
	{
		return _columns;
	}

	// column attribute name
	public List getColumnNames()
	{
		// Null when no columns were given, not an empty list.
		if (getColumns() == null)
		{
			return null;
		}
		List names = new ArrayList();
		for (Iterator i = getColumns().iterator(); i.hasNext();)
		{
			ViewColumn column = (ViewColumn) i.next();
			names.add(column.getName());
		}
		return names;
	}


    public String toString()
    {
        return getName();
    }

    @Override
    public int compareTo(Object O) throws java.lang.ClassCastException
    {
        // Orders by name with case-sensitive String ordering; a null name or a non-ViewDefinition
        // argument throws.
        return _name.compareTo(((ViewDefinition)O)._name);
    }
}
