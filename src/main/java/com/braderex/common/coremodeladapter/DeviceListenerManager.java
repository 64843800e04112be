package com.braderex.common.coremodeladapter;

import javax.swing.event.EventListenerList;

/**
 * The deviceListenerManager.
 * Handles Device listener by adding and removing device listeners and
 * also generating the events.
 * <p/>
 * This class has the following interface
 * <p/>
 * <UL>
 * <LI> addDeviceListener(DeviceListener, Object, int)</I>
 * <LI> removeDeviceListener(DeviceListener)</I>
 * <LI> handleDeviceStateChanged(Object, int, Object, Object)</I>
 * </UL>
 */
public class DeviceListenerManager {
    private static DeviceListenerManager _deviceListenerManager = new DeviceListenerManager();
    private static EventListenerList _deviceListenerList;

    /**
     * Constructs a new DeviceListenerManager.
     * The DeviceListenerManager is also a singleton.
     */
    private DeviceListenerManager() {
        _deviceListenerList = new EventListenerList();
    }

    public static DeviceListenerManager getInstance() {
        if (_deviceListenerManager == null)
            _deviceListenerManager = new DeviceListenerManager();
        return _deviceListenerManager;
    }

    /**
     * Add a device listener.
     */
    public void addDeviceListener(DeviceListener source, Object key, int dataType) {
        // The key and data type are not stored. Every registered listener receives every event.
        _deviceListenerList.add(DeviceListener.class, source);
    }

    /**
     * With a null key array, the listener is registered once with a null device and type 0.
     * Otherwise dataType must be at least as long as key. The listener is added once per key, and
     * since EventListenerList keeps duplicates, it is notified once per registration.
     */
    public void addDeviceListener(DeviceListener source, Object[] key, int[] dataType) {
        if (key != null) {

            for (int i = 0; i < key.length; i++) {
                addDeviceListener(source, key[i], dataType[i]);
            } // Add the listeners

        } else {
            Object theDevice = null;
            addDeviceListener(source, theDevice, 0);
        }
    }

    /**
     * Remove a device listener.
     * The source is the  listener.
     */
    public void removeDeviceListener(DeviceListener source) {
        _deviceListenerList.remove(DeviceListener.class, source);
    }

    public void handleDeviceStateChanged(Object theDevice, int theDeviceState, Object oldVal, Object newVal) {
        // Now we go generate the event
        // Get a list.
        Object[] listeners = _deviceListenerList.getListenerList();
        DeviceEvent event = new DeviceEvent(theDevice, theDeviceState, oldVal, newVal);
        // getListenerList returns type/listener pairs, so the loop steps by two from the end and
        // notifies the most recently added listener first. All listeners share the same
        // DeviceEvent.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {

            if (listeners[i] == DeviceListener.class) {
                DeviceListener theListener = (DeviceListener) listeners[i + 1];
                theListener.handleDeviceEvent(event);
            }
        }
    }

}
