/*
 * Case-sensitive string suffix test between two scalar expressions, written ENDSWITH in rule text.
 * getValue resolves both operand types against the context, and fetches and casts the values only
 * when both are strings; otherwise it throws TreeNodeException. Its three string methods produce
 * identical parenthesized text.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class EndsWithNode
extends RelationalOperatorNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    public EndsWithNode(ScalarExpressionNode left, ScalarExpressionNode right)
    {
        super(Operator.ENDSWITH, left, right);
    }

        public
        String
        toString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("(");
            sb.append(_left.toRuleString()).append(" ENDSWITH ").append(_right.toRuleString());
            sb.append(")");
            return sb.toString();
        }

        public
        String
        toString(int i)
        {
            // Ignores the indent level i.
            StringBuffer sb = new StringBuffer();

            sb.append("(");
            sb.append(_left.toRuleString()).append(" ENDSWITH ").append(_right.toRuleString());
            sb.append(")");
            return sb.toString();

        }

        public
        String
        toRuleString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("(");
            sb.append(_left.toRuleString()).append(" ENDSWITH ").append(_right.toRuleString());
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

            // Types are compared by code, as in the prefix test, so any DataType carrying STRING's
            // code is accepted. A double on either side ends in the exception, with both type
            // classes named.
            if((left_type.getCode() == DataType.STRING.getCode()) && (right_type.getCode() == DataType.STRING.getCode()))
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
                // Plain String.endsWith: "report.txt" ends with ".txt" is true and with ".TXT" is
                // false. An empty right operand always matches, and a null left value throws
                // NullPointerException.
                return left.endsWith(right);

        }
    }
