/*
 * Tests left <= right for two scalar expressions through the inherited getValue helper, with this
 * node providing the typed comparisons. Booleans are compared for equality only, strings by
 * compareTo and numbers by primitive value.
 */
package com.braderex.common.treenodes;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * LessThanOrEqualNode
 * 
 */

public class LessThanOrEqualNode extends RelationalOperatorNode implements IRelationalOperator, Serializable,
		IImmutable {

	public String toRuleString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		// Produces text such as "(a <= b)".
		sb.append(_left.toRuleString()).append(" <= ").append(_right.toRuleString());
		sb.append(")");

		return sb.toString();
	}

	static final long serialVersionUID = 1L;

	public LessThanOrEqualNode(ScalarExpressionNode left, ScalarExpressionNode right) {
		super(Operator.LE, left, right);

	}

	@Override
	public boolean getValue(IContext context) throws TreeNodeException {
		return getValue(_left, _right, context, this);
	}

	@Override
	public boolean evaluate(Integer left, Integer right) {
		return (left.intValue() <= right.intValue());
	}

	@Override
	public boolean evaluate(Long left, Long right) {
		return (left.longValue() <= right.longValue());
	}

	@Override
	public boolean evaluate(Double left, Double right) {
		// If either value is NaN, the result is false.
		return (left.doubleValue() <= right.doubleValue());
	}

	@Override
	public boolean evaluate(String left, String right) {
		// A zero or negative compareTo counts, so "a" <= "a" and "a" <= "b" are both true.
		int rc = left.compareTo(right);
		return (rc <= 0);
	}

	@Override
	public boolean evaluate(Boolean left, Boolean right) {
		// As with >=, booleans reduce to equality: false <= true gives false. Both-null gives
		// true, and one null throws on unboxing.
		if (left == right) {
			return true;
		}

		return (left.booleanValue() == right.booleanValue());
	}

	@Override
	public boolean evaluate(IManagedElement left, IManagedElement right) {
		// Logs a critical stack trace and returns false for managed elements.
		Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% evaluate (IManagedElement... " + getClass().getName());
		return false;

	}
}
