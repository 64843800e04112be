/*
 * Chooses which intermediate ticks a logarithmic axis can show between powers of ten, given how
 * many pixels one decade spans. The choice is cached by the base class and read through
 * getSmallTickMode.
 */
package com.braderex.common.gui.chart;

public class LogScale extends Scale
{
  private float _pixelsPerMultiplicationFactorOf10;
  private int _smallTickMode;
  public static final int NO_SMALL_TICKS = -5344;
  public static final int ONLY_FIVE_AS_A_SMALL_TICK = -5345;
  public static final int ONLY_EVEN_NUMBERS_AS_SMALL_TICKS = -5346;
  public static final int ALL_NUMBERS_FROM_ONE_TO_NINE_AS_SMALL_TICKS = -5347;
  
  public LogScale(float inPixelsPerMultiplicationFactorOf10)
  {
    _pixelsPerMultiplicationFactorOf10 = inPixelsPerMultiplicationFactorOf10;
    _smallTickMode = NO_SMALL_TICKS; 
    setDesiredPixelsPerMinorTick(2);
  }
  
  protected void computeSelf()
  {
    // Each test checks the narrowest gap of the next denser mode against the desired spacing:
    // ratio 2 (5 to 10), 1.25 (8 to 10) and 1.111 (9 to 10). With 10 pixels per decade and the
    // default of 2, 3.0 passes but 0.97 fails, so only five is shown.
    if (_pixelsPerMultiplicationFactorOf10 * Math.log(2) / Math.log(10) 
      < getDesiredPixelsPerMinorTick())
      _smallTickMode = NO_SMALL_TICKS;
    else if (_pixelsPerMultiplicationFactorOf10 * Math.log(1.25) / Math.log(10) 
      < getDesiredPixelsPerMinorTick())
      _smallTickMode = ONLY_FIVE_AS_A_SMALL_TICK;
    else if (_pixelsPerMultiplicationFactorOf10 * Math.log(1.111) / Math.log(10) 
      < getDesiredPixelsPerMinorTick())
      _smallTickMode = ONLY_EVEN_NUMBERS_AS_SMALL_TICKS;
    else
      _smallTickMode = ALL_NUMBERS_FROM_ONE_TO_NINE_AS_SMALL_TICKS;
  }

  public int getSmallTickMode()
  {
    compute();
    return _smallTickMode;
  }
}
