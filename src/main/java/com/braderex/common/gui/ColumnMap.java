package com.braderex.common.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Table model that maps columns to the underlying TableModel.
 * This can be used to restrict the columns available to be
 * presented by a table.
 */
public class ColumnMap extends TableMap {
    private int [] _columnMap = null;
    private int [] _reverseColumnMap = null;
    private int _columnCount;


    /**
      * Constructor
     *
     * @param mapping int[] mapping
     */
    public ColumnMap(int [] mapping) {
        this(mapping, null);
    }

    /**
     * Constructor
     *
     * @param mapping int[] mapping
     * @param model TableModel model
     */
    public ColumnMap(int [] mapping, TableModel model)  {
        // The model is set before the mapping is installed.
        setModel(model);
        setColumnMapping(mapping);
    }

   /**
    * Sets new column mapping, -1 represents don't display that column
    *
    * @param mapping int[] mapping
    */
    public void setColumnMapping(int [] mapping)  {
        // Non-negative entries are model columns, packed in order. For example, {2,-1,0} gives
        // _columnMap {2,0,-1}, _reverseColumnMap {1,-1,0} and a count of 2.
        List columns = new ArrayList();
        int len = mapping.length;
        _columnMap = new int [len];
        // Both arrays are sized by the mapping length, so every mapped model column must be below
        // mapping.length.
        _reverseColumnMap = new int [len];

        for (int i = 0; i < len; i++) {
            _columnMap[i] = -1;
            _reverseColumnMap[i] = -1;

            if (mapping[i] >= 0) {
                columns.add(new Integer(mapping[i]));
            }
        }

        _columnCount = columns.size();

        for (int i = 0; i < _columnCount; i++)  {
            int mappedColumn = ((Integer)columns.get(i)).intValue();
            _columnMap[i] = mappedColumn;
            _reverseColumnMap[mappedColumn] = i;
        }
    }

    /**
     * Returns actual column for this column, -1 if not showing action column
     *
     * @param column int column
     * @return int
     */
    public int convertColumnIndexToModel(int column)  {
        if (_columnMap == null) {
            return(-1);
        }

        // Column must be in [0, mapping.length); slots from _columnCount upward hold -1.
        return(_columnMap[column]);
    }

    /**
     * Returns the view's column for the model's column
     *
     * @param column int column
     * @return int
     */
    public int convertColumnIndexToView(int column)  {
        if (_reverseColumnMap == null) {
            return(-1);
        }

        return(_reverseColumnMap[column]);
    }

 // TableMap overrides
    /**
     * Returns the number of columns being modeled by this class
     *
     * @return int
     */
    public int getColumnCount() {
        // Counts only the non-negative entries of the mapping.
        return _columnCount;
    }

    /**
     * Passes the TableModelEvent on to the proper listeners.
     *
     * @param e  TableModelEvent
     */
    public void tableChanged(TableModelEvent e) {
        // Forwarded unchanged, so any column numbers in the event are not translated.
        fireTableChanged(e);
    }
}
