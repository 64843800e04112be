package com.braderex.common.coremodel;

/**
 * The attributes of an FCIPLink.
 */
public interface IFCIPLinkAttributes
{
    // ipLink to firstPort
	public static final IAttribute ATTR_ASSOC_FCIPLINK_FIRSTPORT = Attribute.ASSOC_FCIPLINK_FIRSTPORT;

    // ipLinks to collected IPLinks
	public static final IAttribute ATTR_ASSOC_FCIPLINK_IPLINKS = Attribute.ASSOC_FCIPLINK_IPLINKS;
}
