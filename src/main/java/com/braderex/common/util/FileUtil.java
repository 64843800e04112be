package com.braderex.common.util;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * General File utilities.
 */
public final class FileUtil
{
    ////////////////////////////////////////////////////////////////
    ////  CONSTANTS
    ////

    private static final int _BUFFER_SIZE = 2048;


    /** Replace the platform's directory separator character
        with this constant when using the static methods of this class. */
    private static final char _SEPARATOR_SIMULATOR = ']' ;

      /** Directory prefix character:
          we write the path as {prefix}name{prefix}sub_directory{prefix}more{prefix}
       */

    private static final char _DIRECTORY_PREFIX = '{' ;
    
    
    ////////////////////////////////////////////////////////////////////
    ////  PUBLIC METHODS
    ////

    /** Perform a recursive copy of one file or directory
     * to the other, overwriting as required. 
@return Returns null if success, else returns an error message.
     * */
    public static String copy(File src, File dst)
    {
        // Overwrite is on, so an existing destination file is deleted and replaced.
        return copy (src,dst, true);
    }
    
    /** Perform a recursive copy of one file or directory
     * to the other, LEAVING IN PLACE NOT OVERWRITTEN FILES.
     * */
    public static String copyMissingFiles(File src, File dst)
    {
        // Existing destination files are left as they are and count as success; only absent files
        // are written.
        return copy (src,dst, false);
    }

    /** Perform a recursive copy of one file or directory
     * to the other, OVERWRITING FILES IF OVERWRITE==TRUE.
    This works with both files and directories.  Handles nested
    directories. */
    private static String copy(File src, File dst, boolean overwrite)
    {
        // Returns null on success, else the first error message. Recursion stops at the first
        // failing child, and files copied before it stay in place.
        if ( ! src.exists() )
        {
            return "Non-existant " + src;
        }

        // If a file, copy it
        if ( src.isFile() )
        {
            try
            {
                // The destination is deleted before the copy rather than truncated, so a delete
                // that fails is reported instead of writing.
                if ( dst.exists() )
                {
                    if ( ! overwrite )
                        return null;
                    if ( ! dst.delete() )
                        return "Failed delete " + dst;
                }

                // Must exist for copy.
                File dstDir =dst.getParentFile();
                // getParentFile is null for a bare relative name, which is then copied into the
                // current directory without creating anything.
                if ( dstDir != null && ! dstDir.isDirectory() )
                {
                    if ( ! dstDir.mkdirs() )
                        return "Failed to make destination directory";
                }

                copyFile(src,dst );
                return null;
            }
            catch (Exception ex)
            {
                // Every exception from copyFile, IOException included, becomes an error string, so
                // callers test for non-null rather than catch.
                return "Failed copy " + ex;
            }
        }
        // If a directory, copy it
        else if (src.isDirectory() )
        {
            // An existing directory is merged into; files already inside follow the overwrite
            // flag.
            if (dst.exists() )
            {
                if (! dst.isDirectory() )
                {
                    return "Destination not directory "  + dst;
                }
            }
            else
            {
                if ( ! dst.exists() )
                {
                    if ( ! dst.mkdirs() )
                    {
                        return "Failed to mkdirs " +  dst;
                    }
                }
            }
            File[] files =src.listFiles() ;
            if (files == null)
                return "Failed to list " + src;
            for (int i = 0; i < files.length; i++)
            {
                File source = files [i];
                // Children keep their names, so the tree under dst mirrors the tree under src.
                File destination = new File(dst,source.getName());
                String result = copy(source, destination, overwrite);
                if (result != null)
                    return result;
            }
        }
        else
        {
            return "Confused, neither file nor directory: " +  src;
        }
        return null;
    }

    /** Convert the path into one in which both '/' and '\' are replaced
with the actual directory separator for this platform. */
    public static String fixSeparatorsForPlatform(String path)
    {
        // Replacement is done char for char in place, so only a one-character separator works;
        // anything longer is rejected with IllegalArgumentException.
        if ( BradeRexCommonConstants.SEP.length() != 1)
            throw new IllegalArgumentException("Trying to convert path " + path +
                                                   " to platform conventions, but platform's separator is unexpected: "
                                                    + BradeRexCommonConstants.SEP);

        char sep = BradeRexCommonConstants.SEP.charAt(0);

        //Replace '/' and '\' with the actual platform's separator.
        StringBuffer sb = new StringBuffer(path);
        StringBuffer  outPath = new StringBuffer(path);

        // Length never changes because each slash maps to exactly one char. With SEP "\",
        // "/foo/bar" becomes "\foo\bar".
        for (int i = 0; i < sb.length(); i++)
        {
            char c = sb.charAt(i);
            if ( c == '\\' || c == '/' )
                outPath.setCharAt(i, sep);
            else
                outPath.setCharAt(i, c);
        }

        return outPath.toString();
    }

