/*
 * Wraps an IDeviceListenerHandler as an EventListener, keeping the devices and event types it was
 * registered with and passing each DeviceEvent it receives on to that handler.
 */
package com.braderex.common.coremodeladapter;

import java.util.ArrayList;
import java.util.EventListener;

public class DeviceListener implements EventListener {

    private ArrayList _theDevices = new ArrayList();
    private ArrayList _theEventTypes = new ArrayList();
    private IDeviceListenerHandler _eventHandler;

    public DeviceListener(Object theDevice, int eventType, IDeviceListenerHandler handler) {
        // A null device leaves the device list empty, which containsDevice treats as matching
        // every device.
        if (theDevice != null)
            _theDevices.add(theDevice);
        if (eventType == 0)
            _theEventTypes.add(new Integer(eventType));
        _eventHandler = handler;
    }

    public DeviceListener(Object[] theDevice, int[] eventType, IDeviceListenerHandler handler) {
        _theDevices.add(theDevice);
        _theEventTypes.add(eventType);
        _eventHandler = handler;

    }

    /**
     * Returns true for any device when the list is empty, otherwise only on an equals match.
     */
    public boolean containsDevice(Object theDevice) {
        if (_theDevices.size() == 0) {
            return true;
        }
        if (_theDevices.contains(theDevice)) {
            return true;
        }
        return false;
    }

    /**
     * No device filtering happens here; containsDevice is a separate check.
     */
    public void handleDeviceEvent(DeviceEvent event) {
        // Send off to the listener
        _eventHandler.handleDeviceEvent(event);
    }
}
