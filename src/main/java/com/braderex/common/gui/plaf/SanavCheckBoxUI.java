/*
 * Metal check box delegate, with one shared instance for all check boxes, that draws the focus
 * rectangle one pixel further left.
 */
package com.braderex.common.gui.plaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class SanavCheckBoxUI extends MetalCheckBoxUI {

    private static final SanavCheckBoxUI sanavCheckBoxUI = new SanavCheckBoxUI();

    public static ComponentUI createUI(JComponent c) {
	return sanavCheckBoxUI;
    }

    protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
        // A copy is shifted so the caller's rectangle stays unchanged.
        Rectangle _t = new Rectangle(t);
        //shift focus rectangle one pixel to the left
        _t.x--;
        super.paintFocus(g, _t, d);
    }
    
}
