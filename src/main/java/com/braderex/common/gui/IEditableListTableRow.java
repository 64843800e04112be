/*
 * A row that also reports which columns can be edited and stores new values.
 */
package com.braderex.common.gui;

public interface IEditableListTableRow extends IListTableRow
{
	public boolean isColumnEditable(int columnIndex);
	public void setColumnValue(Object value, int columnIndex);
}
