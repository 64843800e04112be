/*
 * Groups device status events by element key, with one OpStatusInfo per key, created the first
 * time a key appears in the map. Only APP_DEV_COMM events with an online or offline status and
 * managed type DEVICE are passed on, in list order.
 */
package com.braderex.common.reports;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;

import java.util.HashMap;
import java.util.List;

public class ReportGeneratorUtil {
    public static void addEventsToMap(List events, HashMap keyMap) {
        //keep track of state and the time of latest event per key
        for (int i = 0; i < events.size(); i++) {
            Event event = (Event) events.get(i);

            if(event.getType() != EventType.APP_DEV_COMM || !isRequiredType(event)) continue;
            
            ManagedDeviceType type = (ManagedDeviceType) event.getValue("ManagedDeviceType");

            //only add devices
            if(type != ManagedDeviceType.DEVICE) continue;
            
            IKey key = (IKey) event.getValue("Key");
            // The map belongs to the caller, so repeated calls keep adding to the existing
            // entries.
            Object obj = keyMap.get(key);
            if(obj == null) {
                obj = new OpStatusInfo();
                keyMap.put(key, obj);
            }
            OpStatusInfo osInfo = (OpStatusInfo) obj;
            osInfo.update(event);
        }
    }

    private static boolean isRequiredType(Event event) {
        DeviceStatus type = (DeviceStatus) event.getValue("Status");
        return type != null && (type == DeviceStatus.ON_LINE) || (type == DeviceStatus.OFF_LINE);
    }
}
