/*
 * Attribute keys for an ether port's connection and container associations, aliasing shared
 * Attribute constants.
 */
package com.braderex.common.coremodel;

public interface IEtherPortAttributes {
	
	public final static IAttribute ATTR_ASSOC_ETHERPORTCONNECTIONS =
		Attribute.ASSOC_ETHERPORTCONNECTIONS;
	public final static IAttribute ATTR_ASSOC_ETHERPORT_CONTAINER =
		Attribute.ASSOC_ETHERPORT_CONTAINER;

}
