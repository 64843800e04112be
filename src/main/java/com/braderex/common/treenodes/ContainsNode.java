/*
 * Case-insensitive substring test between two string-typed scalar expressions, written CONTAIN in
 * rule text. getValue checks both operand types against the context before fetching values, and
 * evaluate does an upper-cased indexOf search.
 */
package com.braderex.common.treenodes;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class ContainsNode
extends RelationalOperatorNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

        public
        ContainsNode
        (
            ScalarExpressionNode left,
            ScalarExpressionNode right
        )
        {
            super(Operator.CONTAINS,left,right);
            
            // Each construction logs its operands through Debug under the policy tag.
            Debug.println(Debug.TEMPORARY, BradeRexCommonConstants.POLICY_TAG, "ContainsNode with");
            Debug.println(Debug.TEMPORARY, BradeRexCommonConstants.POLICY_TAG, "left: " + left);
            Debug.println(Debug.TEMPORARY, BradeRexCommonConstants.POLICY_TAG, "right: " + right);
        }

        public
        String
        toRuleString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("(");
            sb.append(_left.toRuleString()).append(" CONTAIN ").append(_right.toRuleString());
            sb.append(")");
            return sb.toString();

        }

        public
        boolean
        getValue
        (
            IContext context
        )
        throws TreeNodeException
        {

            DataType left_type = _left.getType(context);
            DataType right_type = _right.getType(context);

            // Unlike the prefix and suffix nodes, types are compared by identity with
            // DataType.STRING, not by code. Any other pair throws TreeNodeException naming both
            // type classes.
            if((left_type == DataType.STRING) && (right_type == DataType.STRING))
            {
                return evaluate((String)_left.getValue(context), (String)_right.getValue(context));
            }
            else
            {
                throw new TreeNodeException(
                    getClass().getName() +
                    ", getValue(): incorrect data type, left=" +
                    left_type.getTypeClass().getName() +
                    ", right=" +
                    right_type.getTypeClass().getName());
            }
        }


        public
        boolean
        evaluate
        (
             String left,
             String right
        )
        {
            // Upper-casing both sides makes the match case-insensitive; a null value would throw
            // NullPointerException here.
            left = left.toUpperCase();
            right = right.toUpperCase();

            int index = left.indexOf(right);

            // Example: "Hello World" and "WORLD" become "HELLO WORLD" and "WORLD", indexOf returns
            // 6, so the result is true. An empty right string gives index 0 and is also true.
            return (index == -1) ? false : true;

        }



    }
