/*
 * A single text component is handed out both to paint a cell and to edit it, so each call resets
 * its font, border and text from the table and the value before returning it. An edit is read back
 * as the component's text, so the editor returns a String whatever type the cell held.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * One text component serves as both editor and renderer; the value is shown and edited as its
 * text.
 */
public class TextEditor extends GenericEditor {

    protected JTextComponent editorComponent;

    public TextEditor(JTextComponent comp) {
        editorComponent = comp;
    }

    public Object getCellEditorValue() {
        return editorComponent.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        editorComponent.setFont(table.getFont());
        editorComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        // A null value is shown as an empty string, so committing an untouched null cell gives
        // back "" rather than null.
        editorComponent.setText((value == null) ? "" : value.toString());
        return editorComponent;
    }

    //Implement the one method defined by TableCellRenderer.
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The background is always the table's, whether or not the row is selected.
        editorComponent.setBackground(table.getBackground());
        if (hasFocus) {
            editorComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            editorComponent.setBorder(noFocusBorder);
        }
        editorComponent.setFont(table.getFont());
        editorComponent.setText((value == null) ? "" : value.toString());
        return editorComponent;
    }
}
