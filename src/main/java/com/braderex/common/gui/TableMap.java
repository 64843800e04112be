package com.braderex.common.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * In short, <code>TableMap</code> maps one <code>TableModel</code> into
 * another by wrapping the lower level one. By itself, it does nothing beyond
 * passing calls through to the wrapped model, but by overriding the various
 * methods like <code>getValueAt</code> , you can cause the wrapping
 * <code>TableMap</code> subclass instance to display whatever you want the
 * <code>JTable</code> to display.
 *
 * @see TableModelEvent
 * @see TableModelListener
 */
public class TableMap extends AbstractTableModel implements TableModelListener
{

	/**
	 * Stays null until a model is given. getRowCount and getColumnCount then report 0, but the
	 * value, cell and column-name methods require a model to be set.
	 */
	private TableModel _model = null;

	public TableMap()
	{
		super();
		// defer until setModel() called...
	}

	public TableMap(TableModel inModel)
	{
		super();
		setModel(inModel);
	}

	public final TableModel getModel()
	{
		return _model; // For use in subclass methods
	}


	/**
	 * Unwraps the table model layers, returning the innermost table model.
	 */

	public TableModel getUnderlyingModel()
	{
		// Follows nested TableMaps down to the innermost wrapped model. Returns null if the
		// innermost map has no model.
		TableModel result = getModel();
		if (result instanceof TableMap)
			return ((TableMap)result).getUnderlyingModel();
		else
			return result;
	}


	/**
	 * Detaches from the old model before attaching to the new one, so this map only relays events
	 * from its current model. Passing null leaves it detached.
	 */
	public void setModel(TableModel inModel)
	{
		// unmap the old model and remove listener...
		if (_model != null)
			_model.removeTableModelListener(this);

		_model = inModel;

		if (_model != null)
			_model.addTableModelListener(this);
	}

	/**
	 * Order matters: the inserted map must take over the current model before it becomes this
	 * map's model. Otherwise it would end up wrapping itself.
	 */
	public void insertTableMap(TableMap inTableMap)
	{
		inTableMap.setModel(_model);
		setModel(inTableMap);
	}

	/**
	 * Identity mappings that subclasses override. Every accessor below routes its row and column
	 * indexes through these.
	 */
	public int convertRowIndexToModel(int index)
	{
		return index;
	}

	public int convertRowIndexToView(int index)
	{
		return index;
	}

	public int convertColumnIndexToModel(int index)
	{
		return index;
	}

	public int convertColumnIndexToView(int index)
	{
		return index;
	}

	/**
	 * Applies this map's convertColumnIndexToModel, then recurses through each nested TableMap.
	 */
	public int convertColumnIndexToUnderlyingModel(int index)
	{
		TableModel result = getModel();
		if (result instanceof TableMap)
			return ((TableMap)result).convertColumnIndexToUnderlyingModel(
			         convertColumnIndexToModel(index));
		else
			return convertColumnIndexToModel(index);
	}

	public Object getValueAt(int aRow, int aColumn)
	{
		return _model.getValueAt(convertRowIndexToModel(aRow),
		                         convertColumnIndexToModel(aColumn));
	}

	public void setValueAt(Object aValue, int aRow, int aColumn)
	{
		_model.setValueAt(aValue, convertRowIndexToModel(aRow),
		                  convertColumnIndexToModel(aColumn));
	}

	public int getRowCount()
	{
		return (_model == null) ? 0 : _model.getRowCount();
	}

	public int getColumnCount()
	{
		return (_model == null) ? 0 : _model.getColumnCount();
	}

	public String getColumnName(int aColumn)
	{
		return _model.getColumnName(convertColumnIndexToModel(aColumn));
	}

	public Class getColumnClass(int aColumn)
	{
		return _model.getColumnClass(convertColumnIndexToModel(aColumn));
	}

	public boolean isCellEditable(int row, int column)
	{
		return _model.isCellEditable(convertRowIndexToModel(row),
		                             convertColumnIndexToModel(column));

	}

	// The TableModelListener interface:
	public void tableChanged(TableModelEvent e)
	{
		// The event is forwarded unchanged, so any row or column indexes it carries are in the
		// wrapped model's coordinates.
		fireTableChanged(e); // No need to create a new event since this is the
		// JTable's model change event.
	}
}
