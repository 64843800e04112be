package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Description: s1 <> s2
 * 
 */
public class NotStringEqualsNode extends RelationalOperatorNode
	implements Serializable, IImmutable
{
	static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param left -
	 *            datatype String
	 * @param right -
	 *            datatype String
	 */
	public NotStringEqualsNode (ScalarExpressionNode left,
			                 ScalarExpressionNode right)
	{
		super(Operator.STRINGNOTEQUALS, left, right);
	}

	public String toRuleString () {

		StringBuffer sb = new StringBuffer();

		sb.append("(");

		sb.append(_left.toRuleString())
			.append(" ")
			.append(_operator.toString())
			.append(" ")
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
		//Get datatype of the operand
		DataType lef = _left.getType(context);

		//Get datatype of the operand
		DataType rig = _right.getType(context);

		// Both operand types must be STRING. Any other pairing throws instead of being converted,
		// so a numeric property compared with a string literal fails when evaluated.
		if (lef.getCode() == DataType.STRING.getCode()
			&& rig.getCode() == DataType.STRING.getCode()) {

			return evaluate((String) _left.getValue(context),
					        (String) _right.getValue(context));
		} else
			throw new TreeNodeException(getClass().getName()
				+ ", getValue(): incorrect data type, left="
				+ lef.getTypeClass().getName()
				+ ", right="
				+ rig.getTypeClass().getName());
	}

	/**
	 * Evaluate the string expression
	 * 
	 * @param s1 -
	 *            operand
	 * @param s2 -
	 *            operand
	 * @return boolean - true or false
	 */
	public boolean evaluate (String s1, String s2) {
		// A null left value gives false even when the right value is non-null, so null never
		// counts as different here.
		if (s1 == null)
			return false;

		// The comparison ignores case, so "Port" and "PORT" are equal and this returns false. A
		// non-null left value with a null right value returns true.
		return (!s1.equalsIgnoreCase(s2));
	}

}
