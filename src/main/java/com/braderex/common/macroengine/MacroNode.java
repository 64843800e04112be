package com.braderex.common.macroengine;

/**
 * Composite macro node made of a sequence of child macro nodes.
 */
public final class MacroNode 
  implements IMacroNode
{
  /**
   * Child nodes whose evaluations are concatenated.
   */
  private IMacroNode[] _nodes;

  
  
  /**
   * Constructor.
   *
   * @param  nodes  child nodes forming this macro.
   */
  public MacroNode(IMacroNode[] nodes)
  {
    _nodes = nodes;
  }


  /**
   * Evaluation of this macro node.  Each child node is evaluated and the
   * results are concatenated; if the result still contains a macro, it is
   * interpreted again by the macro engine.
   *
   * @return  evaluated String, or NULL if there are no child nodes.
   */
  public Object evaluate(IContext context)
  {
    // Only a null array gives null; an empty array evaluates to the empty string.
    if (_nodes == null)
      return null;
      
    int size = _nodes.length;
    StringBuffer sb = new StringBuffer();
    Object r = null;
    boolean done = false;
    
    for (int i = 0; i < size; i++) {
      r = _nodes[i].evaluate(context);
      
      // A null child result becomes error text, and done then skips re-interpreting the joined
      // result.
      if (r == null) {
        r = "[ ERROR: macro " + _nodes[i] +
          " is invalid ]";
        done = true;
      }
      
      sb.append(r.toString());
    }
    
    String s = sb.toString();
    
    // A result still holding "${" goes through MacroEngine.interpret again, resolving macros
    // produced by other macros.
    if (s.indexOf("${") != -1 && !done) 
      return MacroEngine.interpret(s, context);

    return s;
  }
  
  
}
