package com.braderex.common.gui;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
* ConnexTable is a JTable with various enhancements.
*
*/
public class ConnexTable extends JTable {
    /**
     * Cells in exported and copied text are separated by this tab character.
     */
    private static final char _DELIMITER = '\t';
    private static final String _LINE_SEPARATOR; 
	static {
		String s = System.getProperty("line.separator");
		if (s == null) {
			s = "\n";
		}
		// exported text always uses a plain newline
		_LINE_SEPARATOR = "\n";
	}

    private Collection _tableClickListeners = new HashSet();
    private Collection _headerClickListeners = new HashSet();

    private int[] lastSelection = new int[0];
    private int[] _prefWidths = new int[0];
    private int[] _minWidths = new int[0];
    private int[] _maxWidths = new int[0];
    private boolean _sortable = true;
    private boolean _sorting = false;

    private boolean[] _sortingEnabled = new boolean[0];
    private FocusListener _editorFocusListener = new EditorFocusListener(this);

    static Class booleanClass, stringClass;
    
    ////////////////////////////////////////////////////////////////////////////

    public ConnexTable() {
	this(null);
    }

    /**
     * A non-null model goes through setModel, so it is wrapped in a TableSorter while the table is
     * sortable.
     */
    public ConnexTable(TableModel model) {
    	// JTable's own constructor can call the overridden setModel before this class's fields are
    	// initialized, so _sortable still reads false and _sortingEnabled may be null at that
    	// point.
    	super();
	setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	setIntercellSpacing(new Dimension(1, 1));
	setShowVerticalLines(true);
	setShowHorizontalLines(true);
	setGridColor(DesignGuidelines.TABLE_GRID_COLOR);
	
	_MouseListener mouseListener = new _MouseListener(this);
	addMouseListener(mouseListener);
	addKeyListener(new _CopyListener(this));
	JTableHeader tableHeader = getTableHeader();
	tableHeader.addMouseListener(mouseListener);
	tableHeader.setDefaultRenderer(new ConnexTableHeaderRenderer());
	
	// The Class objects are looked up once and cached in the static fields for later instances.
	setDefaultRenderer(booleanClass==null ? (booleanClass=classForName("java.lang.Boolean")) : booleanClass, new CheckCellRenderer());
	setDefaultRenderer(stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass, new DefaultTableCellRenderer());
	
	if (model!=null) {
	    setModel(model);
	}
    }

    ////////////////////////////////////////////////////////////////////////////

	private void removeEditorFocusListener() {
		if (editorComp!=null) {
			editorComp.removeFocusListener(_editorFocusListener);
			if (editorComp instanceof Container) {
				Container cont = (Container) editorComp;
				int imax = cont.getComponentCount();
				for (int i=0; i<imax; i++) {
					cont.getComponent(i).removeFocusListener(_editorFocusListener);
				}
			}
		}
	}
		
	/**
	 * Focus listeners are added so that the editor's losing focus stops editing.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		Component comp = super.prepareEditor(editor, row, column);

		if (comp!=null) {
			_addDeepEditorFocusListener(comp);
		}
		return comp;
	}

	private void _addDeepEditorFocusListener(Component comp)
	{
		// Only the component and its direct children get the listener; deeper descendants do not.
		if (comp.isFocusTraversable()) {
			comp.addFocusListener(_editorFocusListener);
		}
		if (comp instanceof Container) {
			Container cont = (Container) comp;
			int imax = cont.getComponentCount();
			for (int i=0; i<imax; i++) {
				Component child = cont.getComponent(i);
				if (child.isFocusTraversable()) {
					child.addFocusListener(_editorFocusListener);
				}
			}
		}
	}

	public void editingCanceled(ChangeEvent e)
	{
		// This must run before the super call, which removes the editor and clears editorComp.
		removeEditorFocusListener();
		super.editingCanceled(e);
	}

	public void editingStopped(ChangeEvent e)
	{
		removeEditorFocusListener();
		super.editingStopped(e);
	}
	
    /**
     * Copies the current cell selection to the system clipboard as tab-delimited text.
     */
    public void copySelectionToClipboard() {
	StringSelection ss = new StringSelection(getStringSelection());
    	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
    }

