/*
 * Base for cell components that act as both table editor and renderer. AbstractCellEditor supplies
 * the editor listener list and stopCellEditing, which subclasses call from their action listeners.
 * Subclasses still provide getCellEditorValue and the two component methods.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

abstract public class GenericEditor extends AbstractCellEditor
                                     implements TableCellEditor, TableCellRenderer {
    /**
     * An empty border, 1 pixel top and bottom and 2 pixels left and right, that subclasses draw
     * when a rendered cell lacks focus.
     */
    protected static final Border noFocusBorder =
        new EmptyBorder(1, 2, 1, 2);

    abstract public Component getTableCellEditorComponent(JTable table, Object value,
                                                          boolean isSelected,
                                                          int row, int column);
    abstract public Component getTableCellRendererComponent(JTable table,
                                                            Object value,
                                                            boolean isSelected,
                                                            boolean hasFocus,
                                                            int row,
                                                            int column);
}
