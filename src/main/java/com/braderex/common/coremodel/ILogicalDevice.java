package com.braderex.common.coremodel;

/**
 * Logical Device - a superclass for physical or virtual components providing a service
 */
public interface ILogicalDevice extends ILogicalDeviceAttributes, ILogicalElement
{
    /**
     * Availability
     * @return true if still available/installed etc.
     */
    boolean getAvailability();

    /**
     * Checks if Availability is set or not
     *
     * @return true if Availability is set, else false
     */
    boolean isAvailabilitySet();

    /**
     * Devices which are represented by this device
     * @return array containing zero or more logical devices
     */
    ILogicalDevice[] getDeviceIdentity();

    /**
     * Checks if DeviceIdentity is set or not
     *
     * @return true if DeviceIdentity is set, else false
     */
    boolean isDeviceIdentitySet();

}
