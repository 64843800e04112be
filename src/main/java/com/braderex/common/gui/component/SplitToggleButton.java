package com.braderex.common.gui.component;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.gui.BradeRexImageManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * A split toggle button is one that has two halves: the top half toggles
 * the button on and the bottom half toggles it off. This allows a single
 * component to be used for both on/off states.
 *
 */
public class SplitToggleButton extends AbstractImageMapButton
{
    private static final DebugTag _TAG = BradeRexCommonConstants.COMMON_GUI_TAG;


    ///////////////////////////////////////////////////////////////////////////////////////////
    // MEMBER VARIABLES
    //

    /** How does this component split? */
    private int
        _alignment  = 1;

    /**
     * The normal (unselected) icon for this component and the selected icon.
     */
    private Icon
        _normalIcon     = null,
        _selectedIcon   = null;

    ///////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    //

    /**
     * Sets the icon for this toggle button. For a split button, the icon
     * will appear as the unselected image for the bottom half of the
     * button.
     *
     * @param icon the icon to be associated with the toggle button
     */
    public void setIcon( Icon icon )
    {
        // Kept so setSelected can swap icons when the state changes.
        _normalIcon = icon;
        super.setIcon( icon );
    }

    /**
     * Sets the selected icon for this toggle button. For a split button, this
     * icon will be the unselected top half.
     */
    public void setSelectedIcon( Icon icon )
    {
        _selectedIcon = icon;
        super.setSelectedIcon( icon );
    }

    /**
     * The shown icon follows the state. The pressed icon previews the opposite state.
     */
    public void setSelected( boolean b )
    {
        if ( b )
        {
            super.setIcon( _selectedIcon );
            super.setPressedIcon( _normalIcon );
        }
        else
        {
            super.setIcon( _normalIcon );
            super.setPressedIcon( _selectedIcon );
        }

        super.setSelected( b );
    }

    /**
     * Creates a default horizontally selected toggle button.
     */
    public SplitToggleButton()
    {
        this( 1 );
    }

    /**
     * Creates a toggle button and sets how it is split.
     *
     * @param alignment if HORIZONTAL, it is virtually split horizontally
     */
    public SplitToggleButton( int alignment )
    {
        // Any other value falls back to 1 and logs a stack trace.
        if ( alignment != 0 && alignment != 1 )
        {
            Debug.printStackTrace( Debug.INFORMATIONAL, _TAG, "Unrecognized alignment: " + alignment + ", using HORIZONTAL" );
            _alignment = 1;
        }
        else
        {
            _alignment = alignment;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS
    //

    /**
     * Detects if the press occurred in the top half or the
     * bottom half of the button and sets the pressed icon accordingly.
     *
     * @param ev a <code>MouseEvent</code> object
     */
    protected void mousePressed( MouseEvent ev )
    {
        // The position comes from getLastMouseRelease, not from the press event.
        Dimension siz = getSize();
        Dimension prefSiz = getIconSize();
        int
            x = (int) getLastMouseRelease().getX();
        int
            y = (int) getLastMouseRelease().getY();

        if ( _alignment == 1 )
        {
            x -= ( siz.width - prefSiz.width ) / 2;
            // Makes y relative to an icon centered in the button. For example, height 40 with icon
            // 20 shifts by 10, so y 15 becomes 5, which is under 10 and counts as the top half.
            y -= ( siz.height - prefSiz.height ) / 2;

            if ( y < getIconSize().height / 2 ) // top half
            {
                Debug.println( Debug.INFORMATIONAL, _TAG, "SplitToggleButton super.actionPerformed, mouse pressed on top, currently selected: " + isSelected() );
                setPressedIcon( _selectedIcon );
            }
            else     // bottom half
            {
                Debug.println( Debug.INFORMATIONAL, _TAG, "SplitToggleButton super.actionPerformed, mouse pressed on bottom, currently selected: " + isSelected() );
                setPressedIcon( _normalIcon );
            }
        }
    }

    /**
     * Detects if the click event occurred in the top half or the
     * bottom half of the button. If it's the top half, the button is
     * selected, otherwise not.
     *
     * @param ev an <code>ActionEvent</code> object
     */
    protected void actionPerformed( ActionEvent ev )
    {
        // A key press before any mouse press has no point to test: it toggles the button.
        if ( getLastMouseRelease() == null )
        {
            setSelectedAndNotify( !isSelected() );
            return;
        }
        Dimension siz = getSize();
        Dimension prefSiz = getIconSize();
        int x = (int) getLastMouseRelease().getX();
        int y = (int) getLastMouseRelease().getY();

        // Other alignments ignore the click entirely.
        if ( _alignment == 1 )
        {
            x -= ( siz.width - prefSiz.width ) / 2;
            y -= ( siz.height - prefSiz.height ) / 2;

            if ( y < getIconSize().height / 2 ) // top half
            {
                Debug.println( Debug.INFORMATIONAL, _TAG, "SplitToggleButton super.actionPerformed, mouse selected on top, currently selected: " + isSelected() );
                // Only a real change notifies. Clicking the half that matches the current state
                // does nothing.
                if ( !isSelected() )
                {
                    setSelectedAndNotify( true );
                }
            }
            else     // bottom half
            {
                Debug.println( Debug.INFORMATIONAL, _TAG, "SplitToggleButton super.actionPerformed, mouse selected on bottom, currently selected: " + isSelected() );
                if ( isSelected() )
                {
                    setSelectedAndNotify( false );
                }
            }
        }
    }

    /**
     * Sets the alignment of this button.
     */
    public void setSplitAlignment( int alignment )
    {
        // Unlike the constructor, any value is accepted. Anything but 1 turns off the split
        // handling.
        _alignment = alignment;
    }

    //
    // Test driver
    //
    public static void main( final String[] args )
    {
        String
            UNAVAILABLE_ICON_KEY    = "badges/fatal_3.gif",
            AVAILABLE_ICON_KEY      = "badges/info_3.gif";

        Icon
            PRESSED_ICON    = BradeRexImageManager.getInstance().getIcon( AVAILABLE_ICON_KEY ),
            RELEASED_ICON   = BradeRexImageManager.getInstance().getIcon( UNAVAILABLE_ICON_KEY );

        JFrame
            frame = new JFrame( "Test driver for SplitToggleButton" );
        frame.addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent evt )
            {
                System.exit( 0 );
            }
        } );

        SplitToggleButton
            button = new SplitToggleButton( 1 );

        button.setIcon( RELEASED_ICON );
        // setSelected later assigns the pressed icon from the two stored icons.
        button.setPressedIcon(null);
        button.setSelectedIcon( PRESSED_ICON );

        button.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                System.out.println( "Action Performed!!" );
            }

        } );
        frame.getContentPane().add( button );
        frame.setSize( new Dimension( 200, 200 ) );
        frame.setVisible( true );
    }
}
