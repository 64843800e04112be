/*
 * Explicit parentheses around a boolean expression. Evaluation passes straight through to the
 * inner node, and the parentheses only show up in the text forms.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * LogicalParenthesisNode
 * 
 */

public class LogicalParenthesisNode extends LogicalExpressionNode implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;

    LogicalExpressionNode _node = null;

    public LogicalParenthesisNode(LogicalExpressionNode node) {
        _node = node;
    }

    @Override
    public String toString(int level) {
        StringBuffer sb = new StringBuffer();

        // Opening and closing parentheses sit on their own lines at this level, with the inner
        // tree one level deeper.
        sb.append(Node.getPrefixString(level)).append('(').append('\n');
        // Only this method tolerates a null inner node. toString and toRuleString dereference it
        // directly.
        sb.append(_node == null ? Node.getPrefixString(level + 1) + "null parenthesized expression" : _node.toString(level + 1));
        sb.append(Node.getPrefixString(level)).append(')').append('\n');

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("(");
        sb.append(_node.toString());
        sb.append(")");

        return sb.toString();
    }

    public String toRuleString() {
        StringBuffer sb = new StringBuffer("(");
        sb.append(_node.toRuleString());
        sb.append(")");

        return sb.toString();
    }

    /**
     * Returns the inner expression's result unchanged, so grouping affects only how the tree was
     * built.
     */
    public boolean getValue(IContext context) throws TreeNodeException {
        return _node.getValue(context);
    }
}
