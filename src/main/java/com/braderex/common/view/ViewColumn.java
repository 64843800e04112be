/*
 * Pairs a column name with the display label that PropertyNames gives for it. Equality and hashing
 * use the name alone, and toString shows the label.
 */
package com.braderex.common.view;

import com.braderex.common.sanutil.PropertyNames;

import java.io.Serializable;

public class ViewColumn implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String _name;
	/**
	 * Transient, so only the name is serialized.
	 */
	private transient String _label;

	/**
	 * Returns null when PropertyNames has no label for the name, so a column exists only for a
	 * labelled property.
	 */
	public static ViewColumn createInstance(String columnName)
	{
		String columnLabel = PropertyNames.getPropertyLabel(columnName);
		if (columnLabel == null)
		{
			return null;
		}

		return new ViewColumn(columnName, columnLabel);
	}

	private ViewColumn(String name, String label)
	{
		_name = name;
		_label = label;
	}

	public String getName()
	{
		return _name;
	}

	public boolean equals(Object obj)
	{
		return (obj instanceof ViewColumn) && (_name.equals(((ViewColumn) obj)._name));
	}

	public int hashCode()
	{
		return _name.hashCode();
	}

	public String toString()
	{
		return _label;
	}
}
