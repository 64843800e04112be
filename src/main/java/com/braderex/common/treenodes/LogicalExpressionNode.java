/*
 * Abstract base for tree nodes that evaluate to a boolean against a context, such as comparisons
 * and logical operators.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * LogicalExpressionNode
 * 
 */

public abstract class LogicalExpressionNode extends Node implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;
    
    public abstract boolean getValue(IContext context) throws TreeNodeException;
}
