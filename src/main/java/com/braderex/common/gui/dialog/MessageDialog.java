package com.braderex.common.gui.dialog;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.gui.GUIUtil;
import com.braderex.common.gui.SquareLayout;
import com.braderex.common.gui.component.MultiLabel;
import com.braderex.common.platform.Platform;
import com.braderex.common.util.IResourceManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MessageDialog 

	extends ConnexDialog

{

	//////////////////////////////////
	//// Constants
	//////////////////////////////////

    //Debug TAG
    private static final DebugTag _TAG =
		BradeRexCommonConstants.COMMON_GUI_TAG;

    //Last key handed out by _generateKey
    private static long _lastID = 0;

	//////////////////////////////////
	//// Member variables
	//////////////////////////////////

    private static MessageDialog _instance = null;
    
	//Key for the message dialog
    private String _key = null;

	//The button panel.  Mostly here so we can set the alignment of the buttons.
    private JPanel _buttonPanel = null;

	//The OK button for this dialog
    private JButton _okButton = null;

	//The Cancel button for this dialog
    private JButton _cancelButton = null;

	//The help button for this dialog
    private JButton _helpButton = null;

	//The status label, shown above the buttons.
    private JLabel _statusLabel = new MultiLabel(" \n ");

	//The panel containing the message
    private JPanel _messagePanel = null;

	//The component that is in the _messagePanel
    private JComponent _clientComponent = null;
    
    //Used to determine if the OK or Cancel button was selected
    public static final int CANCEL_OPTION = 0;
    public static final int APPROVE_OPTION = 1;

    public final static int NOT_SHOWN = -1;
    
	//////////////////////////////////
	//// Private static classes
	//////////////////////////////////

	/////////////////////////////////////////////////////////////////////////
	// class _MessageDialogInfo
	//
	// Used to help track information about the message dialog.
	/////////////////////////////////////////////////////////////////////////

	private static class _MessageDialogInfo
	{
		///////////////////////////
		/// Data members
		//////////////////////////
		
		//The key of the dialog
		private String _key = null;

		//The instance of the dialog
		private MessageDialog _instance = null;

		//First time this dialog was shown
		private long _firstTimeShown;

		//Last time this dialog was shown
		private long _lastTimeShown;

		//The number of times this dialog has been shown
		private int _numberOfInstances = 1;

		///////////////////////////
		/// c'tors
		//////////////////////////
		
		_MessageDialogInfo(
						String key,
						MessageDialog instance)
		{
			// The count starts at 1 because an info is only created when its dialog is first
			// built.
			_key = key;
			_instance = instance;
			long time = System.currentTimeMillis();
			_firstTimeShown = time;
			_lastTimeShown = time;
		}

		//////////////////////////////
		// getKey
		//
		// Returns the key
		//////////////////////////////
		
		String getKey()
		{
			return _key;
		}

		//////////////////////////////
		// getFirstTimeShown
		//
		// Returns the first time this dialog was shown
		//////////////////////////////
		
		long getFirstTimeShown()
		{
			return _firstTimeShown;
		}

		//////////////////////////////
		// getLastTimeShown
		//
		// Returns the last time this dialog was shown
		//////////////////////////////
		
		long getLastTimeShown()
		{
			return _lastTimeShown;
		}

		//////////////////////////////
		// setLastTimeShown
		//////////////////////////////
		
		void setLastTimeShown()
		{
			_lastTimeShown = System.currentTimeMillis();
		}

		//////////////////////////////
		// incrementInstanceCount
		//
		// Used to keep track of the number of time this particular
		// MessageDialog was shown
		//////////////////////////////
		
		void incrementInstanceCount()
		{
			_numberOfInstances++;
		}

		//////////////////////////////
		// getInstanceCount
		//
		// Returns the number of times the message dialog was shown.
		//////////////////////////////
		
		int getInstanceCount()
		{
			return _numberOfInstances;
		}

		//////////////////////////////
		// getMessageDialog
		//
		// Returns the message dialog
		//////////////////////////////
		
		MessageDialog getMessageDialog()
		{
			return _instance;
		}

		//////////////////////////////
		// toString
		//////////////////////////////

		public String toString()
		{
			StringBuffer sb = new StringBuffer("_MessageDialogInfo - ");
			sb.append("#instances: ").append(getInstanceCount());
			return sb.toString();
		}
	}

    //
    // Index of MessageDialog objects
    //
    private static Map _index = new HashMap();

	//////////////////////////////////
	//// Static public methods
	//////////////////////////////////

    // Pops up a non-modal message dialog with an OK button.  The okButton
    // value is not used by the overload this delegates to.
	//
	// Returns the dialog.
    public static MessageDialog showMessageDialog(
										Frame owner, String title,
										String message, boolean okButton)
    {
		// With a null key, every call gets a generated key and so a new dialog rather than a
		// reused one.
		return showMessageDialog(owner, title, message, okButton, null);
    }
    
    /**
     * Brings up a modal dialog whose buttons are determined by the
     * <code>optionType</code> parameter: <code>OK_OPTION</code> gives an
     * OK button, <code>OK_CANCEL_OPTION</code> gives OK and Cancel buttons.
     *
     * @param  owner             the <code>Frame</code> from which the
     *                           dialog is displayed
     * @param title              the title string for the dialog
     * @param message            the message to display
     * @param optionType         <code>OK_OPTION</code> or
     *                           <code>OK_CANCEL_OPTION</code>
     * @param key                the key identifying the dialog, or null
     * @return the dialog, or null for an illegal option type
     */
    public static MessageDialog showOptionDialog(Frame owner, 
																 String title, String message,
																 int optionType, 
																 String key)
    {
		String okText = null;
		String cancelText = null;
		switch(optionType)
		{
			// Falls through on purpose: OK_CANCEL_OPTION sets the Cancel text and then the OK text
			// as well.
			case JOptionPane.OK_CANCEL_OPTION:
				cancelText = _cancelStr;
			case JOptionPane.OK_OPTION:
				okText = _okStr;
				break;
			default:
				Debug.printStackTrace(Debug.CRITICAL,
									  "Illegal option pane optionType: " + optionType);
				return null;
		}
		// The optionType picks the buttons only; the dialog shows no icon.
		return _showMessageDialog(owner, title, true, message, okText, cancelText, key, JOptionPane.PLAIN_MESSAGE);
    }

    public static int showConfirmDialog(Frame owner, 
												    String title, String message,
												    int optionType, int iconType)
    {
		return showConfirmDialog(owner, title, message, optionType, iconType, null);
    }
    
    public static int showConfirmDialog(Frame owner, 
												    String title, String message,
												    int optionType, int iconType,
												    String key)
    {
		String okText = null;
		String cancelText = null;
		switch(optionType)
		{
			case JOptionPane.YES_NO_OPTION:
				okText = _yesStr;
				cancelText = _noStr;
				// The dialog is modal, so show() has blocked until it was closed and getStatus()
				// holds the result. Only the OK button sets APPROVE_OPTION; otherwise the
				// CANCEL_OPTION set by show() remains.
				return _showMessageDialog(owner, title, true, message, okText, cancelText, key, iconType).getStatus();
			default:
				Debug.printStackTrace(Debug.CRITICAL,
									  "Illegal option pane optionType: " + optionType);
				// NOT_SHOWN (-1) lets callers tell an illegal option type apart from either
				// button.
				return MessageDialog.NOT_SHOWN;
		}
    }

    public static MessageDialog getConfirmDialog(Frame owner, 
																 String title, String message,
																 int optionType, int iconType)
    {
		return getConfirmDialog(owner, title, message, optionType, iconType, null);
    }
    
    public static MessageDialog getConfirmDialog(Frame owner, 
																 String title, String message,
																 int optionType, int iconType,
																 String key)
    {
		String okText = null;
		String cancelText = null;
		switch(optionType)
		{
			case JOptionPane.YES_NO_OPTION:
				okText = _yesStr;
				cancelText = _noStr;
				return _getMessageDialog(owner, title, true, message, okText, cancelText, key, iconType);
			default:
				Debug.printStackTrace(Debug.CRITICAL,
									  "Illegal option pane optionType: " + optionType);
				return null;
		}
    }

	/**
	 * Convenience method for showing a message dialog
	 */

    public static MessageDialog showMessageDialog(Frame owner, 
						  String title,
					  String message, 
						  boolean okButton,
						  String key)
    {
		// Icon type -1 gives no icon. okButton is ignored, so an OK button is always present.
		return _showMessageDialog(owner, title, false, message, _okStr, null, key, -1);
    }

    public static MessageDialog showMessageDialog(Frame owner, 
						  String title,
						  String message, boolean okButton,
						  int optionType)
    {
		// The optionType is not an icon type; the dialog shows no icon.
		return _showMessageDialog(owner, title, false, message, _okStr, null, null, JOptionPane.PLAIN_MESSAGE);
    }


	/**
	 * Convenience method for showing a message dialog
	 */

    public static int showModalMessageDialog(Frame owner, 
						  String title,
					 String message, boolean okButton,
						  String key, int iconType)
    {
		// Passing okButton false, with no Cancel text, leaves the dialog with no buttons.
		return _showMessageDialog(owner, title, true, message, okButton ? _okStr : null, null, key, iconType).getStatus();
    }

	/**
	 * Convenience method for showing a message dialog with a user
	 * specified key.  This key is used internally to determine if this
	 * dialog already exists.  If so, the existing dialog is reused with
	 * the new message and a count signifying the number of times this
	 * particular dialog was displayed is incremented.
	 */
	
    public static MessageDialog showMessageDialog(Frame owner, 
									  String title,
									  String message, 
				      boolean okButton,
				      String key, int iconType)
    {
		return _showMessageDialog(owner, title, false, message, okButton ? _okStr : null, null, key, iconType);
    }

	/**
	 * Convenience method for showing a message dialog with a user
	 * specified key.  This key is used internally to determine if this
	 * dialog already exists.  If so, the existing dialog is reused with
	 * the new message and a count signifying the number of times this
	 * particular dialog was displayed is incremented. This method shows
	 * a label above the message.
	 */
	
    public static MessageDialog showMessageDialog(Frame owner, 
									  String title,
									  String messageTitle,
									  String message, 
				      boolean okButton,
				      String key, int iconType)
    {
		return _showMessageDialog(owner, title, false, messageTitle, message, okButton ? _okStr : null, null, key, iconType);
    }

	///////////////////////////////////////////
	// _getMessageDialog
	//
	// Same as below with an empty message title.
	///////////////////////////////////////////

	private static synchronized MessageDialog _getMessageDialog(
																			   Frame owner,
																	String title,
																	boolean modal,
																	String message, 
																			  String okText,
																			  String cancelText,
																	String key, int iconType)
	{
		return _getMessageDialog(owner, title, modal, "", message, okText, cancelText, key, iconType);
	}

	///////////////////////////////////////////
	// _getMessageDialog
	//
	// Looks up the MessageDialog registered under the key.
	// If one exists, its message is replaced, its instance
	// count is incremented and it is returned.
	//
	// Otherwise a new MessageDialog is created, registered
	// in the index under the key and returned.
	//
	// Returns null if the message is null.
	///////////////////////////////////////////

	private static synchronized MessageDialog _getMessageDialog(
																			   Frame owner,
																			   String title,
																			   boolean modal,
																			   String messageTitle,
																			   String message, 
																			   String okText,
																			   String cancelText,
																			   String key, int iconType)
	{
		// Checked before any key is generated, so a rejected call does not advance _lastID.
		if(message == null)
		{
			Debug.printStackTrace(Debug.CRITICAL,
								  "Tried to pop up MessageDialog with null message");
			return null;
		}

		//If there is no key then generate one based on time
		if(key == null)
		{
			// _generateKey runs here under the class lock this static synchronized method holds,
			// which keeps _lastID updates from overlapping.
			key = _generateKey();
		}

		MessageDialog d = null;
		// Title must not be null. Its length sets the minimum text width, so a long title widens
		// the message area.
		int titleWidth = title.length();

		//Synchronized so that we don't have to worry about collision
		//with event handler threads.

		synchronized(_index)
		{
			//See if the MessageDialog is already in the index
			_MessageDialogInfo info = (_MessageDialogInfo)_index.get(key);
			
			//If it's not, pre warm the Map with the new information.
			if(info == null)
			{
				//Instantiate the new MessageDialog object
				JComponent clientComponent = _getMessagePan(titleWidth, message, iconType);
				d =
					new MessageDialog(
								  owner, title,
								  modal, messageTitle, key,
								  okText, cancelText,
								  null, clientComponent, iconType);

				//Create the info object.
				info =
					new _MessageDialogInfo(
										key, d);
				// The count is 1 here, so the status label shows only the first-shown time.
				d._setStatus(info);
				_index.put(key, info);
			}
			else
			{
				d = info.getMessageDialog();

				// Clears the old message so the new one alone fills cell 0,0 of the message panel.
				d._messagePanel.removeAll();

				GUIUtil.constrain(d._messagePanel, 
								  _getMessagePan(titleWidth, message, iconType), 0, 0, 1, 1, 
								  GridBagConstraints.BOTH,
								  GridBagConstraints.CENTER, 1.0, 1.0,
								  0, 0, 0, 0);
				//Increment the number of instances of the dialog
				info.setLastTimeShown();
				// With a count above 1, _setStatus shows the count and the first and last times
				// instead of a single timestamp.
				info.incrementInstanceCount();

				//Set the status info for this message dialog.
				d._setStatus(info);
			}
		}

		//Pack the dialog so it can be displayed properly
		d.pack();

		//Set the key
		d._key = key;
		return d;
	}

	///////////////////////////////////////////
	// _showMessageDialog
	//
	// Gets the MessageDialog for the key (creating it if needed)
	// and shows it.  When called from outside the event dispatch
	// thread, the work is queued on that thread and this call
	// waits until the dialog is available.
	//////////////////////////////////////////

	private static MessageDialog _showMessageDialog(
						Frame owner,
						String title,
						boolean modal,
						String message, 
						String okText,
						String cancelText,
						String key, int iconType)
	{
		return _showMessageDialog(
						owner,
						title,
						modal,
						new String(""),
						message, 
						okText,
						cancelText,
						key, iconType);
	}

	private static MessageDialog _showMessageDialog(
						Frame owner,
						String title,
						boolean modal,
						String messageTitle,
						String message, 
						String okText,
						String cancelText,
						String key, int iconType)
	{
		MessageDialog dialog = null;

		// Swing components must be built and shown on the event dispatch thread, so any other
		// caller hands the work to it.
		if(!SwingUtilities.isEventDispatchThread())
		{
			//Create a Runnable that gets and shows the dialog.  Then
			//using invokeLater(), add that Runnable object to the
			//Event Dispatch Queue.

			_ShowDialogRunnable runnable =
				new _ShowDialogRunnable(
								owner, title, modal, messageTitle, message, okText, 
								cancelText, key, iconType);
			SwingUtilities.invokeLater(runnable);

			//Wait for dialog to be received from that Runnable object
			//before returning the dialog.

			dialog = runnable.dialog;
			// For a modal dialog the runnable stores the dialog only after show() returns, which
			// is when the dialog is closed. So this loop holds the calling thread until the user
			// dismisses it. For a non-modal dialog the loop ends once the dialog is up. It polls
			// every 75 ms.
			while(dialog == null && !runnable.done)
			{
				try
				{
					// An interrupt is swallowed here, so it does not end the wait.
					Thread.currentThread().sleep(75);
				}
				catch(Exception ex)
				{
				}
				dialog = runnable.dialog;
			}

			return runnable.dialog;
		}

		//Get the MessageDialog based on the key.
		dialog = _getMessageDialog(owner, title, modal, messageTitle, message, okText, cancelText, key, iconType);

		//Display the dialog
		dialog.show();

		// A modal show() returns only after the dialog is closed, so this branch is for non-modal
		// dialogs. paintImmediately draws the message now rather than waiting for the event queue,
		// which this thread is itself running.
		if(!modal)
		{
			dialog.setVisible(true);
			dialog._messagePanel.paintImmediately(dialog._messagePanel.getVisibleRect());
		}

		return dialog;
	}

	/////////////////////////////////////////
	/// class _ShowDialogRunnable
	//
	// Used so that dialog can be put up on the
	// event dispatching thread.  When this Runnable
	// is invoked via invokeLater then actually does
	// the work of bringing up the dialog on the
	// Event Dispatching thread.
	///////////////////////////////////////////

	private static class _ShowDialogRunnable
	implements Runnable
	{
		//The dialog that is raised
		volatile MessageDialog dialog = null;

		//Set once run has finished, whether or not it succeeded
		volatile boolean done = false;

		//Data associated with the dialog
		private Frame _owner = null;
		private String _title = null;
		private boolean _modal = false;
		private String _messageTitle = null;
		private String _message = null;
		private String _okText = null;
		private String _cancelText = null;
		private String _key = null;
		private int _iconType;


		/////////////////////////////////
		// _ShowDialogRunnable
		//////////////////////////////////

		_ShowDialogRunnable(
						Frame owner,
						String title,
						boolean modal,
						String messageTitle,
						String message, 
						String okText,
						String cancelText,
						String key, int iconType)
		{
			_owner = owner;
			_title = title;
			_modal = modal;
			_messageTitle = messageTitle;
			_message = message;
			_okText = okText;
			_cancelText = cancelText;
			_key = key;
			_iconType = iconType;
		}

		/////////////////////////////////
		// run
		//
		// Invoked on the event dispatching thread
		// when added to the Event dispatching queue.
		// Used so the dialog can be brought up from
		// another thread.
		/////////////////////////////////

		public void run()
		{
			try
			{
			//Get the dialog 
			MessageDialog theDialog =
				MessageDialog._getMessageDialog(
									_owner, _title, _modal, _messageTitle, _message, _okText, _cancelText,
									_key, _iconType);

			//Show the dialog
			theDialog.show();

			//Stuff the dialog where the calling thread can get it.
			dialog = theDialog;
			}
			finally
			{
				done = true;
			}
		}
	}

	//////////////////////////////////
	/// MessageDialog
	//
	// Private c'tor making it impossible to instantiate
	// a MessageDialog without using _getMessageDialog
	//////////////////////////////////

	private MessageDialog(
				Frame owner,
				String title,
				boolean modal,
				String messageTitle,
				String key,
				String okText,
				String cancelText,
				String helpText,
				JComponent clientComponent, int iconType)
	{
		super(owner, title, modal);

		_clientComponent = clientComponent;

		//Right align all of the buttons
		int align = SwingConstants.RIGHT;
		SquareLayout sl =
			new SquareLayout(
						0, 5, true, true);
		sl.setHorizontalAlignment(align);

		_buttonPanel = new JPanel(sl);

		if(okText != null)
		{
			_okButton = new JButton(okText);

			//Make sure the button is bigger than the text with some spacing
			GUIUtil.setPreferredWidth(
											  _okButton, 
											  GUIUtil.getPreferredWidth(_okButton)+10);

			//Add an action listener used to close the dialog.
			_okButton.addActionListener
				(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
							close( MessageDialog.APPROVE_OPTION );
						}
				}
					);
			// Called before the OK button is added, so anything an override adds comes before OK
			// in the button panel. It runs inside the constructor, before any subclass field
			// initializers.
			preOKButtonHook(_buttonPanel);
			_buttonPanel.add(_okButton);
		}

		if(cancelText != null)
		{
			_cancelButton = new JButton(cancelText);

			//Add an action listener used to close the dialog.
			_cancelButton.addActionListener
				(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
							close( MessageDialog.CANCEL_OPTION );
						}
				}
					);
			// Called after OK is added and before Cancel, so anything added here comes between the
			// two buttons.
			preCancelButtonHook(_buttonPanel);
			_buttonPanel.add(_cancelButton);
		}

		//Set the help text
		_helpText = helpText;
		
		//Build the message panel and constrain the client component in it.
		_messagePanel = new JPanel();
		_messagePanel.setLayout(new GridBagLayout());

		// clientComponent must not be null; it is dereferenced here.
		Debug.println
			(Debug.INFORMATIONAL,
			 _TAG,
			 "Preferred size of message component: " +
			 clientComponent.getPreferredSize());
		GUIUtil.constrain(_messagePanel, 
						  clientComponent, 
						  0, 0, 1, 1,
						  GridBagConstraints.BOTH,
						  GridBagConstraints.CENTER, 1.0, 1.0,
						  0, 0, 0, 0);

		//Build the outer panel: message title, message, status and buttons.

		JPanel pan =
			new JPanel();
		pan.setLayout(new GridBagLayout());
		JLabel messageTitleLabel = new JLabel(messageTitle);
		GUIUtil.constrain(pan,
			      messageTitleLabel,
				      0, 0, 1, 1,
				      GridBagConstraints.HORIZONTAL,
				      GridBagConstraints.CENTER, 1.0, 0.0,
				      0, 0, 5, 0);
		GUIUtil.constrain(pan,
			      _messagePanel,
				      0, 1, 1, 1,
				      GridBagConstraints.BOTH,
				      GridBagConstraints.CENTER, 1.0, 1.0,
				      0, 0, 0, 0);

		clientComponent.setMaximumSize(
							   new Dimension(800, 600));
		_messagePanel.setMaximumSize(
							 new Dimension(800, 600));
		setMaximumSize(
					   new Dimension(800, 600));

		//Panel holding the status label
		JPanel statusPan = new JPanel(new GridBagLayout());
		
		GUIUtil.constrain(statusPan,
			      _statusLabel,
				      0, 0, 1, 1,
				      GridBagConstraints.HORIZONTAL,
				      GridBagConstraints.CENTER, 1.0, 0.0,
				      5, 0, 0, 0);

		GUIUtil.constrain(pan,
			      statusPan,
				      0, 2, 1, 1,
				      GridBagConstraints.HORIZONTAL,
				      GridBagConstraints.CENTER, 1.0, 0.0,
				      5, 0, 0, 0);
		GUIUtil.constrain(pan,
			      _buttonPanel,
				      0, 3, 1, 1,
				      GridBagConstraints.HORIZONTAL,
				      GridBagConstraints.SOUTHEAST, 1.0, 0.0,
				      11, 0, 0, 0);

		
		_statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		setContent(pan);
		pack();

		// A failure in the platform lookup is ignored and leaves the dialog resizable. Only
		// non-Linux platforms get a fixed size.
		try
		{
			Platform.getPlatform();
			if(!Platform.isLinuxPlatform())
			{
				setResizable(false);
			}
		}
		catch(Exception ex)
		{
		}

		// Packed again after the resizable flag is set, so the final size is computed with that
		// setting.
		pack();
	}

	private static JPanel _getMessagePan(int minimumWidth, 
										 String message, int iconType)
	{
		JPanel pan = new JPanel(
								new GridBagLayout());
		// Worked example: a 30-character title gives a starting maxLineLen of 25. Take the message
		// "abc\n" followed by 250 characters. The first line adds 3/120+1 = 1 and the last adds
		// 250/120+1 = 3, so lineCount is 4 and maxLineLen is 250. That is over 120, so the text
		// area gets 120 columns and 5 rows.
		int maxLineLen = minimumWidth-5;

		//The number of lines in the message.  This may be bigger than
		//the actual number of '\n' found in the message, because
		//we need to take care of "line wrapping" for long lines of 
		//text (typically 120 characters).
		int lineCount = 0;

		int adjustedLineCount = 0;

		int len = message == null ? 0 : message.length();

		//keep track of the number of characters in the current line
		int linelen = 0;

		//The goal here is to estimate the number of lines in the message
		//and the longest line in the message.
		for(int i = 0; i < len; i++)
		{
			char c = message.charAt(i);
			// A trailing newline ends the last line here, leaving linelen at 0, so no extra line
			// is added. An empty message gives lineCount 0 and one row.
			if(c == '\n')
			{
				if(linelen > maxLineLen)
				{
					maxLineLen = linelen;
				}
				//take into account auto wrapping
				lineCount += (linelen / 120)+1;
				linelen = 0;
			}
			else
			{
				linelen++;
			}
		}
		if(linelen > 0)
		{
			//be sure to get the last line
			lineCount += (linelen / 120)+1;
		}

		if(linelen > maxLineLen)
		{
			maxLineLen = linelen;
		}

		//Determine if we should bother potentially scrolling the 
		//message window
		boolean horizontalWrap = maxLineLen > 120;
		// Past 60 estimated lines, the icon is anchored to the top so it stays beside the start of
		// the message rather than centred on a tall block.
		boolean verticalScroll = lineCount > 60;

		JTextArea messageTA = new JTextArea(message);
		messageTA.setOpaque(false);
		messageTA.setMargin(new Insets(0,3,0,3));

		JComponent messageComponent = null;
		JScrollPane sp = null;
		//Always put the message in a scroll pane
		sp = new JScrollPane(messageTA);
		// Word wrap keeps long lines within the set column count, which is what allows the
		// horizontal scroll bar to be turned off below.
		messageTA.setLineWrap(true);
		messageTA.setWrapStyleWord(true);
		messageTA.setEditable(false);
		if(horizontalWrap)
		{
			messageTA.setColumns(120);
		}
		else
		{
			messageTA.setColumns(maxLineLen);
		}

		// One row beyond the estimate.
		messageTA.setRows(lineCount+1);

		//Make sure at worst it never scrolls horizontally (using line wrap)
		sp.setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setVerticalScrollBarPolicy(
						JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		messageComponent = sp;

		JLabel iconLabel = new JLabel(_getIcon(iconType));
		if(verticalScroll)
		{
			GUIUtil.constrain(pan,
							  iconLabel,
							  0, 0, 1, 1,
							  GridBagConstraints.NONE,
							  GridBagConstraints.NORTH,
							  0, 0,
							  0, 0, 0, 0);
		}
		else
		{
			GUIUtil.constrain(pan,
							  iconLabel,
							  0, 0, 1, 1,
							  GridBagConstraints.NONE,
							  GridBagConstraints.CENTER,
							  0, 0,
							  0, 0, 0, 0);

		}
		GUIUtil.constrain(pan,
						  messageComponent,
						  1, 0, 1, 1,
						  GridBagConstraints.BOTH,
						  GridBagConstraints.CENTER,
						  1.0, 1.0,
						  0, 5, 0, 0);
		 
		return pan;
	}

	//////////////////////////////////
	/// show
	//
	// Called to show this dialog.  Resets
	// the status of the dialog to CANCEL_OPTION.
	//////////////////////////////////

	public void show()
	{
		// Reset on every show so a reused dialog does not report the button pressed the last time
		// it was shown.
		_status = CANCEL_OPTION;

		//If the OK button exists on this dialog then make it the 
		//default so that ENTER will select it.
		if(_okButton != null)
		{
			// Only when an OK button exists; without one, ENTER has no default button.
			getRootPane().setDefaultButton(_okButton);
		}

		super.show();
	}

	//////////////////////////////////
	/// close
	//
	// Called to close this dialog.  Sets the
	// status of the dialog and removes it from
	// the index.  close(int) is called directly
	// from the OK and Cancel buttons.
	//////////////////////////////////

	public void close()
	{
		close( MessageDialog.CANCEL_OPTION );
	}

	public void close( int status )
	{
		_status = status;
		
		//Remove this dialog from the index so
		//we know that it is no longer visible
		synchronized(_index)
		{
			// Once removed, the next call with the same key builds a fresh dialog, and its
			// instance count starts again at 1.
			_index.remove(_key);
		}

		Debug.println
			(Debug.INFORMATIONAL,
			 _TAG,
			 "Closing dialog for key: " + _key + " with status: " + _status);
		super.close();
	}

	//////////////////////////////////
	// getStatus
	//
	// Returns the status of this dialog.  APPROVE_OPTION
	// means that the OK button was pressed and CANCEL_OPTION
	// means the Cancel button was pressed.
	//////////////////////////////////

	public int getStatus()
	{
		return _status;
	}

	//////////////////////////////////
	/// setHelpId
	//
	// Removes the help button if there is one and
	// makes the buttons a uniform width.  The help
	// id is not used.
	//////////////////////////////////
	public void setHelpId(String helpId)
	{
		//Get rid of the help button if there is one.
		if(_helpButton != null)
		{
			_buttonPanel.remove(_helpButton);
		}

		GUIUtil.setContentsUniformWidth(_buttonPanel);
	}

	/////////////////////////////////
	// ddxControlsToData
	//
	// This method should be overridden by
	// the subclass to do necessary transaction
	//  from the controls to the data.
	/////////////////////////////////

	protected void ddxControlsToData()
	{
	}

	/////////////////////////////////
	// ddxDataToControls
	//
	// This method should be overridden by
	// the subclass to do necessary transaction
	// from the data to the controls.
	/////////////////////////////////

	protected void ddxDataToControls()
	{
	}

	/////////////////////////////////
	// preOKButtonHook
	//
	// This method should be overridden by
	// the subclass to do necessary stuff
	/////////////////////////////////

	protected void preOKButtonHook(JPanel pan)
	{
	}

	/////////////////////////////////
	// preCancelButtonHook
	//
	// This method should be overridden by
	// the subclass to do necessary stuff
	/////////////////////////////////
	protected void preCancelButtonHook(JPanel pan)
	{
	}
	
	/////////////////////////////////
	// getClientComponent
	//
	// Returns the component that is displaying 
	// the contents of the message.
	/////////////////////////////////

	protected JComponent getClientComponent()
	{
		return _clientComponent;
	}

	//////////////////////////////////
	/////  Private member methods
	///////////////////////////////////

	//////////////////////////////////
	// _generateKey
	//
	// Returns a unique key if one hasn't been 
	// specified.  It is the current time in
	// milliseconds, bumped past the last key
	// handed out.
	//////////////////////////////////
	
	private static String _generateKey()
	{
		// Keys strictly increase even when two calls fall in the same millisecond or the clock
		// steps back. Times 1000, 1000, 998 give keys 1000, 1001, 1002.
		long key = System.currentTimeMillis();
		if(key <= _lastID)
		{
			key = _lastID+1;
		}
		_lastID = key;
		return String.valueOf(key);
	}

	//////////////////////////////////////
	// _setStatus
	//
	// Sets the status label text from the
	// dialog info.
	/////////////////////////////////////

	private void _setStatus(_MessageDialogInfo info)
	{
		StringBuffer sb = new StringBuffer();
		// A single display shows just the first time. Repeats show three lines: the count, the
		// first time and the last time.
		if(info.getInstanceCount() == 1)
		{
			sb.append(Debug.getDebugTimestamp(
							  info.getFirstTimeShown()));
		}
		else
		{
			sb.append("# Instances: ").append(info.getInstanceCount()).
				append('\n');
			sb.append("First: ").
				append(Debug.getDebugTimestamp(
								   info.getFirstTimeShown())).
				append('\n');
			// The last time is taken from the current time, not from getLastTimeShown().
			sb.append("Last: ").append(Debug.getDebugTimestamp());
		}
		Debug.println
			(Debug.INFORMATIONAL, 
			 _TAG,
			 "Setting Message status label to: " + sb.toString());
		_statusLabel.setText(sb.toString());
	}

	//////////////////////////
	// Member data
	
	//The status of the dialog after it is dismissed
	//or hidden away.
	private int _status = CANCEL_OPTION;

	//The help text
	private String _helpText = _helpStr;

	//////////////////////////////////
	// _getIcon
	//
	// Returns an icon
	//////////////////////////////////

	private static Icon _getIcon(int iconType)
	{
		Icon icon = null;

		// Any other value, such as -1 (PLAIN_MESSAGE), gives a null icon, and the label then shows
		// none.
		if(iconType == JOptionPane.ERROR_MESSAGE)
		{
			icon =
				UIManager.getDefaults().getIcon("OptionPane.errorIcon");
		}
		else if(iconType == JOptionPane.WARNING_MESSAGE)
		{
			icon =
				UIManager.getDefaults().getIcon("OptionPane.warningIcon");
		}
		else if(iconType == JOptionPane.INFORMATION_MESSAGE)
		{
			icon =
				UIManager.getDefaults().getIcon("OptionPane.informationIcon");
		}
		else if(iconType == JOptionPane.QUESTION_MESSAGE)
		{
			icon =
				UIManager.getDefaults().getIcon("OptionPane.questionIcon");
		}
		return icon;
	}

	//////////////////////////////////////////
	// Static variables
	/////////////////////////////////////////

	//
	// Resourcemanager instance
	//
	private static IResourceManager rm =
		CommonResourceManager.getInstance();

	//
	// Text postfix
	//
	private static final String _TEXT_POSTFIX = ".text"; 

	//
	// Dialog strings
	//
	private static final String _OKTEXT_KEY = "common.message.ok.text";
	private static final String _CANCELTEXT_KEY = "common.message.cancel.text";
	private static final String _YESTEXT_KEY = "common.message.yes.text";
	private static final String _NOTEXT_KEY = "common.message.no.text";
	private static final String _HELPTEXT_KEY = "common.message.help.text";
	/**
	 * These read rm, which is declared above them. Static fields initialize in textual order, so
	 * moving rm below these would leave it null here.
	 */
	private static String _okStr = rm.getString(_OKTEXT_KEY);
	private static String _cancelStr = rm.getString(_CANCELTEXT_KEY);
	private static String _yesStr = rm.getString(_YESTEXT_KEY);
	private static String _noStr = rm.getString(_NOTEXT_KEY);
	private static String _helpStr = rm.getString(_HELPTEXT_KEY);
}
