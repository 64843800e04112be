package com.braderex.common.gui;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.Icon;

/**
 * An Object that can manage storing and retrieving cached images.
 */
public interface IImageManager extends Serializable
{
	

	/**
	 * Return a cached Icon.  If the icon cannot be retrieved (e.g., didn't
	 * exist in the cache, or the resource was not found when trying to
	 * reload it, null should be returned).
	 */
	public Icon getIcon(String key);
	
	/**
	 * Return a URL pointing to the location of the image.
	 * @return null if no resource could be found.
	 */
	public URL getResource(String imageKey);

	/**
	 * Return a cached Image.  If the image cannot be retrieved (e.g., didn't
	 * exist in the cache, or the resource was not found when trying to
	 * reload it, null should be returned).
	 */
	public Image getImage(String key);

	/**
	 * Add listener to receive notifications of changes.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l);
	
	/**
	 * Stops notifications to a listener that was added with addPropertyChangeListener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l);
}
