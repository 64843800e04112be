/*
 * Literal value node for a Double, handed to LiteralValueNode tagged with DataType.DOUBLE so type
 * checks see it as a double.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class DoubleLiteralValueNode
extends LiteralValueNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    public DoubleLiteralValueNode(Double value)
    {
            super(value, DataType.DOUBLE);
    }
}
