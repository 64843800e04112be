/*
 * Modal dialog that adds a debug output target, either all debug output or stack output for one
 * named tag. The constructor lays out a file field, a tag-name field and two grouped radio
 * buttons. On OK, performOKAction copies the file field via ddxControlsToData and then acts on
 * whichever radio button is selected. It reports failure with an error box and a false return
 * value.
 */
package com.braderex.common.gui.dialog;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.gui.GUIUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
*	Allows the user to add an output to the debugger. 
*/
class DebugOutputDialog extends OKCancelDialog
{
	/**
	 * Tag used for this dialog's own debug messages.
	 */
	private static final DebugTag		_TAG = DebugTag.DEFAULT_TAG;
	private JTextField							_fileTF = new JTextField(22);
	private JTextField							_tagNameTF = new JTextField(22);
	/**
	 * Filled from _fileTF only by ddxControlsToData; it stays null until OK is pressed.
	 */
	private String									_fileName = null;
	private JRadioButton						_allOutputRB = new JRadioButton("All Output");
	private JRadioButton						_stackOutputRB = new JRadioButton("Stacks for specific tag");
	
	/**
	*	Constructor. 
	*/
	DebugOutputDialog(Frame owner)
	{
		super(owner, "Add Output", true, "OK", "Cancel", null);
	
		JPanel					pan = new JPanel(new GridBagLayout());
		
		/*
		*	Add labels and controls. 
		*/
		GUIUtil.constrain(
			pan, new JLabel("Output File"),
			0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST,
			0, 0,
			0, 0, 0, 0);
		GUIUtil.constrain(
			pan, _fileTF,
			1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, 0, 
			0, 0, 0, 0);	
		GUIUtil.constrain(
			pan, new JLabel("Tag Full Name"),
			0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST,
			0, 0,
			5, 0, 0, 0);
		GUIUtil.constrain(
			pan, _tagNameTF,
			1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, 0, 
			5, 0, 0, 0);
		GUIUtil.constrain(					
			pan, _allOutputRB,
			0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, 0, 
			5, 0, 0, 0);
		GUIUtil.constrain(				
			pan, _stackOutputRB,
			0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, 0,
			0, 0, 0, 0);
			
		// The tag name only matters for stack output, so the field is disabled while "All Output"
		// is chosen.
		_allOutputRB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					_tagNameTF.setEnabled(false);
				}
			});
		_stackOutputRB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					_tagNameTF.setEnabled(true);
				}
			});
		// The group makes the two choices exclusive, so exactly one branch of performOKAction
		// runs.
		ButtonGroup				bg = new ButtonGroup();
		
		bg.add(_allOutputRB);
		bg.add(_stackOutputRB);
		
		_allOutputRB.setSelected(true);
		
		// setSelected fires no action event, so the field must be disabled here to match the
		// initial selection.
		_tagNameTF.setEnabled(false);
			
		setClientContent(pan);
	}
	
	/**
	*	Perform ok action. 
	*/
	protected boolean performOKAction()
	{
		// Must run first so getFileName returns the current field text rather than null.
		ddxControlsToData();
		
		/*
		*	All output goes to a file; it doesnt matter what that output
		*	is concerning. 
		*/
		if ( _allOutputRB.isSelected() )
		{
			FileOutputStream				writer = null;
			
			try
			{
				// An empty or unwritable path throws a FileNotFoundException, which is an
				// IOException, so it lands in the catch below.
				writer = new FileOutputStream(new File(getFileName()));
			}
			catch(IOException ex)
			{
				Debug.println(Debug.CRITICAL, _TAG, "Failed to create debug log file for: " + getFileName());
				// As in the tag branch, a failure here is reported and returns false.
				JOptionPane.showMessageDialog(
					this,
					"Failed to create debug log file for: " + getFileName(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// The open stream is handed to Debug and is not closed here.
			Debug.addOutput(writer);
			
			Debug.println(Debug.INFORMATIONAL, _TAG, "Created debug log file: " + getFileName());
		}
		/*
		*	Output for debug stacks of the given tag goes to a file.
		*/
		else if ( _stackOutputRB.isSelected() )
		{
			try
			{
				// An unknown name yields null, which is reported to the user instead of being
				// passed on.
				DebugTag				tag = DebugTag.getDebugTag(_tagNameTF.getText());
				
				if ( tag == null )
				{
					JOptionPane.showMessageDialog(
						this,
						"Tag does not exist for " + _tagNameTF.getText(),
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
				
				// Reads the field text directly; after ddxControlsToData this is the same value as
				// _fileName.
				Debug.setStackOutputFile(tag, _fileTF.getText());
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(
					this,
					"Error setting output file for tag " + _tagNameTF.getText(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	*	Get the debug log file name. 
	*/
	private final String getFileName()
	{
		return _fileName;
	}

	////////////////////////////////////////////////////////////////////////
	//
	//	DDX overrides
	//
	////////////////////////////////////////////////////////////////////////

	/**
	*	Forward data to controls transfer function. 
	*/
	protected void ddxDataToControls()
	{

	}
	
	/**
	*	Forward controls to data transfer function. 
	*/
	protected void ddxControlsToData()
	{
		// The only transfer done; the tag field and radio buttons are read directly in
		// performOKAction.
		_fileName = _fileTF.getText();
	}
	
	/**
	*	Validation failed. 
	*/
	protected void okValidationFailed()
	{
		Debug.println(Debug.CRITICAL, _TAG, "validation failed");
	}
}
