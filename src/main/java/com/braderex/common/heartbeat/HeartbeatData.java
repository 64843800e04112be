package com.braderex.common.heartbeat;

import java.io.Serializable;

/**
 *  <p>HeartbeatData</p>
 *  <p>
 *
 *  Marker class that is part of the communication between the client-heartbeat
 *  and the server using a IPing remote interface. The heartbeat pings both
 *  sessions and servers, and the server answers each ping with a HeartbeatData
 *  object that listeners receive with every heartbeat.
 *
 *  </p>
 *
 */
public class HeartbeatData implements Serializable {

   /**
    * Serial id
    */
    static final long serialVersionUID = 1;

    /**
     * Nothing yet.
     */
    public HeartbeatData(){}
} /** end of: class HeartbeatData **/
