/*
 * Constant logical node whose evaluation returns true for any context, with "true" as both its
 * string and rule form.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * TrueNode is the TreeNode used to express that everything passes.
 */
public class TrueNode extends LogicalExpressionNode implements Serializable, IImmutable{

    static final long serialVersionUID = 1L;

    public String toRuleString() {
        return toString();
    }

    public boolean getValue(IContext context) throws TreeNodeException {
        return true;
    }

    public String toString() {
        return String.valueOf(Boolean.TRUE);
    }

    /**
     * Prints the shared indentation prefix for the depth, then "true" and a newline, so it lines
     * up with sibling nodes in a tree dump.
     */
    public String toString(int indentCount) {
        StringBuffer sb = new StringBuffer();
        sb.append(Node.getPrefixString(indentCount)).append(toString()).append('\n');
        return sb.toString();
    }
}
