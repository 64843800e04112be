/*
 * Carries a connection state change as an event: the source object, an integer type code and an
 * optional message, all fixed at construction and read back through getters or rendered as one log
 * line by toString.
 */
package com.braderex.common.heartbeat;

import java.util.EventObject;

/**
 *  <p>Title: ConnectionEvent</p>
 *  <p>Description:
 *    Event that reports state changes of a connection.
 *  </p>
 *
 */

public class ConnectionEvent extends EventObject {

    /* no type specified */
    public static final int NO_TYPE = -1;

    /**
     * toString names only these two codes; any other value, including NO_TYPE, prints as NO_TYPE.
     */
    public static final int LOST = 0;
    public static final int ESTABLISHED = 1;

    private int    _eventType = NO_TYPE;
    private String _message   = null;


    public ConnectionEvent(Object source, int eventType) {
        // Delegates with a null message, so toString leaves out the message part.
        this ( source, eventType, null );
    }

    public ConnectionEvent(Object source, int eventType, String message) {
        super(source);
        _eventType = eventType;
        _message   = message;
    }

    public int getEventType() {
        return _eventType;
    }

    public String getMessage() {
        return _message;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("ConnectionEvent, source :");

        Object obj = this.getSource();
        if(obj == null) {
            sb.append("null source");
        } else {
            sb.append(obj.toString());
        }
        sb.append("   type: ");
        if(this.getEventType() == LOST) {
          sb.append("LOST");
        } else if(this.getEventType() == ESTABLISHED) {
          sb.append("ESTABLISHED");
        } else {
          sb.append("NO_TYPE");
        }

        if (getMessage() != null) {
            sb.append("   message: ").append(getMessage());
        }
        return sb.toString();
    }

}
