package com.braderex.common.gui;

import java.util.EventObject;

/**
 * Events of this class are fired when a table is sorted.
 */

public class SortEvent extends EventObject {

	public static final int NO_SORT = -1;
	
	/**
	 * The sort order: ascending (true) or descending (false).
	 */
	private boolean _ascending;
	
	/**
	 * The columns that were sorted (primary, secondary, etc.).
	 */
	private int[] _criteria = null;
	
	/** 
	 * Creates a new instance of SortEvent
	 */
	public SortEvent(Object source, boolean ascending, int[] criteria) {
		// The criteria array is copied, so later changes to the caller's array do not alter this
		// event. A null array leaves _criteria null.
		super(source);
		_ascending = ascending;
		if (criteria == null)
			return;
		_criteria = new int[criteria.length];
		System.arraycopy(criteria, 0, _criteria, 0, criteria.length);
	}
	
	/**
	 * Gets the sorted criteria, that is, the columns sorted on.
	 * The 0th element is the primary sort criterion.
	 */
	public final int[] getCriteria() {
		// This returns the internal array itself, possibly null, so callers must not modify it.
		return _criteria;
	}
	
	/**
	 * Returns the primary column sorted on, or -1 if not sorted.
	 */
	public int getPrimaryColumn() {
		// A null or empty criteria array both report NO_SORT.
		if (_criteria != null && _criteria.length >= 1)
			return _criteria[0];
		else
			return NO_SORT;
	}
	
	/**
	 * Returns true if ascending, false if descending.
	 */
	public final boolean isAscending() {
		return _ascending;
	}
	
	/**
	 * Gets a string represntation of this Object.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer("SortEvent ");
		sb.append(_ascending ? "ascending" : "descending");
		sb.append("  primary column ").append(String.valueOf(getPrimaryColumn()));
		return sb.toString();
	}
	
} // end SortEvent
