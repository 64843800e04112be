package com.braderex.common.coremodel;

/** 
 * 
 * Tagged interface for separating out collections.
 * 
 * @see IManagedElement
 * 
 */
public interface ICMCollection extends IManagedElement {}
