package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ResourceManager retrieves resources for the default locale.  It is essentially
 * a wrapper around ResourceBundle that provides default bundle lookup plus a few
 * other convenience methods.  ResourceManager is intended to be used as a singleton
 * but there is a global method to destroy that instance.  The singleton variable
 * 'instance' is recreated lazily.
 * For complete information on ResourceBundles, see the JavaDocs.
 *
 * Naming convention for resource keys is as follows:
 *
 * 1. Every resource key has the format <Category>.<name>
 *    Examples:  SOMErb.myKey, AnotherRB.someKey, someRBorOther.key
 * 2. Category is the name of the resource bundle in which to find the resource.
 * 3. The bundle path set by setBundlePath() is prepended to the category (followed by a '.').
 *
 *    Examples: bundlePath = null, category = "MyResourceRB" then full bundle name is MyResourceRB
 *              bundlePath = "my.path.foo", category = "MyResourceRB" then full bundle name is my.path.foo.MyResourceRB
 * 4. Category-less resource keys are looked up in a default bundle "DefaultRB".
 */
public class ResourceManager
{

   private ResourceManager()
   {
   }

   /**
    * Create a resource manager with the provided bundle path, which is prepended to every bundle name.
    *
    * @param bundlePathRm for resources
    */
    private ResourceManager(String bundlePathRm)
    {
        // The singleton field must be set before setBundlePath runs, because setBundlePath writes
        // through getInstance(); with instance still null that would build another manager and
        // recurse without end.
        instance = this;
        setBundlePath(bundlePathRm);

   }

   /**
    * Does not clear the singleton; only disposeInstance() does that.
    */
   public synchronized void dispose()
   {
       // warn that we can't dispose here, the class itself has to do so
      System.err.println("Internal error: use disposeInstance()");
   }

   /**
    * Clears the singleton. The next getInstance() builds a fresh manager with an empty bundle
    * path, so any path set earlier has to be set again.
    */
   public static void disposeInstance()
   {
      if (instance != null)
      {
         instance.disposeInternal();
      }
   }

   private synchronized void disposeInternal()
   {
      instance = null;
   }

   /**
    * Get the singleton instance of resource manager, creating it if necessary.
    *
    * @return the singleton instance
    */
   public static synchronized ResourceManager getInstance()
   {
      // Every static lookup goes through here, so a disposed manager is recreated on first use.
      if (instance == null)
         instance = new ResourceManager(null);
      return instance;
   }

   public static void setBundlePath(String bundlePath)
   {
       // null means no path, so bundle names are the bare category.
       if (bundlePath == null)
           bundlePath = "";
       getInstance()._bundlePath = bundlePath;
       // A non-blank path other than "." gets a trailing '.'. For example, "my.path.foo" becomes
       // "my.path.foo.", and category "MyResourceRB" then resolves to "my.path.foo.MyResourceRB".
       if (!StringUtil.isStringEmpty(bundlePath) && !bundlePath.equals("."))
       {
           StringBuffer buffer = new StringBuffer();
           getInstance()._bundlePath = buffer.append(getInstance()._bundlePath).append(".").toString();
       }
    }

   /**
    * Get any resource
    * @param key a resource locator (see rules for resource keys)
    * @return the resource object
    */
   public static Object getResource(String key) throws MissingResourceException
   {
      Object value = null;

      // attempt to find the desired bundle file for this key //
      ResourceBundle res = getInstance().findBundle(key);
      if (res != null)
      {
         try
         {
            // Only the name part of the key is the entry name here: "SomeRB.myKey" is looked
            // up as "myKey" inside SomeRB.
            value = res.getObject(getName(key));
         }
         catch (MissingResourceException exc)
         {
            // handled below
         }
      }
      // A missing bundle and a missing entry both end in the exception. Unlike getString, there is
      // no fallback value.
      if (value == null)
      {
         System.err.println("Can't find resource \"" + key + "\"");

         // if no entry is found, then we throw a new exception //
         throw new MissingResourceException("Can't find resource \"" + key +
               "\"", getClassName(key), getName(key));
      }
      return value;
   }

