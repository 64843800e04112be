package com.braderex.common.treenodes;

import com.braderex.common.coremodel.IManagedElement;

/**
 * IRelationalOperator
 * 
 * Common interface of the relational operator nodes, so that every
 * operator offers the same overloaded evaluate methods for each
 * supported operand type.
 */
public interface IRelationalOperator {
    /**
     * Both operands of one call have the same type; there is no overload for mixed operand types.
     */
    abstract boolean evaluate(Integer left, Integer right);
    abstract boolean evaluate(Long left, Long right);
    abstract boolean evaluate(Double left, Double right);
    abstract boolean evaluate(String left, String right);
    abstract boolean evaluate(Boolean left, Boolean right);
    abstract boolean evaluate(IManagedElement left, IManagedElement right);
}
