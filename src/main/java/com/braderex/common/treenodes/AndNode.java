/*
 * Logical AND node: getValue combines both child results, and toRuleString rebuilds rule text from
 * the children.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class AndNode
extends LogicalOperatorNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    public
    AndNode
    (
        LogicalExpressionNode left,
        LogicalExpressionNode right
    )
    {
        super(LogicalOperator.AND,left,right);
    }

    public
    String
    toRuleString()
    {
        StringBuffer sb = new StringBuffer();
        // Parentheses keep the grouping when this text is nested.
        sb.append("(");
        sb.append(_left.toRuleString()).append(" && ").append(_right.toRuleString());
        sb.append(")");
        return sb.toString();
    }

    public
    boolean
    getValue
    (
        IContext  context
    )
    throws TreeNodeException
    {
        // Java's && short-circuits, so when the left side is false the right side is never
        // evaluated and cannot throw.
        return _left.getValue(context) && _right.getValue(context);
    }
}
