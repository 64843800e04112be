package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Description: s1 == s2
 *  
 * 
 */ 
public class StringEqualsNode extends RelationalOperatorNode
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
  public StringEqualsNode (ScalarExpressionNode left,
                           ScalarExpressionNode right)
  {
    super(Operator.STRINGEQUALS, left, right);
  }

  public String toRuleString () {

    StringBuffer sb = new StringBuffer();

    sb.append("(");

    // The operator's toString appears between the operands, and the whole expression is wrapped in
    // parentheses.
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

    // Both operand types must be STRING, and mixed types throw. A null operand node or a null type
    // is not handled here and throws NullPointerException.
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
    // A null left value gives false, even when the right value is also null.
    if (s1 == null)
      return false;

    // The comparison ignores case, so "Fabric" equals "FABRIC". A null right value with a non-null
    // left value gives false.
    return (s1.equalsIgnoreCase(s2));
  }
}
