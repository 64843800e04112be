package com.braderex.common.gui.component;

import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * Line seperator 컴퍼넌트
 */
public class LineSeparator extends JSeparator
{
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
