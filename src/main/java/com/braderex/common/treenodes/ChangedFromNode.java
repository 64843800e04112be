/*
 * Rule test that is true only when a named attribute has changed and its previous value equals the
 * right-hand expression. Both the change flag and the old value come from the AVC fundamental
 * context looked up in the IContext. A missing AVC context throws TreeNodeException.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IAVCFundamentalContext;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class ChangedFromNode
extends RelationalOperatorNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

        /**
        *   Constructor.  Note - The left operand is a ValueNode because
        *   the left operand must be a value.
        *   The right side is a ScalarExpressionNode (vs. just a
        *   AttributeValueNode) because it might be something like
        *   (NAME1 CHANGEDFROM 2 + 2).
        */
        public ChangedFromNode(ValueNode left, ScalarExpressionNode right)
        {
            super(Operator.CHANGEDFROM,left,right);
        }

        public
        String
        toRuleString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("(");
            // The left operand is cast to PropertyValueNode and printed as its bare name, so it
            // must be that subtype here.
            sb.append(((PropertyValueNode)_left).getName()).append(" CHANGEDFROM ").append(_right.toRuleString());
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

            // When the attribute has not changed, the result is false and the right-hand
            // expression is not evaluated at all.
            if(!_hasThisPropertyChanged(left,avcContext))
            {
                return false;
            }
            Object fromValue = _right.getValue(context);
            Object oldValue = avcContext.getOldValue(left.getName());
            // A null old value matches only a null right-hand value, which avoids calling equals
            // on null.
            if(oldValue == null)
            {
                return (fromValue == null);
            }

            // Equality follows the old value's equals, so with standard wrappers Integer 4 and
            // Long 4 differ. Example: (NAME1 CHANGEDFROM 2 + 2) is true when NAME1 changed and its
            // old value equals the computed 4.
            return oldValue.equals(fromValue);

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
