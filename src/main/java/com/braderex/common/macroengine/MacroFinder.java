package com.braderex.common.macroengine;

import com.braderex.common.util.Deque;

/**
 * The MacroFinder class looks for macros in an input String.
 * It will also perform the necessary replaced of MacroNodes by VALUES (NOT
 * macros) into an output StringBuffer.  
 *
 * <p>Example of use:</p>
 * <p>String str = "$${  ${   $  {m  }   }   }"; </p>
 * <p>MacroFinder mf = new MacroFinder(str); </p>
 * <p>while (mf.find() == true) </p>
 * <p>  System.out.println("Found Macro [" + mf.group() + "]"); </p>
 * <p>StringBuffer sb = new StringBuffer(); </p>
 * <p>mf.appendTail(sb); //the output is put inside sb </p>
 * <p>System.out.println(sb); </p>
 */
public final class MacroFinder
{
  /**
   * Stack object used to keep track of found "${" and balanced closing "}".
   */
  private Deque _stack;

  /**
   * input String to parse.
   */
  private String _input;

  /**
   * Output buffer where each matched Macro is swapped with a specified VALUE
   * (by using appendReplacement()).
   */
  private StringBuffer _output;

  /**
   * Current Macro (TO BE EVALUATED) found for each found macro.
   */
  private String _group;

  /**
   * Pointer to position being currently considered in input. 
   */
  private int _itr;


  /**
   * Constructor.
   *
   * @param  input  String object to match against defined Macros.
   */
  public MacroFinder(String input)
  {
    // Keeping the stack, output buffer and position per instance lets find() resume where the last
    // call stopped.
    _input = input;
    _stack = new Deque();
    _output = new StringBuffer();
  }


  /**
   * Set a new String used for future searches.  Everything else is reset.
   *
   * @param  input  String object to match against defined Macros.
   */
  public void reset(String input)
  {
    // Clears the position and any pending output, so text not yet taken by appendReplacement() or
    // appendTail() is discarded.
    _input  = input;
    _stack  = new Deque();
    _output = new StringBuffer();
    _group  = null;
    _itr    = 0;
  }


