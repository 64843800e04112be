/*
 * Unary logical NOT, which stores its operand as the left child and passes null for the right,
 * then inverts the operand's result.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * NotNode
 * 
 */

public class NotNode extends LogicalOperatorNode implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;

    public NotNode(LogicalExpressionNode left) {
        super(LogicalOperator.NOT, left, null); // pass in _right as null...

        // A null operand is only reported to standard output. The node is still built, and later
        // calls to getValue or toRuleString will dereference it.
        if (left == null) {
            System.out.println("Got a null left on NOT");
        }
    }

    /**
     * Returns the rule string for this expression.
     *
     * @return the rule string
     */
    public String toRuleString() {
        // Always adds its own parentheses, so an equality operand gives "!((x == 1))".
        StringBuffer sb = new StringBuffer();
        sb.append("!(");
        sb.append(_left.toRuleString());
        sb.append(")");

        return sb.toString();
    }

    @Override
    public boolean getValue(IContext context) throws TreeNodeException {
        // Inverts the operand's boolean result. Any TreeNodeException from the operand propagates.
        return !_left.getValue(context);
    }
}
