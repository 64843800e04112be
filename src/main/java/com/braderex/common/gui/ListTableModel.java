/*
 * Table model over an ordered list of row objects, each an IListTableRow that supplies its own
 * column values. Rows come in through add, insert and the list variants, which accept only
 * IListTableRow instances; each change is bracketed by calls to the registered
 * IListTableModelListeners, preRowStructureChange before the list is touched and
 * rowStructureChanged after the Swing table event, so listeners can save and restore state around
 * it. Column names, edit flags and column classes are kept as copies of the arrays given. Cell
 * edits reach only rows that implement IEditableListTableRow.
 */
package com.braderex.common.gui;

import com.braderex.common.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ListTableModel extends AbstractTableModel {
    private String[] _columnNames;
    /**
     * Live row storage exposed by getActualRowList; constructors copy the caller's list, while
     * setRowList installs the given list object directly.
     */
    private List _rowList;
    
    // Sort column order
    private int[] sortColumns = {};

    // Ascending/Descending sort order
    private boolean sortAscending = true;

    // Whether to strip "unknown" values or not
    // NOTE: No support for this in setValueAt()
    private boolean stripUnknownValues = false;

    /**
     * Row-change listeners, called in registration order; the same listener can be added more than
     * once.
     */
    private Collection _changeListeners = new ArrayList();
    /**
     * Per-column edit flags; null means no column is editable by flag and each row decides.
     */
    private boolean[] _columnEditable = null;

    // Array with qualifying information about column class
    // Used for custom renderer/sort for non-string columns
    private Class[] _columnClasses = null;
    
    /**
     * Object class, loaded and cached on the first getColumnClass call made while no classes are
     * set.
     */
    static Class objectClass;

    public ListTableModel(String[] columnNames) {
        this(columnNames, ( List )null);
    }

    public ListTableModel( String[] columnNames, Class[] columnClasses ) {
        this( columnNames, null, columnClasses );
    }

    public ListTableModel(String[] columnNames, List list) {
        this( columnNames, list, null );
    }
    
    /**
     * A null list starts empty, and null names give zero columns.
     */
    public ListTableModel(String[] columnNames, List list, Class[] columnClasses) {
        if(list == null)
            _rowList = new ArrayList();
        else
            _rowList = new ArrayList(list);

        if(columnNames != null)
            this._columnNames = columnNames.clone();
        else
            _columnNames = new String[0];

        setColumnClass( columnClasses );
    }

    public final void setStripUnknownValues( boolean b ) {
        stripUnknownValues = b;
    }
    
    /**
     * indexOf uses equals, so with duplicates the first equal row wins; -1 when absent.
     */
    public int findRowIndex(Object row){
        return _rowList.indexOf(row);
    }
    
    /**
     * Null and non-IListTableRow items are ignored with no events. The table event is guarded so
     * an exception from a table listener is only logged and rowStructureChanged still runs,
     * keeping pre and post calls paired.
     */
    public void add(Object item) {
        if(item != null && item instanceof IListTableRow){
            _firePreRowStructureChange();
            _rowList.add(item);
            try{
                fireTableDataChanged();
            }catch(Throwable t){
                Debug.printStackTrace(Debug.CRITICAL, "Failure firing TableDataChanged", t);
            }
            
            _fireRowStructureChanged();
        }
    }
    
    public void insert(Object item) {
        if(item != null && item instanceof IListTableRow){
            _firePreRowStructureChange();
            // Index 0 puts the new row first in model order.
            _rowList.add(0, item);
            fireTableDataChanged();
            _fireRowStructureChanged();
        }
    }
    
    /**
     * Non-IListTableRow items are skipped, yet the listener calls and table event still fire even
     * if none was added.
     */
    void add(List list) {
        if ( list == null || list.size() == 0 )
            return;
        
        _firePreRowStructureChange();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if ( o instanceof IListTableRow )
                _rowList.add( o );
        }
        fireTableDataChanged();
        _fireRowStructureChanged();
    }
    
    void remove(Object row) {
        if(row != null && row instanceof IListTableRow){
            // Pre and post listener calls happen whether or not the row was present.
            _firePreRowStructureChange();
            // The table event follows only when the row was present.
            if(_rowList.remove(row)) {
                fireTableDataChanged();
            }
            _fireRowStructureChanged();
        }
    }
    
    void remove( List list ) {
        if ( list == null || list.size() == 0 )
            return;
        
        _firePreRowStructureChange();
        // removeAll takes out every element equal to one in the list, duplicates included, and
        // reports whether anything changed.
        if(_rowList.removeAll( list )) {
            fireTableDataChanged();
        }
        _fireRowStructureChanged();
    }
    
    /**
     * Hands back the old list object itself, since the model switches to a new ArrayList. On an
     * empty model the current list is returned with no events and stays in use, so changes to it
     * show up in the model.
     */
    public List removeAll() {
        List tempList = _rowList;
        if(_rowList.size() > 0) {
            _firePreRowStructureChange();
            _rowList = new ArrayList();
            fireTableDataChanged();
            _fireRowStructureChanged();
        }
        return tempList;
    }

    IListTableRow getRow(int index) {
        // Any index outside 0..size-1 gives null instead of throwing; the cast relies on only
        // IListTableRow items being stored, which setRowList callers must keep to themselves.
        if(index < 0 || index >= _rowList.size()) return null;
        return (IListTableRow)_rowList.get(index);
    }
    
    public final List getActualRowList() {
    	return _rowList;
    }

    /**
     * The given list becomes live storage without copying or type checks.
     */
    protected void setRowList(List rowList) {
        _firePreRowStructureChange();
        _rowList = rowList;
        fireTableDataChanged();
        _fireRowStructureChanged();
    }
    
    public int getRowCount() {
        return _rowList.size();
    }
    
    public int getColumnCount() {
        return _columnNames.length;
    }
    
    public String getColumnName(int column){
        return _columnNames[column];
    }
    
    /**
     * An out-of-range row index is logged and yields null. With stripping on, a value whose
     * toString is exactly unknown becomes an empty string; the match is case-sensitive, so one
     * printing Unknown stays.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        IListTableRow row = null;
        
        try{
            row = (IListTableRow)_rowList.get(rowIndex);
        }catch(IndexOutOfBoundsException exc){
            Debug.println("Error: invalid index passed into ListTableModel.getValueAt():");
            exc.printStackTrace();
            return null;
        }
        Object value = row.getColumnValue(columnIndex);
        if ((stripUnknownValues) && (value != null) && value.toString().equals("unknown")){
            value = "";
        }
        return value;
    }
    
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Object row = null;
        
        try{
            row = _rowList.get(rowIndex);
        }catch(IndexOutOfBoundsException exc){
            Debug.println("Error: invalid index passed into ListTableModel.setValueAt():");
            exc.printStackTrace();
            return;
        }

        // Rows that are not IEditableListTableRow ignore the edit.
        if ( row instanceof IEditableListTableRow ) {
            // Prevent triggering unnecessary context changes
            Object oldValue = ((IEditableListTableRow)row).getColumnValue( columnIndex );
            // Skips the write when nothing changes: both null, equal values, or an empty string
            // entered where the old value was null. Example: old null and new empty string returns
            // early; old null and new abc writes abc.
            if ( value == null ? oldValue == null : ( value.equals( oldValue ) || (oldValue == null && value.equals("")))) return;

            ((IEditableListTableRow)row).setColumnValue( value, columnIndex );
        }
    }
    
    public boolean isCellEditable( int row, int column ) {
        // A true column flag makes the cell editable for any row; otherwise an
        // IEditableListTableRow decides per column and other rows are read-only. The row index is
        // checked only when the flag is false.
        boolean editable = ( _columnEditable != null && _columnEditable[ column ] );
        if ( !editable ) {
            Object rowObj = null;
            try{
                rowObj = _rowList.get( row );
            }catch(IndexOutOfBoundsException exc){
                Debug.println("Error: invalid index passed into ListTableModel.isCellEditable():");
                exc.printStackTrace();
                return false;
            }

            if ( rowObj instanceof IEditableListTableRow )
                editable = (( IEditableListTableRow )rowObj ).isColumnEditable( column );
        }
        return editable;
    }

    public void addListTableModelListener(IListTableModelListener l) {
        _changeListeners.add(l);
    }
    public void removeListTableModelListener(IListTableModelListener l) {
        _changeListeners.remove(l);
    }

    private void _firePreRowStructureChange(){
        Iterator itr = _changeListeners.iterator();
        while(itr.hasNext()){
            ((IListTableModelListener)itr.next()).preRowStructureChange();
        }
    }

    private void _fireRowStructureChanged(){
        Iterator itr = _changeListeners.iterator();
        while(itr.hasNext()){
            ((IListTableModelListener)itr.next()).rowStructureChanged();
        }
    }

    /**
    * Defines which columns can be edited.
    * @param columnEditable Array of boolean values
    */
    public void setEditableColumns(boolean[] columnEditable) {
        if (columnEditable == null)
            _columnEditable = null;
        else
            this._columnEditable = columnEditable.clone();
    }

    /**
    * Defines what column names should be displayed if not set in constructor
    * @param columnNames Array of names.
    */
    public void setColumnNames(String[] columnNames) {
        if( columnNames != null )
            this._columnNames = columnNames.clone();
        else
            _columnNames = new String[0];
        // Lets attached tables rebuild their columns from the new names.
        fireTableStructureChanged();
    }

    /**
        For optimized rendering and sorting attributed to non-string columns
        this method will return the class for a particular model column
        @param column column index responding to what should be JTable column index
        @return the class for column or Object.class if unspecified
    **/
    public Class getColumnClass( int column ) {
        // With classes set, the column index must lie within that array.
        if  ( _columnClasses != null )
            return _columnClasses[ column ];
        else
            return (objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass;
    }
    
    /**
        Sets the classes comprising the table columns
        @param columnClasses array of classes
    **/
    public void setColumnClass( Class[] columnClasses ) {
        // Unlike setColumnNames, fires no table event; ListTable.setColumnClass refreshes the
        // sorter's comparators itself.
        if ( columnClasses == null )
            _columnClasses = null;
        else
            this._columnClasses = columnClasses.clone();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
    
}