	/**
	* Returns the TableMap wrapping the model of this table.  If the model is not a TableMap, returns null.
	*/
	public TableMap getTableMap()
	{
		TableModel model = getModel();
		if(!(model instanceof TableMap)) {
			return null;
		}
		else {
			return (TableMap)model;
		}
	}

	/**
	* Returns the TableSorter wrapping the model of this table.  If the model is not a TableSorter, returns null.
	*/
	public TableSorter getTableSorter()
	{
		TableModel model = getModel();
		if(!(model instanceof TableSorter)) {
			return null;
		}
		else {
			return (TableSorter)model;
		}
	}
	
	/**
	* Convenience function that handles null table map.
	* <p>
	* @see TableMap
	*/
	public int convertRowIndexToModel(int row)
	{
		// With no TableMap, view and model row indexes are the same.
		TableMap tableMap = getTableMap();
		return (tableMap==null) ? row : tableMap.convertRowIndexToModel(row);
	}

	/**
	* Convenience function that handles null table map.
	* <p>
	* @see TableMap
	*/
	public int convertRowIndexToView(int row)
	{
		TableMap tableMap = getTableMap();
		return (tableMap==null) ? row : tableMap.convertRowIndexToView(row);
	}
	
	/**
	 * JTable's getValueAt, setValueAt and isCellEditable map the view row through
	 * convertRowIndexToModel, which here is the TableMap's own mapping; the model is that
	 * TableMap, which maps the row itself, so these hand it the view row as it is.
	 */
	public Object getValueAt(int row, int column)
	{
		return getModel().getValueAt(row, convertColumnIndexToModel(column));
	}

	public void setValueAt(Object value, int row, int column)
	{
		getModel().setValueAt(value, row, convertColumnIndexToModel(column));
	}

	public boolean isCellEditable(int row, int column)
	{
		return getModel().isCellEditable(row, convertColumnIndexToModel(column));
	}

	/**
	* Calls revalidate() and repaint() on this component.
	*/
	public void redraw()
	{
		revalidate();
		repaint();
	}
	
	/**
	* Adds a table click listener.
 	* <p>
	* @param newListener TableClickListener to add
 	*/
  	public void addTableClickListener(TableClickListener newListener)
    {
  		_tableClickListeners.add(newListener);
    }
  	
  	/**
  	* Removes a table click listener.
  	* <p>
  	* @param newListener TableClickListener to remove
  	*/
    public void removeTableClickListener(TableClickListener newListener)
    {
    	_tableClickListeners.remove(newListener);
    }

    /**
     * Adds a header click listener.
     * <p>
     * @param newListener IHeaderClickListener to add
     */
    public void addHeaderClickListener(IHeaderClickListener newListener)
    {
      	_headerClickListeners.add(newListener);
    }

    /**
     * Removes a header click listener.
     * <p>
     * @param newListener IHeaderClickListener to remove
     */
    public void removeHeaderClickListener(IHeaderClickListener newListener)
    {
        	_headerClickListeners.remove(newListener);
    }

    /**
	 * Sets whether sorting is enabled on the table.
	 * <p>
	 * Corresponding method to use this on an individual column is setColumnSortable().
	 * @param b Whether to enable sorting
	*/
	public final void setSortable(boolean b)
	{
		// This is stored so that later setModel calls know whether to wrap the model in a
		// TableSorter.
		_sortable = b;
		
		TableSorter ts = getTableSorter();
		if(ts != null) {
			ts.setEnabled(b);
		}
	}
	
	/**
	 * Sets whether TableSorter is enabled.
	 * <p>
	 * Unlike setSortable(), this function does not change whether models set later
	 * are wrapped in a TableSorter layer; it only toggles the current TableSorter.
	 * @param b Whether to enable TableSorter
	 */
	public void setSortingEnabled(boolean b)
	{
		TableSorter ts = getTableSorter();
		if(ts != null) {
			ts.setEnabled(b);
		}
	}
	
	public void resort()
	{
		TableSorter ts = getTableSorter();
		if(ts != null) {
			ts.resort();
		}
	}
	
