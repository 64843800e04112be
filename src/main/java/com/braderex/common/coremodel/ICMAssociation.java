package com.braderex.common.coremodel;

/** 
 * 
 * Tagged interface for separating out associations.
 *  
 * @see IManagedElement
 * 
 */
public interface ICMAssociation extends IManagedElement {}
