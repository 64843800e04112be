/*
 * Routes println of a String or an Object to Debug.println at INFORMATIONAL level under a tag;
 * other write methods go to the backing StringWriter.
 */
package com.braderex.common.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

class DebugPrintWriter extends PrintWriter
{
  private DebugTag _tag;

  DebugPrintWriter()
  {
    this(null);
  }

  DebugPrintWriter(DebugTag tag)
  {
    super(new StringWriter());

    if(tag == null)
      tag = DebugTag.DEFAULT_TAG;

    _tag = tag;
  }

  public void println(String s)
  {
    Debug.println(Debug.INFORMATIONAL, _tag, s);
  }

  public void println(Object s)
  {
    Debug.println(Debug.INFORMATIONAL, _tag, s.toString());
  }
}
