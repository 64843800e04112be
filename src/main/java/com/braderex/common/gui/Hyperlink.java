/*
 * Draws a button as a link: no border, no opaque background, blue text and an underline painted
 * beneath the text, with a hand cursor while the mouse is over it. Each constructor passes through
 * JButton to init, so every instance gets this styling.
 */
package com.braderex.common.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that looks like a link.
 */
public class Hyperlink extends JButton 
{
	public Hyperlink() {super();}
	public Hyperlink(Icon icon) {super(icon);}
	public Hyperlink(String text) {super(text);}
	public Hyperlink(Action a) {super(a);}
	public Hyperlink(String text, Icon icon) {super(text, icon);}
	protected void init(String text, Icon icon)
	{
		super.init(text, icon);
		setOpaque(false);
		setForeground(Color.blue);
		setBorder(null);
		setFont(new Font("SansSerif",Font.PLAIN, 12));
		// The cursor is reset to null on exit, so the component goes back to its parent's cursor.
		addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e) {setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));}
				public void mouseExited(MouseEvent e) {setCursor(null);}
			});
    }
	
	public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		Dimension prefSize = getPreferredSize();
		Dimension size = getSize();
		int yDiff = 0;
		int verticalPos = getVerticalAlignment();
		// This matches the underline to where the text sits: a 30-pixel-high button with a
		// preferred height of 20 that is centred gives yDiff 5, and one aligned to the bottom
		// gives 10.
		if (verticalPos == CENTER)
			yDiff = (int)((size.getHeight() - prefSize.getHeight())/2);
		else if (verticalPos == BOTTOM)
			yDiff = (int)(size.getHeight() - prefSize.getHeight());
		Font f = getFont();
		FontMetrics fm = g.getFontMetrics(f);
		int y = fm.getHeight() + yDiff - 2; //-2 to make it a little closer the baseline.
    	    
		g.setColor(getForeground());
		// The line spans the whole component width, not just the width of the text.
		g.drawLine(0,y,getSize().width,y);
	}
}
