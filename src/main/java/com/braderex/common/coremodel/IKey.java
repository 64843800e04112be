package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * Configuration Management keys. A key can be used to 'find' an object, e.g. in sorted or hashed storage.
 */
public interface IKey extends Serializable
{
    ElementType getElementType();

    /**
     * Typed as Object. It is read together with getElementType() to find an object.
     */
    Object getId();
}
