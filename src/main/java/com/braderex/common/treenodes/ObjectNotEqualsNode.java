package com.braderex.common.treenodes;

import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Description: obj1 != obj2
 * 
 */

public class ObjectNotEqualsNode extends RelationalOperatorNode
    implements Serializable, IImmutable
{
	static final long serialVersionUID = 1L;

  /**
   * This hides the inherited _operator field. The rule and tree strings in this class print this
   * value.
   */
  private final static Operator _operator = Operator.OBJECTNOTEQUALS;

	/**
	 * Constructor
	 * 
	 * @param left -
	 *            left operand
	 * @param right -
	 *            right operand
	 */
	public ObjectNotEqualsNode(ScalarExpressionNode left,
			                 ScalarExpressionNode right)
	{
		super(Operator.OBJECTNOTEQUALS, left, right);
	}

	public String toRuleString() {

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
		Object leftInstance = _left.getValue(context);
		Object rightInstance = _right.getValue(context);

		// A null left value gives true only when the right value is non-null. Otherwise the result
		// is the negation of the left value's equals.
		if (leftInstance == null)
			return rightInstance != null;
		else
			return !leftInstance.equals(rightInstance);
	}

	/**
	 * Checks whether s1 does not contain s2
	 * 
	 * @param s1 -
	 *            operand
	 * @param s2 -
	 *            operand
	 * @return boolean - true or false
	 */
	public boolean evaluate(String s1, String s2)
	{
		// This throws NullPointerException when either string is null. An empty s2 is found at
		// index 0, so evaluate("abc", "") is false.
		int index = s1.indexOf(s2);
				
		return (index == -1);
	}

  public String toString()
  {
    return _operator.toString();
  }
 
  /**
	 * Provides a hierarchical string representation of
	 * the current node and its children.
	 *
	 * @param level
	 * @return the tree string
	 */
	public String toString(int level) {

    StringBuffer sb = new StringBuffer();
    
		// The layout is in order: left child, then this node, then right child, with each child
		// one level deeper.
		sb.append(_left == null ? 
              Node.getPrefixString(level + 1) + "null left child" :
              _left.toString(level + 1));
		
		sb.append(Node.getPrefixString(level)).append(this.toString()).append('\n');
		
		if (_right != null) sb.append(_right.toString(level + 1));
		else sb.append('\n');

    return sb.toString();  
  }

}
