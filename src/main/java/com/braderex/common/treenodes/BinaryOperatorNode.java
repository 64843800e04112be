/*
 * Abstract logical expression base holding two logical operand slots, left and right, which its
 * subclasses fill and read.
 */
package com.braderex.common.treenodes;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public abstract class BinaryOperatorNode
extends LogicalExpressionNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    LogicalExpressionNode _left  = null;
    LogicalExpressionNode _right = null;
}
