package com.braderex.common.heartbeat;

import java.util.EventListener;

/**
 *  <p>Title: ConnectionChangeListener</p>
 *  <p>Description:
 *     Methods that are called whenever the state of a connection changes.
 *  </p>
 *
 */

public interface ConnectionChangeListener extends EventListener {
    /**
     * Called once per state change; the event's type tells whether the connection was LOST or
     * ESTABLISHED.
     */
    void connectionChanged(ConnectionEvent ev);
}
