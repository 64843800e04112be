package com.braderex.common.coremodel;

/** 
 * 
 * Tagged interface for separating out fibre channel connections.
 * 
 * @see ICMAssociation
 * 
 */
public interface IFCConnection extends ICMAssociation {}
