package com.braderex.common.coremodel;

/**
 * Attributes of Logical Device   - a superclass for physical or virtual components providing a service
 */
public interface ILogicalDeviceAttributes
{
    // boolean
    public static final IAttribute ATTR_AVAILABILITY = Attribute.AVAILABILITY;

    // devices which are represented by this logical device
    public static final IAttribute ATTR_ASSOC_DEVICE_IDENTITY = Attribute.ASSOC_DEVICE_IDENTITY;
}
