/*
 * Exercises three export helpers with fixed inputs and checks the values they return. GuidMap
 * indexes performance files by GUID and extension. ExportSetupInfo estimates export sizes.
 * ImportInfo parses import keys.
 */
package com.braderex.common.sanmgr.data.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** GUID maps of performance files, and the size estimates and import keys of an export. */
public class ExportDataTest {

    @Test
    public void mapsGuidsToTheirPerformanceFiles() {
        GuidMap map = new GuidMap();
        map.addFile("b2", "day", 200);
        map.addFile("b2", "hr", 100);
        map.addFile("a1", "wk", 50);
        // A second add for the same GUID and extension is expected to be ignored, so the entry
        // keeps size 50, not 999.
        map.addFile("a1", "wk", 999);
        // The txt extension is expected to be dropped. It gets no entry, and its 7 is left out of
        // the total of 350, which is 200 + 100 + 50.
        map.addFile("a1", "txt", 7);

        // Names are grouped by GUID, a1 before b2. Within b2, hr comes before day, which is
        // neither insertion nor alphabetical order.
        assertEquals(Arrays.asList(new String[] {"a1.wk", "b2.hr", "b2.day"}), map.getFileNames());
        assertEquals(350, map.getSize());
        assertEquals(300, map.getSize("b2"));
        assertEquals(50, map.getEntry("a1", "wk").getSize());
        assertNull(map.getEntry("a1", "txt"));

        // The clone must not share its file set: removing from the original leaves the copy's hr
        // entry in place.
        GuidMap copy = (GuidMap) map.clone();
        assertTrue(map.removeFile("b2", "hr"));
        assertFalse(map.containsFile("b2", "hr"));
        assertTrue(copy.containsFile("b2", "hr"));
    }

    @Test
    public void exportSizesAddUpTheSanAndTheLog() {
        ExportSetupInfo info = new ExportSetupInfo(new HashMap(), 1000000, 1000000, 500000);
        assertEquals(274000, info.getCompressedSANPlusLogSize());
        assertEquals(50000, info.getCompressedReportsSize());
    }

    @Test
    public void importKeysTellTheSessionTheSanAndTheKind() {
        assertEquals(42, ImportInfo.extractImportSessionKey("%%IMPORT%%;42;Fabric A"));
        assertEquals("Fabric A", ImportInfo.extractImportSANName("%%IMPORT%%;42;Fabric A"));
        assertTrue(ImportInfo.importTypeIsSAN("%%IMPORT%%;42;Fabric A"));
        // A fourth field after the SAN name turns the key into a non-SAN import.
        assertFalse(ImportInfo.importTypeIsSAN("%%IMPORT%%;42;Plan B;pln"));
        // Without the exact prefix, or with a non-numeric session field, the session key comes
        // back as -1 rather than as an exception.
        assertEquals(-1, ImportInfo.extractImportSessionKey("IMPORT;42;Fabric A"));
        assertEquals(-1, ImportInfo.extractImportSessionKey("%%IMPORT%%;x;Fabric A"));
    }
}
