package com.braderex.common.gui.treetable;

import javax.swing.tree.TreeModel;

/**
 * A TreeTableModel is a TreeModel that also provides column
 * information. These methods are similar to that of a
 * TableModel so that a renderer/editor can be used to
 * show and edit the data of each node in a table.
 */
public interface TreeTableModel extends TreeModel {

	/**
	 * Returns the number of columns in the model.
	 *
	 * @return the number of columns in the model
	 */
	public int getColumnCount();

	/**
	 * Returns the name to give to the column.
	 *
	 * @param   column  the column being queried
	 * @return a <code>String</code> object providing the name of the column
	 */
	public String getColumnName(int column);

	/**
	 * Returns the type for the column.
	 *
	 * @param   column  the column being queried
	 * @return a <code>Class</code> that defines the type of column
	 */
	public Class getColumnClass(int column);

	/**
	 * Returns the value to be displayed for node
	 * <code>node</code>, at column number
	 * <code>column</code>.
	 *
	 * @param  node                 the node whose value is to be queried
	 * @param  column               the column whose value is to be looked up
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(Object node, int column);

	/**
	 * Indicates whether the value for node
	 * <code>node</code>, at column number
	 * <code>column</code> is editable.
	 *
	 * @param  node                 the node whose value is to be looked up
	 * @param  column               the column whose value is to be looked up
	 * @return true if the cell is editable.
	 */
	public boolean isCellEditable(Object node, int column);

	/**
	 * Sets the value for node
	 * <code>node</code>, at column number
	 * <code>column</code>.
	 *
	 * @param  aValue               node value to stored
	 * @param  node                 the node whose value is to be set
	 * @param  column               the column whose value is to be changed
	 */
	public void setValueAt(Object aValue, Object node, int column);
}
