/*
 * Base for chart scales that caches tick layout: compute() runs the subclass's computeSelf() only
 * while the computed flag is clear, and changing the desired pixels per minor tick clears it.
 */
package com.braderex.common.gui.chart;

class Scale
{
  private boolean _isScaleComputed = false;
  private int _desiredPixelsPerMinorTick;
  
  public Scale()
  {
  }
  
  public final void setDesiredPixelsPerMinorTick(int inDesiredPixelsPerMinorTick)
  {
    _desiredPixelsPerMinorTick = inDesiredPixelsPerMinorTick;
    setScaleComputed(false);
  }
  final int getDesiredPixelsPerMinorTick()
  {
    return _desiredPixelsPerMinorTick;
  }
  
  final void setScaleComputed(boolean inScaleComputed)
  {
    _isScaleComputed = inScaleComputed;
  }
  
  void computeSelf()
  {
  }
  
  void compute()
  {
    if (_isScaleComputed)
      return;
    
    computeSelf();
    _isScaleComputed = true;
  }
  
}
