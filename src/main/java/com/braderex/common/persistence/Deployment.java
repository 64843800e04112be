/*
 * Finds configured implementations of an interface and reads named settings from resource bundles.
 * A static bundle named "Deployment" maps interface names to semicolon-separated lists of
 * implementing class names; when that bundle cannot be loaded, a built-in list takes its place.
 * getImplementations instantiates each listed class and returns the ones that really implement the
 * interface, in a typed array. The param helpers load a bundle by name through the same prefix
 * logic and return a fallback value instead of throwing.
 */
package com.braderex.common.persistence;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.StringUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * A family of functions that help developers load things like StorageProviders, params they need, etc...
 *
 *
 */
public class Deployment
{
    /**
     * Runs before the static block below, since static initializers execute in textual order;
     * getParams returns null when the bundle is missing.
     */
    static private ResourceBundle   deploymentResources     = getParams( "Deployment" );

    static
    {
        // Guarantees deploymentResources is never null, so the lookups below never need a null
        // check.
        if ( deploymentResources == null ) deploymentResources = new EmergencyResources();
    }

    /**
     * Not instantiable
     *
     */
    private Deployment() { }

    /**
     * Does the search for the set of implementations. This calls the next function...
     *
     */
    public static Object[] getImplementations( String pInterface )
    {
        try {
            Class         iClass    = Class.forName( pInterface );

            // ResourceBundle.getString throws MissingResourceException for an unknown key; here
            // that, like an unknown class name, is caught, logged, and turned into a null result.
            return getImplementations( iClass, deploymentResources.getString( pInterface ) );
        }
        catch( Exception ex ) {
            Debug.printStackTrace( Debug.CRITICAL, "Not a class/interface (" + pInterface + "): ", ex );
            return null;
        }
    }

    /**
     * Like passing classname.class vs. "classname". Return a set of instances whose names were specified
     * in Deployment.properties... will be an empty set if no implementors are known
     *
     */
    public static Object[] getImplementations( Class iClass )
    {
        // Unlike the String overload, a missing key's MissingResourceException reaches the caller
        // from here.
        return getImplementations( iClass, deploymentResources.getString( iClass.getName() ) );
    }

    /**
     * If your shit's scattered into many resource files, this will help you find them...
     *
     */
    public static ResourceBundle getParams( String pResourceName )
    {
        try {
            // Prefixed???
            String prefix   = System.getProperty( "braderex.deployment.prefix" );

            Debug.println( "Find Deployment resource " + pResourceName + " with prefix " + prefix );

            if ( prefix != null ) {
                // Lets the prefix be given as a path; for example, prefix "conf/app/" and name
                // "Deployment" give bundle name "conf.app.Deployment".
                prefix = prefix.replace('/', '.');
                pResourceName = prefix + pResourceName;
            }

            return ResourceBundle.getBundle( pResourceName );
        }
        catch( Exception ex ) {
            Debug.println( Debug.CRITICAL, "Not a param set (" + pResourceName + "): " + ex );
            return null;
        }
    }

    public static boolean getBooleanParamSafely(String pFileName, String pParam)
    {
        try {
            ResourceBundle res = getParams( pFileName  );
            if ( res != null ) {
                String prop = res.getString( pParam );
                // A missing bundle, a missing key, or any exception all fall through to false.
                return StringUtil.isTrue( prop );
            }
        }
        catch( Exception ex ) {
            Debug.println( Debug.CRITICAL, "Not a param name (" + pFileName + "/" + pParam + "): " + ex );
        }

        return false;
    }

    public static String getStringParamSafely(String pFileName, String pParam)
    {
        try {
            ResourceBundle res = getParams( pFileName  );
            if ( res != null ) {
                return res.getString( pParam );
            }
        }
        catch( Exception ex ) {
            Debug.println( Debug.CRITICAL, "Not a param name (" + pFileName + "/" + pParam + "): " + ex );
        }

        // Empty string is the result whenever the bundle or key cannot be found.
        return "";
    }

    /**
     * What we use to look up the value in the resource bundle...
     *
     */
    protected static Object[] getImplementations( Class iClass, String pClassList )
    {
        // Each token separated by ";" is treated as one fully qualified class name; empty tokens
        // are skipped by StringTokenizer.
        if ( pClassList == null ) return null;

        List objects = new ArrayList();

        for( StringTokenizer st = new StringTokenizer( pClassList, ";" ); st.hasMoreTokens(); ) {
            String  classname = st.nextToken();
            try {
                // Needs a public no-argument constructor; a class that fails to load or build is
                // logged and skipped, and one that does not implement iClass is silently left out,
                // so "a.B;c.D" where c.D is unrelated yields a one-element array.
                Object instance = Class.forName(classname).newInstance();
                if ( instance != null && iClass.isInstance( instance ) ) objects.add( instance );
            }
            catch( Exception ex ) {
                Debug.printStackTrace( Debug.CRITICAL, "Couldn't cons class for " + classname + ": ", ex );
            }
        }

        // Passing a zero-length array of iClass makes toArray return an array of that element
        // type, so callers can cast the result to, say, IStorageProvider[]; with no matches it is
        // empty rather than null.
        return objects.toArray( (Object[])Array.newInstance( iClass, 0 ) );
    }

    /**
     * What to do if no Deployment File is available....
     *
     */
    protected static class EmergencyResources extends ListResourceBundle
    {
        public Object[][] getContents()
        {
            return contents;
        }

        /**
         * Used only when the Deployment bundle cannot be found; each row pairs an interface name
         * with its semicolon-separated implementation list.
         */
        static final Object[][] contents = {
            { "com.braderex.plugsnpeers.plugs.IContainer",
              "com.braderex.server.plugdiscovery.ClassicDiscoveryContainer" },
            { "com.braderex.common.persistence.IStorageProvider",
              "com.braderex.common.persistence.XMLStorageProvider;com.braderex.common.persistence.DefaultStorageProvider;com.braderex.common.persistence.PropertiesStorageProvider;com.braderex.common.persistence.BradeRexEventStorageProvider" },
        };
    }

    /**
     * functional tests
     *
     */
    public static void main( String[] args )
    {
        Debug.quickStart();

        System.out.println( "Deployment test!" );

        // Walks every interface key in whichever bundle was loaded and prints the instances built
        // for it.
        for ( Enumeration keys = deploymentResources.getKeys(); keys.hasMoreElements(); ) {
            String     iface = (String)keys.nextElement();
            Object[]   objs  = Deployment.getImplementations( iface );
            if ( objs == null ) { System.out.println( "For " + iface + " no implementations" ); continue; }
            System.out.println( "For " + iface + " length is " + objs.length );
            for( int i = 0; i < objs.length; i++ ) {
                System.out.println( "\t" + objs[i] );
            }
        }
    }

}
