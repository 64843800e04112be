/*
 * Literal node that fixes its data type to INTEGER and keeps the given Integer as its constant
 * value.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * IntegerLiteralValueNode
 * 
 */
public class IntegerLiteralValueNode extends LiteralValueNode implements Serializable, IImmutable {
    static final long serialVersionUID = 1L;

    public IntegerLiteralValueNode(Integer value) {
        super(value, DataType.INTEGER);
    }
}
