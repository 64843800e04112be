/*
 * Tests two scalar expressions for inequality via the inherited getValue helper, with this node as
 * the comparator. Each overload is the logical negation of the matching equality test for non-null
 * operands.
 */
package com.braderex.common.treenodes;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * NotEqualNode
 * 
 */

public class NotEqualNode extends RelationalOperatorNode implements IRelationalOperator, Serializable, IImmutable {
	static final long serialVersionUID = 1L;

	public NotEqualNode(ScalarExpressionNode left, ScalarExpressionNode right) {
		super(Operator.NE, left, right);
	}

	public String toRuleString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("(");
	    // Builds text such as "(a != b)".
	    sb.append(_left.toRuleString()).append(" != ").append(_right.toRuleString());
	    sb.append(")");
	
	    return sb.toString();
	}

	@Override
	public boolean getValue(IContext context) throws TreeNodeException {
		return getValue(_left, _right, context, this);
	}

	@Override
	public boolean evaluate(Integer left, Integer right) {
		return (left.intValue() != right.intValue());
	}

	@Override
	public boolean evaluate(Long left, Long right) {
		return (left.longValue() != right.longValue());
	}

	@Override
	public boolean evaluate(Double left, Double right) {
		// NaN compares unequal even to itself, so NaN != NaN is true.
		return (left.doubleValue() != right.doubleValue());
	}

	@Override
	public boolean evaluate(String left, String right) {
		// Case-sensitive, so "abc" != "ABC" is true.
		int rc = left.compareTo(right);
		return (rc != 0);
	}

	@Override
	public boolean evaluate(Boolean left, Boolean right) {
		// Returns false when both references are identical, including both null. With one null
		// operand, unboxing below throws.
		if (left == right) {
			return false;
		}

		return (left.booleanValue() != right.booleanValue());
	}

	@Override
	public boolean evaluate(IManagedElement left, IManagedElement right) {
		// Logs a critical stack trace and returns false for managed elements.
		Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% evaluate (IManagedElement... " + getClass().getName());
		return false;

	}
}
