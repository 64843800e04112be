/*
 * Swing table that shows a list of row objects held in a ListTableModel and lets callers select,
 * find, scroll to, add and remove rows by object rather than by index. Each object is located with
 * the model's findRowIndex and then mapped between model order and displayed, possibly sorted,
 * order with convertRowIndexToView or convertRowIndexToModel before any selection or cell geometry
 * call. A listener attached to each model this table is given saves the selected row objects just
 * before the model's rows change and reselects them afterwards, so selection follows objects, not
 * positions. Scrolling helpers work only once the table sits inside a JScrollPane, found lazily
 * among its ancestors.
 */
package com.braderex.common.gui;

import com.braderex.common.debug.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class ListTable extends ConnexTable {

    /**
     * Keeps selection tied to row objects across model changes: ListTableModel calls
     * preRowStructureChange before touching its rows and rowStructureChanged after firing the
     * table event, so the saved list is the selection from before the change. On restore, objects
     * no longer in the model are skipped because findRowIndex gives -1 for them.
     */
    private class _RowChangeListener implements IListTableModelListener {
        private List _selectedRows = null;
        public void preRowStructureChange() {
            _selectedRows = getSelected();
        }
        public void rowStructureChanged() {
            selectRows(_selectedRows);
        }
    }

    /**
     * First JScrollPane ancestor, found and cached by _getScrollPane; stays null while the table
     * has no such ancestor.
     */
    private JScrollPane _scrollPane;
    
    // Set up for graceful ClassNotFound error handling
    static Class objectClass;       
    /**
     * Filled on first use through loadClass and reused afterwards; a missing class surfaces as
     * NoClassDefFoundError rather than a checked exception.
     */
    static Class scrollPaneClass;   
    

    public ListTable() {
        this(null, null, null);
    }

    public ListTable(String[] columnNames) {
        this(null, columnNames, null);
    }

    public ListTable(ListTableModel tableModel) {
        this(tableModel, null, null);
    }

    public ListTable(String[] columnNames, List list) {
        this(null, columnNames, list);
    }

    

    /**
     * With no model given, one is built from the names and list; ListTableModel copies the list,
     * so later changes to the caller's list are not seen. The row-change listener is attached
     * before setModel, so selection tracking is active before the model is installed.
     */
    public ListTable(ListTableModel model, String[] columnNames, List list) {
        boolean createdModel = false;
        if(model == null) {
            model = new ListTableModel(columnNames, list);
            createdModel = true;
        }

        model.addListTableModelListener(new _RowChangeListener());
        
        // Standardize on lookup of Object class with graceful exception handling
         setDefaultRenderer((objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass, new ConnexTableCellRenderer());
        
        super.setModel(model);

        // Repaints on gaining focus and calls redraw on losing it, so cells are drawn again
        // whenever focus changes.
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {repaint();}
            public void focusLost(FocusEvent evt) {ListTable.this.redraw();}
        });
    }

    /**
     * Defines which columns can be edited.
     * @param columnEditable Array of boolean values
     */
    public void setEditableColumns( boolean[] columnEditable ) {
        getListTableModel().setEditableColumns( columnEditable );
    }

    /**
     * After the model's classes are replaced, a TableSorter wrapping the model, when there is one,
     * is asked to deduce its column comparators again so sorting follows the new classes.
     */
    public void setColumnClass(Class[] columnClasses) {
        ListTableModel model = getListTableModel();
        if (model != null)
            model.setColumnClass(columnClasses);
        TableSorter ts = getTableSorter();
        if(ts != null) ts.deduceColumnComparators();
    }

    public void setStripUnknownValues( boolean b ) {
        getListTableModel().setStripUnknownValues( b );
    }

    public final void setScrollPane( JScrollPane scrollPane ) {
    }

    /**
     * Each call registers a new row-change listener, so a model passed twice gets two listeners
     * and its selection is restored twice.
     */
    public void setListTableModel(ListTableModel model) {
        model.addListTableModelListener(new _RowChangeListener());
        super.setModel(model);
    }

    /**
     * Looks beneath any sorter via getUnderlyingTableModel and returns null when that model is
     * absent or of another type; most row methods here use the result without a null check, so
     * they need a ListTableModel to be set.
     */
    public ListTableModel getListTableModel() {
        TableModel model = getUnderlyingTableModel();
        if(model == null || false == (model instanceof ListTableModel))
            return null;
        return (ListTableModel)model;
    }

    /**
     * The shown model is the sorter itself when sorting is in use; otherwise this gives null.
     */
    public TableSorter getTableSorter() {
        TableModel model = getModel();
        if (!(model instanceof TableSorter))
            return null;
        return (TableSorter)model;
    }

    protected void tableSorted(SortEvent ev){
        // After a sort, scrolls so the first selected row is at the top; with no selection nothing
        // moves.
        _makeSelectedRowsVisible();
    }

    private void _makeSelectedRowsVisible(){
        // getSelected follows ascending view indices, so element 0 is the topmost selected row in
        // the newly sorted view.
        List selectedRows = getSelected();
        if ( selectedRows.size() == 0 )
            return;

        setTopMostVisibleRow( selectedRows.get(0) );
    }

    /**
     * Scrolls vertically so the row's top edge sits at the viewport's middle, clamped to the
     * table's ends; false when there is no scroll pane or the row is not in the model. Example:
     * row y 500, viewport height 200 gives 400; with preferred height 550 the limit 550-200=350
     * wins, so the view moves to y 350. A table shorter than the viewport gives a negative limit
     * and Math.max sets 0.
     */
    public boolean centerRow(Object rowObj) {
        if ( _getScrollPane() == null ) return false;

        Rectangle cellRect = _getRowRect(rowObj);
        if ( cellRect == null ) return false;
        JViewport viewport = _getScrollPane().getViewport();
        Dimension dim = viewport.getExtentSize();
        int scrollToY = cellRect.y - dim.height/2;

        // Try to not go past end of table
        scrollToY = Math.min( getPreferredSize().height - dim.height, scrollToY );

        // Only y changes; the horizontal scroll position is kept.
        Point currentPosition = viewport.getViewPosition();

        Point newPosition = new Point( currentPosition.x, Math.max( scrollToY, 0 ) );
        viewport.setViewPosition( newPosition );

        return true;
    }

    public Object getTopMostVisibleRow() {
        // rowAtPoint gives -1 when the visible top-left point is over no row, as in an empty
        // table; otherwise the view index is converted to model order before getRow.
        int topRowIdx = rowAtPoint(getVisibleRect().getLocation());
        return (topRowIdx == -1)?null:getRow( convertRowIndexToModel(topRowIdx));
    }

    /**
     * Example: row y 300, preferred height 1000, viewport height 400 gives min(600, 300) = 300 >
     * 0, so the view moves to y 300 with that row on top. For the first row (y 0), or a table no
     * taller than the viewport, p.y is at most 0 and scrollRectToVisible scrolls only as far as
     * needed to show the row.
     */
    public void setTopMostVisibleRow(Object row) {
        if ( _getScrollPane() == null )  return;

        int rowIdx = getListTableModel().findRowIndex(row);
        if ( rowIdx != -1 ) {
            rowIdx = convertRowIndexToView(rowIdx);

            Rectangle rect = getCellRect( rowIdx, 0, true );

            // Scroll to correct position if row is near bottom or top
            Point p = rect.getLocation();
            JViewport vp = _getScrollPane().getViewport();
            p.x = vp.getViewPosition().x;
            // To avoid making entire table scrollable when there is blank space
            p.y = Math.min(getPreferredSize().height - vp.getExtentSize().height, p.y);
            if ( p.y > 0 ) {
                vp.setViewPosition( p );
            }
            else
                scrollRectToVisible( rect );
        }
    }



    public void selectNone() {
        clearSelection();
    }

    public int getRowCount() {
        // Counts rows of the shown model, which is the sorter when sorting is in use, and 0 while
        // no model is set.
        TableModel model = getModel();
        if ( model == null ) return 0;
        return model.getRowCount();
    }

    /**
     * Replaces the whole selection: cleared once, then each object found in the model is added,
     * and objects not found are skipped, so an empty list leaves nothing selected. The row-change
     * listener restores selection through this.
     */
    public void selectRows(List rows) {
        ListTableModel model = getListTableModel();
        clearSelection();
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            Object row = iter.next();
            selectRow(row, false);
        }
    }

    public void selectRow(Object row) {
        selectRow(row, true);
    }

    /**
     * Selection uses the row's view index, which differs from the model index once sorted. A
     * failure adding the row interval is only logged, and the column interval spanning all columns
     * is still added.
     */
    private void selectRow(Object row, boolean clearSelection) {
        if (clearSelection) clearSelection();
        int rowIndex = getListTableModel().findRowIndex(row);
        if(rowIndex >= 0) {
            rowIndex = convertRowIndexToView(rowIndex);
            try{
                addRowSelectionInterval(rowIndex, rowIndex);
            }catch(Exception ex){
                Debug.println("Failed to add selection for row " + rowIndex + " of " + getRowCount());
            }
            addColumnSelectionInterval(0, getColumnCount() -1);
        }
    }

    public void selectAll() {
        // Uses the model's row count; intervals are added to any existing selection, and an empty
        // model changes nothing.
        int size = getListTableModel().getActualRowList().size();

        if(size > 0) {
            addRowSelectionInterval(0,size - 1);
            addColumnSelectionInterval(0, getColumnCount() -1);
        }
    }

    /**
     *  Returns true if the list table has the row specified
     *  @param row Row in question
     *  @return True if the row is in list table model
     */
    public boolean containsRow(Object row) {
        ListTableModel listTableModel = getListTableModel();
        // indexOf compares with equals, so an equal but different instance counts as contained.
        int rowIndex = listTableModel.findRowIndex(row);
        return rowIndex >= 0;
    }

    /**
     *  return row values
     *  @param row Row to find
     *  @return ListTableModel row or null if not found
     */
    public Object findRow(Object row) {
        // Returns the model's stored object equal to the argument, which may be a different
        // instance from the one passed.
        ListTableModel listTableModel = getListTableModel();
        int rowIndex = listTableModel.findRowIndex(row);
        if(rowIndex < 0) return null;
        return listTableModel.getRow(rowIndex);
    }

    /**
     * Returns selected row objects in ascending view order, never null; empty when nothing is
     * selected.
     */
    public List getSelected() {

        List list = new ArrayList();
        int rows[] = getSelectedRows();

        if(rows.length == 0) return list;

        ListTableModel tableModel = getListTableModel();

        for (int i=0; i<rows.length; i++) {
            // Redirect list to exclude sorted array ordering
            int index = convertRowIndexToModel(rows[i]);
            if(index != -1) {
                Object row = tableModel.getRow(index);
                // A null means the mapped model index is outside the row list; it is logged with a
                // stack trace and left out rather than added as null.
                if (row == null) {
                  Debug.println("ListTable: Unexpected null row returned when looking for selected row " + index);
                    Debug.printStackTrace(Debug.INFORMATIONAL, new Exception());
                } else {
                    list.add(row);
                }
            }
        }
        return list;
    }

    /**
     * Returns the first selected list table row
     * @return The first selected IListTableRow, or null if there is none
     */
    public IListTableRow getSelectedListTableRow() {
        List l = getSelected();
        return ((( l == null ) || ( l.size() == 0 ))
                ? null
                : ( IListTableRow )l.get( 0 ));
    }

    /**
     * Returns selected list table rows
     * @return selected LlistTableRow , or null if none selected
     */
    public List getSelectedListTableRows() {
        // Unlike getSelected, gives null rather than an empty list when nothing is selected.
        List l = getSelected();
        return ((( l == null ) || ( l.size() == 0 ))
                ? null
                : l);
    }

    /**
     *  returns row at index or null
     *  @param index The row seelcted
     *  @return The findRow object, or null if not found
     */
    public Object getRow( int index ) {
        // The index is in model order, not view order; out-of-range indexes give null.
        try {
            return getListTableModel().getRow( index );
        }
        catch( IndexOutOfBoundsException exc ) {
            return null;
        }
    }

    /**
     * returns list of row objects in the model corresponding
     * to what rows are in the table view
     * @return The list of rows
     */
    public List getRows() {
        // Builds rows in displayed order by mapping each view index through convertRowIndexToModel
        // into the model's live list; null without a list model. Example: rows A,B,C sorted
        // descending show as C,B,A, so view 0 maps to model 2 and the result starts with C.
        if (getListTableModel() == null)
        {
            return null;
        }
        else {
          List rows = new ArrayList();
          List actualRows = getActualRows();

          int len = getRowCount();
          for(int i = 0; i < len; i++) {
              int index = convertRowIndexToModel(i);
              rows.add( actualRows.get( index ) );
          }
          return rows;
        }
    }

    /**
     * return the list as it was passed in at creation
     * @return list of row data for table
     */
    public List getActualRows() {
        // Returns the model's own list, not a copy, in insertion order regardless of sorting;
        // changing it directly fires no model events.
        if (getListTableModel() == null)
        {
            return null;
        }
        else {
          return getListTableModel().getActualRowList();
        }
      }

    /**
     * Removes all selected rows
     * @return List of removed rows
     */
    public List removeSelected() {
        // The selection is read before any removal because each remove fires row-change events
        // that reset the selection from the listener's snapshot. The returned list holds exactly
        // the rows asked to be removed.
        List selectedItems = getSelected();

        Iterator iter = selectedItems.iterator();
        while (iter.hasNext()) {
            Object row = iter.next();
            remove(row);
        }
        return selectedItems;
    }


    public void add(Object row) {
        ListTableModel model = getListTableModel();
        if ( model == null ) return;

        model.add(row);
    }

    public void insert(Object row) {
        ListTableModel model = getListTableModel();
        if ( model == null ) return;

        model.insert(row);
    }

    public void remove(Object row) {
        ListTableModel model = getListTableModel();
        if ( model == null ) return;

        // Afterwards the table is marked invalid so the layout is recomputed for the changed row
        // count.
        model.remove(row);
        invalidate();
    }

    /**
     * Returns the model's previous row list, or null without a list model.
     */
    public List removeAllRows() {
        ListTableModel model = getListTableModel();
        if ( model == null ) return null;

        List removedRows = model.removeAll();
        invalidate();
        return removedRows;
    }

    public void add(List list) {
        ListTableModel model = getListTableModel();
        if ( model == null ) return;

        // The model adds only IListTableRow items and skips others without notice.
        model.add(list);
        invalidate();
    }

    public void remove(List list) {
        ListTableModel model = getListTableModel();
        if ( model == null ) return;

        model.remove(list);
    }


    /**
     *  return Rectangle for row, or null if not found
     *  @param rowObj Row
     *  @return Rectangle
     */
    private Rectangle _getRowRect( Object rowObj ) {
        // Bounds of the first column's cell at the row's view position, including intercell
        // spacing; null when the row is not in the model.
        int row = getListTableModel().findRowIndex(rowObj);
        if(row < 0) return null;
        row = convertRowIndexToView(row);
        int col = 0;

        return getCellRect( row, col, true );
    }

    /**
     * Only a found pane is cached; while none is found the ancestor search runs again on each
     * call.
     */
    private JScrollPane _getScrollPane() {
        if ( _scrollPane == null ) {
            _scrollPane = ( JScrollPane )SwingUtilities.getAncestorOfClass( (scrollPaneClass == null)?
                                                                            (scrollPaneClass = loadClass("javax.swing.JScrollPane")):scrollPaneClass,
                                                                            this );
        }
        return _scrollPane;
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call can sit
     * inline in the caching expressions without try blocks.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

}
