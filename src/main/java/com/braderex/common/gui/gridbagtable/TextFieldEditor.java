/*
 * Text cell editor backed by a JTextField; pressing Enter fires the field's action event, which
 * commits the edit through stopCellEditing.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class TextFieldEditor extends TextEditor {

    /**
     * Constructs this editor with a
     * JTextField.
     */
    public TextFieldEditor() {
        super(new JTextField());
        ((JTextField)editorComponent).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }
}
