/*
 * Drives each core-model job from where it starts. It covers the models' own main methods, merging
 * discovery batches into an MEService and the events that follow, hibernation and revival, and
 * refusal of a batch with a dangling link. It also covers expiry after a plug's polling interval,
 * mementos, snapshots and saved files, key strings that parse back, names read from WWNs, unset
 * values and removal of a volume. Most tests build a new MEService(false) and feed it lists of
 * ManagedElements through updateManagedElements. batch builds the same small fabric afresh on each
 * call, and output captures what a main prints.
 */
package com.braderex.common.coremodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.coremodel.parser.UnrecognisedDataException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** One test for each core-model job, from where the job starts. */
public class CoreModelJobsTest {

    /** Runs a program's main and gives back what it printed. */
    static String output(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            // System.out is put back in the finally block, so a main that throws does not leave
            // later tests printing into the buffer.
            main.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * A discovery batch: fabric F1 with two linked switches, Host1 with an HBA on switch 1 and a
     * storage node on switch 2.
     */
    static List batch() {
        Fabric f = new Fabric("F1");
        FCNode s1 = new FCNode("1000006069000001", FCNode.FCNodeType.SWITCH);
        FCNode s2 = new FCNode("1000006069000002", FCNode.FCNodeType.SWITCH);
        FCPort p10 = s1.addPort("2000006069000011");
        FCPort p11 = s1.addPort("2000006069000012");
        FCPort p20 = s2.addPort("2000006069000021");
        FCPort p21 = s2.addPort("2000006069000022");
        // Links switch 1 to switch 2; the HBA and storage ports are linked below to the switches'
        // other ports.
        p10.createFCLink(p20, true);
        FCNode hba = new FCNode("20000000C90000AA", FCNode.FCNodeType.HBA);
        FCPort hp = hba.addPort("10000000C90000AA");
        hp.createFCLink(p11, true);
        Host h = new Host("Host1");
        h.addHBA(hba, true);
        FCNode st = new FCNode("50060160AAAAAAAA", FCNode.FCNodeType.STORAGE);
        FCPort sp = st.addPort("50060160AAAAAAAA");
        sp.createFCLink(p21, true);
        f.addPorts(s1, true);
        f.addPorts(s2, true);
        List c = new ArrayList();
        // These twelve elements and the six connections below make 18 entries, while a merged
        // batch gives the service 22 elements, so the merge adds elements of its own.
        ManagedElement[] all = {f, s1, s2, p10, p11, p20, p21, hba, hp, h, st, sp};
        for (int i = 0; i < all.length; i++) {
            c.add(all[i]);
        }
        // Both ends of every link are listed, so each end's connection object is in the batch.
        FCPort[] linked = {p10, p20, p11, hp, p21, sp};
        for (int i = 0; i < linked.length; i++) {
            c.add(linked[i].getConnection());
        }
        return c;
    }

    @Test(timeout = 60000)
    public void modelMainsPrintTheirChecks() {
        String fabric = output(() -> Fabric.main(new String[0]));
        assertTrue(fabric.contains("Dual association test passed"));
        assertTrue(fabric.contains("Removed port's association to fabric test: passed"));
        assertFalse(fabric.contains("failed"));
        assertTrue(fabric.contains("The Fabric Test Ends!!!"));
        assertTrue(output(() -> FCNode.main(new String[0])).contains("Number of ports: 3: true"));
        assertTrue(output(() -> FCPort.main(new String[0])).contains("p11 changed is true"));
        assertTrue(output(() -> Host.main(new String[0])).contains("Created new Host ME"));
    }

    /** The timer threads that would keep a program from exiting. */
    static List liveTimers() {
        List timers = new ArrayList();
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
            Thread t = (Thread) i.next();
            // java.util.Timer names its thread Timer- and a number; a thread that is not a daemon
            // keeps the JVM running after main returns.
            if (t.getName().startsWith("Timer-") && !t.isDaemon()) {
                timers.add(t);
            }
        }
        return timers;
    }

