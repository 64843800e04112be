package com.braderex.common.persistence;

import java.util.EventListener;

/**
 * Each callback may throw PersistenceEngine.PersistenceException to report that the listener could
 * not handle the step.
 */
public interface IUniverseChangeListener extends EventListener
{
    /**
     * We're good to go. The environment ensures that the universe has been locked and the session established.
     *
     */
    void universeOpened() throws PersistenceEngine.PersistenceException;
    /**
     * Saving time. If you depend on the persistence enginge for saving time, let it be known...
     *
     */
    void universeClosing() throws PersistenceEngine.PersistenceException;
    /**
     * The location of the universe is about to change. You might need to do some work.
     *
     */
    void universeExporting() throws PersistenceEngine.PersistenceException;
}