	public TableModel getUnderlyingTableModel()
	{
	    TableModel model = getModel();

	    // Only one TableMap layer is unwrapped.
	    if(model instanceof TableMap) {
	        return ((TableMap)model).getUnderlyingModel();
	    }
	    return model;
	}

	/**
	 * Keeps the selection on the same model rows across a sort and vetoes sorts on columns marked
	 * unsortable.
	 */
	private class _SortListener implements ISortListener {
		private int[] _selectedRows;
		
		public boolean tablePreSort(SortEvent ev)
		{
			// don't allow sort if requesting column is set up not to sort
			int col = ev.getPrimaryColumn();
			// A primary column of -1 is never vetoed; a column beyond the known flags is.
			if(col != -1) {
				if(col >= _sortingEnabled.length) {
					return false;
				}
				if(!_sortingEnabled[col]) {
					return false;
				}
			}
			
			TableModel model = getModel();
			if(!(model instanceof TableMap)) {
				return false;
			}            
			TableMap tm = (TableMap)model;

			// While this is set, valueChanged does not report selection changes, so restoring the
			// selection fires no events.
			_sorting = true;

			// record which model rows are selected
			int[] rows = getSelectedRows();

			int len = rows.length;
			// Model indexes stay valid after rows are reordered; view indexes do not.
			_selectedRows = new int[len];
			
			for(int i=0; i<len; i++) {
				_selectedRows[i] = tm.convertRowIndexToModel(rows[i]);
			}
			
			return true;
		}
		
		public void tableSorted(SortEvent ev)
		{
			if(_selectedRows == null) {
				return;
			}
			
			TableModel model = getModel();
			if(!(model instanceof TableMap)) {
				return;
			}
			TableMap tm = (TableMap)model;

			int len = _selectedRows.length;
			ListSelectionModel sm = getSelectionModel();
			
			// Each recorded model row is mapped back to its new view position and reselected one
			// by one.
			sm.clearSelection();
			
			for(int i=0; i<len; i++) {
				int index = tm.convertRowIndexToView(_selectedRows[i]);
				sm.addSelectionInterval(index, index);
			}
			
			// sub-class should re-implement this shell method if interested
			ConnexTable.this.tableSorted(ev);

			_sorting = false;
		}
	}
	
	protected void tableSorted(SortEvent ev)
	{
	}
	
	/**
	 * Inserts the specified TableMap into the table model layers before the underlying data.
	 * <p>
	 * Note that this re-sets the table's model, which wraps it in a new TableSorter layer
	 * when the table is sortable, so this operation is a little costly.
	*/
	public void insertTableMap(TableMap map)
	{
		if(map == null) {
			return;
		}
		
		TableSorter ts = getTableSorter();
		if(ts != null) {
			ts.insertTableMap(map);
			// Re-setting the model makes the table rebuild from the changed layer stack.
			setModel(ts);
		}
	}
	
	public void setModel(TableModel dataModel)
	{
	    if(_sortable) {
	        TableModel model = getModel();
	        // The old sorter's header listener is removed so that only the new sorter reacts to
	        // header clicks.
	        if(model != null && model instanceof TableSorter) {
	            TableSorter ts = (TableSorter)model;
	            getTableHeader().removeMouseListener(ts.getHeaderListener());
	        }
	        
	        TableSorter ts = new TableSorter(dataModel);
	        ts.setSimpleSortingCriteria();
	        super.setModel(ts);
	        ts.addAsMouseListenerToHeaderInTable(this);
	        ts.addSortListener(new _SortListener());
	    }
	    else {
	    	    super.setModel(dataModel);
	    	}
	    
	    // The per-column sort flags are resized to the new column count, keeping existing flags.
	    // For example, 3 flags and a 5-column model keep the first 3 flags and set the last 2 to
	    // true.
	    int cols = getColumnCount();
	  	if(_sortingEnabled == null || cols != _sortingEnabled.length) {
		  	if(_sortingEnabled == null) {
		  	    _sortingEnabled = new boolean[0];
		  	}
			boolean[] sortingEnabled = new boolean[cols];
			int len = Math.min(cols, _sortingEnabled.length);
			System.arraycopy(_sortingEnabled, 0, sortingEnabled, 0, len);
			_sortingEnabled = null;
			_sortingEnabled = sortingEnabled;
			
			for(int i=len; i<cols; i++) {
			    _sortingEnabled[i] = true;
			}
		}
	}
	
