/*
 * A row that supplies the value for each column index.
 */
package com.braderex.common.gui;

public interface IListTableRow
{
	public Object getColumnValue(int columnIndex);
}
