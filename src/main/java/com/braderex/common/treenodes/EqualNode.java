/*
 * Tests two scalar expressions for equality. getValue hands both operands, the context and this
 * node to the inherited getValue helper, and this node supplies the typed evaluate overloads as
 * its IRelationalOperator. toRuleString rebuilds the rule text in parentheses, so nested
 * comparisons keep their grouping.
 */
package com.braderex.common.treenodes;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * EqualNode
 * 
 */

public class EqualNode extends RelationalOperatorNode implements IRelationalOperator, Serializable, IImmutable {

    /**
     * Wraps the operands' rule strings, so a left name x and a right literal 5 give "(x == 5)".
     */
    public String toRuleString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(_left.toRuleString()).append(" == ").append(_right.toRuleString());
        sb.append(")");

        return sb.toString();
    }

    static final long serialVersionUID = 1L;

    public EqualNode(ScalarExpressionNode left, ScalarExpressionNode right) {
        super(Operator.EQ, left, right);
    }

    @Override
    public boolean getValue(IContext context) throws TreeNodeException {
        return getValue(_left, _right, context, this);
    }

    /**
     * Unboxes both operands, so a null Integer throws NullPointerException rather than comparing
     * false.
     */
    @Override
    public boolean evaluate(Integer left, Integer right) {
        return (left.intValue() == right.intValue());
    }

    @Override
    public boolean evaluate(Long left, Long right) {
        return (left.longValue() == right.longValue());
    }

    /**
     * Uses primitive ==, so NaN never equals NaN, while 0.0 and -0.0 compare equal.
     */
    @Override
    public boolean evaluate(Double left, Double right) {
        return (left.doubleValue() == right.doubleValue());
    }

    @Override
    public boolean evaluate(Boolean left, Boolean right) {
        // The reference check returns true early when both are the same object, including both
        // null. With one null, the unboxing below throws.
        if (left == right) {
            return true;
        }

        return (left.booleanValue() == right.booleanValue());
    }

    @Override
    public boolean evaluate(String left, String right) {
        // compareTo returns 0 exactly when the character sequences match, so the test is
        // case-sensitive: "abc" against "ABC" gives false.
        int rc = left.compareTo(right);
        return (rc == 0);
    }

    @Override
    public boolean evaluate(IManagedElement left, IManagedElement right) {
        // Logs a critical stack trace through Debug and reports false for any pair of managed
        // elements.
        Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% evaluate (IManagedElement... " + getClass().getName());
        return false;

    }
}
