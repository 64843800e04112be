/*
 * Stores and reloads objects with Java serialization, one file per key under a per-provider
 * subdirectory of a caller-supplied root. save, restore and remove all resolve the file through
 * makePath, which first makes sure the root's context directory exists via validate, so the
 * directory is created on first use rather than at construction. copy works on whole context
 * directories, replacing every ".ser" file in the destination with the source's files. The public
 * data methods and validate are synchronized on the instance, so calls that share one provider run
 * one at a time.
 */
package com.braderex.common.persistence;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Provides a place to store persistent objects via Serialization of the objects
 *
 */
public class DefaultStorageProvider implements IStorageProvider
{
    /**
     * Single-element array holding the Object class, loaded once into the static cache and reused
     * by later instances; whatDoYouDo hands this array back to callers.
     */
    Class[]     prototype           = { objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass };
    File        validatedPath;
    String      className;
    /**
     * Suffix of every stored file; the filter compares it against lowercased names, so it has to
     * stay lowercase for matching to work.
     */
    String      fileExtensionLowerCase  = ".ser";
    FilenameFilter ourFilter            = new OurFileFilter();

    // For object and for String[] (which is a distinct class cuz of how Java names array classes)
    static Class objectClass;
    static Class stringArrayClass;

    /**
     * Keeps only the last dot-separated token of the runtime class name, e.g.
     * "com.braderex.common.persistence.DefaultStorageProvider" gives "DefaultStorageProvider",
     * which becomes the subdirectory name; a subclass gets its own directory.
     */
    public DefaultStorageProvider()
    {
        // Assume the last token is the class name
        for ( StringTokenizer toks = new StringTokenizer( getClass().getName(), "." ); toks.hasMoreTokens(); ) className = toks.nextToken();
    }

    /**
     * Return a list of classes this guy says he does...
     *
     */
    public Class[] whatDoYouDo()
    {
        return prototype;
    }

    public void universeChanged( File oldUniverseWork, File newUniverseWork ) throws Exception { }

    /**
     * Attempt to persist a POJO to the $root/$us/EOK.ser
     *
     */
    public synchronized void save( File root, String key, Object subject ) throws Exception
    {
        ObjectOutputStream stream = null;

        try {
            // Resolves root/className/key.ser, creating the context directory if needed, and the
            // FileOutputStream replaces any earlier file for the same key.
            File path = makePath( root, key );
            stream = new ObjectOutputStream( new FileOutputStream( path ) );
            stream.writeObject( subject );
            stream.close();
        }
        finally {
            if( stream != null ) {
                close( null, stream );
            }
        }
    }

    public void refresh( File path, String key, Object refreshee ) throws Exception
    {
        throw new IllegalArgumentException( "This Storage Provider cannot do refresh!" );
    }

    /**
     * Attemt to restore a POJO to the $root/$us/EOK.ser
     *
     */
    public synchronized Object restore( File Root, String key, Class pPojoType ) throws Exception
    {
        Object  retVal  = null;
        ObjectInputStream stream  = null;
        InputStream       fileIn  = null;

        try {
            File path = makePath(Root, key );
            // A key with no file yields null, the same result a caller would see if a null had
            // been saved.
            if( !path.exists() ) return null;

            fileIn = new FileInputStream( path );
            stream = new ObjectInputStream( fileIn );
            retVal = stream.readObject();
        }
        finally {
            // Closing the ObjectInputStream also closes the file stream beneath it; the raw stream
            // is closed directly only when the object stream was never built, for example when the
            // header could not be read.
            close( stream != null ? stream : fileIn, null );
        }

        return retVal;
    }

    public synchronized void remove( File root, String key, Class type ) throws Exception
    {
        File path = makePath( root, key );

        if( !path.exists() ) {
            return;
        }

        // A directory at the key's path is removed with its contents; a plain file is just
        // deleted.
        if ( path.isDirectory() ) {
            FileUtil.deleteDirectory(path);
        }
        else {
            path.delete();
        }
    }

