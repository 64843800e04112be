/*
 * Text cell editor backed by a JPasswordField; the field's action event, fired when Enter is
 * pressed, commits the edit through stopCellEditing.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

public class PasswordFieldEditor extends TextEditor {

    /**
     * Constructs this editor with a
     * JPasswordField.
     */
    public PasswordFieldEditor() {
        super(new JPasswordField());
        ((JPasswordField)editorComponent).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }
}
