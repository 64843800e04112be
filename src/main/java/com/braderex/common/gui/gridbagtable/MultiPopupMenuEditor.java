/*
 * Adapts one MultiPopupMenu, built from a Map, as both cell editor and renderer. Values pass
 * through setSelectedValue and getSelectedValue, and any action event from the menu ends editing
 * through stopCellEditing. Each component call resets the shared menu's font and value from the
 * current table and cell, and the renderer also resets its border.
 */
package com.braderex.common.gui.gridbagtable;

import com.braderex.common.gui.MultiPopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.UIManager;

public class MultiPopupMenuEditor extends GenericEditor {

    private MultiPopupMenu _comp;

    public MultiPopupMenuEditor(Map data) {
        _comp = new MultiPopupMenu(data);
        _comp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public void addActionListener(ActionListener listener) {
        // Listeners added here receive the same menu events that stop editing.
        if (_comp != null) {
            _comp.addActionListener(listener);
        }
    }

    public Object getCellEditorValue() {
        return _comp.getSelectedValue();
    }

    public void setValue(Object value) {
        _comp.setSelectedValue(value);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        _comp.setFont(table.getFont());
        // The value is set before the menu is returned, so editing starts from this cell's value
        // rather than the one last rendered.
        setValue(value);
        return _comp;
    }

    //Implement the one method defined by TableCellRenderer.
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        if (hasFocus) {
            _comp.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            _comp.setBorder(noFocusBorder);
        }
        _comp.setFont(table.getFont());
        setValue(value);
        return _comp;
    }
}
