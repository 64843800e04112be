/*
 * Declares get and set of named properties, plus the set of keys.
 */
package com.braderex.common.planning;

import java.util.Set;

public interface IPropertyContainer {
    public Object getProperty(String name);
    public void setProperty(String name, Object value);
    
    public Set getPropertyKeys();
}
