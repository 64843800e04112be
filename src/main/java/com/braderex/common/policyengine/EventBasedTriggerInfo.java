package com.braderex.common.policyengine;

import com.braderex.common.treenodes.LogicalExpressionNode;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * Wraps one trigger expression tree. It has no setters, which clone relies on when it returns
 * this.
 */
public class EventBasedTriggerInfo implements Serializable, IPubliclyCloneable, IImmutable
{
  static final long serialVersionUID = 1L;
  private LogicalExpressionNode _treeNode = null;

 /**
  * Constructor.<P>
  *
  * @param n The "trigger info" node for this evaluator.
  */
  public EventBasedTriggerInfo(LogicalExpressionNode n)
  {
    // Stored as given, null included; no copy is made.
    _treeNode = n;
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
  * Return a clone of this interval information object.  Since this
  * object cannot change, we won't bother cloning it.
  *
  * @return
  * The clone.
  */
  public Object clone()
  {
    // Every clone is this same instance, so all clones share one tree node. A change made through
    // getTreeNode shows in all of them.
    return this;
  }

 /**
  * Gives the property string of an <code>EventBasedTriggerInfo</code>
  * instance; currently always empty.<P>
  *
  * @return
  * Return an empty <code>String</code>.
  *
  * @see EventBasedTriggerInfo#fromPropertyString
  */
  public String toPropertyString()
  {
    StringBuffer sb = new StringBuffer();
    return(sb.toString());
  }

 /**
  * Counterpart of <code>toPropertyString</code>; not implemented yet.<P>
  *
  * @param line the property string describing an
  *        <code>EventBasedTriggerInfo</code>.
  *
  * @return
  * Always <code>null</code>.
  *
  * @see EventBasedTriggerInfo#toPropertyString
  */
  public static EventBasedTriggerInfo fromPropertyString(String line)
  { 
    EventBasedTriggerInfo eventBasedTriggerInfo = null;

    return(eventBasedTriggerInfo);
  }
}
