package com.braderex.common.gui;

import com.braderex.common.datatype.DataType;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * table of selectable values. Mainly Strings. <br>
 *
 * Visual interface: <br>
 * <table border=1 cellpadding=2> <tr> <th>Column0</th> <th>Column1</th> </tr>
 * <tr> <td>[x]</td> <td>value</td> </tr> ...
 *
 *
 * </table>
 *
 * If you just wish to get items selected by the user, use <i>getSelectedList</i>
 *
 */
public class TableWidget extends ListTable implements TableClickListener
{
	/**
	 * Column 0 is the checkbox and column 1 the value, as produced by
	 * TableWidgetRow.getColumnValue. The names are never displayed because the header is removed.
	 */
	public static String[] COLUMN_NAMES_2 = { "test1", "test2" };
	/**
	 * The checkbox column is fixed at 30 because its min, preferred and max widths are equal. The
	 * value column ranges from 50 to 500 and prefers 200.
	 */
	private static int[] MIN_WIDTHS_2 =  { 30, 50 };
	private static int[] PREF_WIDTHS_2 = { 30, 200 };
	private static int[] MAX_WIDTHS_2 =  { 30, 500 };


	public static String[] COLUMN_NAMES_4 = { "test1", "test2", "test3", "test4" };

	private static int[] MIN_WIDTHS_4 =  { 30, 30, 30, 30 };
	private static int[] PREF_WIDTHS_4 = { 30, 100, 100, 100 };
	private static int[] MAX_WIDTHS_4 =  { 30, 100, 300, 500 };

	/* Note: The columns appearing in the jtable will be defined in the
	 * TableWidgetRow.getColumnValue function */

	/** The DataType which determines the value type for all represented rows.
	 */
	public DataType _dataType = null;

	private TableWidgetModel _tableModel = null;

	/**
	 * Ctor - standard init.
	 * @param inValueType The DataType defining the type of the values in the
	 * widget
	 * @param inWidgetValues The values shown as rows
	 */
	public TableWidget( DataType inValueType, List inWidgetValues )
	{
		super();
		_dataType = inValueType;

		// Only DataType.STRING creates the model. With any other type _tableModel stays null, so a
		// non-empty value list requires STRING.
		if( _dataType == DataType.STRING )
		{
			_tableModel = new TableWidgetModel( COLUMN_NAMES_2 );
			setListTableModel( _tableModel );

			setShowVerticalLines( false );
			// Throwaway combo box, used only to measure its preferred height so rows are as tall
			// as a combo box.
			JComboBox tmp = new JComboBox( new String[] { "Fake" } );
			setRowHeight( GUIUtil.getPreferredHeight( tmp ) );

			setColumnSizes( PREF_WIDTHS_2, MIN_WIDTHS_2, MAX_WIDTHS_2 );
		}

		// Now set the values of the rows...
		for( int i = 0; i < inWidgetValues.size(); i++ )
		{
			Object objValue = inWidgetValues.get( i );
			_tableModel.add( new TableWidgetRow( _dataType, objValue ) );

		} // end walk of values...

		setShowHorizontalLines( false );
		setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );

		setTableHeader( null ); // Don't show a column header.

	}

	/**
	 * return all values with selected status (checkbox) of true
	 * @return A new List with only all of the selected values
	 */
	public List getSelectedList()
	{
		// Returns the values, not the rows, in row order. It is a new list on every call and empty
		// when nothing is checked.
		ArrayList selectedList = new ArrayList();

		for( int i = 0; i < getRowCount(); i++ )
		{
			// Every row added by the constructor is a TableWidgetRow, which this cast relies on.
			TableWidgetRow inRow = (TableWidgetRow)getRow( i );
			if( inRow.isSelected() )
				selectedList.add( inRow.getValue() );
		}
		return selectedList;
	} // end getSelectedList


	// //////////
	// ListTable callbacks
	// //////////

	public void mousePressed( int inRowIndex )
	{}

	public void doubleClick( int inRowIndex )
	{}

	public void singleClick( int inRowIndex )
	{}

	public void rightClick( int inRow, MouseEvent inMouseEvent )
	{}

	public void selectionChanged( int[] rows )
	{}
}
