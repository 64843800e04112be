package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * A Capability is not really any good for this do it all survey device,
 * but what the heck.
 */
public class DiscoverySurveyCapability extends Capability implements Serializable
{
    static final long serialVersionUID = 1L;
                         
    /**
     * The connection is null until setConnection is called, and is printed as "null".
     */
    public String toString()
    {
        return "Classic Survey Capability["+connection+"]";
    }

    private Connection connection;

    /**
     * Sets the connection for this survey.
     * @param newConnection Connection
     */
    public void setConnection(Connection newConnection)
    {
        connection = newConnection;
    }

    /**
     * Returns the connection for this survey.
     * @return Connection
     */
    public Connection getConnection()
    {
        return connection;
    }

}
