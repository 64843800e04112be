/*
 * Decides whether a given version string is compatible; implementations must be serializable.
 */
package com.braderex.common.sanmgr;

import java.io.Serializable;

/**
 * Version compatibility interface. 
 * 
 */
public interface IVersionCompatibility extends Serializable {
    public boolean isVersionCompatible(String version);
}
