/*
 * Declares the per-cell state of a table grid, addressed by row and column. This covers whether a
 * cell is editable, its editor, renderer and popup menu, and an open key-to-value attribute store,
 * along with calls that add a row or column and read or set the size.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Dimension;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface CellAttribute {
    public void addColumn();

    public void addRow();

    public void insertRow(int row);

    public Dimension getSize();

    public void setSize(Dimension d);

    public boolean isEditable(int row, int column);

    public void setEditable(int row, int column, boolean isEditable);

    public void setEditable(int[] rows, int[] columns, boolean isEditable);

    public TableCellEditor getEditor(int row, int column);

    public TableCellRenderer getRenderer(int row, int column);

    public JPopupMenu getPopup(int row, int column);

    public void setPopup(int row, int column, JPopupMenu popup);

    public void setAttribute(int row, int column, String key, Object value);

    public Object getAttribute(int row, int column, String key);
}
