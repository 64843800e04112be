package com.braderex.common.gui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A transparent panel of fixed size, used to add space between components.
 */

public class Spacer extends JPanel {
	
	/**
	 * Creates a Spacer with the preferred width and minimum and maximum widths
	 * set to the preferred width, and heights of 0.
	 */
	public Spacer(int width) { this(width, 0);}
	
	/**
	 * Creates a Spacer with the preferred width and height,
	 * and minimum and maximum width and height set to the preferred width and height.
	 */
	public Spacer(int width, int height) {
		this(new Dimension(width, height));
	}
	
	/**
	 * Creates a Spacer with the specified size. 
	 * The Spacer is not opaque.
	 */
	public Spacer(Dimension d)
	{
		// Preferred, minimum and maximum are all the same size, so layouts such as BoxLayout
		// cannot stretch or shrink it. Being non-opaque lets the parent's background show through.
		setPreferredSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
		setOpaque(false);
	}

}
