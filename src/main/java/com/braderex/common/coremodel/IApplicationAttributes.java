/*
 * Exposes an application's attribute keys, each one an alias of a shared Attribute constant.
 */
package com.braderex.common.coremodel;

public interface IApplicationAttributes {
	
	public final static IAttribute ATTR_INSTANCENAME =
		Attribute.INSTANCENAME;
	public final static IAttribute ATTR_ASSOC_APPLICATION_ZONELIBRARY =
		Attribute.ASSOC_APPLICATION_ZONELIBRARY;
	
}
