package com.braderex.common.gui;

import com.braderex.common.datatype.DataType;

/**
 * Class that controls value selection.
 *
 */
public class TableWidgetRow implements IListTableRow
{
	private DataType _dataType = null;

	private Object _value = null;

	private boolean _isSelected = false;

	/**
	 * Standard constructor.
	 * @param inDataType
	 * @param inValue
	 */
	TableWidgetRow( DataType inDataType, Object inValue )
	{
		_dataType = inDataType;
		_value = inValue;
	}

	/**
	 * return the value the widget holds
	 * @return Object
	 */
	public Object getValue()
	{
		return _value;
	}

	public void setSelected( boolean inSelectedFlag )
	{
		_isSelected = inSelectedFlag;
	}

	/**
	 * return indicator of whether the widget value is selected.
	 * @return boolean
	 */
	public boolean isSelected()
	{
		return _isSelected;
	}


	/**
	 * Only STRING rows have content. Column 0 is the checked state as a Boolean and column 1 the
	 * value. Any other column or type gives null.
	 */
	public Object getColumnValue( int col )
	{

		if( _dataType == DataType.STRING )
		{
			switch( col )
			{
				case 0:
					return (isSelected()) ? Boolean.TRUE : Boolean.FALSE;
				case 1:
					return _value;
			}
		} // end simple string case...
		return null;
	} // end getColumnValue

}
