package com.braderex.common.coremodel;

/** 
 * 
 * Tagged interface for systems such as hosts, computer systems and gateways.
 * 
 * @see ILogicalElement
 * 
 */
public interface ICMSystem extends ILogicalElement {}
