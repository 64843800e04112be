package com.braderex.common.coremodeladapter;

/**
 * The DeviceManagerListener class provides the default listener to the DeviceManager. 
 * You can choose to register one of these with the DeviceManager or implement the 
 * IDeviceManagerListener interface in another class to register with the
 * DeviceManager.
 * 
 */
public class DeviceManagerListener implements IDeviceManagerListener {
    // This is the method you override if your updateing with
    // some kind of widget that needs to be advised in a certain
    // manner.
    /** This method handles necessary events found in the DeviceEvent Class
     */
    public void handleDeviceManagerEvent(DeviceManagerEvent theEvent) {
    }
}
