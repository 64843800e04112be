package com.braderex.common.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The default cell renderer of the tables: a selected cell takes the design guidelines' colour,
 * a lighter one when the table does not have the focus.
 */
public class ConnexTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (isSelected) {
            setForeground(table.getForeground());
            setBackground(table.hasFocus() ? DesignGuidelines.TABLE_SELECTED_CELL_COLOR
                                           : DesignGuidelines.TABLE_UNFOCUSED_SELECTED_CELL_COLOR);
        }
        return this;
    }
}
