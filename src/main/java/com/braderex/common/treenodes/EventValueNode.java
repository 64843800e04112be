/*
 * Stands for a named variable whose value and type are read from the event context at evaluation
 * time, not stored in the tree. getValue and getType each fetch the EVENT fundamental context,
 * fail with TreeNodeException when it is absent, and look up _name there. Every string form
 * returns the bare name, so the rule text reproduces the identifier.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * EventValueNode
 * 
 */
public class EventValueNode extends ValueNode implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;
    /**
     * Key used for both value and type lookups. It is set only by the constructor.
     */
    String _name = null;

    public EventValueNode(String name) {
        _name = name;
    }

    @Override
    public String toString(int level) {
        return _name;
    }

    @Override
    public String toString() {
        return _name;
    }

    public String toRuleString() {
        return _name;
    }

    @Override
    public Object getValue(IContext context) throws TreeNodeException {
        // The context argument itself must be non-null, or this call throws NullPointerException.
        IFundamentalContext fundContext = context.getContext(ContextType.EVENT);
        if (fundContext == null) {
            throw new TreeNodeException(this.getClass().getName() + ", getValue(): Event context is null");
        }

        // Returns whatever the event context holds under this name.
        return fundContext.getValue(_name);
    }

    @Override
    public DataType getType(IContext context) throws TreeNodeException {
        IFundamentalContext fundContext = context.getContext(ContextType.EVENT);
        if (fundContext == null) {
            throw new TreeNodeException(this.getClass().getName() + ", getValue(): Event context is null");
        }

        return fundContext.getType(_name);
    }

    public String getName() {
        return _name;
    }

}
