package com.braderex.common.coremodel;

/**
 * The attributes of a Link.
 */
public interface IFCLinkAttributes
{
    // the optional terminating (i.e. "to") port this link is attached to
    public static final IAttribute ATTR_ASSOC_TERMINATINGPORT = Attribute.ASSOC_TERMINATINGPORT;
}
