package com.braderex.common.coremodel;

/**
 * Attributes of LogicalElement - Entities that have still not a correlation to a concrete physical thing, abstract concepts (e.g. concepts used to yield a unified management view)
 */
public interface ILogicalElementAttributes
{
    // string-vector
    public static final IAttribute ATTR_IPADDRESSES = Attribute.IPADDRESSES;

    // boolean
    public static final IAttribute ATTR_TELNETCONNECTIVITY = Attribute.TELNETCONNECTIVITY;

    // components which realize this logical element
    public static final IAttribute ATTR_ASSOC_REALIZEDBY = Attribute.ASSOC_REALIZEDBY;
}
