package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Description: b1 || b2
 */
public class OrNode extends LogicalOperatorNode
    implements Serializable, IImmutable
{
	static final long serialVersionUID = 1L;  
  
	/**
	 * Constructor
	 * 
	 * @param left -
	 *            boolean expression
	 * @param right -
	 *            boolean expression
	 */
	public OrNode(LogicalExpressionNode left,
		           LogicalExpressionNode right)
	{
		super(LogicalOperator.OR, left, right);
	}

	public String toRuleString() {

		StringBuffer sb = new StringBuffer();

		sb.append("(");

		// Each OrNode adds its own parentheses, so nesting stays explicit, as in (a || (b || c)).
		sb.append(_left.toRuleString())
			.append(" || ")
			.append(_right.toRuleString());

		sb.append(")");

		return sb.toString();
	}

	/**
	 * Return get the value of both operands and evaluate
	 * relation expression
	 * 
	 * @param context -
	 *            context for node traversing
	 * @return boolean - true or false
	 * @exception TreeNodeException
	 */
	public boolean getValue (IContext context)
		throws TreeNodeException
	{
		// This short-circuits. The right operand is evaluated only when the left is false, so an
		// exception the right side would throw is never reached when the left is true.
		return _left.getValue(context) || _right.getValue(context);
	}


}
