/*
 * Integer entry field with up and down buttons, bounded by `_minValue` and `_maxValue`. `setValue`
 * clamps before it writes the text. `getValue` parses the trimmed text and falls back to the
 * minimum when the text is not a number. The buttons step by one through `setValue`, and holding
 * one down repeats clicks through a Swing timer. When the text field loses focus, an out-of-range
 * entry is clamped if `_forceValueWithinRange` is set. Changing a bound installs a new
 * digit-limited document and reapplies the current value.
 */
package com.braderex.common.gui.component;

import com.braderex.common.gui.CommonImageManager;
import com.braderex.common.gui.GUIUtil;
import com.braderex.common.gui.text.IntegerDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 *
 * Dont call setText() on the underlying TextField
 *
 *
 */
public final class SpinnerField extends JPanel
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    // FIELDS
    //

    private JTextField  _textField;
    private JButton     _upButton;
    private JButton     _downButton;


    private boolean     _columnsBasedOnMaxDigits    = true;
    /**
     * Package-visible; read only by the focus listener that clamps the value when focus is lost.
     */
    boolean             _forceValueWithinRange      = true;

    private int         _minValue                   = 0;
    private int         _maxValue                   = Integer.MAX_VALUE;

    ///////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //

    public SpinnerField()
    {
        this( 0, 100 );
        setValue( 0 );
    }

    public SpinnerField( int minRange, int maxRange )
    {
        super();

        // The bounds must be in place before `_updateMaxDigits` below, which sizes the document
        // and clamps with them.
        _minValue = minRange;
        _maxValue = maxRange;

        _textField = new JTextField();

        _textField.addFocusListener( new FocusAdapter()
        {
            public void focusLost( FocusEvent e )
            {
                //if the values have been modified forcibly by the user
                //ensure that they are within range if mandatory
                if ( !isValueWithinRange() )
                {
                    if ( _forceValueWithinRange )
                    {
                        // Example: range 0–100 with text "250" becomes 100; empty or non-numeric
                        // text fails `isValueWithinRange` and becomes 0 through `getValue`'s
                        // fallback.
                        int
                            value = _getNearestValueWithinRange( getValue() );

                        setValue( value );
                    }
                }
            }
        } );

        // On the first run the field is empty, so `getValue` falls back to `_minValue` and the
        // field starts at the minimum.
        _updateMaxDigits();

        _upButton = new JButton();
        _upButton.setIcon( CommonImageManager.getInstance().getIcon( "widgets/spinner_up.gif" ) );
        _upButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        _upButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                int
                    value = getValue();

                // `setValue` clamps, so pressing up at the maximum leaves the value unchanged.
                setValue( value + 1 );
            }
        } );
        // The handler registers itself on the button in its constructor, so no reference needs to
        // be kept.
        new RepeatHandler( _upButton );

        _downButton = new JButton();
        _downButton.setIcon( CommonImageManager.getInstance().getIcon( "widgets/spinner_down.gif" ) );
        _downButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        _downButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                int
                    value = getValue();

                setValue( value - 1 );
            }
        } );
        new RepeatHandler( _downButton );

        setLayout( new GridBagLayout() );

        GUIUtil.constrain( this, _textField, 0, 0, 1, 2, 1, GridBagConstraints.CENTER, 1.0, 1.0 );
        GUIUtil.constrain( this, _upButton, 1, 0, 0, GridBagConstraints.CENTER );
        GUIUtil.constrain( this, _downButton, 1, 1, 0, GridBagConstraints.CENTER );
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //

    public void setColumns( int columns )
    {
        _textField.setColumns( columns );
    }

    public int getColumns()
    {
        return _textField.getColumns();
    }

    public void setColumnsBasedOnMaxDigits( boolean value )
    {
        _columnsBasedOnMaxDigits = value;
    }

    public boolean isColumnsBasedOnMaxDigits()
    {
        return _columnsBasedOnMaxDigits;
    }

    public boolean isForceValueWithinRange()
    {
        return _forceValueWithinRange;
    }

    public void setForceValueWithinRange( boolean forceValueWithinRange )
    {
        _forceValueWithinRange = forceValueWithinRange;
    }

    /**
     * Setting a bound rebuilds the document and re-clamps the current value against the new range.
     */
    public void setMaximumValue( int value )
    {
        _maxValue = value;
        _updateMaxDigits();
    }

    public void setMinimumValue( int value )
    {
        _minValue = value;
        _updateMaxDigits();
    }

    /**
     * Out-of-range text is returned unchanged; only text that does not parse yields `_minValue`.
     */
    public int getValue()
    {
        try
        {
            return _getValue();
        }
        catch ( NumberFormatException ex )
        {
        }

        return _minValue;
    }

    /**
     * Example: with range 0–100, `setValue(-5)` writes "0" and `setValue(150)` writes "100".
     */
    public void setValue( int newValue )
    {
        newValue = _getNearestValueWithinRange( newValue );

        _textField.setText( String.valueOf( newValue ) );
    }

    /**
     * Unparsable text, including an empty field, counts as out of range.
     */
    public boolean isValueWithinRange()
    {
        try
        {
            int
                value = _getValue();

            return ( value >= _minValue && value <= _maxValue );
        }
        catch ( NumberFormatException ex )
        {
        }

        return false;
    }

    /**
     * Also passes the enabled state to the text field and both buttons, since disabling the panel
     * alone does not reach them.
     */
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        _textField.setEnabled( enabled );
        _upButton.setEnabled( enabled );
        _downButton.setEnabled( enabled );
    }

    public void requestFocus()
    {
        _textField.requestFocus();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //

    private int _getValue()
    {
        // `Integer.parseInt` throws `NumberFormatException` on empty or non-numeric text; every
        // caller here catches it.
        return Integer.parseInt( _textField.getText().trim() );
    }

    private void _updateMaxDigits()
    {
        // The value is read before `setDocument`, because the text lives in the document that is
        // about to be replaced.
        int
            value = getValue();
        int
            maxDigits = Math.max( String.valueOf( _minValue ).length(), String.valueOf( _maxValue ).length() );

        _textField.setDocument( new IntegerDocument( maxDigits ) );
        _textField.setColumns( Math.max( maxDigits, 2 ) );

        setValue( value );
    }

    /**
     * Clamps to the range, checking the maximum first: 150 with 0–100 gives 100, and -3 gives 0.
     */
    final int _getNearestValueWithinRange( int value )
    {
        if ( value > _maxValue )
        {
            return _maxValue;
        }
        else if ( value < _minValue )
        {
            return _minValue;
        }
        return value;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // STATIC METHODS
    //

    private static class RepeatHandler extends MouseAdapter implements ActionListener
    {
        private JButton button;
        private Timer   timer;

        /**
         * While the button is held, the timer fires every 75 ms after an initial 250 ms delay.
         */
        public RepeatHandler( JButton button )
        {
            this.button = button;
            timer = new Timer( 75, this );
            timer.setInitialDelay( 250 );
            button.addMouseListener( this );
        }

        public void mousePressed( MouseEvent e )
        {
            timer.start();
        }

        public void mouseReleased( MouseEvent e )
        {
            timer.stop();
        }

        public void actionPerformed( ActionEvent e )
        {
            // Each tick runs `doClick`, which briefly shows the button pressed and fires its
            // action listeners, so the value moves one step per tick.
            button.doClick( 25 );
        }
    }

    /**
     * Demo: shows a 0–100 spinner in a frame.
     */
    public static void main( final String[] args )
    {
        JFrame
            f = new JFrame();
        f.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        f.getContentPane().add( new SpinnerField( 0, 100 ) );
        f.pack();
        f.show();
    }
}
