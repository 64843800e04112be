/*
 * Edits and displays a cell value with a JComboBox whose selection is matched to the value by its
 * string form. When the combo is editable, the committed value is the typed text; otherwise it is
 * the selected item. A value that is absent from a non-empty list leaves the selection unchanged,
 * while an empty list is seeded with that value.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * One combo box serves as both editor and renderer; while it is editing, a second combo box renders
 * the other cells. Choosing an item fires the action listener, which ends editing.
 */
public class ComboBoxEditor extends GenericEditor {

    private JComboBox _comp;

    private JComboBox _renderer;

    public ComboBoxEditor() {
        _comp = new JComboBox();
        // Only the no-argument constructor forces a non-editable combo; both constructors register
        // the listener that commits on any action event.
        _comp.setEditable(false);
        _comp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public ComboBoxEditor(final Vector data) {
        _comp = new JComboBox(data);
        _comp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public void setEditable(boolean b) {
        _comp.setEditable(b);
    }

    public void setData(Vector data) {
        DefaultComboBoxModel model = new DefaultComboBoxModel(data);
        _comp.setModel(model);
        if (model.getSize() > 0) {
            setValue(model.getElementAt(0));
        }
    }

    public void addActionListener(ActionListener listener) {
        if (_comp != null) {
            _comp.addActionListener(listener);
        }
    }

    public Object getCellEditorValue() {
        // In an editable combo the typed text takes precedence over the selected item, and it need
        // not be in the list.
        if (_comp.isEditable()) {
            return _comp.getEditor().getItem();
        } else {
            return _comp.getSelectedItem();
        }
    }

    public void setValue(Object value) {
        // A null value returns early, so the combo keeps whatever item it last showed.
        if (value == null) {
            return;
        }
        ComboBoxModel model = _comp.getModel();
        // On an empty list the value becomes the only element, and DefaultComboBoxModel selects
        // the first element added, so value "A" yields a one-item list with "A" selected.
        if ((model == null) || (model.getSize() <= 0)) {
            DefaultComboBoxModel m = new DefaultComboBoxModel();
            m.addElement(value);
            _comp.setModel(m);
            return;
        }

        // Matching is by toString, so Integer 5 selects a list item "5", and the list's own
        // object, not the value, becomes selected.
        for (int i = 0; i < model.getSize(); i++) {
            final Object object = model.getElementAt(i);
            if (object.toString().equals(value.toString())) {
                _comp.setSelectedItem(object);
                return;
            }
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        _comp.setFont(table.getFont());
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
        // The shared combo is the live editor here, so rendering another cell into it would move
        // the selection being edited.
        if (table.isEditing() && table.getEditorComponent() == _comp) {
            if (_renderer == null) {
                _renderer = new JComboBox();
            }
            _renderer.setFont(table.getFont());
            _renderer.setEditable(_comp.isEditable());
            // A fresh one-element model is built on each call, and a null value leaves the
            // renderer combo empty.
            DefaultComboBoxModel m = new DefaultComboBoxModel();
            if (value != null) {
                m.addElement(value);
            }
            _renderer.setModel(m);
            return _renderer;
        }
        _comp.setFont(table.getFont());
        setValue(value);
        return _comp;
    }

}
