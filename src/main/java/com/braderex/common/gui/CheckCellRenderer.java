/*
 * One check box instance serves every cell: each call restyles it with the table's selection or
 * normal colours and sets its check state, then returns the same component for the table to paint.
 */
package com.braderex.common.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean cell as a centred check box, checked for Boolean.TRUE.
 */
public class CheckCellRenderer extends JCheckBox implements TableCellRenderer {

    public CheckCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        // Any value other than Boolean.TRUE, null and the string "true" included, leaves the box
        // unchecked.
        setSelected(Boolean.TRUE.equals(value));
        return this;
    }
}
