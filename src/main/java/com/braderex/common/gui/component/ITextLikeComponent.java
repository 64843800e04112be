package com.braderex.common.gui.component;

import java.awt.Color;

import javax.swing.JComponent;

/** A component whose text can be read and set like that of a text field,
 * such as a combo box with history or a normal text box.
 */
public interface ITextLikeComponent 
{
  public String getText();
  public void setText(String text);
  
  public void setForeground(Color c);

  /**
   * Returns the Swing component to place in a layout; ComboBoxWithHistory returns itself.
   */
  public JComponent getComponent();
}
