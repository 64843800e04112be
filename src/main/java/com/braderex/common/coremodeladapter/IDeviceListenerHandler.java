/*
 * Defines an EventListener callback that is handed one DeviceEvent per call.
 */
package com.braderex.common.coremodeladapter;

import java.util.EventListener;

public interface IDeviceListenerHandler extends EventListener
{
    public void handleDeviceEvent(DeviceEvent theEvent);
}
