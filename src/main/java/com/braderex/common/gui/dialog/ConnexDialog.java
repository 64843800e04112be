package com.braderex.common.gui.dialog;

import com.braderex.common.debug.Debug;
import com.braderex.common.gui.GUIPropertiesUtil;
import com.braderex.common.gui.GUIUtil;
import com.braderex.common.gui.ResizeGuard;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IPropertyPersistable;
import com.braderex.common.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog whose content pane stacks north, client and south panels. ESC triggers the cancel button,
 * and the minimum size and bounds persist through properties.
 */
public abstract class ConnexDialog extends JDialog implements IPropertyPersistable
{
	private static class WindowMonitor extends WindowAdapter
	{
		private final ConnexDialog	dialog;

		/**
		*	Constructor
		*/
		private WindowMonitor(ConnexDialog dialog)
		{
			super();
			
			this.dialog = dialog;
		}
		
		/**
		*	Invoked when a window is in the process of being closed. The 
		*	close operation can be overridden at this point.
		*/
		public void windowClosing(WindowEvent e)
		{
			// Routes the title-bar close through close(), so an override of close() also covers
			// that path.
			dialog.close();
		}
	}

	private JPanel								_clientPanel = null;
	private JPanel								_northPanel = null;
	private JPanel								_southPanel = null;
	public static final boolean		DEFAULT_CENTERING = true;
	private boolean								_centered = DEFAULT_CENTERING;
	private ResizeGuard						_resizeGuard = null;
	private boolean								_initialSizeIsMinimum = false;
	private boolean								_firstShowing = true;
	private Dimension							_minimumSize = null;
	AbstractButton								_cancelButton;

	private AbstractAction	_cancelAction =
					new AbstractAction()
					{
						public void actionPerformed(ActionEvent e) 
						{
							/*
							*	Simulate a click of the cancel button.
							*/
							if ( _cancelButton != null )
								_cancelButton.doClick(CANCEL_CLICK_TIME);
						}
					};
	private static final int CANCEL_CLICK_TIME = 100;
	private static final String kCANCEL_ACTION_KEY = "esc-cancel-action";
	
