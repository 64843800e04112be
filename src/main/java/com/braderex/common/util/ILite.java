/*
 * Declares a lite flag that callers can query and listen to for changes.
 */
package com.braderex.common.util;

import javax.swing.event.ChangeListener;

public interface ILite
{
    public boolean isLite();
    public void addLiteChangeListener(ChangeListener listener);
}
