/*
 * Shows and edits a cell's set of checked items through one CheckList that serves as both the
 * table's editor component and its renderer component. The cell value is an Object[] of checked
 * items, and the value read back is whatever the list reports as checked. Every cell shares the
 * same component, so each call first resets its font, border and checks from the current table and
 * value.
 */
package com.braderex.common.gui.gridbagtable;

import com.braderex.common.gui.CheckList;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.UIManager;

public class CheckListEditor extends GenericEditor {

    private CheckList _comp;

    public CheckListEditor(Vector listData) {
        // A null list builds a CheckList with its no-argument constructor.
        _comp = (listData == null)? new CheckList() : new CheckList(listData);
    }

    public Object getCellEditorValue() {
        return _comp.getCheckedItems();
    }

    public void setValue(Object value) {
        // Only an Object[] value sets the checked items. Any other value clears the checks
        // in the shared component.
        if (value instanceof Object[]) {
            _comp.setCheckedItems((Object[]) value);
        } else {
            _comp.setCheckedItems(new Object[0]);
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        _comp.setFont(table.getFont());
        setValue(value);
        _comp.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        return _comp;
    }

    //Implement the one method defined by TableCellRenderer.
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // Only the renderer sets the background, so the editor keeps whatever background the last
        // rendered cell left.
        _comp.setBackground(table.getBackground());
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