	/**
	*	Constructor. 
	*/
	public ConnexDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);

		_init();
		
		// Both constructors add the monitor, so closing from the title bar calls close().
		addWindowListener(new WindowMonitor(this));
	}
	
	/**
	*	Constructor. 
	*/
	public ConnexDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);

		_init();
		
		addWindowListener(new WindowMonitor(this));
	}
	
	private void _init()
	{
		_clientPanel = new JPanel(new BorderLayout());
		_clientPanel.setBorder(GUIUtil.getDialogBorder());
		
		JPanel								pan = new JPanel(new BorderLayout());
		
		_northPanel = new JPanel(new BorderLayout());
		_southPanel = new JPanel(new BorderLayout());
		
		pan.add(_northPanel, BorderLayout.NORTH);
		pan.add(_clientPanel, BorderLayout.CENTER);
		pan.add(_southPanel, BorderLayout.SOUTH);

		setContentPane(pan);
		
		/*
		*	Attach listeners to the glass pane to disable the GUI when enabled.
		*
		*/
		getGlassPane().addMouseListener(new MouseAdapter() {});
		// These listeners do nothing. Their presence makes the visible glass pane take the input,
		// so setGUIEnabled(false) blocks the components beneath it.
		getGlassPane().addMouseMotionListener(new MouseMotionAdapter() {});
		getGlassPane().addKeyListener(new KeyAdapter() {});
		
		
		/*
		*	map the ESC key to the cancel action.
		*/
		getRootPane()
						.getActionMap()
						.put(kCANCEL_ACTION_KEY, _cancelAction);
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child has focus. The key must match the
		// one put in the action map above.
		getRootPane()
						.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
						.put(KeyStroke.getKeyStroke("ESCAPE"), kCANCEL_ACTION_KEY);
	}
	
	/**
	*	Set the button clicked on ESC.
	*/
	public void setCancelButton(AbstractButton button)
	{
		_cancelButton = button;
	}
	
	/**
	*	Show the dialog. 
	*/
	public void show()
	{
		// Runs once, so later shows keep the current position and minimum.
		if ( _firstShowing )
		{
			if ( isCentered() && (getOwner() != null) )
				setLocationRelativeTo(getOwner());
			
			/*
			*	Use the initial size as the minimum size unless a minimum
			*	size has already been set.
			*/
			if ( _initialSizeIsMinimum )
			{
				if ( _minimumSize == null )
				{
					// Lays out before reading the size, so the size set before the first show
					// becomes the minimum.
					validate();
					setMinimumSize(getSize());
				}
			}
			
			_firstShowing = false;
		}

		super.show();
	}
	
	/**
	*	Return whether the dialog should be centered on its owner.
	*/
	public final boolean isCentered()
	{
		return _centered;
	}
	
	/**
	*	Set whether the dialog should be centered on its owner.
	*/
	public final void setCentered(boolean b)
	{
		_centered = b;
	}
	
	/**
	*	Set the content panel contents. 
	*/
	public void setContent(Component component)
	{
		_clientPanel.removeAll();
		_clientPanel.add(component, BorderLayout.CENTER);
	}
	
	/**
	*	Close the dialog. 
	*/
	public void close()
	{
		dispose();
	}
	
	/**
	*	Set a minimum dialog size. 
	*/
	public void setMinimumSize(Dimension d)
	{
		// The guard is created and registered as a component listener on first use.
		_getResizeGuard().setMinimumSize(d);

		// A non-null value stops show() from using the initial size and is what toProperties
		// saves.
		_minimumSize = d;
	}
	
	public final Dimension getMinimumSize()
	{
		// Null until a minimum has been set.
		return _minimumSize;
	}
	
	/**
	*	Set a maximum dialog size. 
	*/
	public void setMaximumSize(Dimension d)
	{
		// The maximum is not stored, so it is never persisted.
		_getResizeGuard().setMaximumSize(d);
	}
	
	/**
	*	Set whether the dialog's initial size should be used as the minimum
	*	size. If both minimum size and mark as initial minimum are set, the
	*	explicit minimum size is used. 
	*/
	public final void setInitialSizeIsMinimum(boolean b)
	{
		_initialSizeIsMinimum = b;
	}
	
	public final boolean isInitialSizeIsMinimum()
	{
		return _initialSizeIsMinimum;
	}
	
	private ResizeGuard _getResizeGuard()
	{
		if ( _resizeGuard == null )
		{
			_resizeGuard = new ResizeGuard();
			addComponentListener(_resizeGuard);
		}
		return _resizeGuard;
	}
	
	/**
	*	Get the panel to which all controlls and components should
	*	be added. 
	*/
	public final JPanel getDialogPanel()
	{
		return _clientPanel;
	}
	
	/**
	*	Enable/disable the GUI. 
	*/
	public void setGUIEnabled(boolean b)
	{
		getGlassPane().setVisible(!b);
	}
	
	/**
	*	Return the dialog's owner frame. 
	*/
	public Frame getOwnerFrame()
	{
		// Walks up the owner chain when the owner is a Dialog.
		Window owner = getOwner();
		while ( (owner != null) && !(owner instanceof Frame) )
			owner = owner.getOwner();
		return (Frame) owner;
	}
	
	////////////////////////////////////////////////////////////////////////
	//
	//	IPropertyPersistable implementation
	//
	////////////////////////////////////////////////////////////////////////
	public void toProperties(Properties properties, String keyPrefix)
	{
		/*
		*	Set the minimum dialog size property. 
		*/
		String key = keyPrefix + ".dialog.minSize";
		// An empty value means no minimum, and fromProperties skips it.
		String value = "";
		
		if ( _minimumSize != null )
		{
			// Saved as "width,height", e.g. 400 by 300 gives "400,300".
			value = "" + _minimumSize.width + ',' + _minimumSize.height;
		}
		
		properties.setProperty(key, value);
		
		/*
		*	Now save the dialog component bounds. 
		*/
		GUIPropertiesUtil.toProperties(this, properties, keyPrefix);
	}
	
	/**
	 * Bounds are restored first, then the minimum size. A saved bounds key turns centering off.
	 */
	public void fromProperties(Properties properties, String keyPrefix)
	{
		/*
		*	Get the component attributes from the prefix. 
		*/
		GUIPropertiesUtil.fromProperties(this, properties, keyPrefix);
		
		/*
		*	Get minimum size. 
		*/
		String key = keyPrefix + ".dialog.minSize";
		String value = properties.getProperty(key);
		
		if ( (value != null) && !StringUtil.isStringEmpty(value) )
		{
			ConnexStringTokenizer st = new ConnexStringTokenizer(value, ',');
			
			try
			{
				String token = st.nextToken();
				int x = Integer.parseInt(token);
				
				token = st.nextToken();
				int y = Integer.parseInt(token);
				
				setMinimumSize(new Dimension(x, y));
				// A loaded minimum replaces the initial-size minimum.
				setInitialSizeIsMinimum(false);
			}
			catch(NoSuchElementException ex)
			{
				// A single value such as "400" ends here, and the minimum is left unchanged.
				Debug.println(Debug.CRITICAL, "Failed to parse dialog min size");
			}
			catch(NumberFormatException ex)
			{
				Debug.println(Debug.CRITICAL, "Failed to parse dialog min size");
			}
		}
		
		/*
		*	If a bound was found, setCentered(false).
		*/
		key = keyPrefix + ".component.bounds";
		value = properties.getProperty(key);
		
		// Any stored value, even an empty one, counts as saved bounds.
		if ( value != null )
			setCentered(false);
	}
	
	public final JPanel getNorthPanel()
	{
		return _northPanel;
	}
	
	public final JPanel getSouthPanel()
	{
		return _southPanel;
	}
}
