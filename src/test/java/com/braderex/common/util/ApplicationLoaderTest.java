/*
 * Checks that ApplicationLoader layers an application's properties so that later sources win:
 * template defaults, then the ini file, then system properties. It also checks that debugging is
 * set up from debug.level and that properties the application saves are read back on the next run.
 * A persistence engine under a temporary folder holds the saved properties, and stdout is swapped
 * for a buffer so the debug banner can be caught.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.braderex.common.debug.Debug;
import com.braderex.common.persistence.PersistenceEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class ApplicationLoaderTest {

    /** The smallest application: it counts its runs in its saved properties. */
    static class CountingApplication extends AbstractApplication implements IApplication {
        private String _iniFilename;
        Properties seen;
        int run;

        CountingApplication(String iniFilename) {
            _iniFilename = iniFilename;
        }

        public String[][] getDefaultPropertiesTemplate() {
            return new String[][] {{"a", "template"}, {"b", "template"}, {"c", "template"}, {"debug.level", "MINIMAL"}};
        }

        public String getIniFilename() { return _iniFilename; }
        protected String getPropertyFileName() { return "counting"; }
        protected String getPropertyFileHeader() { return "counting application"; }

        public void executeOn(Properties p, String[] args) {
            seen = p;
            Integer runs = getIntegerProperty("runs");
            run = (runs == null) ? 1 : runs.intValue() + 1;
            getApplicationProperties().setProperty("runs", String.valueOf(run));
            saveApplicationProperties();
        }

        public void preExecuteOn(Properties p) {}
        public void postExecuteOn(Properties p) {}
        public boolean canShutdownOrb() { return false; }
        public String startupPortAddress(Properties p) { return null; }
    }

    /**
     * Clears the system property the test set and turns debugging off, so that later tests are not
     * affected.
     */
    @After
    public void quiet() {
        System.clearProperty("c");
        Debug.setEnabled(false);
    }

    @Test
    public void laterPropertySourcesWinDebugIsSetUpAndSavedPropertiesComeBack() throws Exception {
        File dir = Files.createTempDirectory("loader").toFile();
        // Points the persistence engine at the temporary folder, where the run count is kept
        // between the two loaders.
        PersistenceEngine.setEngine(new PersistenceEngine(new File(dir, "home"), new File(dir, "root")));
        File ini = new File(dir, "app.ini");
        FileWriter w = new FileWriter(ini);
        w.write("b=ini\nc=ini\ndebug.level=FULL\n");
        w.close();
        // Key c is set in all three sources, so the system property must win.
        System.setProperty("c", "command line");

        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes the banner reach the buffer without an explicit flush.
        System.setOut(new PrintStream(captured, true));
        CountingApplication app = new CountingApplication(ini.getPath());
        try {
            new ApplicationLoader(app).executeOn(new String[0]);
        } finally {
            // Restores stdout even if the loader throws.
            System.setOut(stdout);
        }
        // Key a comes only from the template, b from the template and the ini file, and c from all
        // three.
        assertEquals("template", app.seen.getProperty("a"));
        assertEquals("ini", app.seen.getProperty("b"));
        assertEquals("command line", app.seen.getProperty("c"));
        assertSame(Debug.FULL, Debug.getLevel());
        assertTrue(captured.toString(), captured.toString().contains("DEBUG INITIALIZED"));
        assertEquals(1, app.run);

        // A fresh instance with the same ini file and engine; a run count of 2 shows the saved
        // count was loaded.
        app = new CountingApplication(ini.getPath());
        new ApplicationLoader(app).executeOn(new String[0]);
        assertEquals(2, app.run);
    }
}
