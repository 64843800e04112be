package com.braderex.transmogrifier;

import com.braderex.common.persistence.IUniverseChangeListener;

/**
 * Carries persisted data from an old installation's universe into the new one. It is told when
 * the universe opens, closes and is exported, as every IUniverseChangeListener is.
 */
public interface IPersistenceTransmogrifier extends IUniverseChangeListener
{
}
