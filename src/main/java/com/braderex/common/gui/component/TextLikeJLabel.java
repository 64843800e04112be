/*
 * A label usable as an `ITextLikeComponent` that returns itself as its component.
 */
package com.braderex.common.gui.component;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TextLikeJLabel extends JLabel implements ITextLikeComponent
{
    public TextLikeJLabel()
    {
    }

    public JComponent getComponent()
    {
        return this;
    }
}
