package com.braderex.common.util;

import javax.swing.Icon;

/**
 * Manages the usage of strings (nls) involved in a class. Of course, each
 * implementation may have more special needs. This is the simplest of the
 * resource management interfaces.
 * 
 * @see java.util.ResourceBundle
 */
public interface IResourceManager {
   /**
    * Checks to see if the bundle has a mapping for the specified key.
    * 
    * @param key The unique identifier to be used.
    */
   public boolean keyExists(String key);

   /**
    * Gets the resource string according to the key passed in.
    * 
    * @param key The unique identifier to be used.
    */
   public String getString(String key);

   /**
    * Gets the resource string according to the key and parameter values passed in.
    * 
    * @param key The unique identifier to be used.
    * @param params The resource string's parameter values.
    */
   public String getString(String key, Object[] params);

   /**
    * Overloaded method of {@link #getString(String key, Object[] params)}.
    * 
    * @param key The unique identifier to be used.
    * @param param The resource string's parameter value.
    */
   public String getString(String key, Object param);

   /**
    * Gets an icon via resource bundle.
    * 
    * @param key The unique identifier to be used.
    * @return Icon a reference to the desired icon.
    */
   public Icon getIcon(String key);

   /**
    * Returns the bundle path used for this resource bundle.
    * 
    * @return The path for this resource bundle.
    */
   public String getBundlePath();
}
