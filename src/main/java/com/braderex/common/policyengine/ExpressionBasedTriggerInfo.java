package com.braderex.common.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.treenodes.LogicalExpressionNode;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * Like EventBasedTriggerInfo, but it also carries a type code and implements ITriggerDetails.
 */
public class ExpressionBasedTriggerInfo implements    Serializable, 
                                                      IPubliclyCloneable, 
                                                      IImmutable,
                                                      ITriggerDetails
{
  static final long serialVersionUID = 1L;
  private LogicalExpressionNode _treeNode = null;
  private int _typeCode;

 /**
  * Constructor.<P>
  *
  * @param n The "trigger info" node for this evaluator.
  */
  public ExpressionBasedTriggerInfo(LogicalExpressionNode n, int typeCode)
  {
    _treeNode = n;
    // Both fields are assigned only here, which is what lets clone return this.
    _typeCode = typeCode;
  }

 /**
  * Return the Trigger information <code>LogicalExpressionNode</code>.
  *
  * @return The Trigger information tree.
  */
  public LogicalExpressionNode getTreeNode()
  {
    return _treeNode;
  }

 /**
  * Gives the property string of an <code>ExpressionBasedTriggerInfo</code>
  * instance; currently always empty.<P>
  *
  * @return
  * Return an empty <code>String</code>.
  *
  * @see ExpressionBasedTriggerInfo#fromPropertyString
  */
  public String toPropertyString()
  {
    StringBuffer sb = new StringBuffer();
    return(sb.toString());
  }

 /**
  * Counterpart of <code>toPropertyString</code>; not implemented yet.
  * Logs a stub message and returns <code>null</code>.<P>
  *
  * @param line the property string describing an
  *        <code>ExpressionBasedTriggerInfo</code>.
  *
  * @return
  * Always <code>null</code>.
  *
  * @exception ParseException
  * Declared for a parse error in the input line.
  *
  * @see ExpressionBasedTriggerInfo#toPropertyString
  */
  public static EventBasedTriggerInfo fromPropertyString(String line)
    throws ParseException
  { 
    // Every call logs a CRITICAL stack trace under POLICY_TAG. The declared ParseException is
    // never thrown here.
    Debug.printStackTrace(Debug.CRITICAL,
                      BradeRexCommonConstants.POLICY_TAG,
                      "%%%STUB%%%");
    EventBasedTriggerInfo eventBasedTriggerInfo = null;
    return(eventBasedTriggerInfo);
  }
 /**
  * Returns the type code given at construction.
  *
  * @return
  * The integer type code of these trigger details.
  *
  */
  public int getTypeCode() { return(_typeCode); }

 /**
  * Returns a string containing the class name and the trigger tree.
  *
  * @return
  * Return with a new string of this object.
  */
  public String toString()
  {
    // A null tree gives a one-line message instead of calling toString(0) on null.
    if (_treeNode == null)
    {
      return("Null Tree in " + this.getClass().getName());
    }
    else
    {
      // Multi-line result: the class name, a newline, then the tree's own rendering from
      // toString(0).
      return(this.getClass().getName() + "\n" + this._treeNode.toString(0));
    }
  }

 /**
  * Return a clone of this interval information object.  Since this
  * object cannot change, we won't bother cloning it.
  *
  * @return
  * The clone.
  */
  public Object clone()
  {
    // The clone shares the tree node and type code with this object.
    return this;
  }

}
