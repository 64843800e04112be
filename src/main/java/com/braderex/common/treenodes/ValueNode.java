package com.braderex.common.treenodes;

import java.io.Serializable;

/**
 * Think leaf node in a tree, where the leaf's value is determined at runtime.
 */
public abstract class ValueNode extends ScalarExpressionNode implements
        Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Name used to look up the leaf's value at runtime, as SystemValueNode does in the system
     * context.
     */
    abstract String getName();
}
