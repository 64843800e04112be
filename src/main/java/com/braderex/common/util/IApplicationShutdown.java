package com.braderex.common.util;

/** Implemented by resources that must be shut down with the application.
 Threads should be killed here, cache dumped, etc.
*/
public interface IApplicationShutdown
{
    /**
    Shut down application.
     */
    public void shutdown() throws Exception;
}
