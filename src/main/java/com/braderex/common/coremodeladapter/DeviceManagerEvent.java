package com.braderex.common.coremodeladapter;

import java.util.ArrayList;

/**
 * The DeviceManagerEvent notifies the DeviceListManager that these devices have different properties or that
 * different connections exist.
 * 
 */
public class DeviceManagerEvent {
    private final ArrayList _eventList = new ArrayList();
    
    /** Constructs a new DeviceManagerEvent.
     */
    public DeviceManagerEvent(int eventType, Object key, Object oldVal, Object newVal) {
        DeviceEvent dEvent = new DeviceEvent(key,eventType,oldVal,newVal);
        _eventList.add(dEvent);
    }
    /** Constructs a new DeviceManagerEvent.
     * The creator is responsible for making sure that the list lengths match.
     */
    public DeviceManagerEvent(int[] eventType, Object[] devices, Object[] oldVals, Object[] newVals) {
        // Entry i is built from index i of every array. If devices, oldVals or newVals is shorter
        // than eventType, an ArrayIndexOutOfBoundsException is thrown.
        DeviceEvent dEvent;
        for (int i=0;i<eventType.length;i++) {
            dEvent = new DeviceEvent(devices[i],eventType[i], oldVals[i], newVals[i]);
            _eventList.add(dEvent);
        }
    }
    
    /**
     * gets the Event List Keys.
     */
    public ArrayList getEventListKeys () {
        // Returns the event's own list, so changes made by a caller show up in this event.
        return _eventList;
    }

}
