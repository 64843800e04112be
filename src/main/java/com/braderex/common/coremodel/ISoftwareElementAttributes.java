/*
 * Exposes only the version attribute, as Attribute.VERSION.
 */
package com.braderex.common.coremodel;

public interface ISoftwareElementAttributes {
    public static final IAttribute ATTR_VERSION = Attribute.VERSION;
}
