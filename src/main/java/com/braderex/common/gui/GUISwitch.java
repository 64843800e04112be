/*
 * Holds an on/off flag for a circuit element; the no-argument constructor starts it enabled, and
 * setEnabled fires a state change only when the flag actually changes.
 */
package com.braderex.common.gui;

public final class GUISwitch extends AbstractGUICircuitElement implements IGUICircuitElement
{
 private static final boolean DEFAULT_ENABLE_STATE = true; // switches start enabled
 private boolean _enabled = true;

 public GUISwitch()
 {
  this(true);
 }

 public GUISwitch(boolean enabled)
 {
  _enabled = enabled;
 }

 public final boolean isEnabled()
 {
  return _enabled;
 }

 public final void setEnabled(boolean enabled)
 {
  // Setting the current value again, such as setEnabled(true) on an enabled switch, returns here
  // without firing.
  if (enabled == _enabled)
   return;

  _enabled = enabled;
  fireStateChanged();
 }
}
