/*
 * Declares cell merging for a grid: a cell's span as an int array, its visibility, and combining
 * or splitting cells.
 */
package com.braderex.common.gui.gridbagtable;

public interface CellSpan {
    public static final int ROW = 0, COLUMN = 1;

    public int[] getSpan(int row, int column);

    public void setSpan(int[] span, int row, int column);

    public boolean isVisible(int row, int column);

    public void combine(int[] rowAry, int[] columnAry);

    public void split(int row, int column);
}
