package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton that keeps a list of device keys registered for state change notifications. Device
 * setters and deletions are passed on to the ManagedDeviceManager singleton.
 */
public class DeviceStateManager
{

    private DeviceStateManager()
    {
        super();
    }
    private ArrayList _deviceChangeList = new ArrayList();
    /**
     * Captured once, when the single instance is built. Every notification from this class and
     * from its inner listener goes to this manager.
     */
    private DeviceListenerManager _deviceListenerMgr = DeviceListenerManager.
            getInstance();
    public static DeviceStateManager _deviceStateManager;

    public static DeviceStateManager getInstance()
    {
        if (_deviceStateManager == null)
        {
            // Created lazily on the first call, and every later call returns this same instance.
            _deviceStateManager = new DeviceStateManager();
        }
        return _deviceStateManager;
    }

    /**
     * Use this in the coremodeladapter to create and register a instance of a
     * object that implements the IDeviceManagerListener
     * interface.
     *
     * @return a new IDeviceManagerListener
     */
    public IDeviceManagerListener getDeviceManagerListener()
    {
        // Each call returns a new listener. Registering it twice gives two listeners that both
        // forward the same events.
        return new MyDeviceManagerListener();
    }

    /**
     * 
     * Use this in the coremodeladapter to register a device for state change
     * notifications.
     *
     * @param theKey
     */
    public void registerDeviceForStateChange(Object theKey)
    {
        // Duplicates are not checked, so a key registered twice stays listed until it is removed
        // twice.
        _deviceChangeList.add(theKey);
    }

    /**
     * This is a overload method to registerDeviceForStateChange to handle an
     * array of devices.
     *
     * @see registerDeviceForStateChange(Object)
     * @param devices
     *            an Array of Object
     */
    public void registerDevicesForStateChange(Object[] devices)
    {
        // A null array throws NullPointerException, and an empty array registers nothing.
        for (int i = 0; i < devices.length; i++)
        {
            registerDeviceForStateChange(devices[i]);
        }
    }

    /**
     * This method is used to un register a specific device from state change
     * notification
     *
     * @param theKey
     */
    public void unRegisterDeviceForStateChange(Object theKey)
    {
        if (_deviceChangeList.contains(theKey))
        {
            // Removes only the first entry that equals the key.
            _deviceChangeList.remove(theKey);
        }
    }

    /**
     * set the property collection for a device by key
     *
     * @param theKey
     *            Object
     * @param pc
     *            IPropertyCollection
     */
    public void setDevicePropertyCollection(Object theKey,
            IPropertyCollection pc)
    {
        ManagedDeviceManager.getInstance().setPropertyCollection(theKey, pc);
    }

    /**
     * Set a device port property value by ManagedDevice key
     *
     * @param theKey
     *            Object
     * @param propName
     *            String
     * @param propValue
     *            String
     */
    public void setDevicePortProperty(Object theKey, String propName,
            String propValue)
    {
        ManagedDeviceManager.getInstance().setPortPropertyValue(theKey,
                propName, propValue);
    }

    public void setDeviceProperty(Object theKey, String propName,
            String propValue)
    {
        ManagedDeviceManager.getInstance().setPropertyValue(theKey,
                propName, propValue);
    }

    public void setDeviceMapToHub(Object loopKey, Object hubKey)
    {
        ManagedDeviceManager.getInstance().setMapDeviceToHub(loopKey, hubKey);
    }

    public void revertToLoop(Object hubKey)
    {
        // The key must be an IKey; any other type throws ClassCastException here.
        ManagedDeviceManager.getInstance().revertToLoop((IKey) hubKey);
    }

    public void setDeviceHBAAssociations(Object oldAssociations,
            Object newAssociations)
    {
        ManagedDeviceManager.getInstance().setHBAAssociations(oldAssociations,
                newAssociations);
    }

    /**
     *
     * @param deviceKeys Object[]
     */
    public void deleteDevices(Object[] deviceKeys)
    {
        ManagedDeviceManager.getInstance().deleteDevices(deviceKeys);
    }

    /**
     * Delete all of the links given in linkKeyPairs.
     * Each element is an Object[] thats contain two device keys.
     *
     * @param linkKeyPairs Object[]
     */
    public void deleteLinks(Object[] linkKeyPairs)
    {
        ManagedDeviceManager.getInstance().deleteLinks(linkKeyPairs);
    }

    /**
     * Use this method to create the notification that a device state value
     * has been changed. The notification is passed on to the
     * DeviceListenerManager.
     *
     * @param theKey
     * @param theStateChangeMsg
     *
     */
    public void setDeviceStateChange(Object theKey, int theStateChangeMsg)
    {
        // Notifications raised directly carry no old or new value, so listeners receive null for
        // both.
        _deviceListenerMgr.handleDeviceStateChanged(theKey, theStateChangeMsg,
                null, null);
    }

    private void printRegisteredDevices()
    {
        for (int i = 0; i < _deviceChangeList.size(); i++)
        {
            System.out.println("The Device list i= " + i + ". Device =" +
                    _deviceChangeList.get(i));
        }
    }
    //Listener that forwards device manager events to the DeviceListenerManager

    public class MyDeviceManagerListener implements IDeviceManagerListener
    {

        /**
         * Every element of the event's key list must be a DeviceEvent. Each one is forwarded in
         * list order with its own old and new values.
         */
        public void handleDeviceManagerEvent(DeviceManagerEvent theEvent)
        {
            DeviceEvent tDeviceEvent;
            ArrayList theList = theEvent.getEventListKeys();
            Iterator iter = theList.iterator();

            while (iter.hasNext())
            {
                tDeviceEvent = (DeviceEvent) iter.next();

                _deviceListenerMgr.handleDeviceStateChanged(tDeviceEvent.
                        getEventDeviceKey(), tDeviceEvent.getEventType(),
                        tDeviceEvent.getOldValue(), tDeviceEvent.getNewValue());
            }
        }

    }

}
