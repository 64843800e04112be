package com.braderex.common.macroengine;

/**
 * Class representing a portion of the macro that should be returned to the
 * caller as is. 
 */
public final class NonMacro 
  implements IMacroNode
{
  /**
   * String to return as is.
   * Invokation to Evaluate a MacroNode should return the same String.
   */
  private String _s;

  
  
  /**
   * Constructor.
   *
   * @param  s  String object containing characters before/between/after the
   *    NON-macros in a whole Macro project.
   */
  public NonMacro(String s)
  {
    _s = s;
  }


  /**
   * The evaluation method for NonMacro simply returns the internal String.  
   *
   * @return  the internal String.
   */
  public Object evaluate(IContext context)
  {
    // Returned unchanged, null included, which MacroNode turns into error text.
    return _s;
  }
}
