/*
 * Leaf node naming an attribute and the kind of context it lives in. At evaluation time getValue
 * and getType ask the IContext for the fundamental context of that kind and delegate to it by
 * name, so the same node works against whichever context set is passed in. A missing context
 * becomes a TreeNodeException.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class AttributeValueNode
extends ScalarExpressionNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    String               _name = null;

    ContextType          _type = null;

    public
    AttributeValueNode
    (
        String name,
        ContextType type
    )
    {
        // Only the context type is checked here; a null name is stored as is.
        Debug.sanavAssert(type != null,"Passed a null ContextType to " + getClass().getName());

        this._name = name;
        this._type = type;
    }

    public
    String
    toString
    (
        int i
    )
    {
        // Indented debug form: Node's prefix for depth i, the bare name and a newline.
        return Node.getPrefixString(i) + _name + '\n';
    }

    public
    String
    toString()
    {
        return _name;
    }
    public
    String
    toRuleString()
    {
        return _name;
    }

    public
    Object
    getValue
    (
        IContext context
    )
    throws TreeNodeException
    {
        IFundamentalContext fundContext = context.getContext(_type);

        // Turns a missing context into a TreeNodeException naming the context type, instead of
        // failing on the call below.
        if(fundContext == null)
        {
            throw new TreeNodeException(
                getClass().getName() +
                ", method getValue() found that the IFundamentalContext of type " +
                _type + " is null");
        }

        return fundContext.getValue(_name);
    }

    public
    DataType
    getType
    (
        IContext context
    )
    throws TreeNodeException
    {
        IFundamentalContext fundContext = context.getContext(_type);

        if(fundContext == null)
        {
            throw new TreeNodeException(
                getClass().getName() +
                ", method getType() found that the IFundamentalContext of type " +
                _type + " is null");
        }

        return fundContext.getType(_name);
    }

    public
    String
    getName()
    {
        return _name;
    }

    public
    ContextType
    getContextType()
    {
        return _type;
    }
}
