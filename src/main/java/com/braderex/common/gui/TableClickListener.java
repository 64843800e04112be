package com.braderex.common.gui;

import java.awt.event.MouseEvent;

/**
 * This class recieves events for mouse presses on tables.
 */

public interface TableClickListener {
	
	/**
	 * This event forwards selection change events to the listener.
	 * The rows array is null if nothing is selected, or an array of
	 * the selected row indexes.
	 */
	public void selectionChanged(int[] rows);
	
	/**
	 * This event tells the listener a mouse was pressed, not necessarily a selection though.
	 * The row is the row that was pressed.
	 */
	public void mousePressed(int row);
	
	/**
	 * This event tells the listener a single left click was sensed.
	 */
	public void singleClick(int row);
	
	/**
	 * This event tells the listener a double left click was sensed.
	 */
	public void doubleClick(int row);
	
	/**
	 * This event tells the listener a single right click was sensed.
	 */
	public void rightClick(int row, MouseEvent e);


}
