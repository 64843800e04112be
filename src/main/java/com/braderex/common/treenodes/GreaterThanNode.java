/*
 * Tests whether the left scalar expression is greater than the right one, routing through the
 * inherited getValue helper with this node as the comparator. Numbers compare by primitive value
 * and strings by String.compareTo. Booleans have no ordering here.
 */
package com.braderex.common.treenodes;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * GreaterThanNode
 * 
 */

public class GreaterThanNode extends RelationalOperatorNode implements IRelationalOperator, Serializable, IImmutable {

    static final long serialVersionUID = 1L;

    /**
     * Builds, for example, "(a > b)" from the two operands' rule strings.
     */
    public String toRuleString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(_left.toRuleString()).append(" > ").append(_right.toRuleString());
        sb.append(")");

        return sb.toString();
    }

    public GreaterThanNode(ScalarExpressionNode left, ScalarExpressionNode right) {
        super(Operator.GT, left, right);

    }

    @Override
    public boolean getValue(IContext context) throws TreeNodeException {
        return getValue(_left, _right, context, this);
    }

    @Override
    public boolean evaluate(Integer left, Integer right) {
        // Unboxing means a null operand throws NullPointerException.
        return (left.intValue() > right.intValue());
    }

    @Override
    public boolean evaluate(Long left, Long right) {
        return (left.longValue() > right.longValue());
    }
    @Override
    public boolean evaluate(Boolean left, Boolean right) {
        // Booleans are unordered for this operator, so every pair, even true and false, gives
        // false.
        return false;
    }

    @Override
    public boolean evaluate(Double left, Double right) {
        // Any comparison involving NaN yields false.
        return (left.doubleValue() > right.doubleValue());
    }

    @Override
    public boolean evaluate(String left, String right) {
        // Compares lexicographically by UTF-16 code unit and is case-sensitive: "b" > "a" is true,
        // but "Z" > "a" is false because 'Z' (90) sorts below 'a' (97).
        int rc = left.compareTo(right);
        return (rc > 0);
    }

    @Override
    public boolean evaluate(IManagedElement left, IManagedElement right) {
        // Logs a critical stack trace and returns false for managed elements.
        Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% evaluate (IManagedElement... " + getClass().getName());
        return false;

    }
}
