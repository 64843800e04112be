/*
 * Declares reading a cell's font and setting it for one cell or for arrays of rows and columns.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Font;

public interface CellFont {
    public Font getFont(int row, int column);
    public void setFont(Font font, int row, int column);
    public void setFont(Font font, int[] rowAry, int[] columnAry);
}
