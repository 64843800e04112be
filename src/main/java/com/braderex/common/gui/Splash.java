package com.braderex.common.gui;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.IllegalArgumentChainedException;
import com.braderex.common.util.IResourceManager;
import com.braderex.common.util.PropertiesUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Singleton splash window, configured through static setters before showSplash(). A key press, a
 * mouse click or the timeout dismisses it. An optional slideshow cycles images over one region of
 * the background.
 */
public class Splash extends JWindow {
	
	private static final DebugTag _TAG = DebugTag.createDebugTag("common.gui", null);
	
	
	/**
	 * All keys for properties configured for the splash page should be prefixed
	 * with string.
	 */
	public static final String RESOURCE_PREFIX = "splash.";
	
	/**
	 * All keys for icons configures for the background of the splash page
	 * should be prefixed with this string.
	 */
	public static final String BACKGROUND_PREFIX = "background.image";
	
	/**
	 * All keys for icons and times configures for the slideshow feature
	 * should be prefixed by this string.
	 */
	public static final String SLIDESHOW_PREFIX = "slideshow.";
	
	/**
	 * The JPanel background area in which all slide show images are displayed
	 * should be prefixed by this string.
	 */
	public static final String MESSAGEAREA_PREFIX = "messageArea";
	
	
	
	
	
	/**
	 * Width of area to use if the background icon is not found.
	 */
	private static final int _WIDTH_MISSING_ICON = 350;
	/**
	 * Height of area to use if the background icon is not found.
	 */
	private static final int _HEIGHT_MISSING_ICON = 50;
	
	
	/**
	 * Instance of this class.  Only one may exist per JVM.
	 */
	private static Splash _instance = null;
	
	
	private IImageManager _imageManager = null;
	
	
	/** The Icon being displayed. - may be null */
	private Icon _icon = null;
	
	/**
	 * The background icon panel with this frame.
	 */
	private JLabel _iconLabel = null;
	
	/**
	 * The key that determines the background icon of this splash,
	 * or null. If null _icon must not be null.
	 */
	private String _iconKey = null;
	
	/**
	 * If the slideshow is enabled, all images will be drawn on top of this
	 * area.
	 */
	private Rectangle _messageArea = null;
	
	/**
	 * The rectangular area in which to center the icon.
	 * If null, this splash is centered on-screen.
	 */
	private Rectangle _centeringRectangle = null;
	
	/**
	 * The data we are currently using in the slide show.  Null if there is
	 * no slide show.  If non-null, it is an array whose length is an even number.
	 * Each two elements constitute slide and time elements.  For each slide element key k
	 * found in this array, the slide displayed for the corresponding time element t found
	 * in this array should be the icon found from IImageManager.getIcon(k).
	 */
	private Object[] _slideshowData = null;
	
	/**
	 * This label added to the icon panel after its configuration, and
	 * will visually hide to portion of the splash screen in which slideshow
	 * items will be displayed.
	 */
	private JLabel _slideshowLabel = null;
	
	
	/**
	 * The number of seconds the splash screen waits before dismissing itself.
	 */
	private int _timeout = Integer.MAX_VALUE;
	
	
	
	
	
	private IResourceManager _resourceManager = null;
	
	
	

	/**
	 * Once set, this is never cleared, so the body of dismiss() runs at most once.
	 */
	private boolean _disposed = false;
	
	/**
	 * The content pane.
	 */
	private JPanel _pan = null;

	
	
	
	/**
	 * These listeners dismiss the singleton through the static dismiss(), not through the stored
	 * reference.
	 */
	private static class _KeyListener extends KeyAdapter {
		private final Splash splash;
		private _KeyListener(Splash splash) {
			this.splash = splash;
		}
		public void keyPressed( KeyEvent event ) {
			Splash.dismiss();
		}
	}
	
	private static class _MouseListener extends MouseAdapter {
		private final Splash splash;
		private _MouseListener(Splash splash) {
			this.splash = splash;
		}
		public void mouseClicked( MouseEvent event ) {
			Splash.dismiss();
		} 
	}
	
	
	
