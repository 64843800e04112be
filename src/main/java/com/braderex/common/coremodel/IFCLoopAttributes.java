package com.braderex.common.coremodel;

/**
 * Attributes of Arbitrated-Loop Topology / Loop.
 */
public interface IFCLoopAttributes
{
    // int
	public static final IAttribute ATTR_NUMOFPORTS = Attribute.NUMOFPORTS;

	// ports attached to this loop
	public static final IAttribute ATTR_ASSOC_LOOPTOPORTS = Attribute.ASSOC_LOOPTOPORTS;

	// loop hub
	public static final IAttribute ATTR_ASSOC_LOOPTOHUB = Attribute.ASSOC_LOOPTOHUB;
}
