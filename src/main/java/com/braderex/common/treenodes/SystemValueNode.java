/*
 * Leaf node that resolves its stored name against the SYSTEM context at evaluation time and
 * returns the value or type found there. The name is the only state, and every string form returns
 * it unchanged.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * SystemValueNode represents values in the system context Class in TreeNode
 * system.
 */
public class SystemValueNode extends ValueNode implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;
    String            _name            = null;

    public SystemValueNode(String name) {
        _name = name;
    }

    public String toString(int indentCount) {
        return _name;
    }

    public String toString() {
        return _name;
    }

    public String toRuleString() {
        return _name;
    }

    /**
     * Asks the context for its SYSTEM part and reads _name from it; a missing system context is
     * reported as TreeNodeException instead of a null result.
     */
    public Object getValue(
            IContext context) throws TreeNodeException
    {
        IFundamentalContext fundContext = context.getContext(ContextType.SYSTEM);
        if (fundContext == null) {
            throw new TreeNodeException(getClass().getName()
                    + ", getValue(): system context is null");
        }
        return fundContext.getValue(_name);
    }

    /**
     * Resolves the type the same way as getValue, so both calls depend on the SYSTEM context being
     * present.
     */
    public DataType getType(
            IContext context) throws TreeNodeException
    {
        IFundamentalContext fundContext = context.getContext(ContextType.SYSTEM);
        if (fundContext == null) {
            throw new TreeNodeException(getClass().getName()
                    + ", getValue(): system context is null");
        }
        return fundContext.getType(_name);
    }

    public String getName() {
        return _name;
    }
}
