package com.braderex.common.gui;

/**
 * A listener that is notified when a sortevent on a table occurrs.
 */
 
public interface ISortListener
{
	/**
	 * This method gets called before a sort takes place.  This allows one to intercept
	 * the sort.  If the method returns false, the sort is aborted.
	 */
	public boolean tablePreSort(SortEvent e);

	/**
	 * Notification after the sort; tablePreSort beforehand may abort it.
	 */
	public void tableSorted(SortEvent e);

}
