/*
 * Rule test, written CHANGED(name), that is true when the AVC fundamental context reports the
 * named attribute as changed. It has no right operand and compares no values. A missing AVC
 * context throws TreeNodeException.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IAVCFundamentalContext;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class ChangedNode
extends RelationalOperatorNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

        /**
        *   Constructor.  Note - The left operand is a ValueNode because
        *   the left operand must be a value.
        */
        public ChangedNode(ValueNode left)
        {
            // The right operand is null, so getValue and toRuleString use only the left.
            super(Operator.CHANGED,left,null);
        }

        public
        String
        toRuleString()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("CHANGED(");
            // Unlike CHANGEDFROM and CHANGEDTO, the left operand is printed through its own
            // toRuleString.
            sb.append(_left.toRuleString());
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
            // The context is looked up by the fixed AVC type, not by a type stored on the node.
            IFundamentalContext fundContext = context.getContext(ContextType.AVC);

            if(fundContext == null)
            {
                throw new TreeNodeException(
                                getClass().getName() +
                            ", getValue(): AVC context is null");
            }

            // The AVC context decides whether the attribute named by
            // the left node has changed.
            String name = ((ValueNode)_left).getName();

            return ((IAVCFundamentalContext)fundContext).attributeChanged(name);
        }
    }