  /**
   * Performs a search on the input String application of the regular
   * expression ${*} in an (almost) equal way the regex engine does.
   * This method starts searching at the beginning of the String, in order
   * to find a Macro.  A macro is any substring starting with "${" and ending
   * in the matching counter part "}".  Macros can be nested.
   * </p>
   * If a matching macro is found, the method returns true, otherwise it
   * returns false.  A FALSE return value should mark the end of consecutive
   * find() calls.  After find() returns true, the group() method will return
   * the found macro as is for evaluation.
   * </p>
   * About matching and Macros:
   * <ul>
   * <li>"${" and "}" must be nested correctly, forming a binding pair.</li>
   * </ul>
   * </p>
   * For example, the following are valid and well formed Macros:
   * <ul>
   * <li>"${${m}m}"</li>
   * <li>"${$m}{$m}."</li>
   * </ul>
   * Any other combinations like:
   * <ul>
   * <li>"${$}{}}"</li>
   * <li>"${${m}"</li>
   * </ul>
   * will create only a part of a Macro surrounded by "${}".
   * </p> For example (pipe ("|") used to show MacroNode extractions):
   * <ul>
   * <li>"${$}{}}" yields "{$}{}|}"</li>
   * <li>"${${m}" yields "${$|{m}"</li>
   * </ul>
   * </p>
   * 
   * <li>White spaces within or outside found macros, are preserved as is.</li>
   * <li>You need to iterate obtaining a Macro at a time via group(),
   * evaluating it in the macro engine.  Finally, call appendReplacement()
   * with each replacement to finally construct the output StringBuffer.</li>
   * 
   * 
   * <p><b><u>Exceptions to be noted:</u></b></p>
   * 
   * <ul><li>Serial opening braces ({),  like "$}{}}", "${${${${{", "${{$", 
   * are treated as normal text (no macro).</li>
   * </ul>
   * 
   * 
   * @return boolean  true if macro is found, false otherwise.
   */
  public boolean find()
  {
    // A null input never matches and leaves the output empty.
    if (_input == null)
      return false;

    // Holds only the characters after a pending "${"; the "${" is added back when the macro is
    // matched or given up.
    StringBuffer macro = new StringBuffer();
    
    boolean    started = false; //flag indicates a macro has started.
    char     c;                 //current character.
    Object   s;                 //element left on the stack

    int size = _input.length();

    while (_itr < size) {
      c = _input.charAt(_itr);

      if (c == '$') {
        // A '$' inside a pending macro gives it up: "${" and its text become plain output, so for
        // "${${m}m}" the group is the inner "${m}" and "m}" stays text.
        if (started) {                                //already in macro, serial $.
          started = false;                            //disregard previous char.
          _stack.removeLast();                        //remove "${" from stack.
          _output.append("${").append(macro);       //non-macro encountered.
          macro = new StringBuffer();                 //new clean macro string.
        }

        // Input ends right after '$': pending text is flushed and the search stops.
        if (++_itr >= size) {  //read next char and check if 
          s = _stack.removeLast();         //the input has ended.
          if (s != null)
            _output.append(s.toString());
          _output.append(macro);
          _output.append('$');
          return false;
        }

        // The character after '$' is consumed here too, so in "$${m}" the second '$' is copied as
        // text and no macro is found.
        c = _input.charAt(_itr);
        if (c == '{') {                                  //start of macro.
          _stack.putLast("${");
          started = true;
          macro = new StringBuffer();               //new clean macro string.
        }
        else
          _output.append('$').append(c);                                  //no macro!
      }

      else if (c == '}') {
        // Only a '}' with a pending "${" closes a macro; a stray '}' is plain text.
        if (started) {
          started = false;

          macro.insert(0, "${");
          macro.append(c);                            //also add matched }

          _stack.removeLast();                        //"fix" previous ${ 
                                                      //inserted in stack.
          _group = macro.toString();                  //assign group string.
          // Moving past the '}' makes the next find() resume after this macro; _output now holds
          // just the text before it, for appendReplacement() to take.
          ++_itr;                                     //++once to advance.

          return true;                                //macro found with }.
        }

        else 
          _output.append(c);

      }

	    else if (c == '{') {                            //check for }{ (nlu.)
        // A '{' inside a pending macro gives it up, so "${a{b}" yields no macro and is copied as
        // text.
        if (!started)                            
          _output.append(c);

        else {
          started = false;                            //disregard previous char

          _stack.removeLast();                        //remove "${" from stack
          _output.append("${").append(macro).append(c);  //non-macro encountered
          macro = new StringBuffer();                 //new clean macro string
        }
      }

      else {
        if (!started)
          _output.append(c);
        else
          macro.append(c);                            //char inside macro
      }

      ++_itr;                                     //advance to next char
    }

    //when i reach this line, i should be at the end of input
    //or to a state of non-matching braces
    s = _stack.removeLast();
    if (s != null)
      _output.append(s.toString());
    _output.append(macro);
    return false;
  }


  /**
   * Gets current macro found.
   *
   * @return String object representing macro.
   */
  public String group()
  {
    return _group;
  }


  /**
   * Includes replacement String and appends into output StringBuffer.
   *
   * @param  buf  StringBuffer container where final String is contained.
   * @param  replacement  String to be included in output (should be 
   *    evaluation of found macro).
   */
  public void appendReplacement(StringBuffer buf, String replacement)
  {
    // A null buffer leaves the pending text in _output, so it goes out with the next replacement
    // or tail.
    if (buf == null)
      return;

    // A null replacement drops the macro from the result.
    if (replacement == null)
      replacement = "";

    buf.append(_output).append(replacement);
    // Cleared so each segment of text is emitted once.
    _output = new StringBuffer();
  }


  /**
   * Puts rest of input contents into specified buffer.
   *
   * @param  buf  StringBuffer container where the input's tail will be copied.
   */
  public void appendTail(StringBuffer buf)
  {
    if (buf == null)
      return;

    // _output is not cleared, so a second call appends the same tail again.
    buf.append(_output);
  }


  /**
   * Special test to check the ability to extract Macro Nodes working
   * correctly in this engine.
   */
  public static void main(String[] args)
  {
    String input = "${m}";

    System.out.println("INPUT:\t" + input + '\n');

    MacroFinder finder = new MacroFinder(input);
    while (finder.find()) {
      System.out.println("Found macro:\t" + finder.group());
    }

    // Reads _output directly since appendReplacement() is never called; for "${m}" it prints an
    // empty output.
    System.out.println("\nOUTPUT:\t" + finder._output.toString());
    System.out.println("\nend.");
  }
}
