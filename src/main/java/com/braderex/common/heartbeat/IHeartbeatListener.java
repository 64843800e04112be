package com.braderex.common.heartbeat;

/**
 *  <p>Title: IHeartbeatListener</p>
 *  <p>Description: Something is interested in heartbeats and connection events. </p>
 *
 */

public interface IHeartbeatListener {

    /**
     * A pulse has occurred. Check the heartbeat data to find out what is up.
     */
    public void heartbeat(HeartbeatData hd);

    /**
     * The connection has dropped (lost pings) or been established (gained Pings).
     */
    public void connectionChanged(ConnectionEvent ev);
}
