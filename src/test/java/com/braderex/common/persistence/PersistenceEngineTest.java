/*
 * Checks PersistenceEngine: choosing a storage provider by class, saving and restoring within a
 * universe, backing a universe up and resetting it from a named backup.
 */
package com.braderex.common.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistenceEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    PersistenceEngine engine;

    @Before
    public void openUniverse() throws Exception {
        // Each test gets fresh universe and local folders and works in the universe "SAN".
        engine = new PersistenceEngine(tmp.newFolder("Universes"), tmp.newFolder("Local"));
        engine.setUniversePointer("SAN");
    }

    void saveBoth(String[] strings, String colour) {
        Properties props = new Properties();
        props.setProperty("colour", colour);
        engine.save("strings", strings, true);
        engine.save("props", props, true);
        // A null status is expected after each save.
        assertNull(engine.status("strings"));
        assertNull(engine.status("props"));
    }

    void assertRestored(String[] strings, String colour) {
        assertArrayEquals(strings, (String[])engine.restore("strings", String[].class, true));
        assertEquals(colour, ((Properties)engine.restore("props", Properties.class, true)).getProperty("colour"));
    }

    @Test
    public void objectsAreSavedBackedUpAndReset() throws Exception {
        // The Deployment bundle names the providers: Properties go to their own provider.
        assertTrue(engine.findProvider(Properties.class) instanceof PropertiesStorageProvider);
        // String arrays go to DefaultStorageProvider itself, not a subclass, hence the exact class
        // comparison.
        assertEquals(DefaultStorageProvider.class, engine.findProvider(String[].class).getClass());
        saveBoth(new String[] { "one", "two" }, "red");
        assertRestored(new String[] { "one", "two" }, "red");

        // The backup "before" holds the first pair; later saves must not reach it.
        engine.backup("before");
        saveBoth(new String[] { "three" }, "blue");
        assertRestored(new String[] { "three" }, "blue");

        // The pointer is cleared before the reset and set again after it, the same order both
        // tests follow.
        engine.setUniversePointer(null);
        engine.resetFromBackup("before", "SAN");
        engine.setUniversePointer("SAN");
        assertRestored(new String[] { "one", "two" }, "red");
    }

    @Test
    public void resetFromAnUnknownBackupIsRefused() throws Exception {
        saveBoth(new String[] { "kept" }, "green");
        engine.setUniversePointer(null);
        try {
            engine.resetFromBackup("never", "SAN");
            fail("reset from a backup that does not exist");
        } catch (PersistenceEngine.PersistenceException expected) {
            assertEquals("Reset failed!", expected.getLocalizedMessage());
        }
        // A refused reset leaves no folder behind for the missing backup, and the saved data is
        // unchanged.
        assertTrue(!new File(engine.universeHome, "SAN/never").exists());
        engine.setUniversePointer("SAN");
        assertRestored(new String[] { "kept" }, "green");
    }
}
