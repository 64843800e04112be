/*
 * Holds process-wide flags: two static booleans changed through static setters, and a lite-mode
 * flag on a lazily created single instance. Changing lite mode notifies each registered
 * ChangeListener in turn, in registration order, on the calling thread, with the instance as the
 * event source.
 */
package com.braderex.common.application;

import com.braderex.common.util.ILite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ApplicationFlags implements ILite
{	
	private static ApplicationFlags _instance = null; 
	public static boolean DEBUG = false;

	public static boolean NAS_N3000 = false;
	
	private boolean _lite = false;
	/**
	 * Kept as the inverse of _lite; setLite rewrites both together.
	 */
	private boolean _notlite = !_lite;
	
	private Collection _liteListeners = null;
	
	private ApplicationFlags() {
		_liteListeners = new ArrayList();
	}
	
	public static ApplicationFlags getInstance()
	{
		if (_instance == null)
		{
			_instance = new ApplicationFlags();
		}
		
		return _instance;
	}
	
	public static void setDebug(boolean val)
	{
		DEBUG = val;
	}

	public static void setNASConnexN3000(boolean val)
	{
		NAS_N3000 = val;
	}
	
	/* (non-Javadoc)
	 * @see com.braderex.common.util.ILite#setLite(boolean)
	 */
	public synchronized void setLite(boolean val) {
		this._lite = val;
		this._notlite = !_lite; //convenience
		
		// Fires on every call, even when val equals the current state, and listeners run while
		// this instance's lock is held.
		_fireLiteStateChanged();
	}
	
	/**
	 * @return true if lite mode is set
	 */
	public synchronized boolean isLite() {
		return this._lite;
	} 
	
	public void addLiteChangeListener(ChangeListener listener) {
		_liteListeners.add(listener);
	}
	
	private void _fireLiteStateChanged() {
		ChangeEvent ev = new ChangeEvent(this);
		Iterator itr = _liteListeners.iterator();
		while (itr.hasNext()) {
			ChangeListener listener = (ChangeListener)itr.next();
			listener.stateChanged(ev);
		}
	}
}
