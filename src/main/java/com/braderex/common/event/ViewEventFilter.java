/*
 * Passes or blocks an event by the device its "Key" field names: events without that field pass,
 * keys with no device in the SAN device list fail, and found devices pass unless marked excluded.
 */
package com.braderex.common.event;

import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;

public class ViewEventFilter implements IEventFilter {

  private static ViewEventFilter _instance = null;

  /**
   * Builds the single instance on the first call and returns that same instance on every later
   * call.
   */
  public static ViewEventFilter getInstance() {
    if (_instance == null) {
      _instance = new ViewEventFilter();
    }

    return _instance;
  }

  private ViewEventFilter() {
  }

  public boolean eventPasses(Event event) {
    Field field = event.getField("Key");

    if (field != null) {
      Object key = field.VALUE;

      ManagedDeviceList mDeviceList =
        ManagedDeviceManager.getInstance().getSanDeviceList();

      ManagedDevice md = mDeviceList.getManagedDevice(key);

      if (md == null){
        return false;
      }

      return ! md.isDeviceExcluded();
    }

    return true;
  }

}
