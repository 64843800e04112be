package com.braderex.common.util;

/**
 * Supplies a port and an array of ports.
 */
public interface IPortAlgorithm {
    /**
     * @return a port
     */
    public int getPort();
    
    /**
     * @return an array of ports
     */
    public int[] getPorts();
}
