package com.braderex.common.gui;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.BooleanComparator;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IPropertyPersistable;
import com.braderex.common.util.StringComparator;
import com.braderex.common.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy the data
 * in the TableModel, instead it maintains an array of integers which it keeps
 * the same size as the number of rows in its model. When the model changes it
 * notifies the sorter that something has changed eg. "rowsAdded" so that its
 * internal array of integers can be reallocated. As requests are made of the
 * sorter (like getValueAt(row, col) it redirects them to its model via the
 * mapping array. That way the TableSorter appears to hold another copy of the
 * table with the rows in a different order. The sorting algorithm used is stable
 * which means that it does not move around rows when its comparison function
 * returns 0 to denote that they are equivalent.
 *
 */
public class TableSorter extends TableMap implements IPropertyPersistable {

	private   Collection _sortListeners = new ArrayList();
	
	public static final int ASCENDING  = 0;
	public static final int DESCENDING = 1;

	private int[] _indexes     = new int[0];     // Keeps mapping from view row to model row
	private int[] _viewIndexes = new int[0];     // Keeps mapping from model row to view row

	private Map   _sortingCriteriaMap        = null; // Maps primary sorting column to array of sorting columns
	private Map   _comparatorMap             = null; // Maps column index to Comparator
	private Comparator[] _comparatorA        = null;
	private Map   _ascendingMap              = null; // Maps column index to Boolean indicating whether the sorting is ascending
	private boolean[]    _ascendingA         = null;
	
	private int[] _sortingCriteria           = null; // One column sorting criteria (if any) that is shared across all primary sorts
	private int[] _lastSortingCriteria       = null; // Sorting criteria last used in call to sort()
	private boolean _lastSortAscending       = true; // Ascending setting of last call to sort()
	private SortMemento _sortMemento         = null; // Most recent sort state
	
	private static final int _DEFAULT_CLICK_COUNT = 1;
	private        int     _clickCount                = _DEFAULT_CLICK_COUNT; // So user can control how many clicks are 
                                                                             // required to trigger a sort (eg. a single
                                                                             // click in many applications)

	private static final boolean _DEFAULT_ASCENDING  = true; // By default always default to ascending sorting.


	private static final String _PROPERTY_SUFFIX = ".sort";

	private _HeaderListener _headerListener = null;
	
	private Set _blockedColumns = null;

	private boolean _enabled = true;
	
	public TableSorter() {
	}

	public TableSorter(TableModel tm) {
		setModel(tm);
	}

	public TableSorter(ConnexTable table, TableModel tm) {
		setModel(tm);
		// The sorter becomes the table's model, wrapping the given model.
		table.setModel(this);
		addAsMouseListenerToHeaderInTable(table);
	}

	public void addSortListener(ISortListener l) {
		_sortListeners.add(l);
	}

	public void removeSortListener(ISortListener l) {
		_sortListeners.remove(l);
	}

	/**
	 * Disables sorting on the specified column. When a column is blocked from sorting,
	 * a user mouse click on that column has no effect (nothing happens).
	 *
	 * @param column Index of column to which to disable sorting
	 */
	public void addBlockedColumn(int column) {
		if (_blockedColumns == null) {
			_blockedColumns = new HashSet();
		} 
		_blockedColumns.add(new Integer(column));
	}

	/**
	 * Enables sorting on the specified column.
	 *
	 * @param column Index of column for which to enable sorting
	 */
	public void removeBlockedColumn(int column) {
		if (_blockedColumns == null) {
			return;
		}
		_blockedColumns.remove(new Integer(column));
	}

	/**
	 * Enables or disables sorting on this table.
	 */
	public final void setEnabled(boolean b) {
		_enabled = b;
	}

	public boolean isBlockedColumn(int column) {
		if (_blockedColumns == null) {
			return false;
		} 
		return _blockedColumns.contains(new Integer(column));
	}

	public int getPrimaryColumn() {
		if (_sortMemento == null) {
			return -1;
		}
		final int[] criteria = _sortMemento.getSortingCriteria();
		if (criteria == null || criteria.length < 1) {
			return -1;
		}
		return criteria[0];
	}

	public boolean isPrimaryColumn(int column) {
		// Guards against -1, which getPrimaryColumn() returns when there is no primary column.
		if (_sortMemento == null || column < 0) {
			return false;
		} 
		return getPrimaryColumn() == column;
	}

	public boolean isSecondaryColumn(int column) {
		if (_sortMemento == null) {
			return false;
		} 
		final int[] criteria = _sortMemento.getSortingCriteria();
		if (criteria == null || criteria.length <=1) {
			return false;
		}
		final int len = criteria.length;
		for (int i = 1; i < len; i++) { // Exclude first column in array - primary column
			if (column == criteria[i]) {
				return true;
			}
		}
		return false;
	}


	private void _fireTableSorted(boolean ascending, int[] criteria) {
		SortEvent ev = new SortEvent(this, ascending, criteria);
		Iterator itr = _sortListeners.iterator();
		while (itr.hasNext()) {
			ISortListener l = (ISortListener)itr.next();
			l.tableSorted(ev);
		}		
	}

	private boolean _fireTablePreSort(boolean ascending, int[] criteria) {
		SortEvent ev = new SortEvent(this, ascending, criteria);
		boolean b = true; // allow the sort by default
		Iterator itr = _sortListeners.iterator();
		while (itr.hasNext()) {
			ISortListener l = (ISortListener)itr.next();
			// The first listener that returns false stops the loop; later listeners are not asked.
			// With no listeners the sort is allowed.
			b = l.tablePreSort(ev);
			if (!b) {
				break;
			}
		}
		return b;
	}

	public void setModel(TableModel model) {
		// Comparators are discarded along with the old model; deduceColumnComparators() has to run
		// again for the new columns.
		super.setModel(model);
		_reallocateIndexes();
		_comparatorMap = null;
		_comparatorMap = new HashMap(); 
	}

	/**
	 * Attempts to utilize best possible Comparator for the specified column. In general,
	 * String, Boolean and Comparable column types are treated specially. All other column types
	 * are cast to a toString and compared as text.
	 *
	 * When sorting is performed, this class gracefully handles null objects and unlike
	 * the Java sorting functionality, will never throw an exception if two objects cannot
	 * be cast to Comparable.
	 *
	 * If the column contains a mixture of Comparable objects and non-Comparable objects,
	 * their toString() values will be compared.
	 */
	public void deduceColumnComparators() {
		final int len = getColumnCount();
		for (int i = 0; i < len; i++) {
			// String and Boolean are themselves Comparable, so they must be tested before the
			// Comparable branch.
			if (String.class.isAssignableFrom(getColumnClass(i))) { // Use string comparator
				final Integer index = new Integer(i);
				_comparatorMap.put(index, StringComparator.getInstance());
			} else if (Boolean.class.isAssignableFrom(getColumnClass(i))) { // Use boolean comparator
				final Integer index = new Integer(i);
				_comparatorMap.put(index, BooleanComparator.getInstance());
			} else if (Comparable.class.isAssignableFrom(getColumnClass(i))) {
				final Integer index = new Integer(i);
				// A null entry makes _compare do its own null, empty-string, Boolean and
				// Comparable handling for this column.
				_comparatorMap.put(index, null); // No special Comparator will be used - instead Comparable.compareTo() will be used at run time
			} else { // Use string comparator on other types
				final Integer index = new Integer(i);
				_comparatorMap.put(index, StringComparator.getInstance());
			}
		}
	}

	/**
	 * For each primary sort (user clicks a particular column), a list of columns must be supplied
	 * that define how to sub-sort the table based on values in other columns.
	 *
	 * <p> Following example will sort based on Sport alpha-numerically and break ties via 
	 * EventDate, and first secondary will be StartTime at points where there may still be a tie.
	 *
	 * <p><pre>
	 * List sortList = new ArrayList();
	 * int[] sport =     {TableConstants.SPORT,     TableConstants.EVENT_DATE,   TableConstants.START_TIME};
	 * int[] eventDate = {TableConstants.EVENT_DATE                                                      };
	 * int[] startTime = {TableConstants.START_TIME,TableConstants.SPORT,       TableConstants.EVENT_DATE};
	 * sortList.add(sport);
	 * sortList.add(eventDate);
	 * sortList.add(startTime);
	 * tableSorter.setSortingCriteria(sortList);
	 * </pre>
	 * 
	 * @param sortingCriteria List of arrays of column indexes that defines how to sort the table
	 */
	public void setSortingCriteria(List sortingCriteria) throws IllegalParameterException {
		if (sortingCriteria == null || sortingCriteria.size() == 0) {
			_sortingCriteriaMap = null;
			return;
		}
		
		// Entries are added to or replace those already in the map; nothing is cleared. Arrays
		// preceding a non-int[] element stay registered.
		Iterator itr = sortingCriteria.iterator();
		while (itr.hasNext()) {
			int[] criteria = null;
			try {
				criteria = (int[])itr.next();
			} catch (ClassCastException ex) {
				throw new IllegalParameterException("Specified sorting criteria illegal", ex);
			}
			setSortingCriteria(criteria);
		}
	}

	/**
	 * Sets the secondary sorting criteria array for a particular primary sort
	 * column. The first entry in the array must be the primary column for this
	 * sort.
	 * For example:
	 * <code>{0,1,2}</code> 
	 * represents a sort on column 0, with a secondary
	 * breaking of ties in column 1 and a tertiary sort in column 2.
	 *
	 * @param criteria Array of column indexes that defines how to sort the table when the specified column index is selected
	 */
	public void setSortingCriteria(int[] criteria) throws IllegalParameterException {
		if (criteria == null) {
			return;
		}
		// The array is keyed by its first column, so a later array with the same primary replaces
		// the earlier one; it is copied so the caller can reuse its array.
		int primary = criteria[0];
		final int len = criteria.length;
		final int[] criteriaCopy = new int[len];		
		System.arraycopy(criteria, 0, criteriaCopy, 0, len);
		_getSortingCriteriaMap().put(new Integer(primary), criteriaCopy);		
	}

	/**
	 * Creates a trivial mapping from primary sort to single column sorting criteria => 
	 * The simpliest multi-column sorting mode (all secondary and tertiary criteria are to be ignored)
	 */
	public void setSimpleSortingCriteria() {
		int columnCount = getModel().getColumnCount();
		List criteriaList = new ArrayList();
		for (int i = 0; i < columnCount; i++) {
			int[] criteria = new int[1];
			criteria[0]    = i;
			criteriaList.add(criteria);			
		}

		try {
		   setSortingCriteria(criteriaList);
		} catch (IllegalParameterException ex) {
			// Cannot occur since we are constructing the argument
		}
	}

	/**
	 * Returns a memento describing the user's most recent sorting selection 
	 */
	public final SortMemento getSortMemento() {
		return _sortMemento;
	}

	/**
	 * For each primary sort (user clicks a particular column), this specifies that the same 
	 * array of column indexes is always to be used.
     *
     * Note that if sortingCriteria.length > 1, all secondary or greater criteria are always the same as well.
     *
     */
	public void useSameSecondaryCriteria(int[] sortingCriteria) {
		if (sortingCriteria == null) {
			_sortingCriteria = null;
		} else {
			final int len = sortingCriteria.length;
			_sortingCriteria = new int[len];
			System.arraycopy(sortingCriteria, 0, _sortingCriteria, 0, len);			
		}
	}

	/**
	 * Sets whether the specified column is to be sorted ascending.
	 *
	 */
	public void setAscending(int column, boolean b) {
		_getAscendingMap().put(new Integer(column),  new Boolean(b));
	}

	public boolean isAscending(int column) {
		Boolean b = (Boolean)_getAscendingMap().get(new Integer(column));
		if (b == null)	{
			return _DEFAULT_ASCENDING;
		} 
		return b.booleanValue();
	}

	/**
	 * Sorts the table based on the specified sort memento
	 */
	public void sort(SortMemento sortMemento) throws IllegalParameterException {
		// Stored even when null or invalid, so a null memento clears the primary and secondary
		// column state.
		_sortMemento = sortMemento;
		if (sortMemento == null || !sortMemento.isValid()) {
			return;
		}

		int[] sortingCriteria = sortMemento.getSortingCriteria();
		boolean[] ascending   = sortMemento.getAscending();
		final int len = sortingCriteria.length;

		// The memento's directions are written into the per-column map and the sort runs with
		// ascending true, so they apply without inversion.
		for (int i = 0; i < len; i++) {
			setAscending(sortingCriteria[i], ascending[i]);
		}

		_sort(sortingCriteria, true);
	}

	/**
	 * Sorts the table based on the specified column index and the corresponding sorting criteria (that 
	 * was defined via {@link #setSortingCriteria(List)} or {@link #setSortingCriteria(int[])}
	 *
	 * @param column Index of column based on which to sort
	 */
	public void sort(int column) throws IllegalParameterException {
		sort(column, true);
	}
	
	/**
	 * Sorts the table based on the specified column index and the corresponding sorting criteria (that 
	 * was defined via {@link #setSortingCriteria(List)} or {@link #setSortingCriteria(int[])}
	 *
	 * @param column Index of column based on which to sort
	 * 
	 * @param ascending <tt>true</tt> to sort ascending
	 * 
	 * @throws IllegalParameterException If sorting criteria has not been set
	 */
	public void sort(int column, boolean ascending) throws IllegalParameterException {
		int[] criteria = null;
		// When shared criteria are set, slot 0 of that shared array is overwritten with the
		// clicked column and the array itself is passed to the sort.
		if (_useSameSecondaryCriteria()) {
			if (_sortingCriteriaMap == null || _sortingCriteriaMap.size() < 1) {
				throw new IllegalParameterException("Sorting criteria not set");
			}
			criteria = _getSharedSortingCriteria();
			if (criteria.length > 0) {
				criteria[0] = column;
			}
		} else {
			if (_sortingCriteriaMap != null) {
				criteria = (int[])_sortingCriteriaMap.get(new Integer(column));
			}
		}
		if (criteria != null) {
		   _sort(criteria, ascending);	
		}
		
	}

	/**
	 * Forces the last used sorting criteria to be reapplied. If no criteria was used yet,
	 * the row mapping is just reset to the model order.
     */
	public void resort() {
		if (_lastSortingCriteria != null) {
		   _sort(_lastSortingCriteria, _lastSortAscending);
		} else {
  		   _reallocateIndexes();
		}
	}

	private void _sort(int[] sortingCriteria, boolean ascending) {
		if (!_enabled) {
			if (_indexes.length != getModel().getRowCount()) {
				_reallocateIndexes();
			}
			return;
		}
		
		// Recorded before listeners are asked, so resort() replays these criteria even if this
		// particular sort is vetoed.
		_lastSortingCriteria = sortingCriteria == null ? null : sortingCriteria.clone();
		_lastSortAscending   = ascending;

		boolean vetoed = !_fireTablePreSort(ascending, sortingCriteria);
		if (vetoed) {
			if (sortingCriteria == null) {
				Debug.println("Sort on column null criteria vetoed");
			}
			else if (sortingCriteria == null || sortingCriteria.length < 1) {
				Debug.println("Sort with zero-length criteria vetoed");				 
			}
			else {
				Debug.println("Sort on column " + sortingCriteria[0] + " vetoed");
			}
			if (_indexes.length != getModel().getRowCount()) {
				_reallocateIndexes();
			}
			return; // cancel the sort and get out of here
		}
		
		// Reset to model order before sorting; an empty criteria array therefore just restores
		// model order.
		_reallocateIndexes();

		if (sortingCriteria == null || sortingCriteria.length == 0) {
			_fireTableSorted(ascending, null);
			// repaint the table
			fireTableRowsUpdated(0, getRowCount() - 1);
			// A default memento is not valid and has null criteria, so getPrimaryColumn() reports
			// -1 after this.
			_sortMemento = new SortMemento();
			return;
		}
		
		TableModel model = getModel();
		int len = getColumnCount();
		_comparatorA = null;
		_comparatorA = new Comparator[len];

		_ascendingA = null;
		_ascendingA = new boolean[len];
		
		for (int i = 0; i < len; i++) {
			Comparator comp = (Comparator)_comparatorMap.get(new Integer(i)); // Could be null
			if (comp == null) {
				_comparatorA[i] = null;
			} else {
				_comparatorA[i] = comp;
			}
			Boolean bool = (Boolean)_getAscendingMap().get(new Integer(i));
			boolean b = bool == null ? _DEFAULT_ASCENDING : bool.booleanValue();
			// A per-column direction is inverted when the whole sort is descending. Example:
			// column 2 set descending and ascending false gives column 2 sorted ascending.
			b = ascending ? b : !b;
			_ascendingA[i] = b;
		}

		// The clone is the scratch buffer and _indexes receives the result; both start as the
		// identity mapping, so ties keep model order rather than the previous view order.
		_shuttlesort(_indexes.clone(), _indexes, 0, _indexes.length, model, sortingCriteria);
		_initializeViewIndexes();
		_fireTableSorted(ascending, sortingCriteria);
		fireTableRowsUpdated(0, getRowCount() -1); // Refresh data in table but don't update column models
		
		len = sortingCriteria.length;
		boolean[] ascA = new boolean[len]; 
		
		// Records the effective direction of each criterion after inversion, so replaying the
		// memento through sort(SortMemento), which passes true, gives the same order.
		for (int i = 0; i < len; i++) {
			ascA[i] = _ascendingA[sortingCriteria[i]];
		}

        _sortMemento = new SortMemento(sortingCriteria, ascA); // Remember the sort state
	}
	
	private void _printIndirection() {
		final int len = _indexes.length;
		for (int i = 0; i < len; i++) {
			System.err.println(i + ": " + _indexes[i] + "   " + _viewIndexes[i]);
		}
	}

	/*
	 * This is a MergeSort that is modified to improve performance when the data
	 * is already sorted
	 */

	private void _shuttlesort(int from[], int to[], int low, int high, TableModel model, int[] sortingCriteria) {
		if (high - low < 2) {
			return;
		}
		final int middle = (low + high) / 2;
		// The halves are sorted with the buffers swapped, so each merge reads from the array the
		// level below wrote into; this relies on both arrays holding the same values in [low,
		// high) on entry.
		_shuttlesort(to, from, low, middle, model, sortingCriteria);
		_shuttlesort(to, from, middle, high, model, sortingCriteria);

		int p = low;
		int q = middle;

		/*
		 * This is an optional short-cut; at each recursive call, check to see if the elements 
		 * in this subset are already ordered; if so, no further comparisons are needed; the
		 * sub array can just be copied. If the array is already sorted there won't be much cost since the 
		 * comparison at the middle entry will fail the first time
		 */
		if (high - low >= 4 
				&& _compare(from[middle - 1], from[middle], model, sortingCriteria) <= 0) {
			System.arraycopy(from, low, to, low, high - low);
			return;
		}
		for (int i = low; i < high; i++) {
			// Taking from the left half on ties (<= 0) keeps the sort stable: equal rows keep
			// their relative order.
			if (q >= high || p < middle && _compare(from[p], from[q], model, sortingCriteria) <= 0) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}
	
	
	/**
	 *  Compare two rows in the table based on the specified sort columns
	 */
	private int _compare(int row1, int row2, TableModel model, int[] sortingCriteria) {
		final int len = sortingCriteria.length;
		for (int i = 0; i < len; i++) {
			int column = sortingCriteria[i];
			Comparator comp = _comparatorA[column]; // Could be null if none defined
			boolean ascending = _ascendingA[column];
			int sortResult = 0;
			
			if (comp == null) { // use Comparable interface or toString() to compare
				Object o1 = model.getValueAt(row1, column);
				Object o2 = model.getValueAt(row2, column);
				
				// Empty strings are treated like null
				if (o1 instanceof String && ((String)o1).equals("")) {
					o1 = null;
				}
				if (o2 instanceof String && ((String)o2).equals("")) {
					o2 = null;
				}
				
				if (o1 == null && o2 == null) {
					sortResult = 0;
				} else if (o1 == null && o2 != null) {
					return ascending ? 1 : -1 ; // null is deemed to be greater than string
				} else if (o1 != null && o2 == null) {
					return ascending ? -1 : 1; // null is deemed to be greater than string
				} else if (o1 instanceof String && o2 instanceof String) {
					sortResult = StringComparator.getInstance().compare(o1, o2);
				} else if (o1 instanceof Boolean && o2 instanceof Boolean) { // Sort as boolean, true first
					final boolean b1 = ((Boolean)o1).booleanValue();
					final boolean b2 = ((Boolean)o2).booleanValue();
					if (b1 && !b2) {
						sortResult = -1;
					} else if (!b1 && b2) {
						sortResult = 1;
					} else {
						sortResult = 0;
					}				
				} else if (o1 instanceof Comparable && o2 instanceof Comparable) {
					try {
						sortResult = ((Comparable)o1).compareTo((Comparable)o2);	
					} catch (Exception exc) { // If the 2 Comparable are incompatible revert to string
						sortResult = o1.toString().compareTo(o2.toString());
					}
				} else {			
				   sortResult = o1.toString().compareTo(o2.toString());
				}

				if (sortResult != 0) {
					return ascending ? sortResult : -sortResult;
				}
				
			} else { // Use custom comparator
				sortResult = comp.compare(model.getValueAt(row1, column), model.getValueAt(row2,column)); 
				if (sortResult != 0) {
					return ascending ? sortResult : -sortResult;
				}
			}
		}
		return 0;
	}

	private final Map _getSortingCriteriaMap() {
		if (_sortingCriteriaMap == null) {
			_sortingCriteriaMap = new HashMap();
		} 
		return _sortingCriteriaMap;
	}

	private final Map _getAscendingMap() {
		if (_ascendingMap == null) {
			_ascendingMap = new HashMap();
		} 		
		return _ascendingMap;
	}

	private final boolean _useSameSecondaryCriteria() {
		return _sortingCriteria != null;
	}
	
	private final int[] _getSharedSortingCriteria() {
		return _sortingCriteria;
	}

	private void _reallocateIndexes() {
		final int rowCount = getModel().getRowCount();

		// Set up a new array of indexes with the right number of elements
		// for the new data model.
		_indexes = null;
		_indexes = new int[rowCount];
		_viewIndexes = new int[rowCount];
		
		// Initialise with the identity mapping.
		for (int row = 0; row < rowCount; row++) {
			_indexes[row] = row;
		}
		_initializeViewIndexes();
	}

	private void _initializeViewIndexes() {
		final int len = _indexes.length;
		for (int i = 0; i < len; i++) {
			// Builds the inverse of _indexes. Example: _indexes {2, 0, 1} gives _viewIndexes {1,
			// 2, 0}.
			_viewIndexes[_indexes[i]]	= i;
		}
	}

	public void tableChanged(TableModelEvent e) {
		// Re-sorting before notifying listeners makes them see the new rows already in sorted
		// order; with no previous sort this resizes the mapping to the new row count.
		resort();
		super.tableChanged(e);
	}

	private void _n2sort() {
	}

	// Swap the elements in the mapping array, and make a note of where
	// they moved to.
	private void _swap(int i, int j) {
		// Both arrays are swapped together to keep _viewIndexes the inverse of _indexes.
		int tmp = _viewIndexes[_indexes[i]];
		_viewIndexes[_indexes[i]] = _viewIndexes[_indexes[j]];
		_viewIndexes[_indexes[j]] = tmp;
		
		tmp = _indexes[i];
		_indexes[i] = _indexes[j];
		_indexes[j] = tmp;
	}                                          

	// The mapping only affects the contents of the data rows.  Pass all
	// requests to these rows through the mapping array: "indexes".
	public int convertRowIndexToModel(int row) {
		// Out-of-range rows map to -1 instead of throwing.
		if (row < 0 || row >= _indexes.length) {
			return -1;
		} 
		return _indexes[row];
	}
	
	public int convertRowIndexToView(int row) {
		if (row < 0 || row >= _viewIndexes.length) {
			return -1;
		} 
		return _viewIndexes[row];
	}

	public Object getValueAt(int aRow, int aColumn) {
		// Returns null for rows outside the mapping, e.g. when the view asks before the mapping
		// has been resized after a model change.
		if (aRow < 0 || aRow >= _indexes.length) {
			return null;
		} 
		return getModel().getValueAt(_indexes[aRow], aColumn);
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		getModel().setValueAt(aValue, _indexes[aRow], aColumn);
	}


	/**
	 * Sets whether single clicks on a column header result in a sort request
	 * for the associated column.
	 *
	 */
	public void setSingleClick(boolean b) {
		// Only 1 or 2 clicks can be configured this way; mouseReleased requires the click count to
		// match exactly.
		_clickCount = b ? 1 : 2; // number of hits required to start a sort
	}

	public void addAsMouseListenerToHeaderInTable(ConnexTable table) {
		final TableSorter sorter = this;
		final ConnexTable tableView   = table;
		_headerListener = new _HeaderListener(sorter, tableView);
		JTableHeader th = tableView.getTableHeader();
		// Registered for motion as well so drags can cancel the pending click.
		th.addMouseListener(_headerListener);
		th.addMouseMotionListener(_headerListener);
	}

	public final MouseListener getHeaderListener() {
		return _headerListener;
	}

	/**                            
	 * Utility method that defines how a full set of table sorting parameters
	 * can be persisted and restored                                                    
	 */
	public void toProperties(Properties properties, String keyPrefix) {
		if (_sortMemento != null) {
			_sortMemento.toProperties(properties, keyPrefix + _PROPERTY_SUFFIX);
		}
	}

	/**
	 * Utility method that defines how a full set of table sorting parameters can be persisted and restored
	 * 
	 */
	public void fromProperties(Properties properties, String keyPrefix) throws ParseException {		
		SortMemento sortMemento = new SortMemento();
		sortMemento.fromProperties(properties, keyPrefix + _PROPERTY_SUFFIX);		
		// Only a memento that was actually loaded triggers a sort; a missing property leaves the
		// current sort state untouched.
		if (sortMemento.isValid()) {
			_sortMemento = sortMemento; // Keep this for future use
			try {
		       sort(_sortMemento);
			} catch (IllegalParameterException ex) {
				// Reported as a parse failure so callers restoring settings handle a single
				// exception type.
				throw new ParseException("Failed to sort using SortMemento " + _sortMemento);
			}
		}
	}

	public String toString() {
		String s = "TableSorter - sorting criteria\n";

		int len = 0;
		if (_sortingCriteriaMap != null) {
			len = _sortingCriteriaMap.size();
			final Set keys = _sortingCriteriaMap.keySet();
			Iterator itr = keys.iterator();
			while (itr.hasNext()) {
				Integer key = (Integer)itr.next();
				int[] criteria = (int[])_sortingCriteriaMap.get(key);
				if (criteria != null) {
					for (int j = 0; j < criteria.length; j++) {
					   s += String.valueOf(criteria[j]);
					   if (j < criteria.length - 1) {
						  s += ',';	 
					   }
					}
					s+='\n';
				} else {
					s += "null criteria for " + key + "\n";
				}
			}

			return s;
		}
		return s;
	}

	/**
	 * An object containing info on table sort state.
	 *
	 *
	 */
	public static class SortMemento implements IPropertyPersistable {

		private int[]     _sortColumns;
		private boolean[] _ascending;

		private static final char _DELIMITER = ';';

		private boolean _isValid    = false;

		SortMemento() {
		}
		
		private SortMemento(int[] columnA, boolean[] ascendingA) {
			_isValid      = true;
			_sortColumns = columnA.clone();
			_ascending    = ascendingA.clone();
		}

		private final int[] getSortingCriteria() {
			return _sortColumns;
		}
		
		private final boolean[] getAscending() {
			return _ascending;
		}

		private final boolean isValid() {
			return _isValid;
		}
		
		public void toProperties(Properties properties, String keyPrefix) {
			StringBuffer sb = new StringBuffer();
			if (getSortingCriteria() != null) {
				final int len = getSortingCriteria().length;
				boolean prependDelimiter = false;
				for (int i = 0; i < len; i++) {
					if (prependDelimiter) {
						sb.append(_DELIMITER);
					}
					// Pairs are written as column;direction. Example: columns {3, 1}, directions
					// {true, false} give "3;true;1;false"; no criteria gives an empty value.
					sb.append(String.valueOf(getSortingCriteria()[i])).append(_DELIMITER).append(String.valueOf(getAscending()[i]));
					prependDelimiter = true;
				}
			}
			properties.setProperty(keyPrefix, sb.toString());
 		}
		
		public void fromProperties(Properties properties, String keyPrefix) throws ParseException {
			// A memento loads once; a memento built from a sort or already loaded rejects further
			// loading.
			if (_isValid) {
				throw new ParseException("Can't modify an immutable SortMemento");
			}
			final String s = properties.getProperty(keyPrefix);
			if (s == null) { // Don't sort
				return;
			}
			final List columns = new ArrayList();
			final List ascending = new ArrayList();
			final ConnexStringTokenizer st = new ConnexStringTokenizer(s, _DELIMITER);
			try {
				for (String s1 = null; ((s1 = st.nextToken()) != null);) {
					try {
						final int sortColumn = Integer.parseInt(s1);
						final String token = st.nextToken();
						final boolean asc = StringUtil.isTrue(token);
						// Column and direction are added together, so a column without a following
						// direction is not kept.
						columns.add(new Integer(sortColumn));
						ascending.add(new Boolean(asc));
					} catch (NumberFormatException ex) {
						throw new ParseException("Failed to parse column in property value "+ s, ex);
					}
				}						
			} catch (NoSuchElementException ex) {
			}
			
			final int len = Math.min(columns.size(), ascending.size());
			_sortColumns = new int[len];
			_ascending   = new boolean[len];
			
			for (int i = 0; i < len; i++) {
				final Integer col = (Integer)columns.get(i);
				final Boolean asc = (Boolean)ascending.get(i);
				_sortColumns[i] = col.intValue();
				_ascending[i] = asc.booleanValue();
			}
			
			// Set even if no pairs were read, which leaves zero-length criteria.
			_isValid = true; // Once loaded, this SortMemento should be treated as immutable
		}
		
		/**
		 * Included primarily for debugging
		 */
		public String toString() {
			if (getSortingCriteria() == null) {
				return "null SortMemento";
			}
			StringBuffer sb = new StringBuffer("SortMemento ");
			final int len = getSortingCriteria().length;
			boolean prependDelimiter = false;
			for (int i = 0; i < len; i++) {
				if (prependDelimiter) {
					sb.append(_DELIMITER);
				}
				sb.append(String.valueOf(getSortingCriteria()[i])).append(_DELIMITER).append(String.valueOf(getAscending()[i]));
				prependDelimiter = true;
			}
			return sb.toString(); 
		}
	}
	
	private static class _HeaderListener extends MouseInputAdapter {

		private List _criteria         = null;
		private ConnexTable  _table        = null;
		private Point _lastClickPoint = null;

		private final TableSorter tableSorter;
	
		_HeaderListener(TableSorter tableSorter, ConnexTable table) {
			super();
			this.tableSorter = tableSorter;
			_criteria      = new ArrayList();
			_lastClickPoint = null;
			_table        = table;
		}
	
		/*
		 * A click on the header can arrive even after the mouse has been dragged
		 * (e.g. while moving or resizing a column). The press point is remembered and
		 * discarded once the mouse moves away from it, so such a release does not sort.
		 */                                 

		public void mouseDragged(MouseEvent e) {
			if (_lastClickPoint != null) {
				final Point p = e.getPoint();
				// More than one pixel of movement in either axis since the press counts as a drag
				// and cancels the click.
				if (p.x - 1 > _lastClickPoint.x || _lastClickPoint.x > p.x + 1 
						|| p.y - 1 > _lastClickPoint.y ||	_lastClickPoint.y > p.y + 1)	{
					_lastClickPoint = null;
				}
			}
		}
			
		// The mouse button is down, possibly following an unintended drag
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			JTableHeader header = (JTableHeader)e.getComponent();
			int column = header.getColumnModel().getColumnIndexAtX(p.x);
			if (column != -1) {
				Rectangle rect = header.getHeaderRect(column);
				// A press within 3 pixels of a column edge is in the resize zone and does not
				// count as a sort click.
				rect.grow(-3, 0);
				if (!rect.contains(p)) {
					p = null;
				}
			}
			_lastClickPoint = p;
		}

		public void mouseReleased(MouseEvent e) {
			if (!tableSorter._enabled) {
				return;
			}
			if (!_table.hasFocus()) {
				_table.requestFocus();
			}

			if (_table == null) {
				return;
			}
			try {
			  TableSorter sorter = _table.getTableSorter();
			  if (sorter == null) { // This table does not support sorting
				  return;
			  }
			  
			  JTableHeader header = (JTableHeader)e.getSource();
			  TableColumnModel columnModel = header.getColumnModel();

			  int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			  int column = _table.convertColumnIndexToModel(viewColumn);  

			  // Cleared by a drag or by a press near a column edge.
			  if (_lastClickPoint == null) {
				  return; // User was dragging
			  }
			  if (tableSorter.isBlockedColumn(column)) {
				  return; // Sorting is blocked for this column
			  }

		      final boolean ctrl = (e.getModifiers() & MouseEvent.CTRL_MASK) != 0;

			  if ((e.getClickCount() == tableSorter._clickCount) && (column != -1)) {
				  final    Integer col = new Integer(column);
				  // Starts from the criteria of the last applied sort; with no memento the
				  // previous list is kept.
				  _setSortingCriteria();
  				  final int index = _criteria.lastIndexOf(col);

  				  if (index < 0) { // Primary sort with default secondary sort rules
  					// A plain click makes the column the only criterion; ctrl-click appends it as
  					// the lowest-priority criterion. Either way it starts ascending.
  					if (!ctrl) { // In non-control case replace all lower criteria with the selected column
  						_criteria = new ArrayList();
  					}
					_criteria.add(new Integer(column));					
				    tableSorter.setAscending(column, true); // Default to ascending
				  } else {
					  // A plain click on a column that is a secondary criterion makes it the sole,
					  // ascending primary.
					  if (!ctrl && column != tableSorter.getPrimaryColumn()) { // User selected a primary sort column but didn't hold down ctrl key
						  _criteria = null;
						  _criteria = new ArrayList();
						  _criteria.add(new Integer(column));
						  
						  tableSorter.setAscending(column, true); // Default to ascending					  
					  } else {				  
					     boolean ascending = tableSorter.isAscending(column);
					     // A clicked column cycles ascending to descending; clicking again while
					     // descending keeps it descending and drops every criterion after it.
					     // Example: [2, 5, 1] with 5 descending becomes [2, 5].
					     if (!ascending) { // Already descending: drop the criteria after the clicked column
						    //In the mean time, we can just remove any lower priority columns to the clicked column in the criteria
					        for (int i = _criteria.size(); i > index; i--) {
						       _criteria.remove(i - 1);
					        }
				        } else {
				     	   tableSorter.setAscending(column, !ascending); // Reverse the sort direction of the clicked column
				        }
				     }
  				  }
  				  // Passes true because the per-column directions already hold the user's choice.
  				  tableSorter._sort(getSortingCriteria(), true);
  				  GUIUtil.repaintTableAndHeaders(_table);
			  }
			} catch (Throwable t) {
				Debug.printStackTrace(Debug.CRITICAL, t);
				Debug.println(Debug.CRITICAL, "Can't sort table: " + t.getMessage());
			}
		}

		int[] getSortingCriteria() {
			if (_criteria == null) {
				return null;
			}
			final int len = _criteria.size();
			final int[] criteria = new int[len];
			for (int i = 0; i < len; i++) {
				criteria[i] = ((Integer)_criteria.get(i)).intValue();
			}
			return criteria;
		}

		/**
		 * Initialise sorting criteria to same set that was used in last-applied sort
		 */
	   private void _setSortingCriteria() {
			if (tableSorter.getSortMemento() == null) {
				return;
			}			
			int[] criteria = tableSorter.getSortMemento().getSortingCriteria();
			if (criteria == null) {
				// A memento from an empty-criteria sort has null criteria; the next click then
				// starts from an empty list.
				_criteria = new ArrayList();
				return;
			}
			final int len = criteria.length;
			_criteria = new ArrayList(len);
			for (int i = 0; i < len; i++) {
				_criteria.add(new Integer(criteria[i]));
			}
		}
	}
}
