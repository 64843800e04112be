/*
 * Base for constant leaves of the expression tree, holding a fixed value and its data type.
 * getValue and getType ignore the context entirely, so a literal evaluates the same everywhere.
 * Every text form comes from the value's toString, with "null" when the value is null.
 */
package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * LiteralValueNode
 * 
 */
public abstract class LiteralValueNode extends ScalarExpressionNode implements Serializable, IImmutable {
	static final long serialVersionUID = 1L;
	Object _value = null;
	DataType _dataType = null;

	// the value is not validated against the data type here
	LiteralValueNode(Object value, DataType dataType) {
		_value = value;
		_dataType = dataType;
	}

	@Override
    public DataType getType(IContext context) {
		return _dataType;
	}

	@Override
	public String toString(int level) {
		// Indents by the level's prefix and ends with a newline to match the other nodes' tree
		// dumps.
		return new StringBuffer().append(Node.getPrefixString(level)).append(_toString()).append('\n').toString();
	}

    @Override
    public String toString() {
        return _toString();
    }
    
    @Override
    public String toRuleString() {
        return _toString();
    }

    @Override
    Object getValue(IContext context) {
		return _value;
	}

    private String _toString() {
        return (_value == null) ? "null" : _value.toString();
    }
}
