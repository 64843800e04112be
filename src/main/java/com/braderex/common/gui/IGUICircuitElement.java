/*
 * An element that can be enabled or disabled and that notifies registered ChangeListeners.
 */
package com.braderex.common.gui;

import javax.swing.event.ChangeListener;

public interface IGUICircuitElement
{
	public boolean isEnabled();
	public void     setEnabled(boolean enabled);
	
	public void addChangeListener(ChangeListener l);    
	public void removeChangeListener(ChangeListener l);    	
}
