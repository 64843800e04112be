/*
 * Defines an EventListener callback; DeviceStateManager's implementation relays each DeviceEvent
 * in the event's list.
 */
package com.braderex.common.coremodeladapter;

import java.util.EventListener;

public interface IDeviceManagerListener extends EventListener
{
    public void handleDeviceManagerEvent(DeviceManagerEvent theEvent);
}