	/**
	* Sets whether a given column can be sorted.
	* <p>
	* Only meaningful if this table has sorting enabled to begin with, via the setSortable() method.
	* <i>columnIndex</i> indicates position after the table-column re-ordering mapping.
	* @param columnIndex Column whose sort-ability is to be set
	* @param b Whether to enable sorting for this column
 	*/
	public void setColumnSortable(int columnIndex, boolean b)
	{
		// An index beyond the known columns is ignored.
		if(columnIndex < _sortingEnabled.length) {
			_sortingEnabled[columnIndex] = b;
		}
	}

	/**
	* Returns the selected block of the table as a tab-delimited String.
	*/
	public String getStringSelection()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		return exportAsCSV(rows, cols);
	}
	
	/**
	 * Exports every row and column in view order, including a header line.
	 */
	public String exportAsCSV()
	{
		int rowCount = getRowCount();
		int[] rows = new int[rowCount];
		
		int colCount = getColumnCount();
		int[] cols = new int[colCount];
		
		for(int i=0; i<rowCount; i++) {
			rows[i] = i;
		}
		
		for(int i=0; i<colCount; i++) {
			cols[i] = i;
		}
		
		Debug.println("**exporting " + rows.length + " rows");
		return exportAsCSV(rows, cols);
	}
	
	/**
	 * The output is tab-delimited: one header line of trimmed column names, then one line per row.
	 * A null value leaves its field empty.
	 */
	public String exportAsCSV(int[] rows, int[] cols)
	{
		if((rows == null && cols == null) || (rows.length == 0 && cols.length == 0)) {
			return "";
		}
		
		TableColumnModel colModel = getColumnModel();
		
		// when getCellSelectionEnabled() == false we select all columns, irrespective of the current table's column selections
		if(!getCellSelectionEnabled()) {
			cols = new int[colModel.getColumnCount()];
			
			for(int i=0; i<cols.length; i++) {
				cols[i] = i;
			}
		}
		
		// This maps view column positions to model columns. For example, if view column 2 shows
		// model column 4, then cols {0, 2} read model columns colMappings[0] and 4.
		int[] colMappings = new int[colModel.getColumnCount()];
		
		for(int i=0; i<colMappings.length; i++) {
			TableColumn col = colModel.getColumn(i);
			colMappings[i] = col.getModelIndex();
		}
		
		StringBuffer text = new StringBuffer();
		TableModel model = getModel();
		
		for(int c=0; c<cols.length; c++) {
			if(c > 0) {
				text.append(_DELIMITER);
			}
			text.append(model.getColumnName(colMappings[cols[c]]).trim());
		}
		
		text.append(_LINE_SEPARATOR);
		
		for(int r=0; r<rows.length; r++) {
			for(int c=0; c<cols.length; c++) {
				// Rows index getModel(), which is the sorter when sorting is on, so they follow
				// the current view order.
				Object value = model.getValueAt(rows[r], colMappings[cols[c]]);
				
				if(c > 0) {
					text.append(_DELIMITER);
				}
				
				if(value != null) {
					text.append(value.toString());
				}
			}
			
			text.append(_LINE_SEPARATOR);
		}
		
		return text.toString();
	}
	
	/**
	* Resizes the columns of this table to fit its width.
	*/
	public void sizeToFit()
	{
		sizeColumnsToFit(-1);
	}
	
	/**
	 * The width arrays are copied first; resetColumnSizes then applies them.
	 */
	public void setColumnSizes(int[] prefWidths, int[] minWidths, int[] maxWidths)
	{
		this.setPreferredWidths(prefWidths);
		this.setMinWidths(minWidths);
		this.setMaxWidths(maxWidths);
		
		this.resetColumnSizes();
	}
		
	public void setPreferredWidths(int[] preferredWidths)
	{
	    // A null array leaves the current widths unchanged.
	    if (preferredWidths == null) return;
	    _prefWidths = new int[preferredWidths.length];
	    System.arraycopy(preferredWidths,0,_prefWidths,0,_prefWidths.length);
	}

	public void setMinWidths(int[] minimumWidths)
	{
	    if (minimumWidths == null) return;
	    _minWidths = new int[minimumWidths.length];
	    System.arraycopy(minimumWidths,0,_minWidths,0,_minWidths.length);
	}
	
	public void setMaxWidths(int[] maximumWidths)
	{
	    if (maximumWidths == null) return;
	    _maxWidths = new int[maximumWidths.length];
	    System.arraycopy(maximumWidths,0,_maxWidths,0,_maxWidths.length);
	}

	/**
	 * Sets the preferred/min/max column sizes in the TableColumns based on prior settings.
	 */
	public void resetColumnSizes()
	{
		TableMap tableMap = getTableMap();
		TableColumnModel colModel = getColumnModel();
		int len = _prefWidths.length;
		
		for(int i = 0; i < len; i++) {
			int index = (tableMap != null ? tableMap.convertColumnIndexToUnderlyingModel(i) : i);
			if(index < 0) {
                continue;
            }
			
			TableColumn col = colModel.getColumn(i);

			if(_prefWidths != null && index < _prefWidths.length) {
				col.setPreferredWidth(_prefWidths[index]);
			}

			if(_minWidths != null && index < _minWidths.length) {
				col.setMinWidth(_minWidths[index]);
			}
			
			if(_maxWidths != null && index < _maxWidths.length) {
				col.setMaxWidth(_maxWidths[index]);
			}
		}
	}
	
	/**
	* Extends the indicated column to the minimum width needed to ensure that the
	* cells of its display values are visible.  User is asked to pass a
	* <i>viewColumnIndex</i> parameter that indicates the view-based index of the
	* column, which is also the index that TableColumnModel.getColumn() takes.
	* <p>
	* This method will not reset _prefWidth, but does set the resultant width to
	* be the preferred width.
	*/
	public void extendColumnToVisible(int viewColumnIndex)
	{
		int width = getColumnModel().getColumn(viewColumnIndex).getWidth();

		// Width only grows: it ends as the largest of the current width and each rendered cell's
		// preferred width plus 1.
		for (int row = 0; row < getRowCount(); row++) {
		    Object value = getValueAt(row, viewColumnIndex);
		    Component columnCellRenderer = getCellRenderer(-1,viewColumnIndex).getTableCellRendererComponent(this, value, false, false, -1, viewColumnIndex);
		    width = Math.max(width, 1+columnCellRenderer.getPreferredSize().width);
		}
		
		getColumnModel().getColumn(viewColumnIndex).setWidth(width); 
		getColumnModel().getColumn(viewColumnIndex).setPreferredWidth(width);
		setPreferredSize(null);
	}
	
	public void setColumnSnugToLabel(int viewIndex) {
	}

	/****************************************** MISCELLANEOUS ********************************************/
	
	public void valueChanged(ListSelectionEvent evt)
	{
		int firstIndex = evt.getFirstIndex();
		int lastIndex = evt.getLastIndex();

		if(firstIndex == -1 && lastIndex == -1) {
			repaint();
		}
		
		Rectangle firstRowRect = getCellRect(firstIndex, 0, false);
		Rectangle lastRowRect = getCellRect(lastIndex, getColumnCount(), false);
		Rectangle dirtyRegion = firstRowRect.union(lastRowRect);
		
		repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
		
		// Selection notifications are held back during a sort; the sort listener restores the
		// selection itself.
		if(!_sorting) {
		    _checkForChangedSelection();
		}
	}
	
	/**
	 * Rows passed to TableClickListener are model indexes when the model is a TableSorter.
	 */
	private static class _MouseListener extends MouseAdapter
	{
	    private final ConnexTable table;
	    
	  	private _MouseListener(ConnexTable t) 
  		{
	    	    table = t;
	  	}
  		
		public void mouseClicked(final MouseEvent evt)
		{
			if(table._tableClickListeners.size() == 0 && table._headerClickListeners.size() == 0) {
				return;
			}
	    	
			// Single and double clicks are ignored while a cell is being edited, but right clicks
			// are not.
			boolean isSingleClick = (evt.getClickCount() == 1) && !table.isEditing();
			boolean isDoubleClick = (evt.getClickCount() == 2) && !table.isEditing();
			boolean isRightClick = (evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
	    	
			// The double-click branch is checked first, so a right double click is reported as a
			// double click.
			if(isDoubleClick) {
				Component source = evt.getComponent();

				if(source == table) {  // clicked in cells
					// A double click uses the selected row, not the row under the pointer.
					int row = table.getSelectedRow();
					
					if(row == -1) {
						return;
					}
	            
					// Here one try surrounds the whole loop, so an exception stops the remaining
					// listeners. The right-click and single-click branches catch per listener
					// instead.
					try {
						TableModel model = table.getModel();
						if(model instanceof TableSorter) {
			      			TableSorter tableSorter = (TableSorter)model;
			      			row = tableSorter.convertRowIndexToModel(row);
						}
			    
						for(Iterator itr=table._tableClickListeners.iterator(); itr.hasNext(); ) {
							((TableClickListener)itr.next()).doubleClick(row);
						}
					}
					catch(Exception exc) {
						Debug.printStackTrace(Debug.CRITICAL, "DoubleClick failed:", exc);
					}
	                
					return;
				}
				else if(source instanceof JTableHeader) {
	      			TableColumnModel colModel = table.getColumnModel();
	      			// The header listeners receive the view column index under the pointer.
	      			int index1 = colModel.getColumnIndexAtX(evt.getX());
				
					if(index1 == -1) {
						return;
					}
				
					try {
		      			for(Iterator itr=table._headerClickListeners.iterator(); itr.hasNext(); ) {
		      				((IHeaderClickListener)itr.next()).headerClicked(index1, evt, table);
		      			}
					}
					catch(Exception exc) {
						Debug.printStackTrace(Debug.CRITICAL, "DoubleClick failed:", exc);
					}
				}
			}
			else if (isRightClick) {
				Component source = evt.getComponent();
				
				if(source != table) {
					return;
				}
				
				int row = table.rowAtPoint(evt.getPoint());
				
				if(row == -1) {
					return;
				}
				
				TableModel model = table.getModel();
				if(model instanceof TableSorter) {
	      			TableSorter tableSorter = (TableSorter)model;
	      			row = tableSorter.convertRowIndexToModel(row);
				}
				
				for(Iterator itr=table._tableClickListeners.iterator(); itr.hasNext(); ) {
					try {
						((TableClickListener)itr.next()).rightClick(row, evt);
					}
					catch(Exception exc) {
						Debug.printStackTrace(Debug.CRITICAL, "RightClick failed:", exc);
					}
				}
			}
			else if(isSingleClick) {
				Component source = evt.getComponent();

				if(source != table) {
					return;
				}
				
				int row = table.rowAtPoint(evt.getPoint());
				
				if(row == -1) {
					return;
				}
				
				TableModel model = table.getModel();
				if(model instanceof TableSorter) {
	      			TableSorter tableSorter = (TableSorter)model;
	      			row = tableSorter.convertRowIndexToModel(row);
				}
				
				for(Iterator itr=table._tableClickListeners.iterator(); itr.hasNext(); ) {
					try {
						((TableClickListener)itr.next()).singleClick(row);
					}
					catch(Exception ex) {
						Debug.printStackTrace(Debug.CRITICAL, "SingleClick failed:", ex);
					}
				}
			}
		}
		
		/**
		 * This is called on every press over a row, before any click is reported.
		 */
		public void mousePressed(MouseEvent evt)
		{
			Component source = evt.getComponent();

			if(source != table) {
				return;
			}
			
			int row = table.rowAtPoint(evt.getPoint());
			
			if(row == -1) {
				return;
			}
			
			TableModel model = table.getModel();
			if(model instanceof TableSorter) {
      			TableSorter tableSorter = (TableSorter)model;
      			row = tableSorter.convertRowIndexToModel(row);
			}
			
			for(Iterator itr=table._tableClickListeners.iterator(); itr.hasNext(); ) {
				try {
					((TableClickListener)itr.next()).mousePressed(row);
				}
				catch(Exception ex) {
					Debug.printStackTrace(Debug.CRITICAL, "MousePressed failed:", ex);
				}
			}
		}
	}
	
	private static class _CopyListener extends KeyAdapter
	{
	    private final ConnexTable table;
	    
	  	private _CopyListener(ConnexTable t) 
  		{
		    table = t;
	  	}
  			    	
		public void keyTyped(KeyEvent ev)
		{
		    char keychar = ev.getKeyChar();
		    int keycode = ev.getKeyCode();
		    int mods = ev.getModifiers();
		    
		    // Ctrl+C
		    if (keychar == 3 && mods==InputEvent.CTRL_MASK) {
		    	table.copySelectionToClipboard();
		    }
		}
	}

	/**
	 * Listeners hear only about real changes in the set of selected view rows. The initial empty
	 * lastSelection means an empty selection fires nothing.
	 */
	private void _checkForChangedSelection()
	{
		int[] rows = getSelectedRows();
        
		if(_intArraysAreEqual(rows, lastSelection)) {
			return;
		}
        
		// The listeners get a copy, which is turned into model indexes; lastSelection keeps view rows.
		lastSelection = rows;
		_fireSelectionChanged(rows.clone());
	}
	
	private boolean _intArraysAreEqual(int[] arr1, int[] arr2)
	{
	    // both null?
	    if (arr1==null && arr2==null) {
	        return true;
	    }
	    
	    // either is null?
	    if (arr1==null || arr2==null) {
	        return false;
	    }
	    
	    // check lengths
	    int length = arr1.length;
	    if (length!=arr2.length) {
	        return false;
	    }
	    
	    // check array contents
	    for (int i=0; i<length; ++i) {
	        if (arr1[i]!=arr2[i]) {
	            return false;
	        }
	    }
	    
	    return true;
	}
	
	protected void sortByColumn(int columnIndex, boolean ascending)
	{
	    TableModel model = getModel();
	    if(!(model instanceof TableSorter)) {
	        return;
		}
	    
		try {
			((TableSorter)model).sort(columnIndex, ascending);
		}
		catch(IllegalParameterException exc) {
		  	exc.printStackTrace();
		}
	}
	
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		
		// Renderers are shared stamps rather than child components, so each one is enabled or
		// disabled directly.
		if(getTableHeader() != null) {
			GUIUtil.setEnabled(getTableHeader().getDefaultRenderer(), b);
		}
		
		TableColumnModel cm = this.getColumnModel();
		int len = cm.getColumnCount();
		
		for(int i=0; i<len; i++) {
			GUIUtil.setEnabled(cm.getColumn(i).getCellRenderer(), b);
		}
		
		for(Enumeration en=defaultRenderersByColumnClass.elements(); en.hasMoreElements(); ) {
			GUIUtil.setEnabled(en.nextElement(), b);
		}
		
		GUIUtil.repaintTableAndHeaders(this);
	}

	private void _fireSelectionChanged(int[] rows)
	{
		if(_tableClickListeners == null) {
			return;
		}
		
		TableModel model = getModel();
		if((model instanceof TableSorter) && rows != null)
		{
			TableSorter tableSorter = (TableSorter)model;
			
			for(int i=0; i<rows.length; i++) {
				rows[i] = tableSorter.convertRowIndexToModel(rows[i]);
			}
		}
		
		for(Iterator itr=_tableClickListeners.iterator(); itr.hasNext(); ) {
			((TableClickListener)itr.next()).selectionChanged(rows);
		}
	}

	/**
	 * Access to Class.forName wrapped so it doesn't throw the checked exception and the
	 * calling code doesn't have to declare / handle it.
	 * <p>
	 * @param className Name of class for which to find Class
	 * @return Class object for the specified class
	 * @throws NoClassDefFoundError If a ClassNotFoundException is thrown by the code
	 */
	static Class classForName(String className)
	{
	  	try {
	  		return Class.forName(className);
	  	}
	  	catch(ClassNotFoundException e) {
	  		// The checked exception becomes an unchecked error, so callers need not declare it.
	  		throw new NoClassDefFoundError(e.getMessage());
	  	}
	}
	
}
