/*
 * Reports a version string, with a shared constant for when it is unknown.
 */
package com.braderex.common.sanmgr;

public interface IVersion {
    public static final String UNKNOWN_VERSION = "Unknown";
    public String getVersion() throws Exception;
}
