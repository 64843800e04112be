package com.braderex.common.gui.component;

import com.braderex.common.gui.plaf.LineSeparatorUI;

import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * Line seperator 컴퍼넌트
 */
public class LineSeparator extends JSeparator
{
  static
  {
    // The UI delegate and the colours it reads, those of a plain separator.
    UIManager.put ( "LineSeparatorUI", LineSeparatorUI.class.getName ( ) );
    UIManager.put ( "LineSeparator.background", UIManager.getColor ( "Separator.background" ) );
    UIManager.put ( "LineSeparator.foreground", UIManager.getColor ( "Separator.foreground" ) );
  }

  public LineSeparator()
  {

  }

  /**
   * Reset UI class ID to value from current look and feel.
   *
   * @see JComponent#updateUI
   */
  public void updateUI ( )
  {
    // UIManager finds the delegate through getUIClassID, so the look and feel defaults need a
    // LineSeparatorUI entry.
    setUI ( UIManager.getUI ( this ) );
  }

  /**
   * Returns the class ID for the UI.
   *
   * @return "LineSeparatorUI"
   * @see JComponent#getUIClassID
   */
  public String getUIClassID ( )
  {
    return "LineSeparatorUI";
  }
}
