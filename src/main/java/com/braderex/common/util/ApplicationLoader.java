package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class provides the implementation to load and start a
 * typical Java server application.
 * <p>
 * The IApplication to execute is specified to the constructor.
 * <p>
 * <dl>
 * <dt>The following properties are used:</dt>
 * <dd><ul>
 * <li>debug.level       - default is MINIMAL.
 * <li>debug.filterFile  - no default exists.
 * <li>debug.outputFile  - no default exists.
 * </ul></dd>
 * </dl>
 */
public class ApplicationLoader
   implements IApplicationLoader
   {
   /** Holds the executable application. */
   private IApplication application;

   /** Specifies the debug level property identifier. */
   public final static String DEBUG_LEVEL_PROPERTY = "debug.level";

   /** Specifies the debug filter file property identifier. */
   public final static String DEBUG_FILTER_FILE_PROPERTY = "debug.filterFile";

   /** Specifies the debug output file property identifier. */
   public final static String DEBUG_OUTPUT_FILE_PROPERTY = "debug.outputFile";

   /** Specifies the command/object used to perform remote shutdown. */
   private final static String APPLICATION_LOADER_ALIAS = "ApplicationLoader";

   /** Specifies the amount of time to delay before attempting remote shutdown. */
   final private static long ORB_DELAY_TIME = 500;

   /**
    * Creates a new ApplicationLoader to load and execute the given
    * IApplication instance.
    * @param application the IApplication instance to execute.
    */
   public ApplicationLoader( IApplication application )
      {
      if (application == null) {
         throw new NullPointerException();
         }
      this.application = application;
      }

   /**
    * Provides the IApplication executing under this ApplicationLoader.
    * @return the IApplication executing under this ApplicationLoader.
    */
   final public IApplication getApplication()
      {
      return this.application;
      }

   /**
    * Loads the properties for the application, and if they are
    * valid, passes them to the application and starts the application
    * executing. Throws and catches all exceptions thrown by the
    * running application.
    * @param args the command line arguments.
    */
   public void executeOn( String[] args )
      {
      Properties properties = loadProperties();
      if (properties == null) {
         printUsage();
         }
      else {
         System.setProperties( properties );
         executeOn( properties, args );
         }
      }

   /**
    * Executes the application. Throws and catches all exceptions thrown
    * by the running application.
    * @param properties the application properties.
    * @param args the command line arguments.
    */
   private void executeOn( Properties properties, String[] args )
      {
      initializeDebug( properties);
      getApplication().preExecuteOn( properties );
      try {
         getApplication().executeOn( properties, args );
         }
      catch (Exception ex) {
         ex.printStackTrace( System.err );
         }
      getApplication().postExecuteOn( properties );
      }
   /**
    * Shuts down a remote application. Currently does nothing.
    * @param systemHost the host on which the application is running.
    * @param systemPort the port on the host to connect to the application.
    * @param timeout the maximum time in seconds to wait before a timeout exception occurs.
    */
   public static void shutdown( String systemHost, String systemPort, long timeout )
      throws Exception
      {
      Exception resultException = null;
      }

   /**
    * Shutdown the remotely running application.
    */
   public void shutdown()
      throws Exception
      {
      Exception shutdownException = null;

      Debug.println(
         Debug.INFORMATIONAL,
         "Received remote shut down request"
         );

      // Shutdown the application
      Debug.println(
         Debug.CRITICAL,
         "Intentionally shutting down application"
         );
      try {
         ((IApplicationShutdown)getApplication()).shutdown();
         }
      catch (Exception ex) {
         shutdownException = ex;
         }

      // Exit the VM in a separate thread
      final Thread shutdownThread = new Thread(
         new Runnable(){
            public void run()
               {
               Debug.println( Debug.INFORMATIONAL, "EXITING!" );
               System.exit(0);
               }
            },
         "Shutdown Thread"
         );
      shutdownThread.start();

      if (shutdownException != null) throw shutdownException;
      }

   /**
    * Prints the command line usage message that lists the valid command
    * line arguments.
    */
   private void printUsage()
      {
      PrintStream ps = System.out;
      String appClassName = getApplication().getClass().getName();
      String[][] template = getApplication().getDefaultPropertiesTemplate();
      
      // Print out usage information
      ps.println();
      ps.println( "Usage : java [properties] " + appClassName + " [arguments]" );
      ps.println();
      ps.println( "  The following properties can be included optionally using the" );
      ps.println( "  -D option. The value specified for a property is its default." );
      ps.println();
      for (int i=0; i<template.length;  ++i) {
         String key = template[i][0];
         String value = template[i][1];
         ps.println( "    " + key + "=" + value );
         }
      ps.println();
      ps.println( "Example : java -Ddebug.level=FULL " + appClassName );
      }

   /**
    * Returns the properties for the IApplication. It incorporates
    * properties from the following, later ones overriding earlier ones:
    * <ol>
    * <li>The application's default properties template.
    * <li>The application's initialization file, if it exists.
    * <li>Properties passed in from the Java command line.
    * </ol>
    * @return the properties, or null if the initialization file could not be read.
    */
   private Properties loadProperties()
      {
      Properties properties = new Properties();
      
      // Get default template for application
      loadPropertiesFrom( getApplication().getDefaultPropertiesTemplate(), properties );

      // Get defaults from default initialization file
      String defaultIniFilename = getApplication().getIniFilename();
      if (defaultIniFilename != null) {
         File defaultIniFile = new File( defaultIniFilename );
         if (defaultIniFile.exists() == true) {
            try {
               loadPropertiesFrom( defaultIniFilename, properties );
               }
            catch (Exception ex) {
               Debug.println(
                  Debug.CRITICAL,
                  "Failed to read default initialization file " + defaultIniFilename
                  );
               return null;
               }
            }
         }
      
      // Get overrides from the command line
      loadPropertiesFrom( System.getProperties(), properties );

      return properties;
      }

   /**
    * Incorporates the key/value pairs of the given template into the
    * given properties.
    * @param template the application's properties template.
    * @param target the properties being incorporated into.
    */
   private void loadPropertiesFrom(
      String[][] template,
      Properties target
      )
      {
      if (template != null) {
         for (int i=0; i<template.length;  ++i) {
            String key = template[i][0];
            String value = template[i][1];
            target.put( key, value );
            }
         }
      }

   /**
    * Incorporates the properties from the given file into the
    * given properties.
    * @param filename the name of the file being read.
    * @param target the properties being incorporated into.
    */
   private void loadPropertiesFrom(
      String filename,
      Properties target
      ) throws Exception
      {
      Properties properties = new Properties();
      try {
         FileInputStream is = new FileInputStream( filename );
         try {
            properties.load( is );
            }
         finally {
            is.close();
            }
         }
      catch (Exception ex) {
         msgCannotReadFrom( filename, ex.getMessage() );
         throw ex;
         }
      loadPropertiesFrom( properties, target );
      }

   /**
    * Incorporates the properties from the given properties into the
    * given properties.
    * @param source the properties being incorporated into target
    * @param target the target properties being incoporated into.
    */
   private void loadPropertiesFrom(
      Properties source,
      Properties target
      )
      {
      Enumeration enumeration = source.propertyNames();
      while (enumeration.hasMoreElements()) {
         String key = (String)enumeration.nextElement();
         String value = source.getProperty( key );
         target.put( key, value );
         }
      }

   /** 
    * Initializes the debug manager with the given properties.
    * <p>
    * Errors are written to System.err output stream. It is possible that
    * the output stream and filter have not yet been setup.
    * </p>
    * @param properties the properties holding the debug settings.
    */
   private void initializeDebug( Properties properties )
      {
      // Create System.out PrintStream for debug output
      Debug.addOutput( System.out );

      // Now try adding another output file alternative to System.out
      String outputFilename = properties.getProperty(
         DEBUG_OUTPUT_FILE_PROPERTY
         );
      if (outputFilename != null) {
         File outputFile = new File( outputFilename );
         try {
            Debug.addOutput( new FileOutputStream( outputFile ) );
            }
         catch (Exception ex) {
            msgCannotWriteTo( outputFilename, ex.getMessage() );
            }
         }

      // Instantiate debug level from properties
      String debugLevel = properties.getProperty( DEBUG_LEVEL_PROPERTY );
      if (debugLevel != null) {
         try {
            Debug.setLevel( debugLevel );
            }
         catch (IllegalArgumentException ex) {
            System.err.println( ex.getMessage() );
            }
         }
      else {
         Debug.setLevel( Debug.MINIMAL );
         }

      // Read filter file into debug
      String defaultPackage = "";
      String filterFilename = properties.getProperty( DEBUG_FILTER_FILE_PROPERTY );
      if (filterFilename != null) {
         File filterFile = new File( filterFilename );
         if (filterFile.exists()) {
            try {
               Debug.readFilterFile( filterFilename );
               defaultPackage = null;
               }
            catch (Exception ex) {
               msgCannotReadFrom( filterFilename, ex.getMessage() );
               }
            }
         else {
            msgCannotReadFrom( filterFilename, "File does not exist" );
            }
         }
      if (defaultPackage != null) {
         Debug.addPackage( defaultPackage );
         // Without a filter file the loader's own untagged messages are shown, as quickStart() does.
         Debug.setShowLegacyCalls( true );
         }

      // Debug is off until enabled, whatever the settings above.
      Debug.setEnabled( true );

      Debug.println(
         Debug.INFORMATIONAL,
         "DEBUG INITIALIZED"
         );
      }

   /**
    * Called to print error message caused by problems reading from the
    * given filename.
    * @param filename the name of the file being read.
    * @param reason any string giving additional reason.
    */
   private void msgCannotReadFrom(
      String filename,
      String reason
      )
      {
      Debug.println(
         Debug.CRITICAL,
         "Cannot read from file \"" + filename + "\": " + reason
         );
      System.err.println( "Cannot read from file \"" + filename + "\": " + reason );
      }

   /**
    * Called to print error message caused by problems writing to the
    * given filename.
    * @param filename the name of the file being written.
    * @param reason any string giving additional reason.
    */
   private void msgCannotWriteTo(
      String filename,
      String reason
      )
      {
      Debug.println(
         Debug.CRITICAL,
         "Cannot write to file \"" + filename + "\": " + reason
         );
      System.err.println( "Cannot write to file \"" + filename + "\": " + reason );
      }
   }