    /** Copy one file to another.
            Makes a local FileInputStream and FileOutputStream internally.
            No checks are made for whether file is a special file.
     */
    public static void copyFile(File in, File out) throws IOException
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try
        {
            fis =  new FileInputStream(in);
            // FileOutputStream truncates an existing out file before the first write.
            fos = new FileOutputStream(out);

            byte[] buf = new byte[_BUFFER_SIZE];
            int i = 0;
            // read may return fewer than 2048 bytes, so only the i bytes read are written on each
            // pass.
            while ( (i = fis.read(buf)) != -1 )
            {
                fos.write(buf, 0, i);
            }
        }
        finally
        {
            // The input is closed before the output; both run whether the loop finished or threw.
            if (fis != null) fis.close();
            if (fos != null) fos.close();
        }
    }

    /** Set the extension of this file to the provided extension. */
    public static File  setExtension(String  extension, File file)
    {
        // The dot is searched in the name only, so a dot in a directory name never counts as an
        // extension.
        String name = file.getName();
        int dotIndex = name.lastIndexOf('.');

        boolean emptyExt = StringUtil.isStringEmpty(extension);

        String absolutePath = file.getAbsolutePath();

        // No dot: "report" with "txt" gives ".../report.txt"; an empty extension returns the same
        // File.
        if (dotIndex < 0)
        {
            if (emptyExt)
                return file;
            else
                return new File ( absolutePath + "." + extension);
        }
        else
        {
            if (emptyExt)
            {
                // An empty extension strips the last dot and what follows: "/a/b.tar.gz" gives
                // "/a/b.tar".
                return new File ( absolutePath.substring(0,absolutePath.lastIndexOf('.')));
            }

            String ext  =  name.substring(dotIndex + 1 );
            // Case-sensitive, so "TXT" against "txt" builds a new File.
            if (ext.equals(extension) )
                return file;
            else
            {

                // Every new File returned here is absolute, even for a relative input; only an
                // unchanged file keeps its original form.
                name = file.getAbsolutePath();

                dotIndex = name.lastIndexOf('.');

                //Take everything including the dot.
                String root =  name.substring(0, dotIndex + 1);
                //Add extension, may not have a dot in it.
                return new File (root + extension);
            }
        }
    }

    /** Return the base name for the provided filename.
        E.g. "/foo/bar.xml" -> "bar"
        @param filename A Unix-style forward-slash-separated filename.
     */
    public static String baseName(String filename)
    {
        // Only the final extension is removed: "a.tar.gz" gives "a.tar".
        File file = new File(filename);

        return setExtension("", file).getName();
    }

    /** Return the base name for the provided filename, including the extension.
     E.g. "/foo/bar/baz.xml" -> "baz.xml"
     @param filename A Unix-style forward-slash-separated filename.
     */
    public static String baseNameWithExtension(String filename)
    {
        File file = new File(filename);

        return file.getName();
    }

    /** Return an abbreviated version of this full path. max* parameters are intended to allow easier viewing of long pathnames. */
    public static String abbreviatedAbsolutePath(String fullPath,
                                                 int maxBeginNamesShown,
                                                 int maxEndNamesShown,
                                                 int maxLettersPerName)
    {
        // Splits on the platform separator only. A leading separator is dropped because
        // StringTokenizer skips empty tokens. Example "/a/b/c/d/e" with begin 1, end 2, letters 10
        // on "/": "a/.../d/e".
        String separator = System.getProperty("file.separator");

        StringTokenizer st = new StringTokenizer(fullPath, separator);

        int tokenCount = st.countTokens();

        int index = 0;
        String path = "";
        boolean dot = false;
        while ( st.hasMoreElements() )
        {
            String token = st.nextToken();
            token = _truncatedName(token,  maxLettersPerName);
            // The first maxBeginNamesShown names end with a separator, the last maxEndNamesShown
            // start with one, and all middle names collapse into a single "...".
            if ( index < maxBeginNamesShown)
            {
                path += (token+separator);
            }
            else
            {
                if ( (tokenCount - index) <= maxEndNamesShown)
                {
                    path +=  ( separator+ token);
                }
                else
                {
                    if (!dot)
                        path += "...";
                    dot = true;
                }
            }

            index++;
        }

        return path;
    }

    /** Return the directory portion of the path,
     * not including the last (name.extension) portion.
     * e.g. "/foo/bar/baz.txt" returns "/foo/bar" */
    public static String relativePath(String fullPath)
    {
        // Searches only for SEP. No separator gives "", and a name directly under the root, such
        // as "/foo", also gives "".
        int index = fullPath.lastIndexOf(BradeRexCommonConstants.SEP);
        if ( index < 0)
            return "" ;

        return fullPath.substring(0, index);
    }

    /* Return the requested name truncated to maxLength letters. */
    private static String _truncatedName(String name, int maxLength)
    {
        // The result is exactly maxLength chars: "abcdefgh" with 6 gives "abc...". With maxLength
        // 3 or less the name is left whole, as there is no room for the ellipsis.
        if ( name.length() > maxLength && maxLength > 3)
        {
            name = name.substring(0, maxLength-3);
            name += "...";
        }

        return name;
    }

    /** Return the substring after the final "." in the String. */
    public static String getExtension(String name)
    {
        String separator = System.getProperty("file.separator");
        int sep = name.lastIndexOf(separator);
        int dot = name.lastIndexOf('.');
        // A dot at or before the last separator belongs to a directory, so the result is null:
        // "/a.b/c" gives null and "c." gives "".
        if (dot <= sep)
            return null;
        return name.substring(dot+1, name.length());
    }

    /** Returns false if we cannot write to the file.
    Does not keep empty files, uses java file operations. */
    public static boolean isWritable(File file)
    {
        return isWritable(file, true);
    }

    /** Returns false if we cannot write to the file.
     Does not keep empty files, uses java file operations.
Will delete the file if it did not exist. */
    public static boolean isWritable(File file, boolean eraseWhenDone)
    {
        boolean existed = file.exists();

        boolean bRC = false;
        try
        {
            // Append mode, so the probe never truncates an existing file. Any IOException means
            // not writable.
            FileWriter fw = new FileWriter(file.getAbsolutePath(), true);
            fw.close();
            // Only a file that this probe itself created is deleted, and only when asked; a file
            // that already existed is left.
            if ( eraseWhenDone && ! existed && file.exists() )
            {
                file.delete();
            }

            bRC = true;
        }
        catch (IOException ex)
        {
        }

        return bRC;
    }

    /** Return true if this is a legal base file name. */
    public static boolean isValidFileName(String fileName)
    {
        if ( fileName == null)
            return false;

        String str = fileName.trim();

        final int charCount = str.length();

        // After trimming, 1 to 200 chars are allowed, limited to letters, digits, '-' and '_'. A
        // dot fails, so "a.txt" is not valid, and inner spaces also fail.
        if ( charCount < 1 || charCount > 200)
            return false;

        // Uppercase is folded here, so the a-z range below also admits A-Z.
        str = str.toLowerCase();

        char[] chars = str.toCharArray();

        for (int i = 0; i < charCount; i++)
        {
            final char  c = chars[i];
            switch (c)
            {
                case  '-' :
                case  '_' :
                    break;

                default :
                    // In ASCII, '0'..'9' lie strictly between '/' and ':'.
                    if ('/' < c && c<':')
                    {
                        //do nothing, digit 0-9
                    }
                    else
                    {
                        // In ASCII, 'a'..'z' lie strictly between '`' and '{'.
                        if ('`' < c && c< '{')
                        {
                            //do nothing, letter a-z
                        }
                        else
                            return false;
                    }
            }
        }

        return true;
    }

    /** Return the requested absolute path, not including the base name.
     * @return Null if not present in the full path. */
    public static String getDirectory(String filePath)
    {
        String base = baseNameWithExtension(filePath);

        // The last match, so a directory named like the file is not taken for it.
        int i = filePath.lastIndexOf(base) ;

        if ( i== 0 )
            return "" ;

        if ( i < 0 )
            return null ;

        // i-1 drops the separator before the name: "/foo/bar.xml" gives "/foo". A name found at
        // index 0 gives "", and a name not found gives null.
        return filePath.substring(0,  i-1);
    }

    /** Kinda kludgey but it gets the job done - we don't have anything in J2SE to give us a readable
     *  path that would allow us to create a directory in which to store this event's
     *  file as well as the other events' files.
     */
    public static String getTempDir() throws IOException
    {
        // A real temp file is created only to learn the default temp directory. The canonical path
        // resolves links, and the file is deleted once its directory is known.
        File file = File.createTempFile("sn_foobar_fake_name","");
        String absolutePath = file.getCanonicalPath();
        String dir = getDirectory(absolutePath);
        file.delete();
        return dir;
    }

    /** Stuff the file inputIn into a zip file named outputZipFile
    with the supplied zip entry name.
You are responsible for adding the directory if the zipEntry needs it
or for stripping out the path and leaving just the file name.
NOTE THAT THE IO STREAMS ARE CLOSED. 
@throws IOException if anything is wrong. 
*/
    public static void zip(File inputIn, File outputZipFile, String zipEntryName) throws IOException
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        ZipOutputStream zos = null;

        try
        {
            fis =  new FileInputStream(inputIn);
            // The zip file is created or truncated, and it holds exactly one entry.
            fos = new FileOutputStream(outputZipFile);
            zos = new ZipOutputStream(fos);

            ZipEntry ze = new ZipEntry(zipEntryName);
            zos.putNextEntry(ze);

            byte[] buf = new byte[_BUFFER_SIZE];
            int i = 0;
            while ( (i = fis.read(buf)) != -1 )
            {
                zos.write(buf, 0, i);
            }
        }
        catch (IOException ex)
        {
            // Logged, then the same exception is rethrown to the caller.
            Debug.println(Debug.CRITICAL,"Failed to zip a file, input: " + inputIn.getAbsolutePath() +
                           "  output: " + outputZipFile.getAbsolutePath());
             throw ex;
        }
        finally
        {
            if (fis != null) fis.close();
            // Closing zos finishes the archive and closes fos too. fos is closed on its own only
            // when the ZipOutputStream was never made.
            if (zos != null) zos.close();
             else if (fos != null) fos.close();
        }
    }

    /** Recursive directory zip
    of the directory inputIn
    into the file referred to by outputZipFile.
@throws IOException if anything is wrong. 
@throws FileNotFoundException if anything is wrong. 
*/
    public static void zipDirectory(File inputIn, File outputZipFile) throws IOException, FileNotFoundException
    {
        if (inputIn == null || !inputIn.exists())
        {
            throw new FileNotFoundException("Directory " + inputIn + " does not exist, can't zip to " +
                                             outputZipFile.getName());
        }

        if ( ! inputIn.isDirectory() )
        {
            throw new IOException(inputIn.getAbsolutePath() + " is not a directory");
        }

        FileOutputStream fos = new FileOutputStream(outputZipFile);
        ZipOutputStream zos = new ZipOutputStream(fos);

        try
        {
            //Loop through all files below this directory and add.
            zipDirectory(inputIn, zos);
        }
        finally
        {
            // close writes the zip's central directory; without it the archive cannot be read.
            zos.close();
        }
    }

    /** Recursive directory zip
    of the  input directory,
    into the file referred to by input zos, an open ZipOutputStream. Note that this method
    does not close the stream.
@throws IOException if anything is wrong. 
@throws FileNotFoundException if anything is wrong. 
*/
    public static void zipDirectory(File inputIn, ZipOutputStream zos) throws IOException, FileNotFoundException
    {
        //Loop through all files below this directory and add.
        String prefix = inputIn.getName();
        // Entry names start with the directory's own name joined by "/", as the zip format asks:
        // zipping "/x/data" yields entries such as "data/f.txt".
        _recursiveDirectoryZip(inputIn, zos, prefix);
    }

    /** Recursive helper for directory zips. */
    private static void _recursiveDirectoryZip(File directoryIn, ZipOutputStream zos, String prefix) throws IOException
    {
        FileInputStream fis = null;

        // A null, missing or non-directory input adds nothing and raises no error.
        if ( directoryIn == null || !directoryIn.exists() || ! directoryIn.isDirectory() )
            return ;

        File [] files = directoryIn.listFiles();
        if (files == null)
            throw new IOException("Failed to list " + directoryIn);

        final int len = files.length;

        for (int i = 0; i < len; i++)
        {
            String name = null;

            File f = files[i] ;
            // Directories get no entry of their own, only their files, so empty directories are
            // not stored.
            if (f.isDirectory())
            {
                name = prefix + "/" + f.getName();
                _recursiveDirectoryZip(f, zos, prefix +
                                        "/" + f.getName());
            }
            else
            {
                name = prefix + "/" + f.getName();

                ZipEntry ze = new ZipEntry(name);
                // putNextEntry also closes the previous entry, so entries need no explicit
                // closeEntry.
                zos.putNextEntry(ze);

                fis = new FileInputStream(f);
                try
                {
                    _copyStream(fis, zos);
                }
                finally
                {
                    // Each source file is closed right after its bytes are copied.
                    fis.close();
                }
            }
        }
    }

    /** Recursive directory decompression from input stream into the requested directory.
@throws IOException if anything is wrong. 
@throws FileNotFoundException if anything is wrong. 
*/
    public static void unzip(File extractDirectory, File inputZipFile) throws IOException, FileNotFoundException
    {
        FileInputStream fis = new FileInputStream(inputZipFile);
        ZipInputStream zis = new ZipInputStream(fis);

        try
        {
            unzip(extractDirectory, zis);
        }
        finally
        {
            zis.close();
        }
    }

    /** Decompression of a single ZipEntry from the input stream into the requested directory.
@throws IOException if anything is wrong. 
@throws FileNotFoundException if anything is wrong. 
*/
    public static void unzipSingleZipEntry(File outputDirectory,
                                           ZipInputStream zis,
                                           ZipEntry ze) throws IOException, FileNotFoundException
    {
        // A null directory is reported as FileNotFoundException, like a directory that cannot be
        // made.
        if (outputDirectory == null)
        {
            throw new FileNotFoundException("Directory " + outputDirectory +
                                             " does not exist, can't unzip ");
        }

        if ( ! outputDirectory.exists() )
        {
            // mkdir makes only the last level, so a missing parent directory makes this fail.
            if ( ! outputDirectory.mkdir() )
            {
                throw new FileNotFoundException("Directory " + outputDirectory +
                                                 " does not exist, unable to make it, can't unzip ");
            }
        }

        if ( ! outputDirectory.isDirectory() )
        {
            throw new IOException(outputDirectory.getAbsolutePath() + " is not a directory");
        }

        // A null entry does nothing beyond the directory checks above.
        if (ze != null)
        {
            // Entry names may use either slash; they are converted before joining to the output
            // directory.
            String zeName = fixSeparatorsForPlatform(ze.getName());

            //Make a file for this ZipEntry.

            File file = new File(outputDirectory.getAbsolutePath()+ BradeRexCommonConstants.SEP
                    + zeName);
            // Checked before any directory or file is created, so an entry that resolves outside
            // the output directory writes nothing.
            _checkInsideDirectory(outputDirectory, file);

            // If we must make this file's directories so that we can have this file, do so now.
            _makeDirectoriesForFile(file);

            if (ze.isDirectory())
            {
                file.mkdir();
            }
            else
            {
                FileOutputStream fos = new  FileOutputStream(file);

                //We have the output file, so copy the stream.
                try
                {
                    _copyStream(zis, fos);
                }
                finally
                {
                    fos.close();
                }
            }

            //Close the current ZipEntry.
            zis.closeEntry();
        }
    }

    /** Recursive directory decompression from input stream into the requested directory.
@throws IOException if anything is wrong. 
@throws FileNotFoundException if anything is wrong. 
*/
    public static void unzip(File outputDirectory, ZipInputStream zis) throws IOException, FileNotFoundException
    {
        if (outputDirectory == null)
        {
            throw new FileNotFoundException("Directory " + outputDirectory +
                                             " does not exist, can't unzip ");
        }

        if ( ! outputDirectory.exists() )
        {
            if ( ! outputDirectory.mkdir() )
            {
                throw new FileNotFoundException("Directory " + outputDirectory +
                                                 " does not exist, unable to make it, can't unzip ");
            }
        }

        if ( ! outputDirectory.isDirectory() )
        {
            throw new IOException(outputDirectory.getAbsolutePath() + " is not a directory");
        }

        //Loop through all files provided streamed.
        ZipEntry ze = zis.getNextEntry();

        // Entries are written in stream order; a later entry with the same name overwrites an
        // earlier one.
        while (ze != null)
        {
            String zeName = fixSeparatorsForPlatform(ze.getName());

            //Make a file for this ZipEntry.

            File file = new File(outputDirectory.getAbsolutePath()+ BradeRexCommonConstants.SEP
                    + zeName);
            // Checked before any directory or file is created, so an entry that resolves outside
            // the output directory writes nothing.
            _checkInsideDirectory(outputDirectory, file);

            // If we must make this file's directories so that we can have this file, do so now.
            _makeDirectoriesForFile(file);

            if (ze.isDirectory())
            {
                file.mkdir();
            }
            else
            {
                FileOutputStream fos = new  FileOutputStream(file);

                //We have the output file, so copy the stream.
                try
                {
                    _copyStream(zis, fos);
                }
                finally
                {
                    fos.close();
                }
            }

            //Close the current ZipEntry.
            zis.closeEntry();

            //Advance to the next ZipEntry.
            ze = zis.getNextEntry();
        }
    }

    /** Reject zip entries that would be written outside the target directory, e.g. through "..". */
    private static void _checkInsideDirectory(File directory, File file) throws IOException
    {
        String dirPath = directory.getCanonicalPath();
        // The trailing separator stops "/out" from accepting "/outside/x" as a prefix match.
        // Canonical paths resolve ".." and links before comparing.
        if ( ! dirPath.endsWith(File.separator) )
            dirPath += File.separator;

        if ( ! file.getCanonicalPath().startsWith(dirPath) )
            throw new IOException("Zip entry outside of target directory: " + file);
    }

    /** Recursive add new directory, calling down all nested parent directories.
     * @return False if problems making a necessary directory. */
    private static boolean _makeDirectoriesForFile(File f)
    {
        // Creates the missing ancestors of f, never f itself; an existing f needs nothing.
        if ( f == null || f.exists() )
            return true;

        //Make the parent parent if required.

        String relativePath = relativePath(f.getAbsolutePath());

        // Stops at a path with no SEP left.
        if (relativePath.length() == 0)
            return true;

        File relativePathFile = new File(relativePath);
        if ( ! relativePathFile.exists() )
        {
            boolean b = _makeDirectoriesForFile(relativePathFile);
            if ( ! b )
                return b;

            return relativePathFile.mkdir();
        }

        return true;
    }

    /** Internal helper to write the contents of the InputStream in, into
    the OutputStream out buffer. Neither stream is closed!
@throws IOException if anything is wrong. 
*/
    private static void _copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[_BUFFER_SIZE];
        int i = 0;
        // On a ZipInputStream, read returns -1 at the end of the current entry, so only that entry
        // is copied.
        while ( (i = in.read(buf)) != -1 )
        {
            out.write(buf, 0, i);
        }
    }

    /** Erase ALL files in this directory AND DELETES THE DIRECTORY AS WELL! */
    public static boolean deleteDirectory(File dir)
    {
        // Returns false and deletes nothing when dir is not a directory.
        if ( ! dir.isDirectory() )
            return false;

        File[] fileA = dir.listFiles();
        if (fileA == null)
            return false;

        boolean b = true;

        final int len = fileA.length;

        boolean retVal = true;

        //Empty the directory first, then
        //after, delete the directory.
        for (int i = 0; i < len; i++)
        {
            File f = fileA [i];
            if ( f.isDirectory() )
            {
                // Children are removed first because a directory can only be deleted once it is
                // empty.
                b= deleteDirectory(f);
            }
            else
            {
                b = f.delete();
            }

            // Failures do not stop the walk; the result is false if anything at all remained.
            if (!b)
            {
                //don't stop, keep deleting.
                retVal = false;
            }
        }

        b = dir.delete();
        if (!b)
        {
            retVal = false;
        }

        return retVal;
    }


    ///////////////////////////////////////////////////////////////////////
    ////  MAIN
    ////

    public static void main()
    {
        main(new String[0]);
    }

    public static void main(String[] args)
    {
        // With exactly two arguments it copies the first path to the second and exits; otherwise
        // it runs the fixed zip, unzip and separator demo.
        if (args.length == 2)
        {
            File [] files = File.listRoots();

            for (int i = 0; i < files.length; i++)
            {
                System.out.println("Root: " + files[i]);
            }

            System.out.println("Here: " + new File(".").getAbsolutePath());

            System.out.println("copy: " +  copy(new File(args[0]), new File(args[1])));

            System.exit(0);
        }

        try
        {
            File dir = new File("D:/S3/java/Server/Universe_Home");
            File zipFile = new File("D:/tmp/ziptest/export.zip");

            zipDirectory(dir, zipFile);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            File dir = new File("D:/tmp/ziptest/unzip");
            File zipFile = new File("D:/tmp/ziptest/export.zip");

            unzip(dir, zipFile);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        String name = "/foo/bar/MEService.ser";

        System.out.println("Unix-style name: " + name + " converted to this platform: "
                + fixSeparatorsForPlatform(name));
    }
}
