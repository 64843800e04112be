package com.braderex.common.heartbeat;

import java.util.EventObject;

/**
 *  <p>HeartbeatEvent</p>
 *  <p> description:
 *
 *  Event carries information about a Heartbeat: the server ID and the
 *  heartbeat data.
 *
 *  The event will also have a message if there is something special that
 *  needs to be said.
 *
 *  </p>
 *
 */

public class HeartbeatEvent extends EventObject {

    private String        _serverID    = null;
    private String        _message     = null;
    private HeartbeatData _heartbeatData = null;

    public HeartbeatEvent(Object source, String serverID, HeartbeatData data) {
        // Without a message, toString() leaves out the message part.
        this(source, serverID, data, null);
    }

    public HeartbeatEvent(Object source, String serverID, HeartbeatData data,
                          String message) {
        super(source);
        _serverID    = serverID;
        _message     = message;
        _heartbeatData = data;
    }

    public String getMessage() {
        return _message;
    }

    public HeartbeatData getHeartbeatData() {
        return _heartbeatData;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("HeartbeatEvent, source :");

        // A null source or server ID prints as placeholder text, so toString() never dereferences
        // null.
        Object obj = this.getSource();
        if(obj == null) {
            sb.append("null source");
        } else {
            sb.append(obj.toString());
        }

        sb.append("   server ID: ");
        if(_serverID == null) {
            sb.append("null server ID");
        } else {
            sb.append(_serverID.toString());
        }

        if (_message != null) {
            sb.append("   message: ").append(_message);
        }

        return sb.toString();
    }
}