	private class _ActionListener implements ActionListener {
		public void actionPerformed( ActionEvent ev ) {
			Splash.dismiss();
		}
	}
	
	
	
	
	
	
	
	/**
	 * Default Constructor.  This is the Singleton constructor,
	 * so the default constructor of this class is private.
	 */
    private Splash() {
    	addKeyListener(new _KeyListener(this));
    	
    	addMouseListener( new _MouseListener(this) );
    } // end default constructor
    
    
    
    
    
    
    
    /**
     * Gets a reference to the singleton instance of this class.
     */
    public static Splash getInstance() {
    	// Created lazily. The static setters, dismiss() and isDisposed() all go through here, so
    	// any of them creates the instance on first use.
    	if (_instance == null)
    		_instance = new Splash();
    	return _instance;
    }
    
    
    
    
    
    public static void setImageManager(IImageManager imageManager) {
    	Splash.getInstance()._imageManager = imageManager;
    }
    
    public static void setResourceManager(IResourceManager resourceManager) {
    	Splash.getInstance()._resourceManager = resourceManager;
    }
    
   
     
   /**
    * Sets the slideshow configuration for this Splash page.  The data array
    * is an array whose length must be divisible by 2.  For each 2 values in the
    * array, the first value should be a String keys to a known image, and the
    * second value should be an Integer representing the number of seconds the
    * image associated with the key is to be displayed.
    */
   public static void configureSlideshow(Object[] slideshowData)
		   throws IllegalArgumentChainedException {
	   if (slideshowData == null)
		   throw new IllegalArgumentChainedException("Tried to configure splash slideshow with null data");
	   
	   int len = slideshowData.length;
	   if (len % 2 != 0)
		   throw new IllegalArgumentChainedException("Tried to configure splash slideshow data of length "
				   + len + ", not divisible by 2");
	   
	   try {
		   String name = null;
		   Integer integ = null;
		   // The loop only casts each pair to String and Integer. A wrong element type raises
		   // ClassCastException, which is rethrown as IllegalArgumentChainedException before
		   // anything is stored. For example, {"a", 5, "b", 3} passes, but {"a", "5"} fails.
		   for (int i = 0; i < len; i++) {
			   name = (String)slideshowData[i];
			   i++;
			   integ = (Integer)slideshowData[i];
		   }
	   } catch (Exception ex) {
		   throw new IllegalArgumentChainedException("Tried to configure splash slideshow "
				   + "with illegal data", ex);
	   }
	   // Data is stored only after validation, so invalid data leaves any earlier slideshow in
	   // place.
	   Splash.getInstance()._slideshowData = slideshowData;
   }
   
   
   
   
   /**
    * Defines the rectangular area on the backgrond icon where the
    * slideshow feature will be drawn on top of.
    */
   public static void setMessageRectangle(Rectangle rectangle) {
	   Splash.getInstance()._messageArea = rectangle;
   }
    
   
   /**
    * Sets the timeout of this Splash instance - how long it displays itself
    * before dismissing itself in seconds.
    */
   public static void setTimeout(int timeout) {
	   getInstance()._timeout = timeout;
   }
    

   
   
   /**
    * Specifies the key to the background icon to potentially use for this
    * splash.  If this key is unknown to the icon manager, that will be determined
    * upon the showing of this Splash.
    */
    public static void setBackgroundIconKey( String iconKey ) {
		getInstance()._iconKey = iconKey;
    }
    
    
    /**
     * Sets the background icon for this splash.  If this is used, then
     * any icon key or resource manager lookup for it will be overridden.
     */
    public static void setBackgroundIcon( Icon icon ) {
    	// A directly set icon makes _show() skip the image manager and the icon key entirely.
    	getInstance()._setIcon(icon);
    }
    
    
    
    
    
