/*
 * Pins down the rules the core-model jobs rest on. Key strings parse back whatever their ids hold
 * and fail by kind when malformed. Node containers survive a memento, and a fabric with a library
 * from createSanavZoneLibrary stays live when hibernated. It also covers attributes set through
 * the service, discovery histories across clone, copy and deep clone, listeners that remove
 * themselves during an event, removed elements that never expire, and how addresses without bytes
 * sort. Each merge test builds its own MEService(false) and batch, so no test depends on another.
 */
package com.braderex.common.coremodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.coremodel.parser.KeyParser;
import com.braderex.common.coremodel.parser.ParseException;
import com.braderex.common.coremodel.parser.UnrecognisedDataException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** The rules that the core-model jobs rest on: key strings, cloning, hibernation, attributes. */
public class CoreModelRulesTest {

    @Test
    public void keysWithAwkwardIdsParseBack() throws Exception {
        // The id itself looks like a whole key string, so its brackets must survive the round
        // trip.
        IKey pe = new StringKey(ElementType.PHYSICALELEMENT, "<S> <FCNode> <FC SWITCH1>");
        // Dots, braces and angle brackets in an id, and an empty scope id, all parse back.
        IKey port = new ScopedKey(new StringKey(ElementType.FCPORT, "a.b {c} > <d"), new StringKey(ElementType.FCNODE, ""));
        IKey alias = new ScopedKey(new StringKey(ElementType.FCZONEALIAS, "z1"),
                new ScopedKey(new StringKey(ElementType.FCZONELIBRARY, "Discovered ZoneLibrary"), new StringKey(ElementType.FCFABRIC, "F")));
        // A scoped key whose parts are a plain key and a scoped key nests one scope inside
        // another.
        IKey[] keys = {pe, port, alias, new ScopedKey(pe, port)};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], KeyParser.parse(keys[i].toString()));
        }
        // The string form writes the scope first, with the FCNode key before the dot and the
        // FCPort key after, while ScopedKey's constructor takes the port key first.
        assertEquals(new ScopedKey(new StringKey(ElementType.FCPORT, "15"), new StringKey(ElementType.FCNODE, "FC SWITCH1")),
                KeyParser.parse("{<S> <FCNode> <FC SWITCH1>.<S> <FCPort> <15>}"));
    }

    @Test
    public void malformedKeysAreNamedByTheirFault() throws Exception {
        try {
            KeyParser.parse("<K> <Host> <h>");
            fail();
        } catch (UnrecognisedDataException.InvalidKeyTypeName expected) {
            // K is not a known key type letter, and the exception keeps it as written.
            assertEquals("K", expected.getKeyTypeName());
        }
        try {
            KeyParser.parse("{<S> <Host> <h>.<S> <Gizmo> <g>}");
            fail();
        } catch (UnrecognisedDataException.InvalidElementTypeName expected) {
            assertEquals("Gizmo", expected.getElementTypeName());
        }
        // Each of these is malformed in one way: null, empty, no brackets, a missing id, an
        // unclosed id, a trailing space, braces around a single key, and a missing closing brace.
        String[] malformed = {null, "", "Host1", "<S> <Host>", "<S> <Host> <h", "<S> <Host> <h> ", "{<S> <Host> <h>}",
            "{<S> <Host> <h>.<S> <Host> <i>"};
        for (int i = 0; i < malformed.length; i++) {
            try {
                KeyParser.parse(malformed[i]);
                fail(malformed[i]);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void nodeInsideASystemSurvivesAClone() throws Exception {
        ComputerSystem system = new ComputerSystem("storage system1");
        FCNode node = new FCNode("50060160CCCCCCCC", FCNode.FCNodeType.STORAGE);
        system.setNode(node, true);
        FCIPGateway gateway = new FCIPGateway("gateway1");
        FCNode gatewayNode = new FCNode("gatewaynode1", FCNode.FCNodeType.GATEWAY);
        gateway.setNode(gatewayNode, true);
        FCSCSIBridge bridge = new FCSCSIBridge("bridge1");
        FCNode bridged = new FCNode("bridgednode1", FCNode.FCNodeType.BRIDGE);
        bridged.setContainer(bridge, true);
        List batch = new ArrayList();
        ManagedElement[] all = {system, node, gateway, gatewayNode, bridge, bridged};
        for (int i = 0; i < all.length; i++) {
            batch.add(all[i]);
        }
        MEService ms = new MEService(false);
        ms.updateManagedElements(batch);
        MEService restored = new MEService(false);
        restored.refresh(ms.getMemento());

        // Containers set through setNode on a system and a gateway are kept through the memento.
        assertEquals(system.getKey(), ((IFCNode) restored.getManagedElement(node.getKey())).getContainer().getKey());
        assertEquals(gateway.getKey(), ((IFCNode) restored.getManagedElement(gatewayNode.getKey())).getContainer().getKey());
        // a bridge is never kept as a node's container
        assertNull(((IFCNode) restored.getManagedElement(bridged.getKey())).getContainer());
    }

    @Test
    public void fabricWithAUserZoneLibraryStaysLiveWhenHibernated() throws Exception {
        Fabric fabric = new Fabric("F2");
        FCNode sw = new FCNode("1000006069000201", FCNode.FCNodeType.SWITCH);
        FCPort port = sw.addPort("2000006069000201");
        fabric.addPorts(sw, true);
        ZoneLibrary library = fabric.createSanavZoneLibrary();
        List batch = new ArrayList();
        ManagedElement[] all = {fabric, sw, port, library};
        for (int i = 0; i < all.length; i++) {
            batch.add(all[i]);
        }
        MEService ms = new MEService(false);
        ms.updateManagedElements(batch);

        // A fabric with a library from createSanavZoneLibrary is not put to sleep. It stays live
        // and is not counted as hibernating, but it loses its ports and keeps the library.
        ms.hibernate(fabric.getKey());
        Fabric live = (Fabric) ms.getManagedElement(fabric.getKey());
        assertTrue(live.isLive());
        assertEquals(0, live.getNumOfPorts());
        assertEquals(0, ms.hibernatingSize());
        assertEquals(library.getKey(), live.getSanavZoneLibrary().getKey());
    }

    @Test
    public void attributesSetThroughTheService() throws Exception {
        CMPlug plug = new CMPlug("Poller");
        FCNode node = new FCNode("2000ABCDEF000301");
        List batch = new ArrayList();
        batch.add(plug);
        batch.add(node);
        MEService ms = new MEService(false);
        ms.updateManagedElements(batch);

        ms.setAttribute(plug.getKey(), Attribute.POLLINGINTERVAL, Long.valueOf(30000L), false);
        // The polling interval is passed as a Long and read back as a long.
        assertEquals(30000L, ((ICMPlug) ms.getManagedElement(plug.getKey())).getPollingInterval());
        ms.setAttribute(node.getKey(), Attribute.ELEMENTTYPE, ElementType.FCSWITCH, false);
        // Setting the element type to FCSWITCH through the service turns the node into a switch.
        assertTrue(((FCNode) ms.getManagedElement(node.getKey())).isSwitch());
        // Attribute.create with an existing name returns the same constant, not a new attribute.
        assertSame(Attribute.MAXNUMOFPORTS, Attribute.create(Attribute.MAXNUMOFPORTS.getName()));
    }

    @Test
    public void plugLessContributionsReachACopiedHistory() {
        Host host = new Host("Host9");
        ((DiscoveryHistory) host.getHistory()).addContribution(1000L);
        Host copy = (Host) host.clone();
        ((DiscoveryHistory) copy.getHistory()).addContribution(5000L);
        IDiscoveryHistory.IRecord[] records = copy.getHistory().getContributions();
        assertEquals(1, records.length);
        assertEquals(5000L, records[0].getContributionTime());
        // A history without a plug holds one record: the later contribution replaces the one
        // copied from the original, and the copy's record is a different object from the
        // original's.
        assertFalse(records[0] == host.getHistory().getContributions()[0]);
    }

    @Test
    public void plugLessContributionsReachAHistoryCopiedOver() {
        Host host = new Host("Host9");
        ((DiscoveryHistory) host.getHistory()).addContribution(1000L);
        host.copyDiscoveryHistory(new Host("Host8"));
        ((DiscoveryHistory) host.getHistory()).addContribution(5000L);
        IDiscoveryHistory.IRecord[] records = host.getHistory().getContributions();
        // After copyDiscoveryHistory, the next plug-less contribution still replaces rather than
        // adds, leaving one record at 5000.
        assertEquals(1, records.length);
        assertEquals(5000L, records[0].getContributionTime());
    }

    @Test
    public void aDeepCloneKeepsItsOwnHistory() {
        Host host = new Host("Host9");
        Host copy = (Host) host.deepClone(new HashMap());
        ((DiscoveryHistory) copy.getHistory()).addContribution(5000L);
        // The deep copy's history is its own: a contribution to it leaves the original's empty.
        assertEquals(0, host.getHistory().getContributions().length);
        assertEquals(1, copy.getHistory().getContributions().length);
    }

    @Test
    public void aListenerThatRemovesItselfLetsTheNextOneHear() throws Exception {
        FCNode node = new FCNode("1000006069000401", FCNode.FCNodeType.SWITCH);
        List batch = new ArrayList();
        batch.add(node);
        final MEService ms = new MEService(false);
        ms.updateManagedElements(batch);
        final List heard = new ArrayList();
        ms.addAVCListener(new IAVCListener() {
            public void avc(IAVCListener.IAVCEvent event) {
                heard.add("once");
                // This listener removes itself while the event is being delivered.
                ms.removeAVCListener(this);
            }
        }, Attribute.LABEL);
        ms.addAVCListener(new IAVCListener() {
            public void avc(IAVCListener.IAVCEvent event) {
                heard.add("always");
            }
        }, Attribute.LABEL);

        ms.setAttribute(node.getKey(), Attribute.LABEL, "core-1", false);
        ms.setAttribute(node.getKey(), Attribute.LABEL, "core-2", false);
        // The first change reaches both listeners, the self-remover first; the second reaches only
        // the other, so a removal during delivery does not skip the listener after it.
        assertEquals("[once, always, always]", heard.toString());
    }

    @Test
    public void aRemovedElementNeverExpires() throws Exception {
        CMPlug plug = new CMPlug("Poller");
        plug.setPollingInterval(60000L);
        FCNode node = new FCNode("1000006069000501", FCNode.FCNodeType.SWITCH);
        MEService ms = new MEService(false);
        List plugs = new ArrayList();
        plugs.add(plug);
        ms.updateManagedElements(plugs);
        List nodes = new ArrayList();
        nodes.add(node);
        ms.updateManagedElements(nodes, plug);
        long expiry = ms.getManagedElement(node.getKey()).getHistory().getExpirationTime();
        // The node is removed before its expiry time passes.
        ms.removeManagedElement(node.getKey());

        final List types = new ArrayList();
        ms.addCoreModelListener(new ICoreModelListener() {
            public void coreModelChanged(Collection events) {
                types.add("batch of " + events.size());
            }

            public void coreModelChanged(CoreModelEvent event) {
                types.add(Integer.valueOf(event.getType()));
            }
        });
        ms.markExpiredElements(expiry + 1);
        // Marking past the removed node's expiry fires no event, neither a batch nor a single one.
        assertEquals("[]", types.toString());
    }

    @Test
    public void anAddressWithoutBytesSortsLast() {
        byte[] address = {10, 0, 0, 1};
        // A null address sorts after any address with bytes, whichever side it is passed on.
        assertTrue(IPAddress.compare(address, null) < 0);
        assertTrue(IPAddress.compare(null, address) > 0);
    }
}
