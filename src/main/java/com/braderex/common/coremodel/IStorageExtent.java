/*
 * Names storage extents as a kind of logical device, adding no methods of its own.
 */
package com.braderex.common.coremodel;

public interface IStorageExtent
extends ILogicalDevice {


} // end IStorageExtent

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