    public void copy(File pFromDirectory, File pToDirectory)  throws Exception
    {
        File fromPath = validate( pFromDirectory );
        File toPath   = validate( pToDirectory );

        // Both paths are context directories returned by validate, so only this provider's
        // subdirectory is touched; existing ".ser" files in the destination are cleared first so
        // no stale keys survive the copy.
        File[] junk = toPath.listFiles(ourFilter);

        for( int i = 0; i < junk.length; i++ ) {
            // Stops at the first file that cannot be deleted, before anything is copied from the
            // source.
            if( !junk[i].delete() ) throw new IllegalArgumentException( "Stuck file: " + junk[i] );
        }

        File[] gems = fromPath.listFiles(ourFilter);
        for( int i = 0; i < gems.length; i++ ) {
            copyFile(gems[i], toPath);
        }
    }

    void copyFile(File pSource, File pTargetDir) throws FileNotFoundException, IOException
    {
        // Target keeps the source's file name, so a file already at that path is overwritten.
        File target = new File( pTargetDir, pSource.getName() );

        InputStream  fromStm    = new FileInputStream ( pSource );
        OutputStream toStm      = null;
        byte[]       buf        = new byte[4096];
        int          cnt        = 0;

        try {
            toStm = new FileOutputStream( target  );
            // read returns -1 at end of stream; only the cnt bytes actually read are written, so a
            // short final block is not padded.
            while( (cnt = fromStm.read(buf)) != -1 ) {
                toStm.write(buf, 0, cnt );
            }
        }
        finally {
            close(fromStm, toStm);
        }
    }

    /**
     * Each stream is closed in its own try so that a failure closing the input still lets the
     * output close; failures are logged at CRITICAL and never rethrown.
     */
    void close(InputStream pIn, OutputStream pOut)
    {
        try {
            if( pIn  != null ) pIn .close();
        }
        catch( Exception e ) {
            Debug.printStackTrace( Debug.CRITICAL, "Close failed", e );
        }

        try {
            if( pOut != null ) pOut.close();
        }
        catch( Exception e ) {
            Debug.printStackTrace( Debug.CRITICAL, "Close failed", e );
        }
    }


    /**
     * Return a File object to the $root/$us/$key.ser file<br>
     *
     */
    File makePath( File root, String key  ) throws IOException
    {
        // validate runs whenever root differs from the last root recorded in validatedPath, so a
        // repeated root skips the filesystem checks.
        if ( !root.equals( validatedPath ) ) validate( root );
        // With root "test" and key "fred" this gives test/DefaultStorageProvider/fred.ser.
        return new File( root, className + File.separator + key + fileExtensionLowerCase );
    }

    /**
     * Make sure that pPath + $root + $us exists... Return a File in the $root/$us path<br>
     *
     */
    synchronized File validate( File pPath ) throws IOException
    {
        // Validate the context
        File contextPath  = new File( pPath, className );
        // An existing directory is accepted as is; an existing non-directory at that path is an
        // error, and otherwise the whole chain is created with mkdirs.
        if ( contextPath.isDirectory() ) return contextPath;
        if ( contextPath.exists()      ) throw new IOException( "Not a directory: " + contextPath );
        if ( contextPath.mkdirs      ()) {
                                           validatedPath  = pPath;
                                           return contextPath;
        }

        throw new IOException( "Could not mkdir: " + contextPath );
    }

    /**
     * Simple test case
     *
     */
    public static void main( String[] args ) throws Exception
    {
        DefaultStorageProvider  P = new DefaultStorageProvider();

        Object fred = new String[] { "yes", "no", "maybe" };
        File testDir    = new File( "test" );
        P.save   ( testDir, "fred", fred  );
        // "[Ljava.lang.String;" is the JVM's name for the String[] class, cached in the static
        // field like the Object class.
        String fred2[] = (String[])P.restore( testDir, "fred", (stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;") ) : stringArrayClass ) );

        System.out.println( "Fred out: " + fred  );
        System.out.println( "Fred in:  " + fred2 );

        for( int i = 0; i < fred2.length; i++ ) {
            System.out.println( fred2[i] );
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the loader can be called inside
     * field initializers that cannot throw checked exceptions.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName( className );
        }
        catch( ClassNotFoundException ex ) {
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }

    class OurFileFilter implements FilenameFilter
    {
        public boolean accept(File pDir, String name)
        {
            // Lowercasing the name makes the suffix check case-insensitive, so "A.SER" matches as
            // well as "a.ser".
            return name.toLowerCase().endsWith(fileExtensionLowerCase);
        }
    }
}