    @Test(timeout = 60000)
    public void mergeListenHibernateAndRefuse() throws Exception {
        List timers = liveTimers();
        MEService.main(new String[0]);
        List after = liveTimers();
        // Timers already running before main are taken out, so only those that main leaves behind
        // are counted.
        after.removeAll(timers);
        assertEquals("timers that keep the program alive", 0, after.size());

        MEService ms = new MEService(false);
        final List types = new ArrayList();
        final List labels = new ArrayList();
        ms.addCoreModelListener(new ICoreModelListener() {
            public void coreModelChanged(Collection events) {
                for (Iterator i = events.iterator(); i.hasNext();) {
                    // Each event of a batch is passed to the single-event method, so types records
                    // events however they are delivered.
                    coreModelChanged((CoreModelEvent) i.next());
                }
            }

            public void coreModelChanged(CoreModelEvent event) {
                types.add(Integer.valueOf(event.getType()));
            }
        });
        ms.addAVCListener(new IAVCListener() {
            public void avc(IAVCListener.IAVCEvent event) {
                labels.add(event.getOldValue() + ">" + event.getNewValue());
            }
        }, Attribute.LABEL);

        ms.updateManagedElements(batch());
        assertEquals(22, ms.size());
        assertEquals(Integer.valueOf(CoreModelEvent.INSERT), types.get(0));
        // A merge is reported as a run of events that starts with INSERT and ends with
        // BYE_FOR_NOW.
        assertEquals(Integer.valueOf(CoreModelEvent.BYE_FOR_NOW), types.get(types.size() - 1));
        ms.updateManagedElements(batch());
        // Merging a rebuilt batch with equal keys matches the elements already held, so the count
        // stays 22.
        assertEquals(22, ms.size());

        IKey s1 = FCNode.createKey("1000006069000001");
        types.clear();
        ms.setAttribute(s1, Attribute.LABEL, "core-1", false);
        ms.setAttribute(s1, Attribute.LABEL, "core-A", false);
        assertEquals(Integer.valueOf(CoreModelEvent.UPDATE), types.get(0));
        // Each label change reaches the AVC listener with its old and new value, null being the
        // label before the first one.
        assertEquals("[null>core-1, core-1>core-A]", labels.toString());

        IKey host = Host.createKey("Host1");
        ms.hibernate(host);
        assertNull(ms.getManagedElement(host));
        // A hibernating element is hidden from getManagedElement but is still found by the
        // concrete lookup with true.
        assertTrue(ms._getConcreteManagedElement(host, true).isHibernate());
        ms.updateManagedElements(batch());
        // A batch that holds Host1 again brings it back live and empties the hibernating set.
        assertTrue(ms._getConcreteManagedElement(host).isLive());
        assertEquals(0, ms.hibernatingSize());

        FCNode x = new FCNode("1000006069000009", FCNode.FCNodeType.SWITCH);
        FCPort xp = x.addPort("2000006069000091");
        // xp is linked to a port whose node is not in the bad batch, so its connection points at a
        // port the service does not have.
        xp.createFCLink(new FCNode("1000006069000008").addPort("2000006069000081"), false);
        List bad = new ArrayList();
        bad.add(x);
        bad.add(xp);
        bad.add(xp.getConnection());
        try {
            ms.updateManagedElements(bad);
            fail("a link to a missing port was merged");
        } catch (MalformedCoreModelNetworkException expected) {
            // The refused batch leaves nothing behind: even x, which is valid alone, is not
            // merged.
            assertNull(ms.getManagedElement(x.getKey()));
        }
    }

