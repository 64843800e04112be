package com.braderex.common.coremodeladapter;

/**
 * Same parameters as DeviceStateManager.setDeviceStateChange, although DeviceStateManager does not
 * implement this interface.
 */
public interface IDeviceStateChanger
{
    /**
     * 
     * @param theKey Object
     * @param theStateChangeMsg int
     */
    void setDeviceChange(Object theKey, int theStateChangeMsg);
}
