package com.braderex.common.gui.dialog;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JFileChooser;

/**
 * showDialog returns the result recorded by the approve and cancel overrides, not the superclass
 * result.
 */
public class ConnexFileChooser extends JFileChooser
{
    protected int returnValueX = CANCEL_OPTION;

	/**
	*	Override to capture whether the user clicked the OK button.
	*/
	public void approveSelection()
	{
		super.approveSelection();

		returnValueX = APPROVE_OPTION;
    }

	/**
	*	Override to capture whether the user clicked the Cancel button.
	*/
	public void cancelSelection()
	{
		super.cancelSelection();

		returnValueX = CANCEL_OPTION;
    }
    
    public int showDialog(Component parent, String approveButtonText)
        throws HeadlessException
    {
        // Reset so closing the window without either button reports CANCEL_OPTION.
        returnValueX = CANCEL_OPTION;
        super.showDialog(parent, approveButtonText);
        return returnValueX;
    }
}
