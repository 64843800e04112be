/*
 * Base for logical operator nodes, holding the operator and up to two boolean child expressions.
 * toString(int) prints an in-order tree dump: the left subtree one level deeper, then the operator
 * at this level, then the right subtree or a blank line when there is none.
 */
package com.braderex.common.treenodes;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * LogicalOperatorNode
 * 
 */

public abstract class LogicalOperatorNode extends LogicalExpressionNode implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;

    LogicalOperator _logicalOperator = null;

    LogicalExpressionNode _left = null;

    /**
     * Null only for unary operators such as NOT.
     */
    LogicalExpressionNode _right = null; // right can be null if using logical NOT

    LogicalOperatorNode(LogicalOperator logicalOperator, LogicalExpressionNode left, LogicalExpressionNode right) {
        _logicalOperator = logicalOperator;
        _left = left;
        _right = right;
    }

    LogicalOperator getLogicalOperator() {
        return _logicalOperator;
    }

    @Override
    public String toString() {
        // Prints the operator's default symbol, for example "&&".
        return _logicalOperator.toString();
    }

    @Override
    public String toString(int level) {
        StringBuffer sb = new StringBuffer();

        // A null left child is shown as a placeholder text instead of being dereferenced.
        sb.append(_left == null ? Node.getPrefixString(level + 1) + "null left child" : _left.toString(level + 1));
        sb.append(Node.getPrefixString(level)).append(this.toString()).append('\n');
        if (_right != null) {
            sb.append(_right.toString(level + 1));
        } else {
            sb.append('\n');
        }

        return sb.toString();
    }
}