    @Test
    public void elementsExpireAfterThePollingInterval() throws Exception {
        assertTrue(output(() -> DiscoveryHistory.main(new String[0])).contains("Latest contribution: "));

        CMPlug plug = new CMPlug("Poller");
        plug.setPollingInterval(60000L);
        FCNode node = new FCNode("1000006069000301", FCNode.FCNodeType.SWITCH);
        MEService ms = new MEService(false);
        List plugs = new ArrayList();
        plugs.add(plug);
        // The plug is merged on its own first; the node is then merged as the plug's contribution,
        // and the assertion below expects its expiry more than 50 s ahead, in line with the 60 s
        // interval.
        ms.updateManagedElements(plugs);
        List nodes = new ArrayList();
        nodes.add(node);
        ms.updateManagedElements(nodes, plug);

        IManagedElement me = ms.getManagedElement(node.getKey());
        long expiry = me.getHistory().getExpirationTime();
        assertTrue(expiry - System.currentTimeMillis() > 50000);
        ms.markExpiredElements(expiry);
        assertTrue(me.isOnline());
        // The bound is strict: at the expiry time itself the node stays online, and one
        // millisecond later it goes offline.
        ms.markExpiredElements(expiry + 1);
        assertFalse(me.isOnline());

        MEService other = new MEService(false);
        other.updateManagedElements(plugs);
        other.updateManagedElements(nodes, plug);
        long otherExpiry = other.getManagedElement(node.getKey()).getHistory().getExpirationTime();
        // checkForExpiredElements gives null, not an empty list, when nothing has expired, and
        // otherwise a list of what is missing.
        assertNull(other.checkForExpiredElements(otherExpiry));
        List missing = other.checkForExpiredElements(otherExpiry + 1);
        assertEquals(1, missing.size());
        assertTrue(missing.get(0).toString().contains(node.getKey().toString()));
    }

    @Test(timeout = 60000)
    public void mementoSnapshotAndSavedFileCheck() throws Exception {
        MEService ms = new MEService(false);
        ms.updateManagedElements(batch());
        ms.setAttribute(FCNode.createKey("1000006069000001"), Attribute.LABEL, "core-1", false);
        ms.hibernate(Host.createKey("Host1"));

        MEService restored = new MEService(false);
        restored.refresh(ms.getMemento());
        assertEquals(ms.size(), restored.size());
        // The memento carries hibernating elements too, so the hibernated Host1 is counted on the
        // restored side.
        assertEquals(1, restored.hibernatingSize());
        IMEService snapshot = ms.snapshot();
        assertEquals("core-1", snapshot.getManagedElement(FCNode.createKey("1000006069000001")).getLabel());

        // Merging the batch again revives Host1 before the memento is saved.
        ms.updateManagedElements(batch());
        final File file = File.createTempFile("coremodel", ".mem");
        file.deleteOnExit();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(ms.getMemento());
        // The memento is written with Java serialization to a temporary file, which test.main
        // reads back by its path.
        out.close();
        String checked = output(() -> test.main(new String[] {file.getPath()}));
        assertTrue(checked.contains("HBAs 1"));
        assertTrue(checked.contains("<10000000C90000AA> <50060160AAAAAAAA, 50060160AAAAAAAA>"));
        assertTrue(checked.contains("checkFCConnecnsTest done"));
    }

    @Test(timeout = 60000)
    public void everyKeyOfAMergedModelParsesBack() throws Exception {
        MEService ms = new MEService(false);
        ms.updateManagedElements(test.simulateFirstRound());
        assertTrue(ms.size() > 90);
        for (Iterator i = ms.getManagedElements().iterator(); i.hasNext();) {
            IKey key = ((IManagedElement) i.next()).getKey();
            // Every key of a large merged model must read back equal from its own string.
            assertEquals(key, MEService.stringToKey(key.toString()));
        }
        try {
            MEService.stringToKey("<S> <Gizmo> <g1>");
            fail("an unknown type name was read");
        } catch (UnrecognisedDataException.InvalidElementTypeName expected) {
            assertEquals("Gizmo", expected.getElementTypeName());
        }
    }

