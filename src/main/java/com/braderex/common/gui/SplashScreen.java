package com.braderex.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * A splash page which displays an image.
 */
public class SplashScreen extends JWindow implements KeyListener, MouseListener, ActionListener {
	
	/**
	 * Used to find images.
	 */
	private IImageManager _imageManager = null;
	
	
	/*  ************************************************************************************

		Constructors.

	*/  
	         
	public SplashScreen() {
	}
	
	/**
	 * Creates a Splash page with the specified image name
	 * and no timeout.
	 */
	public SplashScreen( String imageName ) {
		// Integer.MAX_VALUE milliseconds is roughly 24.8 days, which serves as "no timeout".
		this( imageName, Integer.MAX_VALUE );
	}
	
	
	/**
	 * Creates a Splash page with the specified image name
	 * and timeout delay.  The <i>timeout</i> is specified
	 * in milliseconds.
	 */
	public SplashScreen( String imageName, int timeout ) {
		disposed = false;
		// The name is first tried as a UIManager icon key, then as an image file name for
		// ImageIcon.
		Icon image = UIManager.getIcon( imageName );
		if ( image == null ) {
			image = new ImageIcon( imageName );
		}
		init( image, timeout );
	} // end constructor


    /**
     * Creates a Splash page with the specified Icon.
     */
    public SplashScreen( Icon image ) {
        this( image, Integer.MAX_VALUE );
    }


	/**
	 * Creates a Splash page with the specified Icon and timeout.
	 */
	public SplashScreen( Icon image, int timeout ) {
		init( image, timeout );
	}
	
	
	/**
	 * Creates a Splash page with the specified JPanel and no timeout.
	 */
	public SplashScreen( JPanel pan ) {
		init( pan, Integer.MAX_VALUE );
	}
	
	/**
	 * Creates a Splash page with the specified JPanel and timeout.
	 * @param pan The panel to show as a splash page.
	 * @param timeout The amount of time to display this panel
	 * before it disappears.
	 */
	public SplashScreen( JPanel pan, int timeout ) {
		init( pan, timeout );
	}
	
	
	/**
	 * Sets the panel for the splash page and shows the splash page.
	 */
	public void setPanel( JPanel pan ) {
		// This runs the full init again: the panel is added, the listeners are registered and a
		// new timer is started on each call.
		init( pan, Integer.MAX_VALUE );
	}
	
	
    /**
     * Creates a Splash page from an Icon and with the specified timeout.
     */
    private void init( Icon image, int timeout ) {
        JLabel picture = new JLabel( image );
        JPanel pan = new JPanel( new BorderLayout() );
        pan.add( picture, BorderLayout.CENTER );
        init( pan, timeout );
    }

	
	/**
	 * Creates a Splash page from a panel with no timeout.
	 */
	private void init( JPanel pan ) {
		init( pan, Integer.MAX_VALUE );
	}
	
	/**
	 * Creates a Splash page from a panel.
	 * @param timeout is the time in milliseconds before the
	 * splash page disappears.
	 */
	private void init( JPanel pan, int timeout ) {
		
		// _pan must be assigned before center(), which sizes the window from its preferred size.
		_pan = pan;
		disposed = false;
		
		/* Set the size of the splash page */
		
		center( null );
		
		
		/* Register the components */
		
		
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( BorderLayout.CENTER, pan );
		
		pan.setBorder( new LineBorder( Color.black, 3 ) );
		pan.setBorder( new LineBorder( Color.black, 0 ) );
		
		// The window listens to itself, so any key press or mouse click dismisses it.
		addKeyListener( this );
		addMouseListener( this );
		
		
		initTimer( timeout );
		
		
		/* Show the splash page */
		
		setVisible( true );
		// Focus is needed for keyPressed to reach this window.
		requestFocus();
		
	} // end init
	
	
	/**
	 * Centers this splash on the screen within the specified
	 * rectangular area. If a rectangle is null, then the splash is
	 * centered in the full screen.
	 */
	protected void center( Rectangle rect ) {
		int width = _pan.getPreferredSize().width;
		int height = _pan.getPreferredSize().height;
		
		if ( rect == null ) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			rect = new Rectangle( screen.width, screen.height );
		}
		
		// Example: a 1920x1080 screen and a 400x300 panel give x = 760, y = 390.
		int x = ( rect.width - width ) / 2 + rect.x;
		int y = ( rect.height - height ) / 2 + rect.y;
		
		setBounds( x, y, width, height );
		
	} // end center
	
	
	/**
	 * Runs the timer for the splash window if the timeout is > 0.
	 */
	private void initTimer( int timeout ) {
		// Here the timeout is already in milliseconds. Zero or a negative value means no automatic
		// dismissal.
		if ( _timer != null ) {
			_timer.stop();
			_timer = null;
		}
		if ( timeout > 0 ) {
			// Only the initial delay matters, since the timer fires once.
			Timer timer = new Timer( 0, this );
			timer.setRepeats( false );
			timer.setInitialDelay( timeout );
			timer.start();
			_timer = timer;
		}
	} // end initTimer
	
	
	/**
	 * Blocks until this splash page is closed.
	 */
	public void block() {
		while ( isVisible() );
	}


	/*  ************************************************************************************

		Others.

	*/    
	
	/** Whether this has been disposed or not. */
	private boolean disposed = false;
	/** The timer that dismisses this splash page, if any. */
	private Timer _timer = null;
	/**
	 * The content pane.
	 */
	private JPanel _pan = null;

	/**
	 * Dismisses the splash page.
	 */
	public void dismiss() {
		// Prevents a second dispose when the timer fires after a click or key press has already
		// dismissed the window.
		if ( disposed == false ) {
			if ( _timer != null ) {
				_timer.stop();
				_timer = null;
			}
			this.setVisible( false );
			this.dispose();
			disposed = true;
		}
	} // end dismiss


	/*  ************************************************************************************

		KeyListener

	*/

	public void keyTyped( KeyEvent event ) {} // end keyTyped
	public void keyReleased( KeyEvent event ) {} // end keyReleased
	public void keyPressed( KeyEvent event ) { dismiss(); } // end keyPressed


	/*  ************************************************************************************

		MouseListener

	*/  
	public void mousePressed( MouseEvent event ) {}
	public void mouseReleased( MouseEvent event ) {}
	public void mouseEntered( MouseEvent event ) {}
	public void mouseExited( MouseEvent event ) {}
	public void mouseClicked( MouseEvent event ) { dismiss(); } // end mouseClicked  
	         

	/*  ************************************************************************************

		ActionListener

	*/  
	public void actionPerformed( ActionEvent event ) { dismiss(); } // end actionPerfomed  
	         
}
