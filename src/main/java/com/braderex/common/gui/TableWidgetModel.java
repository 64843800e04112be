package com.braderex.common.gui;

/**
 * The model of a TableWidget: column 0 is the check box of each TableWidgetRow, which the user
 * may check and uncheck.
 */
public class TableWidgetModel extends ListTableModel {

    public TableWidgetModel(String[] columnNames) {
        super(columnNames);
    }

    public Class getColumnClass(int column) {
        return (column == 0) ? Boolean.class : super.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public void setValueAt(Object value, int row, int column) {
        if (column == 0 && getRow(row) instanceof TableWidgetRow) {
            ((TableWidgetRow)getRow(row)).setSelected(Boolean.TRUE.equals(value));
            fireTableCellUpdated(row, column);
        }
    }
}
