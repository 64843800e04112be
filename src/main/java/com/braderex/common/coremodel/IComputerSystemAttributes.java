/*
 * Computer-system attribute keys, each an alias of a shared Attribute constant; the instance-name
 * key is the same object other interfaces expose, so identity comparisons match across element
 * types.
 */
package com.braderex.common.coremodel;

public interface IComputerSystemAttributes {
	
	public final static IAttribute ATTR_INSTANCENAME =
		Attribute.INSTANCENAME;
	public final static IAttribute ATTR_MAXNUMOFPORTS =
		Attribute.MAXNUMOFPORTS;
	public final static IAttribute ATTR_ASSOC_CONTAINED_SCSICONTROLLERS =
		Attribute.ASSOC_CONTAINED_SCSICONTROLLERS;
	public final static IAttribute ATTR_ASSOC_CONTAINED_FCNODE =
		Attribute.ASSOC_CONTAINED_FCNODE;
	public final static IAttribute ATTR_ASSOC_CONTAINED_STORAGEVOLUMES =
		Attribute.ASSOC_CONTAINED_STORAGEVOLUMES;

}
