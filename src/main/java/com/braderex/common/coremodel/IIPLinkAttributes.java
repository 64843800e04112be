package com.braderex.common.coremodel;

/**
 * The attributes of an IPLink.
 */
public interface IIPLinkAttributes
{
}
