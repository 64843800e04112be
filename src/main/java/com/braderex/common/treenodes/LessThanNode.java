/*
 * Tests whether the left scalar expression is less than the right one, delegating to the inherited
 * getValue helper with this node as the comparator. Numbers compare by primitive value and strings
 * by compareTo. Booleans are always reported as not less.
 */
package com.braderex.common.treenodes;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * LessThanNode
 * 
 */

public class LessThanNode extends RelationalOperatorNode implements IRelationalOperator, Serializable, IImmutable {

    /**
     * Yields rule text such as "(a < b)".
     */
    public String toRuleString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(_left.toRuleString()).append(" < ").append(_right.toRuleString());
        sb.append(")");

        return sb.toString();
    }

    static final long serialVersionUID = 1L;

    public LessThanNode(ScalarExpressionNode left, ScalarExpressionNode right) {
        super(Operator.LT, left, right);

    }

    @Override
    public boolean getValue(IContext context) throws TreeNodeException {
        return getValue(_left, _right, context, this);
    }

    @Override
    public boolean evaluate(Integer left, Integer right) {
        // Null operands throw NullPointerException on unboxing.
        return (left.intValue() < right.intValue());
    }

    @Override
    public boolean evaluate(Long left, Long right) {
        return (left.longValue() < right.longValue());
    }

    @Override
    public boolean evaluate(Double left, Double right) {
        // Comparisons with NaN are false.
        return (left.doubleValue() < right.doubleValue());
    }

    @Override
    public boolean evaluate(String left, String right) {
        // A negative compareTo means the left string sorts first. Uppercase letters sort before
        // lowercase, so "Zebra" < "apple" is true.
        int rc = left.compareTo(right);
        return (rc < 0);
    }
    @Override
    public boolean evaluate(Boolean left, Boolean right) {
        // No ordering is defined for booleans, so every pair gives false.
        return false;
    }

    @Override
    public boolean evaluate(IManagedElement left, IManagedElement right) {
        // Logs a critical stack trace and returns false for managed elements.
        Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% evaluate (IManagedElement... " + getClass().getName());
        return false;

    }
}
