/*
 * Declares per-cell foreground and background colors, read for one cell and set either for one
 * cell or for the cells named by row and column arrays.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Color;

public interface ColoredCell {
    public Color getForeground(int row, int column);
    public void setForeground(Color color, int row, int column);
    public void setForeground(Color color, int[] rowAry, int[] columnAry);
    public Color getBackground(int row, int column);
    public void setBackground(Color color, int row, int column);
    public void setBackground(Color color, int[] rowAry, int[] columnAry);
}
