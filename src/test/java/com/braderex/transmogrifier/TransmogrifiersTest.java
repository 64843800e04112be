/*
 * Builds an old installation in a temporary folder, holding a performance file, one saved event
 * and a saved 20-element model in universe "SAN". It then migrates that installation: migrate
 * opens the old universe, tells each migrator, and makes the new engine global; the caller then
 * triggers universeClosing and the file-level Transmogrifier. The first test checks that the file,
 * the event and the model all arrive. The second checks that a missing source and occupied target
 * paths each produce a failure.
 */
package com.braderex.transmogrifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.coremodel.MEService;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.performance.Transmogrifier;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransmogrifiersTest {

    /**
     * TemporaryFolder deletes the old, new and empty folders after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void dropEngine() {
        // Clears the global engine so the next test does not start with one pointing into a
        // deleted folder.
        PersistenceEngine.setEngine(null);
    }

    static PersistenceEngine engine(File installation) {
        // An installation keeps universes and local data in these two subfolders.
        return new PersistenceEngine(new File(installation, "Universes"), new File(installation, "Local"));
    }

    /** An old installation with performance data, an event log and a saved model of 20 elements. */
    File oldInstallation() throws Exception {
        File dir = tmp.newFolder("old");
        // The test later expects the same relative path under the new installation.
        File perf = new File(dir, "Server/Data/Performance");
        perf.mkdirs();
        FileWriter writer = new FileWriter(new File(perf, "perf.dat"));
        writer.write("old data\n");
        writer.close();
        PersistenceEngine old = engine(dir);
        // Made the global engine and pointed at "SAN" before the event save and the model persist
        // below.
        PersistenceEngine.setEngine(old);
        old.setUniversePointer("SAN");
        old.save("", new Event(EventType.NO_EVENT_TYPE, "Old", "old event", null, 1000L), true);
        MEService service = new MEService(false);
        service.updateManagedElements(MEService.getTestModelSwitchPair());
        // The test model switch pair gives 20 elements, which the migration test expects to find
        // again.
        assertEquals(20, service.size());
        service.persist();
        // Clearing the pointer closes the universe before the folder is handed back.
        old.setUniversePointer(null);
        return dir;
    }

    /** What the server does: open the old universe, tell the transmogrifiers, close into the new one. */
    static void migrate(IUniverseChangeListener[] transmogrifiers, PersistenceEngine from, PersistenceEngine to)
            throws Exception {
        // Order matters: universeOpened runs while the old engine is global and open on "SAN".
        // Only afterwards does the new engine become global and open, so the caller's
        // universeClosing writes into the new installation.
        PersistenceEngine.setEngine(from);
        from.setUniversePointer("SAN");
        for (int i = 0; i < transmogrifiers.length; i++) {
            transmogrifiers[i].universeOpened();
        }
        from.setUniversePointer(null);
        PersistenceEngine.setEngine(to);
        to.setUniversePointer("SAN");
    }

    @Test
    public void oldInstallationIsCarriedIntoTheNewOne() throws Exception {
        File oldDir = oldInstallation();
        File newDir = tmp.newFolder("new");
        IUniverseChangeListener[] transmogrifiers = {
            new MEService.Migrator(), new BradeRexEventStorageProvider.Transmogrifier() };
        PersistenceEngine to = engine(newDir);
        migrate(transmogrifiers, engine(oldDir), to);
        for (int i = 0; i < transmogrifiers.length; i++) {
            transmogrifiers[i].universeClosing();
        }
        // transmogrify returns true when the copy succeeds; the performance file checked next
        // comes through this step.
        assertTrue(new Transmogrifier().transmogrify(oldDir, newDir));

        assertEquals("old data\n", new String(Files.readAllBytes(new File(newDir, "Server/Data/Performance/perf.dat").toPath())));
        // The event log comes back as one event carrying the old description.
        Event[] events = (Event[])to.restore("N5", Event[].class, true);
        assertEquals(1, events.length);
        assertEquals("old event", events[0].getDescription());
        MEService service = new MEService(false);
        // The model is rebuilt from its restored memento and must hold the same 20 elements.
        service.refresh((MEService.MEServiceMemento)to.restore("MEService", MEService.MEServiceMemento.class, true));
        assertEquals(20, service.size());
    }

    @Test
    public void eachTransmogrifierReportsAFailedCopy() throws Exception {
        File oldDir = oldInstallation();
        File newDir = tmp.newFolder("new");
        // An empty folder as the old installation makes transmogrify return false.
        assertFalse(new Transmogrifier().transmogrify(tmp.newFolder("empty"), newDir));

        // Directories stand where the new log and the new model file must go.
        File work = new File(newDir, "Universes/SAN/_Working");
        // Each directory is given a child x, so it is not empty where the event log and model file
        // must be written.
        new File(work, "BradeRexEventStorageProvider/event.log/x").mkdirs();
        new File(work, "DefaultStorageProvider/MEService.ser/x").mkdirs();
        IUniverseChangeListener[] transmogrifiers = {
            new MEService.Migrator(), new BradeRexEventStorageProvider.Transmogrifier() };
        migrate(transmogrifiers, engine(oldDir), engine(newDir));
        try {
            // Each closing runs in its own try, so both failures are checked: the model raises
            // PersistenceException and the event log IllegalArgumentException.
            transmogrifiers[0].universeClosing();
            fail("the model was not saved, yet no failure");
        } catch (PersistenceEngine.PersistenceException expected) {
        }
        try {
            transmogrifiers[1].universeClosing();
            fail("the event log was not copied, yet no failure");
        } catch (IllegalArgumentException expected) {
        }
    }
}
