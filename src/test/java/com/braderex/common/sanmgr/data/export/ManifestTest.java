/*
 * Writes small zip archives into a temporary folder and checks how Manifest classifies them. It
 * reads whether an export is a SAN or a plan, its version, its universe name, and whether it holds
 * performance or log files. Archives without manifest.txt are told apart by their entries alone;
 * those with one take the version from its version line. Mixed kinds, two universes, nothing
 * importable, or a plan entry ahead of a manifest are expected to throw InvalidFormatException. A
 * null or absent file gives an invalid manifest instead.
 */
package com.braderex.common.sanmgr.data.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.exception.InvalidFormatException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Classifying export archives made here: SAN and plan exports of each version. */
public class ManifestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Makes a zip of the given entry names and contents, in pairs. */
    private File zip(String[] namesAndContents) throws Exception {
        // TemporaryFolder gives each call a new file and removes it after the test.
        File file = folder.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        // Entries come as name and content pairs, so the array must have even length. With an odd
        // length the last name has no content, and reading index i + 1 throws.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndContents[i]));
            out.write(namesAndContents[i + 1].getBytes());
            out.closeEntry();
        }
        // Closing writes the zip's central directory; until then the file cannot be read as an
        // archive.
        out.close();
        return file;
    }

    @Test
    public void classifiesSanAndPlanExportsOfEachVersion() throws Exception {
        // With no manifest.txt, a MEService.ser entry under san0fabric is expected to mark a 3.0
        // SAN export, and the folder name becomes the universe name.
        Manifest san30 = new Manifest(zip(new String[] {"san0fabric/MEService.ser", "memento", "san0fabric/view.ser", "view"}));
        assertTrue(san30.isValid() && san30.isSAN() && !san30.isPlan());
        assertEquals(Manifest.SN_3_0, san30.getVersion());
        assertEquals("san0fabric", san30.getUniverseName());

        // A manifest with a 3.1 version line, plus an entry with the hr performance extension,
        // should read as a 3.1 SAN with performance data.
        Manifest san31 = new Manifest(zip(new String[] {"manifest.txt", "Export of SAN\nVersion: 3.1\n",
            "san0fabric/MEService.ser", "memento", "0a1b.hr", "perf"}));
        assertTrue(san31.isValid() && san31.isSAN() && san31.hasPerformance());
        assertEquals(Manifest.SN_3_1_NUMBER, san31.getVersionNumber());

        // A .pln entry and no manifest are expected to mean a 2.7 plan, with the .log entry taken
        // as its log file.
        Manifest plan27 = new Manifest(zip(new String[] {"layout.pln", "plan", "events.log", "log"}));
        assertTrue(plan27.isValid() && plan27.isPlan() && plan27.hasLogFile() && !plan27.isSAN());
        assertEquals(Manifest.SN_2_7, plan27.getVersion());

        // The lowercase version label is expected to be read the same as Version.
        Manifest plan30 = new Manifest(zip(new String[] {"manifest.txt", "Export of Plan\nversion: 3.0\n", "plan.dat", "plan"}));
        assertTrue(plan30.isValid() && plan30.isPlan());
        assertEquals(Manifest.SN_3_0, plan30.getVersion());
    }

    @Test
    public void theMementoComesOnlyFromA30Export() throws Exception {
        // For a 3.0 export, the memento is expected to be the exact bytes of the MEService.ser
        // entry.
        assertArrayEquals("memento".getBytes(), Manifest.getMEServiceMemento(
            zip(new String[] {"san0fabric/MEService.ser", "memento", "san0fabric/view.ser", "view"})));

        // A version line with nothing after the colon leaves the version unknown.
        File noVersion = zip(new String[] {"manifest.txt", "Export of Plan\nVersion:\n"});
        assertNull(new Manifest(noVersion).getVersion());
        try {
            Manifest.getMEServiceMemento(noVersion);
            fail("a memento from an export of no known version");
        } catch (InvalidFormatException expected) {
        }
    }

    @Test
    public void mixedOrEmptyArchivesAreRefusedAndAMissingFileIsInvalid() throws Exception {
        // Each row is expected to be refused for its own reason: a SAN manifest beside a plan
        // entry, two universe folders, and no entry Manifest recognises.
        String[][] bad = {
            {"manifest.txt", "Export of SAN\nVersion: 3.1\n", "layout.pln", "plan"},
            {"san0a/MEService.ser", "m", "san0b/MEService.ser", "m"},
            {"readme.txt", "nothing to import"}};
        for (int i = 0; i < bad.length; i++) {
            try {
                new Manifest(zip(bad[i]));
                fail("took " + bad[i][0] + ", " + bad[i][2]);
            } catch (InvalidFormatException expected) {
            }
        }
        // The cast selects the File overload for null. A null file, like a path that does not
        // exist, is expected to give an invalid manifest rather than an exception.
        assertFalse(new Manifest((File) null).isValid());
        assertFalse(new Manifest(new File(folder.getRoot(), "absent.zip")).isValid());
    }

    @Test
    public void a27PlanBeforeA30ManifestIsRefused() throws Exception {
        try {
            // Entry order is what this checks: the .pln entry comes before manifest.txt, and the
            // archive is expected to be refused.
            new Manifest(zip(new String[] {"layout.pln", "plan", "manifest.txt", "Export of Plan\nVersion: 3.0\n"}));
            fail("took a 2.7 plan with a 3.0 manifest");
        } catch (InvalidFormatException expected) {
        }
    }
}
