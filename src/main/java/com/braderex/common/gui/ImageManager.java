/*
 * Loads icons and images from the classpath and caches them by key. The path prefix and both
 * caches are static, so every instance shares them. A lookup checks the cache, then tries the
 * prefixed path, then the bare key, and stores only the results it finds. Changing the prefix
 * clears both caches, and setResourcePathPrefix also tells property listeners about the change.
 */
package com.braderex.common.gui;

import com.braderex.common.debug.Debug;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A class that serves as the default IImageManager.
 * This implementation will get images and icons from the classpath using an optional common base path.
 */
public class ImageManager extends AbstractImageManager
{
	/**
	 * The property that's fired when the path prefix changes.
	 */
	static final String PATHPREFIX_PROP = "PathPrefix";

	private static String _resourcePrefix = null;
	private static HashMap _imageMap = null;
	private static HashMap _iconMap = null;

	public ImageManager() {this(null);}
	public ImageManager(String resourcePrefix)
	{
		// This is a null-safe comparison, so the caches are cleared only when the new prefix
		// differs from the current one. No property change is fired here.
		if (resourcePrefix == null ? _resourcePrefix != null : !resourcePrefix.equals(_resourcePrefix))
		{
			_imageMap = null;
			_iconMap = null;
		}
		_resourcePrefix = resourcePrefix;
	}

    public Icon getIcon(String imageKey)
	{
		Icon icon = (Icon)getIconMap().get(imageKey);
		if (icon != null)
			return icon;

		URL url = getResource(imageKey);

		icon = _getIcon(url);
		
		// With the prefix "/img/" and the key "a.gif", this tries "/img/a.gif" first and then
		// "a.gif". A key that is not found is not cached, so it is looked up again on every call.
		if (icon == null)
		{ // try again w/out the prefix
			url = getResource(imageKey, false);
			icon = _getIcon(url);
		}

		if (icon != null)
			getIconMap().put(imageKey, icon);
		
		return icon;
    }

	private Icon _getIcon(URL url)
	{
		if (url == null)
			return null;
		else
			return new ImageIcon(url);
	}

    public Image getImage(String imageKey)
	{
		Image image = (Image)getImageMap().get(imageKey);
		if (image != null)
			return image;

		URL url = getResource(imageKey);
		
		image = _getImage(url);

		if (image == null)
		{ // try again w/out the prefix
			url = getResource(imageKey, false);
			image = _getImage(url);
		}
		
		if (image != null)
			getImageMap().put(imageKey, image);
		else
			Debug.println(Debug.INFORMATIONAL, "Failed to get image for key: " + imageKey);
		
		return image;
    }

	private Image _getImage(URL url)
	{
		if (url == null)
			return null;
		else
		{
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			return image;
		}
	}

	/**
	 * Sets a prefix for images coming from the classpath only.
	 */
	public void setResourcePathPrefix(String prefix)
	{
		if (prefix.equals(_resourcePrefix))
			return; // no change

		// The caches are cleared before listeners are notified, so a listener that reloads gets
		// images from the new prefix.
		_imageMap = null;
		_iconMap = null;
		String oldVal = _resourcePrefix;
		_resourcePrefix = prefix;
		getPropChangeSupport().firePropertyChange(PATHPREFIX_PROP, oldVal, prefix);
	}

	protected URL getResource(String key, boolean prepend)
	{
		String resourcePath = key;
		if ((_resourcePrefix != null) && prepend)
			resourcePath = _resourcePrefix + resourcePath;
		URL url = null;
		// Class.getResource resolves paths without a leading slash against the package of the
		// runtime class, which may be a subclass.
		url = getClass().getResource(resourcePath);
		return url;
	}
	
	public URL getResource(String key)
	{
                return getResource(key, true);
	}

	/**
	 * The map is created lazily, because changing the prefix resets it to null.
	 */
	protected HashMap getImageMap()
	{
		if (_imageMap == null)
			_imageMap = new HashMap();
		return _imageMap;
	}

	protected HashMap getIconMap()
	{
		if (_iconMap == null)
			_iconMap = new HashMap();
		return _iconMap;
	}
}
