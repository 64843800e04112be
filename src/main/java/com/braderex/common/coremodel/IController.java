package com.braderex.common.coremodel;

/** 
 * <p />An <code>IController</code> is generic term to describe controllers such as storage controllers,
 * disk controllers, etc.
 * 
 * @see ILogicalDevice
 * 
 */
public interface IController extends ILogicalDevice {}
