package com.braderex.common.coremodel;

/**
 * Logical element with an optional version. Its ATTR_VERSION is the same Attribute.VERSION used
 * for physical elements, so one attribute serves both.
 */
public interface ISoftwareElement
extends
	ISoftwareElementAttributes,
	ILogicalElement {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SoftwareElementAttributes#VERSION} attribute.
     */
	public String getVersion ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SoftwareElementAttributes#VERSION} attribute has been set.
     */
	public boolean isVersionSet();


} // end ISoftwareElement

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
