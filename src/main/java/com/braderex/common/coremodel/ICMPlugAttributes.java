/*
 * Plug attribute keys that alias the shared instance-name and polling-interval Attribute
 * constants.
 */
package com.braderex.common.coremodel;

public interface ICMPlugAttributes {

	public final static IAttribute ATTR_INSTANCENAME =
		Attribute.INSTANCENAME;
	public final static IAttribute ATTR_POLLINGINTERVAL =
		Attribute.POLLINGINTERVAL;
	
}
