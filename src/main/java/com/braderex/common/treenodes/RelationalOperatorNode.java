package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Description: root abstract class for all binary boolean
 * expressions. The e's are scalar expressions.
 * 
 */


public abstract class RelationalOperatorNode extends LogicalExpressionNode
	implements Serializable, IImmutable
{
	static final long serialVersionUID = 1L;
	
	// The operands
	protected ScalarExpressionNode _left = null;
	protected ScalarExpressionNode _right = null;
	// The relational operator
	protected Operator _operator = null;
	
	/**
	 * Operands may be null. The static getValue then returns false, and toString(int) prints a
	 * placeholder for a missing left child.
	 */
	RelationalOperatorNode(Operator operator,
	     								 ScalarExpressionNode left,
									     ScalarExpressionNode right)
	{
		this._operator = operator;
		
		this._left = left;
		this._right = right;
	}
  
	/**
	 * Return get the value of both operands and evaluate
	 * relation expression
	 * 
	 * @param theLeftNode -
	 *            scalar left expression
	 * @param theRightNode -
	 *            scalar right expression
	 * @param context -
	 *            context for node traversing
	 * @param theOperator -  the Operator
	 * @return boolean - true or false
	 * @exception TreeNodeException
	 */
	public static boolean getValue (ScalarExpressionNode theLeftNode,
					ScalarExpressionNode theRightNode,
					IContext context,
					IRelationalOperator theOperator)
        throws TreeNodeException
	{   
      // a missing operand evaluates to false
    if (theLeftNode == null || theRightNode == null){
      return false;
    }
    
		//Get datatype of the operand
		DataType lef = theLeftNode.getType(context);

		//Get datatype of the operand
		DataType rig = theRightNode.getType(context);

    // An operand whose type cannot be resolved also gives false instead of throwing.
    if(lef == null || rig == null){
      return false;
    }
    
		// Allowed pairings are DOUBLE with INTEGER, DOUBLE or LONG; INTEGER with DOUBLE, INTEGER or
		// LONG; LONG with INTEGER, LONG or DOUBLE; STRING with STRING; BOOLEAN with BOOLEAN. Every
		// other pairing throws TreeNodeException.
		if (lef.getCode() == DataType.DOUBLE.getCode()) {

      if (rig.getCode() == DataType.INTEGER.getCode()
          || rig.getCode() == DataType.DOUBLE.getCode()
          || rig.getCode() == DataType.LONG.getCode())
      {        
			  // A mixed pair is widened to double, so 3 and 2.5 compare as 3.0 and 2.5. A null
			  // numeric value throws NullPointerException when it is unboxed.
			  return theOperator.evaluate(((Number) theLeftNode.getValue(context)).doubleValue(),
									         ((Number) theRightNode.getValue(context)).doubleValue());                               
      }
      
      throw new TreeNodeException(theOperator.getClass().getName()
        + ", getValue(): incomparable data type, left="
        + lef.getTypeClass().getName()
        + ", right="
        + rig.getTypeClass().getName()); 


		} else if (lef.getCode() == DataType.INTEGER.getCode()) {
      
      if (rig.getCode() == DataType.DOUBLE.getCode()) {
        
        return theOperator.evaluate(((Number) theLeftNode.getValue(context)).doubleValue(),
									         ((Number) theRightNode.getValue(context)).doubleValue());
      
      } else if (rig.getCode() == DataType.INTEGER.getCode()) {
        
        // Both values are cast to Integer, so another Number class carrying the INTEGER code
        // throws ClassCastException.
        return theOperator.evaluate(((Integer) theLeftNode.getValue(context)).intValue(),
									         ((Integer) theRightNode.getValue(context)).intValue());
      
      } else if (rig.getCode() == DataType.LONG.getCode()) {
        
        // INTEGER with LONG widens both to long, so 7 and 7L compare as 7L and 7L.
        return theOperator.evaluate(((Number) theLeftNode.getValue(context)).longValue(),
									         ((Number) theRightNode.getValue(context)).longValue());
        
      } else {
        throw new TreeNodeException(theOperator.getClass().getName()
          + ", getValue(): incomparable data type, left="
          + lef.getTypeClass().getName()
          + ", right="
          + rig.getTypeClass().getName()); 
      }
		} else if (lef.getCode() == DataType.LONG.getCode()) {
      
      if (rig.getCode() == DataType.INTEGER.getCode()
          || rig.getCode() == DataType.LONG.getCode()) {
        
        return theOperator.evaluate(((Number) theLeftNode.getValue(context)).longValue(),
									((Number) theRightNode.getValue(context)).longValue());
      } else if (rig.getCode() == DataType.DOUBLE.getCode()) {

        return theOperator.evaluate(((Number) theLeftNode.getValue(context)).doubleValue(),
									((Number) theRightNode.getValue(context)).doubleValue());
      }
      
      throw new TreeNodeException(theOperator.getClass().getName()
        + ", getValue(): incomparable data type, left="
        + lef.getTypeClass().getName()
        + ", right="
        + rig.getTypeClass().getName()); 
      
		} else if (lef.getCode() == DataType.STRING.getCode()) {
      
      if (rig.getCode() == DataType.STRING.getCode()) {

        // Null string values reach the operator unchanged; each operator decides how to treat
        // them.
        return theOperator.evaluate((String) theLeftNode.getValue(context),
                                    (String) theRightNode.getValue(context));
      }
      throw new TreeNodeException(theOperator.getClass().getName()
        + ", getValue(): incomparable data type, left="
        + lef.getTypeClass().getName()
        + ", right="
        + rig.getTypeClass().getName()); 
			
		} else if (lef.getCode() == DataType.BOOLEAN.getCode()) {
      
    	if (rig.getCode() == DataType.BOOLEAN.getCode()) {
				
        return theOperator.evaluate(((Boolean) theLeftNode.getValue(context)).booleanValue(),
				                            ((Boolean) theRightNode.getValue(context)).booleanValue());
    	}
			
        throw new TreeNodeException(theOperator.getClass().getName()
          + ", getValue(): incomparable data type, left="
          + lef.getTypeClass().getName()
          + ", right="
          + rig.getTypeClass().getName()); 
		}
		else {
      
      throw new TreeNodeException(theOperator.getClass().getName()
        + ", getValue(): upexpected data type, left="
        + lef.getTypeClass().getName()
        + ", right="
        + rig.getTypeClass().getName());
		}
	}
	
  public String toString()
  { 
    return this._operator.toString();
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
    
		// Children are printed in order around this node at one level deeper, giving a sideways
		// tree.
		sb.append(_left == null ? 
        Node.getPrefixString(level + 1) + "null left child" :
        _left.toString(level + 1));

		sb.append(Node.getPrefixString(level)).append(this.toString()).append('\n');

		if (_right != null) sb.append(_right.toString(level + 1));
		else sb.append('\n');

      return sb.toString();  
    }

}
