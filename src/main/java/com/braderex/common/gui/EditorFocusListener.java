/*
 * ConnexTable attaches this listener to a cell editor's focus-traversable components, and ends the
 * edit through stopCellEditing when any of them loses focus.
 */
package com.braderex.common.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusListener extends FocusAdapter {
    private final ConnexTable table;

    EditorFocusListener(ConnexTable t) {
	table = t;
    }
	
    /**
     * Stops cell editing when the editor loses focus.
     */
    public void focusLost(FocusEvent e)
    {
        // A null cell editor means no edit is in progress, so there is nothing to stop.
        if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
    }

}
