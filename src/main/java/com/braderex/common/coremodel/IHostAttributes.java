package com.braderex.common.coremodel;

/**
 * Attributes of Host.
 */
public interface IHostAttributes
{
	// string
	public static final IAttribute ATTR_INSTANCENAME = Attribute.INSTANCENAME;

	// int
	public static final IAttribute ATTR_NUMOFHBAS = Attribute.NUMOFHBAS;

	// hba's hosted by this host
	public static final IAttribute ATTR_ASSOC_HOSTTOHBA = Attribute.ASSOC_HOSTTOHBA;

    // (simple, key-less) local volume accessible from this host
    public static final IAttribute ATTR_ASSOC_HOSTTOLOCALVOLUME = Attribute.ASSOC_HOSTTOLOCALVOLUME;
}
