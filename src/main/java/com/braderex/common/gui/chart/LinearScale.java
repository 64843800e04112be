/*
 * Maps user values to pixels on a linear chart axis and picks tick spacing from the 1-2-5 series.
 * The pixel density is either given directly, or derived from a pixel range and a data maximum
 * that getReasonableScaleForCurrentMaxValue rounds up to a round top. Tick spacing is worked out
 * lazily in computeSelf, which each getter reaches through the base class's compute(), so it
 * reflects the current desired pixels per minor tick.
 */
package com.braderex.common.gui.chart;

public class LinearScale extends Scale 
{
  private float _pixelsPerUnit;
  private int _scaleRangeInUserUnits;
  
  /**
   * Tick spacing in user units is mantissa times ten to the exponent, for both minor and major
   * ticks.
   */
  private int _minorTickMantissa;
  private int _minorTickExponent;
  
  private int _majorTickMantissa;
  private int _majorTickExponent;
  
  private float _minorTickInterval;
  private float _majorTickInterval;
  
  private final int DEFAULT_DESIRED_PIXELS_PER_MINOR_TICK = 20;
  
  /**
   * Rounds up to the next value of the form 1, 2 or 5 times a power of ten, with 1% slack so a
   * value just over a round number stays on it: 37 gives mantissa 3.7 and returns 50, 520 gives
   * 5.2 and returns 1000, and 2.005 returns 2. Zero or negative input returns 1.
   */
  public static int getReasonableScaleForCurrentMaxValue(float inCurrentMaxValue)
  {
    if (inCurrentMaxValue <= 0f)
    {
      return 1;
    }
    int currentMaxValueExponent = (int)Math.floor(Math.log(inCurrentMaxValue) / Math.log(10));
    float currentMaxValueMantissa = (float)(inCurrentMaxValue / Math.pow(10, currentMaxValueExponent));

    int topOfScaleMantissa = 0;
    int topOfScaleExponent = 0;
    if (currentMaxValueMantissa < 1.01f)
    {
      topOfScaleMantissa = 1;
      topOfScaleExponent = currentMaxValueExponent;
    }
    else if (currentMaxValueMantissa < 2.01f)
    {
      topOfScaleMantissa = 2;
      topOfScaleExponent = currentMaxValueExponent;
    }
    else if (currentMaxValueMantissa < 5.01f)
    {
      topOfScaleMantissa = 5;
      topOfScaleExponent = currentMaxValueExponent;
    }
    else
    {
      topOfScaleMantissa = 1;
      topOfScaleExponent = currentMaxValueExponent + 1;
    }
    int topOfScale = (int)(topOfScaleMantissa * Math.pow(10, topOfScaleExponent));
    return topOfScale;
  }

  public LinearScale(float inPixelsPerUnit)
  {
    _pixelsPerUnit = inPixelsPerUnit;
    _scaleRangeInUserUnits = 0;
    setDesiredPixelsPerMinorTick(DEFAULT_DESIRED_PIXELS_PER_MINOR_TICK);
  }
  public LinearScale(int inPixelRange, int inCurrentMaxValue)
  {
    int topOfScale = getReasonableScaleForCurrentMaxValue(inCurrentMaxValue);
    _scaleRangeInUserUnits = topOfScale;
    // For example, 400 pixels with a maximum of 37 gives a top of 50 and 8 pixels per unit.
    _pixelsPerUnit = inPixelRange / (float)topOfScale;
    setDesiredPixelsPerMinorTick(DEFAULT_DESIRED_PIXELS_PER_MINOR_TICK);
  }

  protected void computeSelf()
  {
    // Converts the wanted on-screen gap into user units: 20 pixels at 8 pixels per unit is 2.5
    // units, so the mantissa is 2.5, minor ticks fall every 2 units (16 pixels) and major ticks
    // every 10 (80 pixels).
    float userUnitPerMinorTick = getDesiredPixelsPerMinorTick() / _pixelsPerUnit;
    
    // The exponent is floored, so the mantissa falls between 1 and 10. The thresholds sit near
    // the geometric midpoints of 1, 2, 5 and 10.
    int userUnitPerMinorTickExponent = (int)Math.floor(
      Math.log(userUnitPerMinorTick) / Math.log(10));
    float userUnitPerMinorTickMantissa = (float)(userUnitPerMinorTick / Math.pow(10, userUnitPerMinorTickExponent));
    
    // Each branch puts either 5 or 2 minor ticks in each major tick.
    if (userUnitPerMinorTickMantissa < 1.41)
    {
      _minorTickMantissa = 1;
      _minorTickExponent = userUnitPerMinorTickExponent;
      
      _majorTickMantissa = 5;
      _majorTickExponent = _minorTickExponent;
    }
    else if (userUnitPerMinorTickMantissa < 3.16)
    {
      _minorTickMantissa = 2;
      _minorTickExponent = userUnitPerMinorTickExponent;
      
      _majorTickMantissa = 1;
      _majorTickExponent = _minorTickExponent + 1;
    }
    else if (userUnitPerMinorTickMantissa < 7.1)
    {
      _minorTickMantissa = 5;
      _minorTickExponent = userUnitPerMinorTickExponent;
      
      _majorTickMantissa = 1;
      _majorTickExponent = _minorTickExponent + 1;
    }
    else
    {
      _minorTickMantissa = 1;
      _minorTickExponent = userUnitPerMinorTickExponent + 1;
      
      _majorTickMantissa = 5;
      _majorTickExponent = _minorTickExponent;
    }
    
    _minorTickInterval = (float)(_pixelsPerUnit * _minorTickMantissa * Math.pow(10, _minorTickExponent));
    _majorTickInterval = (float)(_pixelsPerUnit * _majorTickMantissa * Math.pow(10, _majorTickExponent));
  }

  public int getMajorTickMantissa() { compute(); return _majorTickMantissa; }
  public int getMajorTickExponent() { compute(); return _majorTickExponent; }

  public float getMinorTickInterval() { compute(); return _minorTickInterval; }
  public float getMajorTickInterval() { compute(); return _majorTickInterval; }
}
