package com.braderex.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible components in one row (or one column), a gap apart, at their preferred size or
 * all at the size of the largest, as dialog buttons are. The row sits at the left, centre or right
 * of the container.
 */
public class SquareLayout implements LayoutManager {
    private boolean _horizontal;
    private int _gap;
    private boolean _sameWidth;
    private boolean _sameHeight;
    private int _horizontalAlignment = SwingConstants.CENTER;

    /**
     * @param orientation SwingConstants.HORIZONTAL for a row, SwingConstants.VERTICAL for a column
     * @param gap the space between two components
     * @param sameWidth true to give every component the widest preferred width
     * @param sameHeight true to give every component the tallest preferred height
     */
    public SquareLayout(int orientation, int gap, boolean sameWidth, boolean sameHeight) {
        _horizontal = (orientation == SwingConstants.HORIZONTAL);
        _gap = gap;
        _sameWidth = sameWidth;
        _sameHeight = sameHeight;
    }

    /**
     * @param alignment SwingConstants.LEFT, CENTER or RIGHT
     */
    public void setHorizontalAlignment(int alignment) {
        _horizontalAlignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Returns the size each visible component gets, in order.
     */
    private Dimension[] _sizes(Container parent) {
        int n = parent.getComponentCount();
        Dimension[] sizes = new Dimension[n];
        Dimension largest = new Dimension(0, 0);
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            sizes[i] = c.isVisible() ? c.getPreferredSize() : null;
            if (sizes[i] != null) {
                largest.width = Math.max(largest.width, sizes[i].width);
                largest.height = Math.max(largest.height, sizes[i].height);
            }
        }
        for (int i = 0; i < n; i++) {
            if (sizes[i] != null) {
                sizes[i] = new Dimension(_sameWidth ? largest.width : sizes[i].width,
                                         _sameHeight ? largest.height : sizes[i].height);
            }
        }
        return sizes;
    }

    /**
     * Returns the size of the row of components, without the insets.
     */
    private Dimension _rowSize(Dimension[] sizes) {
        Dimension row = new Dimension(0, 0);
        int count = 0;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] != null) {
                if (_horizontal) {
                    row.width += sizes[i].width;
                    row.height = Math.max(row.height, sizes[i].height);
                } else {
                    row.height += sizes[i].height;
                    row.width = Math.max(row.width, sizes[i].width);
                }
                count++;
            }
        }
        if (count > 1) {
            if (_horizontal) {
                row.width += (count - 1) * _gap;
            } else {
                row.height += (count - 1) * _gap;
            }
        }
        return row;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Dimension row = _rowSize(_sizes(parent));
        return new Dimension(row.width + insets.left + insets.right, row.height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Dimension[] sizes = _sizes(parent);
        Dimension row = _rowSize(sizes);
        int room = parent.getWidth() - insets.left - insets.right - row.width;
        int x = insets.left;
        if (_horizontalAlignment == SwingConstants.RIGHT) {
            x += room;
        } else if (_horizontalAlignment == SwingConstants.CENTER) {
            x += room / 2;
        }
        int y = insets.top;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] != null) {
                parent.getComponent(i).setBounds(x, y, sizes[i].width, sizes[i].height);
                if (_horizontal) {
                    x += sizes[i].width + _gap;
                } else {
                    y += sizes[i].height + _gap;
                }
            }
        }
    }
}
