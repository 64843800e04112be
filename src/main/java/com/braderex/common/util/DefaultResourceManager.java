/*
 * Looks up strings and icons in one ResourceBundle, loaded once by the constructor. All lookups go
 * through keyExists and getString(String), so the formatting and icon methods also give null on a
 * missing key and log it.
 */
package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An IResourceManager over one resource bundle. A missing bundle or key is logged, never thrown:
 * getString then gives null.
 */
public class DefaultResourceManager implements IResourceManager
{
   private String _bundlePath;
   private ResourceBundle _bundle = null;

   public DefaultResourceManager(String bundleName)
   {
      _bundlePath = bundleName;
      // If loading fails, _bundle stays null and keyExists is false for every key.
      try
      {
         _bundle = ResourceBundle.getBundle(bundleName);
      }
      catch (MissingResourceException ex)
      {
         Debug.println(Debug.CRITICAL, "Can't find resource bundle \"" + bundleName + "\"");
      }
   }

   public boolean keyExists(String key)
   {
      return (_bundle != null) && (key != null) && _bundle.containsKey(key);
   }

   public String getString(String key)
   {
      if (keyExists(key))
         return _bundle.getString(key);
      // A null key also ends here.
      Debug.println(Debug.CRITICAL, "Can't find resource \"" + key + "\" in " + _bundlePath);
      return null;
   }

   public String getString(String key, Object[] params)
   {
      String pattern = getString(key);
      // MessageFormat fills the pattern: "{0} of {1}" with {"3", "5"} gives "3 of 5".
      return (pattern == null) ? null : MessageFormat.format(pattern, params);
   }

   public String getString(String key, Object param)
   {
      // The single value becomes {0} in the pattern.
      return getString(key, new Object[] {param});
   }

   /**
    * The key's value is the class-path location of the image.
    */
   public Icon getIcon(String key)
   {
      String path = getString(key);
      // A path without a leading slash is found relative to the package of this object's class.
      URL url = (path == null) ? null : getClass().getResource(path);
      return (url == null) ? null : new ImageIcon(url);
   }

   public String getBundlePath()
   {
      return _bundlePath;
   }
}
