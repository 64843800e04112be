package com.braderex.common.gui;

/**
 * Implementers may be notified of structural changes for a ListTableModel.
 */
interface IListTableModelListener
{
	/**
	 * Called before the row structure changes; rowStructureChanged follows afterwards.
	 */
	public void preRowStructureChange();
	public void rowStructureChanged();
}
