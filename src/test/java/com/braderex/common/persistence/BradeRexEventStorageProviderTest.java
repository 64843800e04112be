/*
 * Checks BradeRexEventStorageProvider, both through PersistenceEngine and directly. Events saved
 * under SAVE_KEY accumulate and come back through number and time query keys, and each storage
 * root keeps its own log.
 */
package com.braderex.common.persistence;

import static org.junit.Assert.assertEquals;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BradeRexEventStorageProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Events with no fields, so the description and timestamp alone identify each one.
     */
    static Event event(String description, long time) {
        return new Event(EventType.NO_EVENT_TYPE, "Test", description, null, time);
    }

    /**
     * Renders the events as "description@time" joined by spaces; trim drops the last space.
     */
    static String descriptions(Object events) {
        Event[] array = (Event[])events;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            buf.append(array[i].getDescription()).append('@').append(array[i].getTimeStamp()).append(' ');
        }
        return buf.toString().trim();
    }

    @Test
    public void storedEventsComeBackByNumberAndTime() throws Exception {
        PersistenceEngine engine = new PersistenceEngine(tmp.newFolder("Universes"), tmp.newFolder("Local"));
        engine.setUniversePointer("SAN");
        // A single Event and an Event array both append. The true and false flags keep separate
        // logs: the local event comes back only from a restore with false.
        engine.save(BradeRexEventStorageProvider.SAVE_KEY, event("first", 1000L), true);
        engine.save(BradeRexEventStorageProvider.SAVE_KEY, new Event[] { event("second", 2000L), event("third", 3000L) }, true);
        engine.save(BradeRexEventStorageProvider.SAVE_KEY, event("local", 4000L), false);

        // The two most recent of three events.
        assertEquals("second@2000 third@3000",
            descriptions(engine.restore(BradeRexEventStorageProvider.getQueryByNumberKey(2), Event[].class, true)));
        // From time 500 all three events match, and the limit of 1 keeps only the latest.
        assertEquals("third@3000",
            descriptions(engine.restore(BradeRexEventStorageProvider.getQueryByTimeKey(500L, 1), Event[].class, true)));
        // Only the events from time 1500 on.
        assertEquals("second@2000 third@3000",
            descriptions(engine.restore(BradeRexEventStorageProvider.getQueryByTimeKey(1500L), Event[].class, true)));
        // Asking for five returns the one event the local log holds.
        assertEquals("local@4000",
            descriptions(engine.restore(BradeRexEventStorageProvider.getQueryByNumberKey(5), Event[].class, false)));
    }

    @Test
    public void aThirdRootGetsItsOwnLog() throws Exception {
        BradeRexEventStorageProvider provider = new BradeRexEventStorageProvider();
        File[] roots = { tmp.newFolder("a"), tmp.newFolder("b"), tmp.newFolder("c") };
        for (int i = 0; i < roots.length; i++) {
            provider.save(roots[i], BradeRexEventStorageProvider.SAVE_KEY, event("root" + i, 1000L + i));
        }
        // Only the third root's event is returned for the raw key "N5".
        assertEquals("root2@1002", descriptions(provider.restore(roots[2], "N5", Event[].class)));
    }
}
