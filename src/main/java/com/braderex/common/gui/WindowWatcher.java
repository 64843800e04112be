/*
 * Keeps a flag saying whether a window seems maximized. The flag is recomputed from the window's
 * bounds and the screen size on every open, move and resize event. The private listener registers
 * itself with the window when the watcher is built, so the flag stays current with no further
 * calls. toProperties saves that flag along with the frame's other settings.
 */
package com.braderex.common.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Watches a Window for size and location changes to track whether it is
 * maximized.
 *
 */
public class WindowWatcher
{
	private boolean _maximized = false;

	/**
	 * Fraction of the screen that the dimension other than the full one must exceed for the window
	 * to count as maximized.
	 */
	private static final double _THRESHHOLD = 0.8;

	// The window we are watching.
	private Window _window = null;

	/** prefix for keys... */
	private static final String _KEY_PREFIX = "temp";

	/**
	 * Sends window-open and component move and resize events to the watcher. Hide and show events
	 * are ignored.
	 */
	private static class _Listener extends WindowAdapter implements
	ComponentListener
	{
		private final WindowWatcher watcher;
		
		_Listener( WindowWatcher watcher, Window window )
		{
			this.watcher=watcher;
			watcher._window = window;
			window.addWindowListener( this );
			window.addComponentListener( this );
		}
		public void windowOpened( WindowEvent e )
		{
			watcher._storeSize( e.getComponent() );
		}
		public void componentHidden( ComponentEvent e )
		{}
		public void componentMoved( ComponentEvent e )
		{
			watcher._storeLocation( e.getComponent() );
		}
		public void componentResized( ComponentEvent e )
		{
			watcher._storeSize( e.getComponent() );
		}
		public void componentShown( ComponentEvent e )
		{}
	}

	/* ================ */
	private void _storeSize( Component comp )
	{
		_maximized = _isMaximized( comp );
	}

	private void _storeLocation( Component comp )
	{
		_maximized = _isMaximized( comp );
	}

	/**
	 * Returns true when one dimension fills the screen and the other is over 80%. On a 1920x1080
	 * screen, a 1920x900 window gives bXMax, and 900 > 864 gives bY80, so it counts as maximized.
	 * A 1900x1000 window fails both tests.
	 */
	private boolean _isMaximized( Component comp )
	{
		Rectangle bounds = comp.getBounds();
		Dimension screen = comp.getToolkit().getScreenSize();

		boolean bYMax = false;
		boolean bY80 = false;
		boolean bXMax = false;
		boolean bX80 = false;

		if( bounds.width > _THRESHHOLD * screen.width )
			bX80 = true;
		if( bounds.height > _THRESHHOLD * screen.height )
			bY80 = true;
		if( bounds.width >= screen.width )
			bXMax = true;
		if( bounds.height >= screen.height )
			bYMax = true;

		return ( ( bYMax && bX80 ) || ( bXMax && bY80 ) );
	} // end _isMaximized()

	/* ================ */
	public WindowWatcher( Window inWindow )
	{
		_window = inWindow;
		// The listener needs no field here, because the window's listener lists keep it alive.
		new _Listener( this, inWindow );
	}

	public final boolean isMaximized()
	{
		return _maximized;
	}

	public void toProperties( Properties inProps, String inKeyPrefix )
	{
		// _window is cast to JFrame, so any other kind of Window throws ClassCastException here.
		// The flag is saved under inKeyPrefix + ".component.window.maximized".
		GUIPropertiesUtil.toProperties( ( (JFrame)_window ), inProps,
		                                inKeyPrefix );

		inProps.setProperty( inKeyPrefix
		                     + ".component.window.maximized", String
		                     .valueOf( isMaximized() )
		               );
	}

}
