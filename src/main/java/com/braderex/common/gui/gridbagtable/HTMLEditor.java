/*
 * Shows a cell value as HTML in one read-only JEditorPane that serves as both editor and renderer.
 * The renderer wraps the value in a font tag and loads it into the pane. The editor method sets
 * only the border, so editing shows the text the renderer last loaded. The editor value is the
 * pane's getText, which is the document as the HTML kit writes it back.
 */
package com.braderex.common.gui.gridbagtable;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;

public class HTMLEditor extends GenericEditor {

    private JEditorPane _comp;

    public HTMLEditor() {
        _comp = new JEditorPane();
        _comp.setEditable(false);
        _comp.setContentType("text/html");
    }

    public void addHyperlinkListener(HyperlinkListener listener) {
        // JEditorPane delivers hyperlink events only while it is not editable, which the
        // constructor ensures.
        _comp.addHyperlinkListener(listener);
    }

    public Object getCellEditorValue() {
        return _comp.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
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
        _comp.setBackground(table.getBackground());
        if (hasFocus) {
            _comp.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            _comp.setBorder(noFocusBorder);
        }

        _comp.setFont(table.getFont());
        final String text = _comp.getText();
        // Value "Hi" becomes <font face='Sans Serif' size='1'>Hi</font> and null gives an empty
        // font element; the value's text goes in unescaped, so any markup in it is rendered.
        String newText = new StringBuffer()
                    .append("<font face='Sans Serif' size='1'>")
                    .append(value == null ? "" : value.toString())
                    .append("</font>")
                    .toString();
        if (!text.equals(newText)) {
            _comp.setText(newText);
        }
        return _comp;
    }

}
