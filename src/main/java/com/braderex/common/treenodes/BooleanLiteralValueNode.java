/*
 * Literal value node for a Boolean, handed to LiteralValueNode tagged with DataType.BOOLEAN so
 * type checks see it as boolean.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class BooleanLiteralValueNode
extends LiteralValueNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;


    public BooleanLiteralValueNode(Boolean value)
    {
            super(value, DataType.BOOLEAN);
    }

}
