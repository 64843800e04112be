/*
 * Rule test that is true only when a named attribute has changed and its current value in the AVC
 * context equals the right-hand expression. It mirrors the CHANGEDFROM test but compares the new
 * value (getValue) rather than the old one. A missing AVC context throws TreeNodeException.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IAVCFundamentalContext;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class ChangedToNode
extends RelationalOperatorNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

        /**
        *   Constructor.  Note - The left operand is a ValueNode because
        *   the left operand must be a value.
        *   The right side is a ScalarExpressionNode because it might be
        *   something like (NAME1 CHANGEDTO 2 + 2).
        */
        public ChangedToNode(ValueNode left, ScalarExpressionNode right)
        {
            super(Operator.CHANGEDTO,left,right);
        }

        public
        String
        toRuleString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("(");
            // Requires the left operand to be a PropertyValueNode; only its bare name is printed.
            sb.append(((PropertyValueNode)_left).getName()).append(" CHANGEDTO ").append(_right.toRuleString());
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
            IFundamentalContext fundContext = context.getContext(ContextType.AVC);

            if(fundContext == null)
            {
                throw new TreeNodeException(
                                getClass().getName() +
                            ", getValue(): AVC context is null");
            }

            IAVCFundamentalContext avcContext = (IAVCFundamentalContext)fundContext;
            ValueNode left = (ValueNode)_left;

            // For an unchanged attribute the result is false at once, and the right-hand
            // expression is never evaluated.
            if(!_hasThisPropertyChanged(left,avcContext))
            {
                return false;
            }

            Object toValue = _right.getValue(context);
            Object newValue = avcContext.getValue(left.getName());
            // A null current value matches only a null target, so equals is never called on null.
            if(newValue == null)
            {

                return (toValue == null);
            }
            // Example: (NAME1 CHANGEDTO 2 + 2) is true when NAME1 changed and its new value equals
            // 4 under the new value's equals, which is class-sensitive for standard wrappers.
            return newValue.equals(toValue);
        }

        private
        boolean
        _hasThisPropertyChanged
        (
            ValueNode valueNode,
            IAVCFundamentalContext context
        )
        {
            return context.attributeChanged(valueNode.getName());
        }
}
