package com.braderex.common.gui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * An Object that can respond to header click events.
 */

public interface IHeaderClickListener
{
       /**
     * A header cell was clicked.
     * 
     * @param column the column that was clicked
     * 
     * @param e the MouseEvent that caused the click in the header.
     * 
     * @param table the table that the header click was associated with.
     */
    public void headerClicked(int column, MouseEvent e, JTable table);
	}
