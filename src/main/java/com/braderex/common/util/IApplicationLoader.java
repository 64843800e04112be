package com.braderex.common.util;

/** Loads, runs and shuts down an IApplication. */
public interface IApplicationLoader
{
    public IApplication getApplication();

    public void executeOn(String[] args);

    /**
     * Unlike executeOn, shutdown may throw checked exceptions.
     */
    public void shutdown() throws Exception;
}