   /**
    * Gets a message from the messages resource bundle
        * @param key is the message in the MessageRB.properties file
    * @return the message
    */
   public static String getMessage(String key)
   {
      // The key's category is dropped and every message comes from MessageRB, so "Errors.diskFull"
      // is looked up as "diskFull" there. If the bundle or entry is missing, that name is returned
      // as the text.
      String value = getName(key);

      // attempt to find the desired bundle file for this key //
      ResourceBundle res = getInstance().findBundle("MessageRB." + value);

      if (res != null)
      {
         try
         {
            value = res.getString(value);
         }
         catch (MissingResourceException exc)
         {
            Debug.println(Debug.CRITICAL,
                  "Can't find resource bundle \"" + key + "\"");

            // NOTE:  We print out a warning here but do not throw an exception
            // because we want the user to still see the key, even though it
            // can't be converted to the proper text;
         System.err.println("Can't find resource \"" + key + "\"");
         }
      }
      return value;
   }

   /**
    * Gets a message from the resource bundle and substitutes the supplied argument
    * in the message
    *
    * @param String key, Object arg
    * @return formatted message
    */

   public static String getMessage (String key, Object arg)
   {
      // The text is a MessageFormat pattern, so "{0}" is replaced by arg and single quotes act as
      // quoting characters.
      MessageFormat msgFmt = new MessageFormat (getMessage(key));
      return msgFmt.format (new Object[] {arg});
   }

   /**
    * Gets a message from the resource bundle and substitutes the supplied argument
    * in the message
    *
    * @param String key, Object[] args
    * @return formatted message
    */

   public static String getMessage (String key, Object[] args)
   {
      MessageFormat msgFmt = new MessageFormat (getMessage(key));
      return msgFmt.format (args);
   }

   /**
    * Get a String resource
    *
    * @param key a string resource locator (see rules for resource keys)
    * @return a String
    */
   public static String getString(String key)
   {
      // Falls back to the name part of the key when the bundle or entry is missing. For example,
      // "SomeRB.title" returns "title", so callers always get a non-null string.
      String value = getName(key);

      // attempt to find the desired bundle file for this key //
      ResourceBundle res = getInstance().findBundle(key);

      if (res != null)
      {
         try
         {
            value = res.getString(value);
         }
         catch (MissingResourceException exc)
         {

            // NOTE:  We print out a warning here but do not throw an exception
            // because we want the user to still see the key, even though it
            // can't be converted to the proper text;
         System.err.println("Can't find resource \"" + key + "\"");
         }
      }
      return value;
   }

   public static String getString (String key, Object[] args)
   {
      MessageFormat msgFmt = new MessageFormat (getString(key));
      return msgFmt.format (args);
   }

   public static String getString (String key, Object arg)
   {
      MessageFormat msgFmt = new MessageFormat (getString(key));
      return msgFmt.format (new Object[] {arg});
   }

   /**
    * Find the resource bundle indicated by this key.
    *
    * @param key - resource key
    * @return - resource bundle, or null if it can't be found
    */
   private ResourceBundle findBundle(String key)
   {
      ResourceBundle resourceBundle = null;
      // Uses the default locale. A missing bundle is logged and yields null rather than an
      // exception.
      String bundleName = _bundlePath + getClassName(key);

      try
      {
         resourceBundle = ResourceBundle.getBundle(bundleName);
      }
      catch (MissingResourceException exc)
      {
         Debug.println(Debug.CRITICAL,
               "Can't find resource bundle \"" + bundleName + "\"");
         System.err.println("Can't find resource bundle \"" + bundleName +"\"");
      }

      return resourceBundle;
   }

   /**
    * Return the resource 'name' out of the designated resource key specifier
    *
    * @param key - resource key specifier
    * @return - resource name (Just the name per the naming conventions policy)
    */
   private static String getName(String key)
   {
      // Splits at the first dot only: "a.b.c" gives name "b.c" and category "a". A key without a
      // dot is its own name.
      int dotIndex = key.indexOf(".");

      if (dotIndex == -1)
         return key;
      else
         return key.substring(dotIndex + 1);
   }

   /**
    * Return the resource bundle class name that contains the resource.
    *
    * Match::getClassName( "class.key" ) -> "class"   [ONLY portion-before-the-'.']
    * Match::getClassName( "key" )       -> "DefaultRB"
    *
    * @param key - resource key specifier ( see Rules for resource keys )
    * @return - unqualified class name for the resource
    */
   private static String getClassName(String key)
   {
      int dotIndex = key.indexOf(".");

      if (dotIndex != -1)
         return key.substring(0, dotIndex);
      else
         return "DefaultRB";
   }

   private String _bundlePath = null;
   private static ResourceManager instance = null;
}
