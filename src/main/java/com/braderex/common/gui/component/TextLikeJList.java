package com.braderex.common.gui.component;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 *
 * Override setForeground() method to do nothing.
 *
 */
public class TextLikeJList extends JList implements ITextLikeComponent
{
    public TextLikeJList(String[] items)
    {
        super(items);
    }

    /**
     * Selects the item equal to text and scrolls it into view.
     */
    public void setText(String text)
    {
        setSelectedValue(text, true);
    }

    public String getText()
    {
        // Null when nothing is selected.
        return (String) getSelectedValue();
    }

    public JComponent getComponent()
    {
        return this;
    }

    /**
     * Override this method to do nothing.
     *
     * @param c The new Foreground value
     */
    public void setForeground(Color c)
    {
        //do nothing
    }
}