    @Test
    public void vendorTypeAndPortLabelsAreGuessed() throws Exception {
        FCNode brocade = new FCNode("1000006069000101");
        FCNode emulex = new FCNode("20000000C90001AA");
        FCNode unknown = new FCNode("2000ABCDEF000001");
        FCNode clariion = new FCNode("50060160BBBBBBBB");
        FCPort a0 = clariion.addPort("50060160BBBBBBBB");
        // getClariionPortNumber reads the hex digit after 5006016: 0 gives port 0, labelled A0,
        // and 9 gives port 9, labelled B1, since 9 minus 8 is port 1 of the second processor.
        FCPort b1 = clariion.addPort("50060169BBBBBBBB");
        FCNode lsi = new FCNode("200600A0B8111111");
        lsi.setName("IBM FAStT 700");
        FCPort lsi0 = lsi.addPort("200700A0B8111111");
        // getLSIPortNumber takes the three hex digits after the first: node 006 against ports 007
        // and 008 gives ports 0 and 1; with the node named as set above, these ports are expected
        // to be named A1 and B1.
        FCPort lsi1 = lsi.addPort("200800A0B8111111");
        List batch = new ArrayList();
        ManagedElement[] all = {brocade, emulex, unknown, clariion, a0, b1, lsi, lsi0, lsi1};
        for (int i = 0; i < all.length; i++) {
            batch.add(all[i]);
        }
        MEService ms = new MEService(false);
        ms.updateManagedElements(batch);

        FCNode node = (FCNode) ms.getManagedElement(brocade.getKey());
        // A node made without a type gets one from its WWN's vendor when merged, and the vendor
        // name becomes both the node's name and the manufacturer of the physical element that
        // realizes it.
        assertTrue(node.isSwitch());
        assertEquals("Brocade", node.getName());
        IKey pe = node.getRealizedBy()[0].getKey();
        assertEquals("Brocade", ((PhysicalElement) ms.getManagedElement(pe)).getManufacturer());
        assertEquals(ElementType.FCHBA, ms.getManagedElement(emulex.getKey()).getElementType());
        assertEquals(ElementType.FCSTORAGE, ms.getManagedElement(unknown.getKey()).getElementType());
        // A WWN whose vendor is not in the dictionary gives a storage node with no name.
        assertNull(ms.getManagedElement(unknown.getKey()).getName());
        assertEquals("CLARiiON", ms.getManagedElement(clariion.getKey()).getName());
        assertEquals("A0", ms.getManagedElement(a0.getKey()).getName());
        assertEquals("B1", ms.getManagedElement(b1.getKey()).getName());
        assertEquals("A1", ms.getManagedElement(lsi0.getKey()).getName());
        assertEquals("B1", ms.getManagedElement(lsi1.getKey()).getName());
    }

    @Test
    public void unsetValuesAreReadAndMergedAsUnset() throws Exception {
        Host h = new Host("Host7");
        SCSIController c = new SCSIController(h, "c0", true);
        StorageVolume sv = new StorageVolume("sv7");
        // Fresh interface and access elements give null for values never set, not an empty or
        // default value.
        assertNull(new SCSIInterface(c, c, sv).getAttributeValue(Attribute.OSDEVICENAME));
        assertNull(new UnitAccess(c, sv, null).getAttributeValue(Attribute.HOSTPORTWWN));

        StorageVolume stale = new StorageVolume("sv7");
        stale.setLunState((byte) 3);
        stale.markEverythingSet(false);
        sv.updateWithoutVerification(stale, false, false, null, new ArrayList());
        // A value marked unset is not merged even though the other element holds one.
        assertFalse(sv.isLunStateSet());
        StorageVolume all = new StorageVolume("sv7");
        all.markEverythingSet(true);
        sv.updateWithoutVerification(all, false, false, null, new ArrayList());
        // Marking everything set gives no value to a field that was never assigned one, so the lun
        // state stays unset.
        assertFalse(sv.isLunStateSet());
    }

    @Test
    public void removedVolumeAndUnchangedFabric() throws Exception {
        Host h = new Host("Host8");
        List c = new ArrayList();
        c.add(h);
        c.add(h.createLocalVolume("C:"));
        c.add(h.createLocalVolume("D:"));
        MEService ms = new MEService(false);
        ms.updateManagedElements(c);
        // The removed entry is the C: volume; the host and its D: volume stay.
        ms.removeManagedElement(((ManagedElement) c.get(1)).getKey());
        Host live = (Host) ms.getManagedElement(h.getKey());
        assertEquals("D:", live.getLocalVolume("D:").getVolumeLabel());

        FCPort p = new FCNode("1000006069000401").addPort("2000006069000401");
        // Setting no fabric on a port that has none reports no change.
        assertFalse(p.setFabric(null, false));
    }
}
