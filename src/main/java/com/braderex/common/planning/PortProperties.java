/*
 * Holds the property key strings for a port's number, type and label.
 */
package com.braderex.common.planning;

public interface PortProperties {
    public static final String PORT_NUMBER = "portNumber";
    public static final String PORT_TYPE   = "PortType";
    public static final String PORT_LABEL  = "PortLabel";
}
