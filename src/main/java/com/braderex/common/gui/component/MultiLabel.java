package com.braderex.common.gui.component;

import com.braderex.common.gui.plaf.MultiLabelUI;

import java.awt.Image;
import java.awt.Insets;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

/**
 * Multiple label 컴퍼넌트
 */
public class MultiLabel extends JLabel
{
  /**
   * Defaults are no minimum padding, no line cap, and Short.MAX_VALUE as the width limit. Each
   * setter revalidates and repaints only when its value changes.
   */
  private Icon _disabledIcon                          = null;
  private Insets _textMargin                          = null;
  private int _textAlignment                          = SwingConstants.LEFT;
  private int _minimumLines                           = 0;
  private int _maximumLines                           = Integer.MAX_VALUE;
  private int _maximumWidth                           = Short.MAX_VALUE;
  private boolean _wrapText       = false;

  static
  {
    // The UI delegate and the defaults it reads, in the look and feel of a plain label.
    UIManager.put ( "MultiLabelUI", MultiLabelUI.class.getName ( ) );
    UIManager.put ( "MultiLabel.textIconGap", new Integer ( 4 ) );
    UIManager.put ( "MultiLabel.textMargin", new InsetsUIResource ( 0, 0, 0, 0 ) );
    UIManager.put ( "MultiLabel.disabledForeground", UIManager.getColor ( "Label.disabledForeground" ) );
    UIManager.put ( "MultiLabel.background", UIManager.getColor ( "Label.background" ) );
    UIManager.put ( "MultiLabel.foreground", UIManager.getColor ( "Label.foreground" ) );
    UIManager.put ( "MultiLabel.font", UIManager.getFont ( "Label.font" ) );
  }

  public MultiLabel()
  {
    this ( "", (Icon)null, SwingConstants.LEFT );
  }

  public MultiLabel( String text )
  {
    this ( text, ( Icon ) null, SwingConstants.LEFT );
  }

  public MultiLabel( String text, int horizontalAlignment )
  {
    this ( text, ( Icon ) null, horizontalAlignment );
  }

  public MultiLabel( Icon icon )
  {
    this ( "", icon, SwingConstants.LEFT );
  }

  public MultiLabel( Icon icon, int horizontalAlignment )
  {
    this ( "", icon, horizontalAlignment );
  }

  public MultiLabel ( String text, Icon icon )
  {
    this ( text, icon, SwingConstants.LEFT );
  }

  public MultiLabel( String text, Icon icon, int horizontalAlignment )
  {
    super ( text, icon,horizontalAlignment );
  }

  public String getUIClassID ( )
  {
    // The UI delegate is looked up under this key, so MultiLabelUI must be registered with the
    // look and feel.
    return "MultiLabelUI";
  }

  /**
   * Returns the text alignment along the x axis.  This is one of LEFT, CENTER or RIGHT.
   *
   */
  public final int getTextAlignment ( )
  {
    return _textAlignment;
  }

  /**
   * Sets the text alignment along the x axis.  This is one of LEFT, CENTER or RIGHT.
   *
   * @param textAlignment one of LEFT, CENTER or RIGHT
   */
  public void setTextAlignment (int textAlignment )
  {
    // Any other value, including LEADING or TRAILING, is ignored and the previous alignment is
    // kept.
    if ( ( ( textAlignment == LEFT ) || ( textAlignment == SwingConstants.RIGHT ) ||
      ( textAlignment == SwingConstants.CENTER ) ) && ( _textAlignment != textAlignment ) )
    {
      _textAlignment = textAlignment;
      revalidate ( );
      repaint ( );
    }
  }

  /**
   * Returns the text margin.
   *
   */
  public final Insets getTextMargin ( )
  {
    return _textMargin;
  }

  /**
   * Sets the text margin.
   *
   * @param textMargin the margin between text and its container
   */
  public void setTextMargin ( Insets textMargin )
  {
    // Insets.equals compares the four values, so an equal new instance is ignored and the old
    // instance stays. Null always replaces a non-null margin.
    if ( ( textMargin == null ) && ( _textMargin == null ) )
    {
      return;
    }

    if ( ( textMargin == null )
         || !textMargin.equals ( _textMargin ) )
    {
      _textMargin = textMargin;
      revalidate ( );
      repaint ( );
    }
  }

  /**
   * Returns the minimum lines.
   *
   */
  public final int getMinimumLines ( )
  {
    return _minimumLines;
  }

  /**
   * Sets the minimum lines.
   *
   * @param minimumLines the number of the minimum rows to lay out label
   */
  public void setMinimumLines ( int minimumLines )
  {
    if ( _minimumLines == minimumLines )
    {
      return;
    }

    _minimumLines = minimumLines;
    revalidate ( );
    repaint ( );
  }

  /**
   * Returns the maximum row count
   *
   */
  public final int getMaximumLines ( )
  {
    return _maximumLines;
  }

  /**
   * Sets the maximum lines.
   *
   * @param maximumLines number of the maximum lines
   */
  public final void setMaximumLines ( int maximumLines )
  {
    if ( _maximumLines == maximumLines )
    {
      return;
    }
    _maximumLines = maximumLines;
    revalidate ( );
    repaint ( );
  }

  /**
   * Returns the maximum width
   *
   */
  public final int getMaximumWidth ( )
  {
    return _maximumWidth;
  }

  /**
   * Sets maximum width
   *
   * @param maximumWidth maximum width.
   */
  public void setMaximumWidth ( int maximumWidth )
  {
    if ( _maximumWidth == maximumWidth )
    {
      return;
    }

    _maximumWidth = maximumWidth;
    revalidate ( );
    repaint ( );
  }

  /**
   * Returns the status that text is wrapped or not.
   *
   * @return true if text is wrapped, false if text is not wrapped.
   */
  public final boolean isWrapText ( )
  {
    return _wrapText;
  }

  /**
   * Sets the wrap style
   *
   * @param wrapText true if want to wrap the text, otherwise false.
   */
  public void setWrapText ( boolean wrapText )
  {
    if ( _wrapText == wrapText )
    {
      return;
    }

    _wrapText = wrapText;
    revalidate ( );
    repaint ( );
  }

  /**
   * Return a disabled icon for this label.
   */
  public Icon getDisabledIcon ( )
  {
    ImageIcon imageIcon;
    Image grayImage;
    Icon defaultIcon = getIcon ( );

    // Built lazily, only from an ImageIcon, and then cached; other icon types give null. Once
    // built, it is kept even if the icon changes, until setDisabledIcon replaces it.
    if ( ( _disabledIcon == null ) && ( defaultIcon != null ) )
    {
      imageIcon = null;

      if ( defaultIcon instanceof ImageIcon )
      {
        imageIcon = (ImageIcon)defaultIcon;
      }

      if ( imageIcon != null )
      {
        grayImage = GrayFilter.createDisabledImage ( imageIcon.getImage ( ) );
        _disabledIcon = new ImageIcon ( grayImage );
        // The event is fired from the getter, with null as the old value.
        firePropertyChange ( "disabledIcon", null, _disabledIcon );
      }
    }

    return _disabledIcon;
  }

  /**
   * Set the disabled icon for this label.
   *
   * @param disabledIcon the Icon to be used on the label when disabled.
   * @see #getDisabledIcon
   */
  public void setDisabledIcon ( Icon disabledIcon )
  {
    Icon oldValue = _disabledIcon;
    _disabledIcon = disabledIcon;
    firePropertyChange ( "disabledIcon", oldValue, disabledIcon );
    // Requests a repaint within 10 milliseconds.
    repaint ( 10L );
  }
}
