package com.braderex.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FormLayout implements LayoutManager {
    public final static int HORIZONTAL_GAP_DEFAULT = 5;
    public final static int VERTICAL_GAP_DEFAULT = 5;
    public final static int LEFT_ALIGN = 0;
    public final static int RIGHT_ALIGN = 1;
    public final static int TOP_ALIGN = 2;
    public final static int BOTTOM_ALIGN = 3;
    public final static int CENTER_ALIGN = 4;
    /**
     * Integer.MAX_VALUE is used so the all-columns and all-rows selectors never collide with a
     * real index.
     */
    public final static int ALL_COLUMNS = Integer.MAX_VALUE;
    public final static int ALL_ROWS = Integer.MAX_VALUE;
    /**
     * UNSET and AUTO share -1, so a width or height that was never set reads as auto.
     */
    public final static int UNSET = -1;
    public final static int NONE = 0;
    /**
     * BOTH equals HORIZONTAL | VERTICAL, but fill is tested with == against each value, not as bit
     * flags.
     */
    public final static int HORIZONTAL = 1;
    public final static int VERTICAL = 2;
    public final static int BOTH = 3;
    public final static int AUTO = -1;

    /**
     * compH and compW hold the uniform size only when that mode is on, and UNSET otherwise.
     */
    private class LayoutInfo {
        int[] colWidths = new int[0];
        int[] rowHeights = new int[0];

        int compH = UNSET;
        int compW = UNSET;

        int width = 0;
        int height = 0;

        GridInfo gridInfo;

        public String toString() {
            String s = "LayoutInfo - \ncolumn widths: ";

            for (int i = 0; i < colWidths.length; i++) {
                s += (colWidths[i] + ",");
            }

            s += "\nrow heights: ";

            for (int i = 0; i < rowHeights.length; i++) {
                s += (rowHeights[i] + ",");
            }

            s += ("\ntotal width: " + width + "  total height: " + height);

            return s;
        }
    }

    /**
     * Measured widths and heights stay UNSET until _getLayoutSize fills them. The copy constructor
     * copies only the components, so those sizes start over as UNSET.
     */
    private class CellInfo {
        Component leftSublet = null;
        Component normalComponent = null;
        Component rightSublet = null;

        int leftSubletWidth = UNSET;
        int normalComponentWidth = UNSET;
        int rightSubletWidth = UNSET;

        int leftSubletHeight = UNSET;
        int normalComponentHeight = UNSET;
        int rightSubletHeight = UNSET;

        CellInfo() {}

        CellInfo(CellInfo cellInfo) {
            this.leftSublet = cellInfo.leftSublet;
            this.normalComponent = cellInfo.normalComponent;
            this.rightSublet = cellInfo.rightSublet;
        }
    }


    /**
     * cells[column] holds one CellInfo per row of that column.
     */
    private class GridInfo {
        int lastColumn = 0; // last cell within the last row
        int lastRow = 0; // index of last row
        int nsublets = 0;

        List[] cells;

        /**
         *  Constructor for the GridInfo object
         *
         */
        GridInfo() {
            cells = new List[getColumnCount()];

            for (int i = 0; i < getColumnCount(); i++)
                cells[i] = new ArrayList();
        }


        void addCellInfo(int column, CellInfo cellInfo) {
            cells[column].add(cellInfo);
        }

        CellInfo getCellInfo(int row, int column) {
            if (column < 0 || column >= cells.length)
                return null;

            if (row < 0 || row >= cells[column].size())
                return null;

            return (CellInfo) cells[column].get(row);
        }
    }

    /**
     * x is the column, y the first row, width is always 1 and height is the number of rows
     * spanned.
     */
    private static class Sublet extends Rectangle implements Comparable {
        public boolean _right = true;
        public int _fill = AUTO;
        private final FormLayout outer;

        /**
         *  Constructor for the Sublet object
         *
         */
        Sublet(FormLayout outer, Rectangle r, boolean right, int fill) {
            super(r);
            this.outer = outer;
            _right = right;
            _fill = fill;
        }


        public boolean equals(Object obj) {
            if (!(obj instanceof Sublet))
                return false;

            Sublet sublet = (Sublet) obj;

            return (getClass() == sublet.getClass()) && super.equals(sublet) && sublet._right == _right;
        }


        /**
         * Orders by start row, then column, then left before right, matching the order in which a
         * cell's components are consumed.
         */
        public int compareTo(Object o) {
            if (!(o instanceof Sublet))
                return 1;

            Sublet s = (Sublet) o;

            if (y < s.y)
                return -1;
            else if (y > s.y)
                return 1;

            if (x < s.x)
                return -1;
            else if (x > s.x)
                return 1;

            if (s._right && !_right)
                return -1;
            else if (_right && !s._right)
                return 1;

            return 0;

        }
    }

    /**
     * x is the column and y the row of the walk through the grid.
     */
    private static class Cell extends Point {
        private int _ncols;
        private final FormLayout outer;

        /**
         *  Constructor for the Cell object
         *
         */
        Cell(FormLayout outer, int x, int y, int ncols) {
            super(x, y);
            this.outer = outer;
            _ncols = ncols;
        }

        final int getColumnCount() {
            return _ncols;
        }

        /**
         * With three columns, (2, 0) rolls forward to (0, 1).
         */
        void rollForeward() {
            // rolls foward by one column
            ++x;

            if (x >= getColumnCount()) {
                x = 0;
                ++y;
            }
        }

        public String toString() {
            return "cell(" + x + "," + y + ")";
        }
    }

    // MUST HAVE DEFAULT VALUES!!!!
    private class ResizableArray {
        // array key should correspond to indexes
        private int _array[] = new int[0];
        // default value for the array
        private int _default;

        /**
         *  Constructor for the ResizableArray object
         *
         */
        ResizableArray(int def) {
            _default = def;
        }


        int size() {
            return _array.length;
        }


        /**
         * Reads beyond the stored length return the default instead of failing; only negative
         * indexes throw.
         */
        int get(int i) throws IllegalArgumentException {
            if (i < 0)
                throw new IllegalArgumentException("bad index " + i + " must be positive");

            // if there is no entry, return the default
            if (i >= _array.length)
                return _default;

            return _array[i];
        }


        void set(int i, int val) {
            if (i < 0)
                throw new IllegalArgumentException("bad index " + i);

            if (i >= _array.length)
                _resize(i + 1);

            _array[i] = val;
        }

        void setAll(int val) {
            java.util.Arrays.fill(_array, val);
            // Changing the default as well makes indexes beyond the stored length report val too:
            // setAll(7) on a two-entry array answers 7 for get(10).
            _default = val;
        }


        private void _resize(int newLength) {
            int arr[] = new int[newLength];

            // fill with default value
            if (newLength <= _array.length)
                System.arraycopy(_array, 0, arr, 0, newLength);
            else {
                // The last slot is left at zero; set writes that slot right after growing, since
                // it always grows to exactly i + 1.
                java.util.Arrays.fill(arr, 0, arr.length - 1, _default);
                System.arraycopy(_array, 0, arr, 0, _array.length);
            }

            _array = arr;
        }
    }


    /**
     * One ResizableArray per column, indexed by row. An out-of-range column fails with an array
     * index error, while any non-negative row is accepted.
     */
    private class _2DArray {
        private ResizableArray _columnA[];

        _2DArray(int ncols, int def) {
            _columnA = new ResizableArray[ncols];

            for (int i = 0; i < ncols; ++i) {
                _columnA[i] = new ResizableArray(def);
            }
        }


        void set(int row, int column, int value) {
            _columnA[column].set(row, value);
        }


        void setColumn(int colIndex, int value) {
            // This changes the column's default, so rows never set, including ones beyond the
            // stored entries, also take the value.
            _columnA[colIndex].setAll(value);
        }


        void setRow(int rowIndex, int value) {
            // This writes into every column, growing each one to include the row.
            for (int i = 0; i < _columnA.length; ++i)
                _columnA[i].set(rowIndex, value);
        }


        void setAll(int value) {
            for (int i = 0; i < _columnA.length; ++i) {
                _columnA[i].setAll(value);
            }
        }


        int get(int row, int col) {
            return _columnA[col].get(row);
        }
    }

    // ----------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------

    private int _vgap = 0;
    private int _hgap = 0;

    private int _ncols = 0;
    private int _columnWidths[] = null;

    // resizable to expand to contain row index
    private ResizableArray _rowHeights = null;

    private boolean _uniformW = false;
    private boolean _uniformH = false;

    private int _columnWeights[] = null;

    private ResizableArray _rowWeights = null;

    private _2DArray _fill = null;

    private TreeSet _spanningRectangles = new TreeSet(new Comparator() {
        public int compare(Object o1, Object o2) {
            Rectangle r1 = (Rectangle) o1;
            Rectangle r2 = (Rectangle) o2;

            if (r1.y != r2.y)
                return r1.y < r2.y ? -1 : 1;
            if (r1.x != r2.x)
                return r1.x < r2.x ? -1 : 1;
            if (r1.height != r2.height)
                return r1.height < r2.height ? -1 : 1;
            if (r1.width != r2.width)
                return r1.width < r2.width ? -1 : 1;
            return 0;
        }
    });

    private List _sublets = new ArrayList(); // needs to be sorted after each entry

    private _2DArray _horizontalAlignment = null;
    private _2DArray _verticalAlignment = null;
    private _2DArray _verticalSubletAlignment = null;

    private GridInfo _gridInfo = null;


    /**
     *  Constructor for the FormLayout object
     *
     */
    public FormLayout(int columns) throws IllegalArgumentException {
        this(columns, HORIZONTAL_GAP_DEFAULT, VERTICAL_GAP_DEFAULT, false, false);
    }


    /**
     *  Constructor for the FormLayout object
     *
     */
    public FormLayout(int columns, int hgap, int vgap) throws IllegalArgumentException {
        this(columns, hgap, vgap, false, false);
    }

    public FormLayout(int ncols, int hgap, int vgap, boolean uniformH, boolean uniformW)
            throws IllegalArgumentException {
        if (hgap < 0)
            throw new IllegalArgumentException("horizontal gap must be non-negative, not: " + hgap);

        if (vgap < 0)
            throw new IllegalArgumentException("vertical gap must be non-negative, not: " + vgap);

        _ncols = ncols;
        _hgap = hgap;
        _vgap = vgap;
        _uniformH = uniformH;
        _uniformW = uniformW;

        _columnWidths = new int[_ncols];
        // This needs _columnWidths allocated first; every column starts out auto.
        setColumnWidthAuto(ALL_COLUMNS);

        // Because UNSET equals AUTO, every row never given a height counts as auto.
        _rowHeights = new ResizableArray(UNSET);

        _columnWeights = new int[ncols];
        _rowWeights = new ResizableArray(0);

        _fill = new _2DArray(ncols, NONE);

        // CENTER_ALIGN is valid on both axes, so one default serves all three tables.
        _horizontalAlignment = new _2DArray(ncols, CENTER_ALIGN);
        _verticalAlignment = new _2DArray(ncols, CENTER_ALIGN);
        _verticalSubletAlignment = new _2DArray(ncols, CENTER_ALIGN);
    }

    // ----------------------------------------------------------------------
    // ACCESSOR METHODS
    // ----------------------------------------------------------------------

    /**
     *  Gets the horizontalGap attribute of the FormLayout object
     *
     * @return    The horizontalGap value
     */
    public final int getHorizontalGap() {
        return _hgap;
    }


    /**
     *  Sets the horizontalGap attribute of the FormLayout object
     *
     * @param  gap                           The new horizontalGap value
     */
    public final void setHorizontalGap(int gap) {
        _hgap = gap;
    }


    /**
     *  Gets the verticalGap attribute of the FormLayout object
     *
     * @return    The verticalGap value
     */
    public final int getVerticalGap() {
        return _vgap;
    }


    /**
     *  Sets the verticalGap attribute of the FormLayout object
     *
     * @param  gap                           The new verticalGap value
     */
    public final void setVerticalGap(int gap) {
        _vgap = gap;
    }


    /**
     *  Gets the columnCount attribute of the FormLayout object
     *
     * @return    The columnCount value
     */
    public final int getColumnCount() {
        return _ncols;
    }


    /**
     *  Gets the uniformHeight attribute of the FormLayout object
     *
     * @return    The uniformHeight value
     */
    public final boolean isUniformHeight() {
        return _uniformH;
    }


    /**
     *  Sets the uniformHeight attribute of the FormLayout object
     *
     * @param  b                             The new uniformHeight value
     */
    public final void setUniformHeight(boolean b) {
        _uniformH = b;
    }


    /**
     *  Gets the uniformWidth attribute of the FormLayout object
     *
     * @return    The uniformWidth value
     */
    public final boolean isUniformWidth() {
        return _uniformW;
    }


    /**
     *  Sets the uniformWidth attribute of the FormLayout object
     *
     * @param  b                             The new uniformWidth value
     */
    public final void setUniformWidth(boolean b) {
        _uniformW = b;
    }


    /**
     *  Gets the columnWidth attribute of the FormLayout object
     *
     * @return                               The columnWidth value
     */
    public int getColumnWidth(int column) {
        if (column >= 0 && column < getColumnCount()) {
            return _columnWidths[column];
        }
        return UNSET;
    }


    /**
     *  Sets the columnWidth attribute of the FormLayout object
     *
     */
    public void setColumnWidth(int column, int width) {
        // Column indexes outside the grid are silently ignored by _setColumnWidth.
        if (column == ALL_COLUMNS)
        // special value
        {
            for (int i = 0; i < getColumnCount(); ++i) {
                _setColumnWidth(i, width);
            }
            return;
        }

        _setColumnWidth(column, width);
    }


    private void _setColumnWidth(int column, int width) {
        if (column >= 0 && column < getColumnCount()) {
            _columnWidths[column] = width;
        }
    }


    /**
     *  Sets the columnWidthAuto attribute of the FormLayout object
     *
     */
    public void setColumnWidthAuto(int column) {
        if (column == ALL_COLUMNS) {
            for (int i = 0; i < getColumnCount(); ++i) {
                _setColumnWidthAuto(i);
            }
            return;
        }

        _setColumnWidthAuto(column);
    }


    private void _setColumnWidthAuto(int column) {
        if (column >= 0 && column < getColumnCount()) {
            _columnWidths[column] = AUTO;
        }
    }


    /**
     *  Gets the columnWidthAuto attribute of the FormLayout object
     *
     * @return                          The columnWidthAuto value
     *
     */
    public boolean isColumnWidthAuto(int column) {
        // Out-of-range columns report false, although getColumnWidth returns UNSET, equal to AUTO,
        // for them.
        return (column >= 0 && column < getColumnCount()) ? _columnWidths[column] == AUTO : false;
    }


    /**
     *  Sets the rowHeight attribute of the FormLayout object
     *
     */
    public void setRowHeight(int row, int height) {
        if (row == ALL_ROWS) {
            // setAll also changes the default, so rows beyond any stored entry get this height
            // too.
            _rowHeights.setAll(height);
        } else {
            _setRowHeight(row, height);
        }
    }


    private void _setRowHeight(int row, int height) {
        if (row < 0)
            throw new IllegalArgumentException("bad row index: " + row);

        _rowHeights.set(row, height);
    }


    /**
     *  Gets the rowHeight attribute of the FormLayout object
     *
     * @return                               The rowHeight value
     */
    public int getRowHeight(int row) throws IllegalArgumentException {
        if (row < 0)
            throw new IllegalArgumentException("bad row index: " + row);

        return _rowHeights.get(row);
    }


    /**
     *  Sets the rowHeightAuto attribute of the FormLayout object
     *
     */
    public void setRowHeightAuto(int row) {
        _setRowHeight(row, AUTO);
    }


    /**
     *  Gets the rowHeightAuto attribute of the FormLayout object
     *
     * @return      The rowHeightAuto value
     */
    public boolean isRowHeightAuto(int row) {
        if (row < 0) {
            return false;
        }
        return _rowHeights.get(row) == AUTO;
    }


    /**
     *  Gets the rowWeight attribute of the FormLayout object
     *
     * @return         The rowWeight value
     */
    public int getRowWeight(int row) {
        return _rowWeights.get(row);
    }


    /**
     *  Sets the rowWeight attribute of the FormLayout object
     *
     * @param  weight  The new rowWeight value
     */
    public void setRowWeight(int row, int weight) {
        _rowWeights.set(row, weight);
    }


    /**
     *  Gets the totalRowWeight attribute of the FormLayout object
     *
     * @return    The totalRowWeight value
     */
    private int _getTotalRowWeight() {
        int tot = 0;
        // Rows never set keep the default weight 0, so summing the stored entries gives the full
        // total.
        for (int i = 0; i < _rowWeights.size(); ++i)
            tot += getRowWeight(i);
        return tot;
    }


    /**
     *  Gets the columnWeight attribute of the FormLayout object
     *
     * @return         The columnWeight value
     */
    public int getColumnWeight(int column) {
        // Column indexes outside the grid throw ArrayIndexOutOfBoundsException.
        return _columnWeights[column];
    }


    /**
     *  Sets the columnWeight attribute of the FormLayout object
     *
     * @param  weight  The new columnWeight value
     */
    public void setColumnWeight(int column, int weight) {
        _columnWeights[column] = weight;
    }


    /**
     *  Gets the totalColumnWeight attribute of the FormLayout object
     *
     * @return    The totalColumnWeight value
     */
    private int _getTotalColumnWeight() {
        int tot = 0;
        for (int i = 0; i < getColumnCount(); ++i)
            tot += getColumnWeight(i);
        return tot;
    }


    /**
     *  Gets the fill attribute of the FormLayout object
     *
     * @return         The fill value
     */
    public int getFill(int row, int column) {
        return _fill.get(row, column);
    }


    /**
     *  Sets the fill attribute of the FormLayout object
     *
     * @param  fill    The new fill value
     */
    public void setFill(int row, int column, int fill) {
        _fill.set(row, column, fill);
    }


    /**
     *  Sets the fillForColumn attribute of the FormLayout object
     *
     * @param  fill    The new fillForColumn value
     */
    public void setFillForColumn(int column, int fill) {
        _fill.setColumn(column, fill);
    }


    /**
     *  Sets the fillForRow attribute of the FormLayout object
     *
     * @param  fill  The new fillForRow value
     */
    public void setFillForRow(int row, int fill) {
        _fill.setRow(row, fill);
    }


    /**
     *  Gets the verticalAlignment attribute of the FormLayout object
     *
     * @return         The verticalAlignment value
     */
    public int getVerticalAlignment(int row, int column) {
        return _verticalAlignment.get(row, column);
    }


    /**
     *  Sets the verticalAlignment attribute of the FormLayout object
     *
     * @param  align                         The new verticalAlignment value
     */
    public void setVerticalAlignment(int row, int column, int align)
            throws IllegalArgumentException {
        _checkVerticalAlign(align);

        _verticalAlignment.set(row, column, align);
    }


    private void _checkVerticalAlign(int align)
            throws IllegalArgumentException {
        switch (align) {
            case TOP_ALIGN:
            case BOTTOM_ALIGN:
            case CENTER_ALIGN:
                break;

            default:
                throw new IllegalArgumentException("bad verticalal alignment arg: " + align);
        }
    }


    /**
     *  Sets the verticalAlignmentForColumn attribute of the FormLayout object
     *
     * @param  align                         The new verticalAlignmentForColumn value
     */
    public void setVerticalAlignmentForColumn(int column, int align)
            throws IllegalArgumentException {
        _checkVerticalAlign(align);

        _verticalAlignment.setColumn(column, align);
    }


    /**
     *  Sets the verticalAlignmentForRow attribute of the FormLayout object
     *
     * @param  align                         The new verticalAlignmentForRow value
     */
    public void setVerticalAlignmentForRow(int row, int align)
            throws IllegalArgumentException {
        _checkVerticalAlign(align);

        _verticalAlignment.setRow(row, align);
    }


    /**
     *  Sets the verticalAlignment attribute of the FormLayout object
     *
     * @param  align                         The new verticalAlignment value
     */
    public void setVerticalAlignment(int align)
            throws IllegalArgumentException {
        _checkVerticalAlign(align);

        _verticalAlignment.setAll(align);
    }


    /**
     *  Gets the horizontalAlignment attribute of the FormLayout object
     *
     * @return         The horizontalAlignment value
     */
    public int getHorizontalAlignment(int row, int column) {
        return _horizontalAlignment.get(row, column);
    }


    /**
     *  Sets the horizontalAlignment attribute of the FormLayout object
     *
     * @param  align                         The new horizontalAlignment value
     */
    public void setHorizontalAlignment(int row, int column, int align)
            throws IllegalArgumentException {
        _checkHorizontalAlign(align);

        _horizontalAlignment.set(row, column, align);
    }


    private void _checkHorizontalAlign(int align)
            throws IllegalArgumentException {
        switch (align) {
            case LEFT_ALIGN:
            case RIGHT_ALIGN:
            case CENTER_ALIGN:
                break;

            default:
                throw new IllegalArgumentException("bad horizontal alignment arg: " + align);
        }
    }


    /**
     *  Sets the horizontalAlignmentForColumn attribute of the FormLayout object
     *
     * @param  align                         The new horizontalAlignmentForColumn value
     */
    public void setHorizontalAlignmentForColumn(int column, int align)
            throws IllegalArgumentException {
        _checkHorizontalAlign(align);

        _horizontalAlignment.setColumn(column, align);
    }


    /**
     *  Sets the horizontalAlignmentForRow attribute of the FormLayout object
     *
     * @param  align                         The new horizontalAlignmentForRow value
     */
    public void setHorizontalAlignmentForRow(int row, int align)
            throws IllegalArgumentException {
        _checkHorizontalAlign(align);

        _horizontalAlignment.setRow(row, align);
    }


    /**
     *  Sets the horizontalAlignment attribute of the FormLayout object
     *
     * @param  align                         The new horizontalAlignment value
     */
    public void setHorizontalAlignment(int align)
            throws IllegalArgumentException {
        _checkHorizontalAlign(align);

        _horizontalAlignment.setAll(align);
    }


    /**
     *  Sets the verticalSubletAlignment attribute of the FormLayout object
     *
     * @param  align   The new verticalSubletAlignment value
     */
    public void setVerticalSubletAlignment(int row, int column, int align) {
        _checkVerticalAlign(align);

        _verticalSubletAlignment.set(row, column, align);
    }


    /**
     *  Sets the verticalSubletAlignmentForColumn attribute of the FormLayout object
     *
     * @param  align   The new verticalSubletAlignmentForColumn value
     */
    public void setVerticalSubletAlignmentForColumn(int column, int align) {
        _checkVerticalAlign(align);
        _verticalSubletAlignment.setColumn(column, align);
    }


    /**
     *  Sets the verticalSubletAlignmentForRow attribute of the FormLayout object
     *
     * @param  align The new verticalSubletAlignmentForRow value
     */
    public void setVerticalSubletAlignmentForRow(int row, int align) {
        _checkVerticalAlign(align);
        _verticalSubletAlignment.setRow(row, align);
    }


    /**
     *  Sets the verticalSubletAlignment attribute of the FormLayout object
     *
     * @param  align  The new verticalSubletAlignment value
     */
    public void setVerticalSubletAlignment(int align) {
        _checkVerticalAlign(align);
        _verticalSubletAlignment.setAll(align);
    }


    /**
     *  Gets the spans attribute of the FormLayout object
     *
     * @return    The spans value
     */
    public final Set getSpans() {
        return _spanningRectangles;
    }


    /**
     *  Sets the spans attribute of the FormLayout object
     *
     * @param  spans  The new spans value
     */
    public void setSpans(Set spans) {
        for (Iterator itr1 = spans.iterator(); itr1.hasNext();) {
            Rectangle newSpan = (Rectangle) itr1.next();
            addSpan(newSpan);
        }
    }


    public boolean addSpan(Rectangle newSpan) {
        // if any intersections, return false
        if (intersectsSpans(newSpan))
            return false;

        // A copy is stored, so later changes to newSpan do not move the span.
        _spanningRectangles.add(new Rectangle(newSpan));
        return true;
    }


    public boolean intersectsSpans(Rectangle r) {
        // spanning rectangles must not intersect each other
        return _intersectsRectangles(r, _spanningRectangles);
    }


    private boolean _intersectsRectangles(Rectangle r, Collection rectangles) {
        for (Iterator itr = rectangles.iterator(); itr.hasNext();) {
            Rectangle existingSpan = (Rectangle) itr.next();

            if (r.intersects(existingSpan))
                return true;
        }

        return false;
    }


    /**
     *  Gets the sublets attribute of the FormLayout object
     *
     * @return    The sublets value
     */
    public final Collection getSublets() {
        return _sublets;
    }


    /**
     *  Gets the sublet attribute of the FormLayout object
     *
     * @return        The sublet value
     */
    private Sublet _getSublet(int row, int col, boolean right) {
        for (Iterator itr = getSublets().iterator(); itr.hasNext();) {
            Sublet sublet = (Sublet) itr.next();

            // Rectangle.contains takes the column as x and the row as y, so this finds any sublet
            // covering the cell, not just one starting there.
            if (sublet.contains(col, row) && sublet._right == right)
                return sublet;
        }
        return null;
    }


    public boolean addSublet(int column, int rowStart, int rowEnd, boolean right) {
        return addSublet(column, rowStart, rowEnd, right, AUTO);
    }


    public boolean addSublet(int column, int rowStart, int rowEnd, boolean right, int fill) {
        // The row range is inclusive: rows 2 to 4 give a rectangle of height 3.
        // Rectangle.intersects treats touching edges as no overlap, so rows 0-1 and 2-3 in one
        // column may both hold sublets. A left and a right sublet over shared rows of one column
        // cannot both be added.
        Rectangle cellRange = new Rectangle(column, rowStart, 1, rowEnd - rowStart + 1);

        if (column >= getColumnCount())
            return false;

        if (intersectsSublets(cellRange))
            return false;

        Sublet s = new Sublet(this, cellRange, right, fill);

        if (getSublets().add(s)) {
            // Keeping the list sorted by start row, then column, lets the grid walk step through
            // sublets with a single index, in the order it meets their first cells.
            Collections.sort(_sublets);
            return true;
        }

        return false;
    }


    public boolean intersectsSublets(Rectangle r) {
        return _intersectsRectangles(r, getSublets());
    }


    /**
     *  Gets the subletCount attribute of the FormLayout object
     *
     * @return    The subletCount value
     */
    public int getSubletCount() {
        return getSublets().size();
    }

    /**
     *  Gets the cachedGridInfo attribute of the FormLayout object
     *
     * @return         The cachedGridInfo value
     */
    private GridInfo _getCachedGridInfo(Container target) {
        if (_gridInfo == null)
            _gridInfo = _getGridInfo(target);

        return _gridInfo;
    }


    private GridInfo _getGridInfo(Container target) {
        int ncomps = target.getComponentCount();

        GridInfo gridInfo = new GridInfo();

        if (ncomps == 0)
            return gridInfo;

        int comp_index = 0;
        int sub_index = 0;

        Sublet s = null;

        if (getSubletCount() > 0) {
            s = (Sublet) _sublets.get(sub_index);
        }

        Cell cell = new Cell(this, 0, 0, getColumnCount());

        // This one CellInfo is never cleared between cells, so each copy carries the latest sublet
        // components forward into later cells. Readers must confirm a sublet with _getSublet
        // before using leftSublet or rightSublet. That carry-over is also how lower rows of a span
        // find the spanning component.
        CellInfo cellInfo = new CellInfo();

        // Components are consumed in container index order while the cell walks row by row. At a
        // sublet's first cell the left sublet comes before the normal component and the right
        // sublet after it. With three columns, seven components and no sublets, the walk ends at
        // row 2, column 0.
        while (comp_index < ncomps) {
            Component component = target.getComponent(comp_index);

            // A left sublet is taken only when the walk stands at the sublet's first cell.
            if (s != null &&
                    s.x == cell.x &&
                    s.y == cell.y) {
                if (!s._right) { // left
                    cellInfo.leftSublet = component;
                    // consume component
                    ++comp_index;
                    ++sub_index;

                    s = null;

                    if (sub_index < getSubletCount()) {
                        s = (Sublet) _sublets.get(sub_index);
                    }

                    // advance the component
                    if (comp_index < ncomps) {
                        component = target.getComponent(comp_index);
                    }
                }
            }

            if (comp_index < ncomps) { // should only be false when right sublets
                // cannot be reached
                cellInfo.normalComponent = component;
                // consume component
                ++comp_index;

                // advance the component
                if (comp_index < ncomps) {
                    component = target.getComponent(comp_index);
                }
            }

            if (s != null &&
                    s.x == cell.x &&
                    s.y == cell.y &&
                    s._right) {
                // If components run out, the right sublet is not consumed and the loop ends.
                if (comp_index < ncomps) { // should only be false when right sublets
                    // cannot be reached
                    cellInfo.rightSublet = component;
                    // consume component
                    ++comp_index;
                    ++sub_index;

                    s = null;

                    if (sub_index < getSubletCount()) {
                        s = (Sublet) _sublets.get(sub_index);
                    }

                    // advance the component
                    if (comp_index < ncomps) {
                        component = target.getComponent(comp_index);
                    }
                }
            }

            // Cells are visited row by row, so each column's list index always equals the row
            // number, which getCellInfo and both layout passes rely on.
            gridInfo.addCellInfo(cell.x, new CellInfo(cellInfo));
            gridInfo.lastRow = cell.y;
            gridInfo.lastColumn = cell.x;

            cell.rollForeward();
        }

        return gridInfo;
    }


    /**
     *  Gets the componentDimension attribute of the FormLayout object
     *
     * @return                The componentDimension value
     */
    private Dimension _getComponentDimension(Container target, int index, boolean preferredSize) {
        Component comp = target.getComponent(index);
        return _getComponentDimension(comp, preferredSize);
    }


    /**
     *  Gets the componentDimension attribute of the FormLayout object
     *
     * @return                The componentDimension value
     */
    private Dimension _getComponentDimension(Component comp, boolean preferredSize) {
        Dimension d;

        if (preferredSize) {
            d = comp.getPreferredSize();
        } else {
            d = comp.getMinimumSize();
        }

        return d;
    }


    private LayoutInfo _getLayoutSize(Container target, boolean preferredSize) {
        int ncomps = target.getComponentCount();

        if (ncomps == 0) {
            return new LayoutInfo();
        }

        int maxW[] = new int[getColumnCount()];
        // fill with sentinel
        java.util.Arrays.fill(maxW, 0);

        // The grid is rebuilt from the current components on every call, so adding or removing
        // components needs no notification.
        GridInfo gridInfo = _getGridInfo(target);

        int maxH[] = new int[gridInfo.lastRow + 1];

        // fill with sentinel
        java.util.Arrays.fill(maxH, 0);

        // component index
        int comp_index = 0;

        int hgaps[] = new int[(gridInfo.lastRow + 1)];

        for (int row = 0; row <= gridInfo.lastRow && ncomps > 0; ++row) {
            // The last row may be partly filled; it stops at the last cell the walk reached.
            int lastColumn = row == gridInfo.lastRow ? gridInfo.lastColumn : getColumnCount() - 1;

            for (int column = 0; column <= lastColumn; ++column) {
                int width = 0;
                int height = 0;

                CellInfo cellInfo = gridInfo.getCellInfo(row, column);
                Sublet s = null;
                Component comp = null;
                Dimension d = null;

                // left sublet
                s = _getSublet(row, column, false);

                if (s != null) {
                    comp = ((CellInfo) gridInfo.cells[column].get(row)).leftSublet;
                    d = _getComponentDimension(comp, preferredSize);

                    // Only a sublet's first cell holds its own component in container order, so
                    // comp_index advances only there. Lower rows of the span measure the carried
                    // component.
                    if (s.x == column && s.y == row)
                        ++comp_index; // advance

                    // Each sublet width is summed with the horizontal gap that layoutContainer
                    // later inserts between it and the normal component.
                    width += d.width + _hgap;
                    cellInfo.leftSubletWidth = d.width;
                    cellInfo.leftSubletHeight = d.height;
                }

                // normal component
                if (comp_index < ncomps) {
                    comp = ((CellInfo) gridInfo.cells[column].get(row)).normalComponent;
                    d = _getComponentDimension(comp, preferredSize);
                    ++comp_index;

                    width += d.width;
                    // Only the normal component sets the row height; sublet heights are recorded
                    // but never enlarge a row.
                    height = d.height;

                    cellInfo.normalComponentWidth = d.width;
                    cellInfo.normalComponentHeight = d.height;
                }

                // right sublet
                s = _getSublet(row, column, true);

                if (s != null) {
                    comp = ((CellInfo) gridInfo.cells[column].get(row)).rightSublet;
                    d = _getComponentDimension(comp, preferredSize);

                    if (s.x == column && s.y == row)
                        ++comp_index; // advance

                    width += d.width + _hgap;
                    cellInfo.rightSubletWidth = d.width;
                    cellInfo.rightSubletHeight = d.height;
                }

                // A fixed column width replaces the measured width of every cell in that column,
                // sublets included, even when it is smaller. Any non-auto value counts, zero
                // included.
                if (!isColumnWidthAuto(column)) {
                    width = getColumnWidth(column);
                }

                if (!isRowHeightAuto(row)) {
                    height = getRowHeight(row);
                }

                if (width > maxW[column]) {
                    maxW[column] = width;
                }

                if (height > maxH[row]) {
                    maxH[row] = height;
                }
            }
        }

        int totH = 0;
        int totW = 0;
        int maxmaxH = 0;
        int maxmaxW = 0;

        for (int row = 0; row <= gridInfo.lastRow; ++row) {
            totH += maxH[row];

            if (maxH[row] > maxmaxH)
                maxmaxH = maxH[row];
        }

        // All columns are summed, including those the short last row does not reach, since earlier
        // rows still occupy them.
        for (int column = 0; column < getColumnCount(); ++column) {
            totW += maxW[column];

            if (maxW[column] > maxmaxW)
                maxmaxW = maxW[column];
        }

        if (_uniformH) {
            totH = (gridInfo.lastRow + 1) * maxmaxH;

            // Overwriting the per-row heights makes layoutContainer use the uniform height too,
            // not just the total.
            Arrays.fill(maxH, maxmaxH);
        }

        if (_uniformW) {
            totW = getColumnCount() * maxmaxW;

            Arrays.fill(maxW, maxmaxW);
        }

        Insets ins = target.getInsets();

        totW += ins.left + ins.right;
        totH += ins.top + ins.bottom;
        // Three columns of 50, 80 and 60 with hgap 5 and no insets give 190 + 2 * 5 = 200. With
        // uniform width every column becomes 80, giving 240 + 10 = 250.
        totW += _hgap * (getColumnCount() - 1);
        // Gaps sit only between rows, so lastRow + 1 rows add lastRow gaps.
        totH += _vgap * gridInfo.lastRow;

        LayoutInfo li = new LayoutInfo();

        li.colWidths = maxW;
        li.rowHeights = maxH;
        li.compH = _uniformH ? maxmaxH : UNSET;
        li.compW = _uniformW ? maxmaxW : UNSET;
        li.width = totW;
        li.height = totH;
        li.gridInfo = gridInfo;

        return li;
    }

    private static boolean before(int row1, int column1, int row2, int column2) {
        // check row
        if (row1 < row2)
            return true;

        if (row1 > row2)
            return false;

        if (column1 < column2)
            return true;

        return false;
    }


    private static boolean after(int row1, int column1, int row2, int column2) {
        // check row
        if (row1 > row2)
            return true;

        if (row1 < row2)
            return false;

        if (column1 > column2)
            return true;

        return false;
    }


    private static int _findFirstRectangleGreaterThan(int row, int column, List rectangles) {
        for (int i = 0; i < rectangles.size(); ++i) {
            Rectangle r = (Rectangle) rectangles.get(i);

            if (after(r.y, r.x, row, column)) {
                return i;
            }
        }

        // none found
        return -1;
    }

    private static int _findLastRectangleLessOrEqual(int row, int column, List rectangles) {
        for (int i = rectangles.size() - 1; i >= 0; --i) {
            Rectangle r = (Rectangle) rectangles.get(i);

            if (!after(r.y, r.x, row, column)) {
                return i;
            }
        }

        // none found
        return -1;
    }

    // ----------------------------------------------------------------------
    // LAYOUTMANAGER METHODS
    // ----------------------------------------------------------------------

    public void addLayoutComponent(String s, Component comp) {
    }


    /**
     * Nothing is recorded here; every pass reads the container's components by index.
     */
    public void removeLayoutComponent(Component comp) {
    }


    public void layoutContainer(Container target) {
        int ncomps = target.getComponentCount();

        if (ncomps == 0)
            return;

        // get preferred sizes
        LayoutInfo layoutInfo = _getLayoutSize(target, true);

        GridInfo gridInfo = layoutInfo.gridInfo;

        Insets targetIns = target.getInsets();
        Dimension targetSize = target.getSize();
        Dimension layoutSize = new Dimension(targetSize);

        int actualRowHeights[] = new int[gridInfo.lastRow + 1];
        int actualRowOffsets[] = new int[gridInfo.lastRow + 1];

        List sublets = new ArrayList();
        List subletComponents = new ArrayList();

        int totalColumnWeight = _getTotalColumnWeight();
        int totalRowWeight = _getTotalRowWeight();

        // Slack is only the space beyond the preferred size and is never negative. A container
        // smaller than preferred gets no slack, and its components keep their preferred sizes.
        int totalSlackW = Math.max(layoutSize.width - layoutInfo.width, 0);
        int totalSlackH = Math.max(layoutSize.height - layoutInfo.height, 0);

        int yOffset = targetIns.top;

        // component index
        int comp_index = 0;
        // sublet index
        int sub_index = 0;

        // current sublet
        Sublet s = null;

        if (sub_index < getSubletCount()) {
            s = (Sublet) _sublets.get(sub_index);
        }

        for (int row = 0; row <= gridInfo.lastRow && ncomps > 0; ++row) {
            actualRowOffsets[row] = yOffset;

            // calculate the slack row height
            int rowSlack = 0;

            if (totalRowWeight > 0) {
                // Slack is shared by integer division and the remainder is dropped: 100 spare
                // pixels over weights 1 and 2 give 33 and 66. With a total weight of 0, no row
                // grows.
                rowSlack = (getRowWeight(row) * totalSlackH) / totalRowWeight;
            }

            int xOffset = targetIns.left;

            // the computed cell height
            int cellH = layoutInfo.rowHeights[row];

            int lastColumn = row == gridInfo.lastRow ? gridInfo.lastColumn : getColumnCount() - 1;
            int maxH = 0;

            for (int column = 0; column <= lastColumn; ++column) {
                int columnSlack = 0;

                if (totalColumnWeight > 0) {
                    // Columns share width slack the same way, by weight with integer division.
                    columnSlack = (getColumnWeight(column) * totalSlackW) / totalColumnWeight;
                }

                // the computed column width
                int cellW = layoutInfo.colWidths[column];

                int left = xOffset;
                // maxRight keeps the full cell edge, weight slack included, so the next column
                // starts after it even though right shrinks as sublets are placed.
                int right = left + cellW + columnSlack;
                int maxRight = right;

                Component comp;

                // layout the right sublet first
                comp = ((CellInfo) gridInfo.cells[column].get(row)).rightSublet;

                if (comp != null) {
                    s = _getSublet(row, column, true);

                    if (s != null) {
                        sublets.add(s);
                        subletComponents.add(comp);

                        Dimension d = comp.getPreferredSize();

                        // The sublet component is positioned only at its span's first cell. In
                        // lower rows of the span the cell is still narrowed, so the normal
                        // component stays clear of the sublet.
                        if (s.x == column && s.y == row) {
                            int x = right - d.width;
                            int y = yOffset;

                            comp.setBounds(x, y, d.width, d.height);
                            ++comp_index;
                        }

                        right -= d.width + _hgap;
                    }
                }

                // then the left sublet
                comp = ((CellInfo) gridInfo.cells[column].get(row)).leftSublet;

                if (comp != null) {
                    s = _getSublet(row, column, false);

                    if (s != null) {
                        sublets.add(s);
                        subletComponents.add(comp);

                        Dimension d = comp.getPreferredSize();

                        if (s.x == column && s.y == row) {
                            int x = left;
                            int y = yOffset;

                            comp.setBounds(x, y, d.width, d.height);
                            ++comp_index;
                        }

                        left += d.width + _hgap;
                    }
                }

                comp = ((CellInfo) gridInfo.cells[column].get(row)).normalComponent;

                Dimension d = comp.getPreferredSize();

                int fill = getFill(row, column);
                int x;
                int y;
                int h = d.height;
                int w = d.width;

                // A vertically filled component takes the computed row height plus this row's
                // slack. Otherwise it is aligned within the computed height alone.
                if (fill == VERTICAL || fill == BOTH) {
                    h = layoutInfo.rowHeights[row] + rowSlack;
                    y = yOffset;
                } else {
                    int align = getVerticalAlignment(row, column);

                    switch (align) {
                        case TOP_ALIGN:
                            y = yOffset;
                            break;
                        case BOTTOM_ALIGN:
                            y = yOffset + (cellH - d.height);
                            break;
                        default:
                            // Centering is the default branch, which covers CENTER_ALIGN; the
                            // setters reject any other value.
                            y = yOffset + (cellH - d.height) / 2;
                            break;
                    }
                }

                if (fill == HORIZONTAL || fill == BOTH) {
                    w = right - left;
                    x = left;
                } else {
                    int align = getHorizontalAlignment(row, column);

                    switch (align) {
                        case LEFT_ALIGN:
                            x = left;
                            break;
                        case RIGHT_ALIGN:
                            x = left + (right - left - d.width);
                            break;
                        default:
                            x = left + (right - left - d.width) / 2;
                            break;
                    }
                }

                comp.setBounds(x, y, w, h);

                xOffset = maxRight + _hgap;
                ++comp_index;

                if (h > maxH)
                    maxH = h;
            }

            // The next row starts below the computed row height, or below the tallest normal
            // component placed where that is taller (a filled one with slack), plus the gap.
            maxH = Math.max(maxH, cellH);
            actualRowHeights[row] = maxH + _vgap;

            yOffset += maxH + _vgap;
        }

        // stretch vertically filled sublets over the rows they span
        for (int i = 0; i < sublets.size(); ++i) {
            s = (Sublet) sublets.get(i);

            Component c = (Component) subletComponents.get(i);
            int h;

            // AUTO, NONE and HORIZONTAL leave a sublet at its preferred height. A sublet may be
            // listed once per row of its span, which only repeats the same bounds.
            if (s._fill == VERTICAL || s._fill == BOTH) {
                h = 0;

                // The stretched height sums the placed row heights, each including its gap; the
                // gap is taken off only for the grid's last row. Rows 0 and 1 at 20 and 30 with
                // vgap 5 give 60, or 55 when row 1 is the last row.
                for (int row = s.y; row <= (s.y + s.height - 1) && row <= gridInfo.lastRow; ++row) {
                    h += actualRowHeights[row];

                    if (row == gridInfo.lastRow)
                        h -= _vgap;
                }

                Point p = c.getLocation();
                Dimension d = c.getSize();

                c.setBounds(p.x, p.y, d.width, h);
            }
        }
    }


    public Dimension preferredLayoutSize(Container target) {
        LayoutInfo layoutInfo = _getLayoutSize(target, true);
        return new Dimension(layoutInfo.width, layoutInfo.height);
    }


    public Dimension minimumLayoutSize(Container target) {
        // Only measurement uses minimum sizes; layoutContainer always uses preferred sizes.
        LayoutInfo layoutInfo = _getLayoutSize(target, false);
        return new Dimension(layoutInfo.width, layoutInfo.height);
    }
}
