/*
 * Draws a separator as two stacked one-pixel lines, the foreground above the background, with
 * colors installed from the LineSeparator keys. One shared instance serves every separator.
 */
package com.braderex.common.gui.plaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * Line separator UI
 *
 */
public class LineSeparatorUI extends BasicSeparatorUI {

    private static final LineSeparatorUI lineSeparatorUI = new LineSeparatorUI();

    public static ComponentUI createUI(JComponent c) {
        return lineSeparatorUI;
    }
    
    /** 
     * Installs default fonts and colors for this UI delegate. 
     */
    public void installDefaults(JSeparator c) {
        LookAndFeel.installColors(c, "LineSeparator.background", "LineSeparator.foreground");
    }

    /**
     * Paints the separator.
     */
    public void paint(Graphics g, JComponent c) {
 	Insets insets = c.getInsets();
	Dimension s = c.getSize();
	// A 100-pixel-wide separator with 5-pixel side insets gets lines from x 0 to 90, at y
	// insets.top and insets.top+1.
	s.width -= insets.left + insets.right;
            
        g.setColor(c.getForeground());
	g.drawLine(0, insets.top, s.width, insets.top);
        g.setColor(c.getBackground());
	g.drawLine(0, insets.top+ 1, s.width, insets.top + 1);
    }
        
    /**
     * Returns the preferred size for this separator.
     */
    public Dimension getPreferredSize(JComponent c) {
 	Insets insets = c.getInsets();
	// Height is the vertical insets plus 2 for the two lines, and width is never under 2, so a
	// separator with no insets is 2 by 2.
	return new Dimension(Math.max(insets.left + insets.right, 2),
			     insets.top + insets.bottom +
			     2);
    }
}
