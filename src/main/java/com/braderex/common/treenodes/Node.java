package com.braderex.common.treenodes;

import java.io.Serializable;

/**
 * Base of every node in an expression tree. A node prints itself as a rule string and as an
 * indented tree dump.
 */
public abstract class Node implements Serializable {
    static final long serialVersionUID = 1L;

    private static final String _INDENT = "  ";

    /**
     * The node and its subtree as the rule text it was built from.
     */
    public abstract String toRuleString();

    /**
     * The node and its subtree, one node a line, indented by level.
     */
    public abstract String toString(int level);

    /**
     * The indent for a line at the given level of a tree dump.
     */
    public static String getPrefixString(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++) {
            sb.append(_INDENT);
        }
        return sb.toString();
    }
}
