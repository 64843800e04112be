/*
 * Accumulates one device's online and offline statistics from status events passed in one at a
 * time through update. Each call bumps a counter, keeps the newest event by timestamp and the
 * oldest timestamp seen, and for offline events keeps the longest gap. The getters read these
 * totals afterward. Results depend on the order of update calls, because the offline gap is
 * measured from the previously passed event.
 */
package com.braderex.common.reports;

import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.event.Event;

public class OpStatusInfo {
    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    private int _onlineCount = 0;
    private int _offlineCount = 0;
    /**
     * Holds ONLINE or OFFLINE once an event has been recorded; 0 means none yet.
     */
    private int _lastDeviceState = 0;
    private long _lastEventTime = 0;
    private long _longestOfflineTime = 0;
    private Event _lastEventByOrder = null;
    private Event _lastEventByTime = null;
    /**
     * Starts at construction time, so only events stamped earlier than that lower it.
     */
    private long _oldestTimeStamp = System.currentTimeMillis();

    public int getOfflineCount() {
        return _offlineCount;
    }

    public int getOnlineCount() {
        return _onlineCount;
    }

    public void update(Event event) {
        if (isOnline(event)) {
            _onlineCount++;
            // Strict comparison means an equal timestamp keeps the event passed earlier.
            if (event.getTimeStamp() > _lastEventTime) {
                _lastDeviceState = ONLINE;
                _lastEventTime = event.getTimeStamp();
                _lastEventByTime = event;
            }
        } else {
            _offlineCount++;
            if (event.getTimeStamp() > _lastEventTime) {
                _lastDeviceState = OFFLINE;
                _lastEventTime = event.getTimeStamp();
                _lastEventByTime = event;
            }
            // Gap runs from the previously passed event back to this one: previous at 5000 and
            // this at 2000 gives 3000. For the first event it runs from now.
            long offlineTime = 0;
            if (_lastEventByOrder != null) {
                offlineTime = _lastEventByOrder.getTimeStamp() - event.getTimeStamp();
            } else {
                offlineTime = System.currentTimeMillis() - event.getTimeStamp();
            }
            if (offlineTime > _longestOfflineTime) {
                _longestOfflineTime = offlineTime;
            }
        }

        if (event.getTimeStamp() < _oldestTimeStamp) {
            _oldestTimeStamp = event.getTimeStamp();
        }

        _lastEventByOrder = event;        
    }

    /**
     * Any status other than ON_LINE, including a missing one, is counted as offline.
     */
    private boolean isOnline(Event event) {
        DeviceStatus type = (DeviceStatus) event.getValue("Status");
        return type == DeviceStatus.ON_LINE;
    }

    public int getLastDeviceState() {
        return _lastDeviceState;
    }

    public Event getLastEvent() {
        return _lastEventByTime;
    }

    public long longestOfflineTime() {
        return _longestOfflineTime;
    }

    public long getOldestTimeStamp() {
        return _oldestTimeStamp;
    }
}
