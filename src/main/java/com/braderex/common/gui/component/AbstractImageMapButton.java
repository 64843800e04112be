package com.braderex.common.gui.component;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.DebugTag;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;

/** A button, presumably with an image, that may have multiple regions
 * that register multiple types of action commands, but which is not
 * part of a button group (so if you want mutual exclusion you have to do
 * it yourself).  It works by registering a listener for mouse pressed
 * and released events, and also registers an action listener, and calls
 * the abstract function mousePressed(MouseEvent) when the mouse presses
 * and actionPerformed(ActionEvent) when an action is performed.  If you
 * determine that the button should be selected, you call
 * setSelected(true).  The point of the last mouse press in the button's
 * coordinate space is available through getLastMouseRelease, so that you
 * can check which part of the button was clicked - this abstract class
 * knows nothing about the contents. 
 */
public abstract class AbstractImageMapButton extends JButton
{
  private static final DebugTag _TAG = BradeRexCommonConstants.COMMON_GUI_TAG;

  private Point _lastMouseRelease = null;
  /**
   * Requires an icon to be set.
   */
  protected Dimension getIconSize()
  {
    return new Dimension(this.getIcon().getIconWidth(), this.getIcon().getIconHeight());
  }
  protected Point getLastMouseRelease()
  {
    return _lastMouseRelease;
  }
  
  private boolean _selectedStateAtLastMouseRelease;
  protected boolean getSelectedStateAtLastMouseRelease()
  {
    return _selectedStateAtLastMouseRelease;
  }
  
  private boolean _selected = false;
  /**
   * Selection lives in this field, not in the button model, and changing it fires nothing.
   */
  public void setSelected(boolean b)
  {
    _selected = b;
  }
  public boolean isSelected()
  {
    return _selected;
  }
  
  protected void setSelectedNoNotify(boolean b)
  {
    setSelected(b);
  }

  protected void setSelectedAndNotify(boolean b)
  {
    setSelected(b);
    _fireActionPerformed();
  }
  
  /**
   * Only listeners added through this class's addActionListener hear this. HashSet order is
   * unspecified and duplicates are held once. The command is always "Foo".
   */
  private synchronized void _fireActionPerformed()
  {
    ActionEvent ev = new ActionEvent(this, 0, "Foo"); // Passed on to action listeners
    Iterator iter = _actionListeners.iterator();
    while(iter.hasNext())
    {
      ActionListener l = (ActionListener)iter.next();
      l.actionPerformed(ev);
    }
  }
  
  Collection _actionListeners = new HashSet();
  
  /**
   * You should not both addActionListener and setSelectedAndNotify
   * (from inside your actionPerformed).
   *
   * @param ev the ev
   */
  protected abstract void actionPerformed(ActionEvent ev);
  protected abstract void mousePressed(MouseEvent ev);
  
  private static class _MouseListener extends MouseAdapter
  {
    private final AbstractImageMapButton button;
    private _MouseListener(AbstractImageMapButton button)
    {
      this.button = button;
    }
    
    @Override
    public void mouseReleased(MouseEvent ev)
    {
    }
    
    @Override
    public void mousePressed(MouseEvent ev)
    {
      // Saved before the subclass is called, so it can read the click point and the selection as
      // it was. This holds the press point despite the name, and is null before the first press.
      button._lastMouseRelease = new Point(ev.getX(), ev.getY());
      button._selectedStateAtLastMouseRelease = button.isSelected();
      button.mousePressed(ev);
    }
  }
  
  AbstractImageMapButton()
  {
    // Calling super bypasses the overrides below. Real clicks reach the abstract actionPerformed
    // through JButton's own list, while external listeners are called only from
    // setSelectedAndNotify.
    super.addMouseListener(new _MouseListener(this));
    super.addActionListener(new _ActionListener());
  }
  private class _ActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      AbstractImageMapButton.this.actionPerformed(ev);
    }
  };
  
  /**
   * Shares the button's lock with _fireActionPerformed.
   */
  public synchronized void addActionListener(ActionListener l)
  {
    _actionListeners.add(l);
  }
  public synchronized void removeActionListener(ActionListener l)
  {
    _actionListeners.remove(l);
  }
}
