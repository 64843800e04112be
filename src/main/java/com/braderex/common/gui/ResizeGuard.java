/*
 * Keeps a component's size within stored minimum and maximum width and height bounds. It does this
 * by listening for resize events and setting the size back into range. Bounds default to zero and
 * Integer.MAX_VALUE, and a null Dimension resets that side to its default.
 */
package com.braderex.common.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Class handles general minimum/maximum settings on objects that want them.
// Also can be used as component listener to kick off resetting of component size
public class ResizeGuard extends ComponentAdapter
{
  private int _wMin, _wMax, _hMin, _hMax;

  public ResizeGuard()
  {
     _wMin = 0;
     _wMax = Integer.MAX_VALUE;
     _hMin = 0;
     _hMax = Integer.MAX_VALUE;
  }

  public ResizeGuard(Dimension minD, Dimension maxD)
  {
    this(minD, maxD, null);
  }

  public ResizeGuard(Dimension minD, Dimension maxD, Component c)
  {
    setMinimumSize(minD);
    setMaximumSize(maxD);
    // Registration is optional; with a null component, the caller must add the guard as a listener
    // itself.
    if ( c != null )
      c.addComponentListener(this);
  }

  public final void setMinWidth(int w)
  {
    _wMin = w;
  }
  public final void setMaxWidth(int w)
  {
    _wMax = w;
  }
  public final void setMinHeight(int h)
  {
    _hMin = h;
  }
  public final void setMaxHeight(int h)
  {
    _hMax = h;
  }



  // Methods for objects that want to make themselves known to us...
  public void setMinimumSize(Dimension d)
  {
    if (d == null)
    {
      this.setMinimumSize(new Dimension(0,0));
      return;
    }
    setMinWidth(d.width);
    setMinHeight(d.height);
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(_wMin, _hMin);
  }

  public void setMaximumSize(Dimension d)
  {
    if (d == null)
    {
      this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
      return;
    }
    setMaxWidth(d.width);
    setMaxHeight(d.height);
  }

  public void componentResized(ComponentEvent evt)
  {
    // Squelch size to required settings
    Component comp = evt.getComponent();
    Dimension d = comp.getSize();
    boolean resize = false;
    // Minimum checks run before maximum checks, so if a minimum exceeds its maximum the maximum
    // wins. For bounds of 100x50 to 400x300, a size of 500x40 becomes 400x50.
    if (d.height < _hMin)
    {
      d.height = _hMin;
      resize = true;
    }
    if (d.height > _hMax)
    {
      d.height = _hMax;
      resize = true;
    }
    if (d.width < _wMin)
    {
      d.width = _wMin;
      resize = true;
    }
    if (d.width > _wMax)
    {
      d.width = _wMax;
      resize = true;
    }

    if (resize)
    {
      // The guard is detached while it applies the clamped size, so this listener does not handle
      // its own size change while making it.
      comp.removeComponentListener(this);
      comp.setSize(d);
      comp.validate();
      comp.addComponentListener(this);
    }
  }

}
