/*
 * Checks FileUtil against temporary folders. The cases are copying a file into a folder that does
 * not exist yet, zipping a folder and unzipping it back, making folders for directory entries on
 * unzip, getDirectory on path strings, and the writable probe with and without erasing.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class FileUtilTest {

    /**
     * Makes the parent folders so that nested paths can be written.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void copyZipAndUnzipRoundTripAFolder() throws Exception {
        File tmp = Files.createTempDirectory("fileutil").toFile();
        File data = new File(tmp, "data");
        write(new File(data, "a.txt"), "alpha");
        write(new File(data, "sub/b.txt"), "beta");

        // The copy folder does not exist beforehand, so copy creates it; null is the result on
        // success here.
        assertNull(FileUtil.copy(new File(data, "a.txt"), new File(tmp, "copy/a.txt")));
        assertEquals("alpha", read(new File(tmp, "copy/a.txt")));

        File zip = new File(tmp, "data.zip");
        FileUtil.zipDirectory(data, zip);
        File out = new File(tmp, "out");
        FileUtil.unzip(out, zip);
        // Files land under out/data, so the archive entries begin with the zipped folder's own
        // name.
        assertEquals("alpha", read(new File(out, "data/a.txt")));
        assertEquals("beta", read(new File(out, "data/sub/b.txt")));
    }

    @Test
    public void unzipMakesFoldersForDirectoryEntries() throws Exception {
        File tmp = Files.createTempDirectory("fileutil").toFile();
        File zip = new File(tmp, "dirs.zip");
        // The archive is written by hand so it holds an explicit "data/" directory entry before
        // the file.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("data/"));
        zos.putNextEntry(new ZipEntry("data/a.txt"));
        zos.write("alpha".getBytes("UTF-8"));
        zos.close();

        File out = new File(tmp, "out");
        FileUtil.unzip(out, zip);
        assertTrue(new File(out, "data").isDirectory());
        assertEquals("alpha", read(new File(out, "data/a.txt")));
    }

    @Test
    public void directoryOfAPathIsItsLastFolder() {
        // The result is the part before the last slash, even when the file name repeats the folder
        // name.
        assertEquals("/x/y", FileUtil.getDirectory("/x/y/z.txt"));
        assertEquals("/x/y", FileUtil.getDirectory("/x/y/y.txt"));
        // the name is not looked for inside its own extension, nor in a folder that starts like it
        assertEquals("/x/y", FileUtil.getDirectory("/x/y/t.txt"));
        assertEquals("/home/u", FileUtil.getDirectory("/home/u/a.tar"));
        assertEquals("/a/bar", FileUtil.getDirectory("/a/bar/bar.xml"));
        // A bare name with no slash gives the empty string.
        assertEquals("", FileUtil.getDirectory("t.txt"));
    }

    @Test
    public void writableProbeKeepsTheFileUnlessAskedToErase() throws Exception {
        File f = new File(Files.createTempDirectory("fileutil").toFile(), "probe");
        // With false the probe file is kept; the one-argument form erases it.
        assertTrue(FileUtil.isWritable(f, false));
        assertTrue(f.exists());
        f.delete();
        assertTrue(FileUtil.isWritable(f));
        assertFalse(f.exists());
    }
}
