package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * A Connection is used to represent a means of obtaining device information
 * based on some protocol (for example, SNMP).
 */
public abstract class Connection implements Serializable
{
	static final long serialVersionUID = 1L;
    /**
     * Null until setProtocol is called. toString then prints "Connection for null.".
     */
    protected String protocol;

    /**
     * Values intended for protocol.
     */
    public static final String PROTOCOL_SNMP = "SNMP";
    public static final String PROTOCOL_FC_HBA = "FC_HBA";

    public Connection()
    {
    }

    /**
     * Get the protocol used for this Connection.
     * @return String
     */
    public String getProtocol()
    {
        return protocol;
    }

    /**
     * Set the protocol for this Connection.
     * @param newProtocol String
     */
    public void setProtocol(String newProtocol)
    {
        protocol = newProtocol;
    }

    /**
     * Determines if two connections are similar (to the same device, same protocol).
     * @param o Object
     * @return boolean
     */
    public abstract boolean similar(Object o);
    
    public String toString()
    {
    	return "Connection for " + getProtocol() + ".";
    }
}
