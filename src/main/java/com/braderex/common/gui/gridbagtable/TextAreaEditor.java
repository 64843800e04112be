/*
 * Text cell editor on a JTextArea that wraps long lines at word boundaries.
 */
package com.braderex.common.gui.gridbagtable;

import javax.swing.JTextArea;

public class TextAreaEditor extends TextEditor {

    public TextAreaEditor() {
        super(new JTextArea());
        ((JTextArea)editorComponent).setWrapStyleWord(true);
        ((JTextArea)editorComponent).setLineWrap(true);
    }

}