	/**
	 * Dismisses the splash page.
	 */
	public static void dismiss() {
		if ( isDisposed() == false ) {
			getInstance().setVisible( false );
			getInstance().dispose();
			getInstance()._disposed = true;
		}
	} // end dismiss
	
	
	/**
	 * Gets whether this splash page has been dismissed.
	 */
	public static boolean isDisposed() {
		return getInstance()._disposed;
	}
	
	
	/**
	 * Implementation to set the background icon for the splash.
	 */
	private void _setIcon(Icon icon) {
		_icon = icon;
	}
	
	
	

	
	/*  ************************************************************************************

		Show Splash.

	*/  
	
	         
	/**
	 * Shows the splash page.
	 * <p>
	 * If inconsistent arguments are passed, one or more illegal argument exceptions
	 * may be thrown.  However, if an image of an icon turns out to be inconsistent,
	 * no exception will occur, rather, the splash screen will display "Could not find
	 * splash icon from key: <key>" (where <key> is the lookup key used for the image that
	 * the image manager could not find).  In this way, the splash screen will
	 * always be shown.
	 */
	public static void showSplash() throws IllegalArgumentChainedException {
		getInstance()._show();
	}
	
	
	
	
	
	
	
	
	/**
	 * Order matters here. The icon must be known before _center() and the label sizing, which read
	 * its dimensions. The window is made visible before the slideshow thread starts adding to
	 * _pan.
	 */
	private void _show() throws IllegalArgumentChainedException {

		
		/* Establish icon */
		
		if (_icon == null) {
			if (this._imageManager == null)
				throw new IllegalArgumentChainedException("There was no background icon configured for the splash");
			
			
			// A key set through setBackgroundIconKey wins over the "splash.background.image"
			// resource.
			if (_iconKey == null && _resourceManager != null)
				_iconKey = _resourceManager.getString(
						RESOURCE_PREFIX + BACKGROUND_PREFIX);
			
			
			if (_iconKey == null)
				throw new IllegalArgumentChainedException("There is no background icon configured "
						+ "for the splash, could not find icon from key: "
						+ _iconKey);
			
			_icon = _imageManager.getIcon(_iconKey);
			
			// A missing image is logged but not thrown, so the splash still shows, with a text
			// placeholder.
			if (_icon == null) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Could not find icon from key: "
						+ _iconKey);
			}
		}
		
		
		/* Establish background component */
		
		_pan = new JPanel(null);
		// With a null layout every child needs explicit bounds. Without the setBounds calls below,
		// the labels would have zero size.
		_pan.setBorder(null);
		
		if (_icon == null) {
			_iconLabel = new JLabel("Could not find splash icon from key: "
					+ _iconKey);
		} else {
			_iconLabel = new JLabel(_icon);
		}
		_pan.add(_iconLabel);
		setContentPane(_pan);
		
		_center(_centeringRectangle);
		if (_icon == null)
			_iconLabel.setBounds(0, 0, _WIDTH_MISSING_ICON, _HEIGHT_MISSING_ICON);
		else
			_iconLabel.setBounds(0, 0,
					_icon.getIconWidth(), _icon.getIconHeight());
		
		/* Establish timeout */
		
		String timeoutString = _resourceManager == null ? null
				: _resourceManager.getString(RESOURCE_PREFIX + "timeout");
		// A "splash.timeout" resource overrides setTimeout(). An unparsable value is logged and
		// the previous timeout is kept.
		if (timeoutString != null) {
			try {
				_timeout = Integer.parseInt(timeoutString);  
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG,
						"Illegal splash timeout parameter: " + timeoutString, ex);
			}
		}
		
		_initTimer(_timeout);
		
		
		setVisible(true);
		
		/* Establish the total slide show */
		
		if (_slideshowData == null && _resourceManager != null) {
			// Slides come from the resource pairs splash.slideshow.image.N and
			// splash.slideshow.time.N. They are read from N = 0 upward until the first N where
			// either key is missing. For example, entries for 0 and 1 but not 2 give two slides.
			List slideshowDataList = new ArrayList();
			
			
			int i = 0;
			
			String slideImagePrefix = RESOURCE_PREFIX + SLIDESHOW_PREFIX + "image.";
			String slideTimePrefix = RESOURCE_PREFIX + SLIDESHOW_PREFIX + "time.";
			
			
			String slideNameKey = slideImagePrefix + i;
			String slideTimeKey = slideTimePrefix + i;
			
			String slideName = _resourceManager.getString(slideNameKey);
			String slideTime = _resourceManager.getString(slideTimeKey);
			
			
			Integer time = null;
			try {
				while (   slideName != null 
					   && slideTime != null
					   && _resourceManager.keyExists(slideNameKey)
					   && _resourceManager.keyExists(slideTimeKey)) {
					
					slideshowDataList.add(slideName);
					time = new Integer(Integer.parseInt(slideTime));
					slideshowDataList.add(time);
					
					i++;
					
					slideNameKey = slideImagePrefix + i;
					slideTimeKey = slideTimePrefix + i;
					
					slideName = _resourceManager.getString(slideNameKey);
					slideTime = _resourceManager.getString(slideTimeKey);
				}
			} catch (NumberFormatException ex) {
				// A non-numeric time throws here, after the window is already visible.
				throw new IllegalArgumentChainedException("Slideshow time parameter is not a number: "
						+ slideTime, ex);
			}
			
			
			// Passing the collected pairs through configureSlideshow applies the same type and
			// even-length checks that external callers get.
			if (slideshowDataList.size() > 0) {
				int len = slideshowDataList.size();
				Object[] slideshowData = new Object[len];
				String name = null;
				for (i = 0; i < len; i += 2) {
					
					name = (String)slideshowDataList.get(i);
					slideshowData[i] = name;
					
					time = (Integer)slideshowDataList.get(i + 1);
					slideshowData[i + 1] = time;
				}
				
				configureSlideshow(slideshowData);
			}
		} // end if no slide show configured
		
		
		
		
		/* Establish dedicated splash message area */
		
		if (_messageArea == null) {
			// A "splash.messageArea" resource is parsed as a rectangle. If parsing fails, an empty
			// rectangle at the origin is used.
			if (_resourceManager != null) {
				String key = RESOURCE_PREFIX + MESSAGEAREA_PREFIX;
				
				if (_resourceManager.keyExists(key)) {
					String value = _resourceManager.getString(key);
					
					
					try {
						_messageArea = PropertiesUtil.getRectangle(value);
					} catch (Exception ex) {
						Debug.printStackTrace(Debug.CRITICAL, _TAG, "Message area rectangle is"
								+ " not parsable: " + value
								+ "   - using [0,0,0,0]",
								ex);
						_messageArea = new Rectangle(0, 0, 0, 0);
					}
				}
			}
			
			// With no configured area, slides are centered over the whole background, or over the
			// 350x50 placeholder.
			if (_messageArea == null) {
				if (_icon == null)
					_messageArea = new Rectangle(0, 0, _WIDTH_MISSING_ICON, _HEIGHT_MISSING_ICON);
				else
					_messageArea = new Rectangle(0, 0, _icon.getIconWidth(), _icon.getIconHeight());
			}
		}
		
		
		/* Start slideshow runnable */
		
		if (_slideshowData != null) {
			// The slideshow sleeps between slides, so it runs on its own thread rather than on the
			// event dispatch thread.
			Thread t = new Thread(new _SlideShow(), "SplashSlideShow");
			t.start();
		}
		
		
		// Focus is requested so the key listener can receive the key press that dismisses the
		// splash.
		requestFocus();
	}

	

	

	/**
	 * Centers this splash on the screen within the specified
	 * rectangular area. If a rectangle is null, then the splash is
	 * centered in the full screen.
	 */
	private void _center( Rectangle rect ) {

		int width = 0;
		int height = 0;
		
		if (_icon == null) {
			width = _WIDTH_MISSING_ICON;
			height = _HEIGHT_MISSING_ICON;
		} else {
			width = _icon.getIconWidth();
			height = _icon.getIconHeight();
		}
		
		
		if ( rect == null ) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			rect = new Rectangle( screen.width, screen.height );
		}
		
		// Example: a 1920x1080 screen and a 350x50 icon give x = 785, y = 515.
		int x = ( rect.width - width ) / 2 + rect.x;
		int y = ( rect.height - height ) / 2 + rect.y;
		
		setBounds( x, y, width, height );
		
	} // end _center
	
	
	
	
	/**
	 * Runs the timer for the splash window if the timeout is > 0.
	 */
	private void _initTimer( int timeout ) {
		// The timeout is in seconds and is multiplied in int arithmetic. The default
		// Integer.MAX_VALUE wraps to -1000, so no timer starts, and the splash stays until a
		// click, a key press or dismiss(). Values of zero or less also start no timer.
		int time = timeout * 1000;
		if ( time > 0 ) {
			Timer timer = new Timer( time, new _ActionListener() );
			timer.setRepeats( false );
			timer.start();
		}
	} // end _initTimer
	
	
	
	
	/**
	 * Runs on the event dispatch thread to move the slideshow label and change its icon. A null
	 * icon shrinks the label to nothing, which hides it.
	 */
	private class _SlideShowSwingRunnable implements Runnable {
		private Icon _icon = null;
		
		_SlideShowSwingRunnable(Icon icon) {
			_icon = icon;
		}
		
		public void run() {
			_slideshowLabel.setIcon(_icon);
			if (_icon == null)
				_slideshowLabel.setBounds(new Rectangle(0, 0, 0, 0));
			else {
				// Centers the slide in the message area. For example, an area of (0,0,400,100) and
				// a 200x50 icon give x = 100, y = 25.
				int x = (_messageArea.width - _icon.getIconWidth()) / 2 + _messageArea.x;
				int y = (_messageArea.height - _icon.getIconHeight()) / 2 + _messageArea.y;
				_slideshowLabel.setBounds(new Rectangle(
						x,
						y,
						_icon.getIconWidth(),
						_icon.getIconHeight()));
			}
			
			_pan.repaint();
		}
	}
	
	
	private class _SlideShow implements Runnable {
		
		public void run() {
			// Returns without showing anything if there is no slideshow data or no image manager.
			if (_slideshowData == null)
				return;
			if (_imageManager == null)
				return;
			
			/* Initialize the slideshow icon label */
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_slideshowLabel = new JLabel();
					// Index 0 places the slide label in front of the background label, since Swing paints
					// lower indices on top.
					_pan.add(_slideshowLabel, 0);
				}
			});
			
			int len = _slideshowData.length;
			for (int i = 0; i < len; i += 2) {
				String key = (String)_slideshowData[i];
				Integer timeout = (Integer)_slideshowData[i + 1];
				int time = timeout.intValue();
				
				// Negative durations are clamped to 0 seconds, so the slide is replaced at once.
				if (time < 0) time = 0;
				
				time *= 1000;
				
				Icon icon = null;
				// A null key yields no icon, which hides the label for that slide's duration.
				if (key != null)
					icon = _imageManager.getIcon(key);
				
				SwingUtilities.invokeLater(
						new _SlideShowSwingRunnable(icon));
				
				Debug.println(Debug.INFORMATIONAL, _TAG,
						"Slideshow slide " + (i / 2) + " of " + (len / 2)
						+ " for key " + key
						+ " is "
						+ (icon == null ? "null" : "non-null")
						+ " shows for " + time);
				try {
					// An interruption only ends the current slide's wait early.
					Thread.currentThread().sleep(time);
				} catch (Exception ex) {}
			} // end for each slide to show
			
			/* Turn off the image */
			SwingUtilities.invokeLater(
					new _SlideShowSwingRunnable(null));
			Debug.println(Debug.INFORMATIONAL, _TAG,
					"Slideshow finished");
		}
	}
	
	
}
