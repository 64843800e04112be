/*
 * Builds a two-device SAN through SANMLGenerator: a switch whose port 1 links to port 0 of a
 * storage device. It then checks the document from several sides: sanmlDOM lookups and edits,
 * SANMLUtility.diff between a base scan and a temp scan, and SANMLAdapter's reading into a graph.
 * Each test regenerates the document, so an edit in one test never reaches another. The fixtures
 * implement ISANMLSystemComponent and ISANMLConnection directly, with fixed values.
 */
package com.braderex.common.sanml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.legacy2_7.Edge;
import com.braderex.common.legacy2_7.Graph;
import com.braderex.common.legacy2_7.SANMLAdapter;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.util.sanmlutil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SANML written from discovered components, held in a sanmlDOM, diffed and read into a graph.
 */
public class SANMLTest {

    /**
     * These WWNs key the discovered map, and they build the FCGuids used for every lookup.
     */
    private static final String SWITCH = "1000000000000001";
    private static final String STORAGE = "4000000000000001";

    /** A discovered component as the discovery side of the server hands it in. */
    private static class Component implements ISANMLSystemComponent {
        final IGuid _guid;
        final String _name;
        /**
         * Holds WWN, DeviceType, Name and Vendor. getType parses DeviceType back out of this
         * collection, so the type is stored only here.
         */
        final PropertyCollection _pc = new PropertyCollection();
        /**
         * Port property collections and active connections are returned exactly as passed in; the
         * storage device passes null for its ports.
         */
        final List _ports;
        final List _connections;

        Component(String wwn, String name, int type, List ports, List connections) {
            _guid = new FCGuid(wwn);
            _name = name;
            _pc.setPropertyValue("WWN", wwn);
            _pc.setPropertyValue("DeviceType", "" + type);
            _pc.setPropertyValue("Name", name);
            _pc.setPropertyValue("Vendor", "Acme");
            _ports = ports;
            _connections = connections;
        }
        public String getName() { return _name; }
        public int getType() { return Integer.parseInt(_pc.getPropertyValue("DeviceType")); }
        public boolean isAvailable() { return true; }
        public boolean isPlanned() { return false; }
        public String getIPAddress() { return ""; }
        public String getLabel() { return _name; }
        public IPropertyCollection getPropertyCollection() { return _pc; }
        public String getPropertyValue(String name) { return _pc.getPropertyValue(name); }
        /**
         * Only the main collection, the port list and the connection list carry data. The other
         * collection getters return null, and the status values are fixed.
         */
        public IPropertyCollection getAdapterPropertiesCollection() { return null; }
        public IPropertyCollection getPortPropertiesCollection() { return null; }
        public IPropertyCollection getPortStatisticsPropertiesCollection() { return null; }
        public IPropertyCollection getSCSIAttributesPropertiesCollection() { return null; }
        public List getPortPropertiesCollectionList() { return _ports; }
        public List getSCSIAttributesPropertiesCollectionList() { return null; }
        public int getInBandStatus() { return 0; }
        public int getOutOfBandStatus() { return 1; }
        public void setInBandStatus(int status) { }
        public void setOutOfBandStatus(int status) { }
        public IGuid getGuid() { return _guid; }
        public int getPortCount() { return 8; }
        public List getActiveConnectionList() { return _connections; }
    }

    /**
     * The connection has fixed port types, FC4 type and an up status. Each guid getter builds a
     * new FCGuid on every call.
     */
    private static ISANMLConnection link(final String source, final int sourcePort, final String target,
                                         final int targetPort) {
        return new ISANMLConnection() {
            public IGuid getTargetGuid() { return new FCGuid(target); }
            public IGuid getSourceGuid() { return new FCGuid(source); }
            public int getSourcePortNum() { return sourcePort; }
            public int getTargetPortNum() { return targetPort; }
            public int getPortType() { return 305; }
            public int getTargetPortType() { return 300; }
            public boolean getStatus() { return true; }
            public String getFC4Type() { return "8"; }
        };
    }

    /** A switch whose first port links to a storage device; the port's label is read-only. */
    private static Document generate() {
        PropertyCollection port = new PropertyCollection();
        port.setPropertyValue("PortLabel", "to storage");
        // Marked read-only so the generated PortLabel_0 PROP can be checked for WR 0.
        port.setWritable("PortLabel", false);
        // A LinkedHashMap keeps the switch ahead of the storage device when the map is iterated.
        Map discovered = new LinkedHashMap();
        // Each device lists the same cable from its own end: this one as switch port 1 to storage
        // port 0.
        discovered.put(SWITCH, new Component(SWITCH, "switch-1", 2715, Collections.singletonList(port),
            Collections.singletonList(link(SWITCH, 1, STORAGE, 0))));
        // The mirror of the switch's link, from storage port 0 back to switch port 1.
        discovered.put(STORAGE, new Component(STORAGE, "array-1", 2716, null,
            Collections.singletonList(link(STORAGE, 0, SWITCH, 1))));
        return SANMLGenerator.generate(discovered, null, null);
    }

    private static Element prop(Element device, String name) {
        // getElementsByTagName searches all descendants. This finds the first PROP with that NAME
        // anywhere under the device, including port-level properties such as PortLabel_0.
        NodeList props = device.getElementsByTagName("PROP");
        for (int i = 0; i < props.getLength(); i++) {
            if (((Element) props.item(i)).getAttribute("NAME").equals(name)) {
                return (Element) props.item(i);
            }
        }
        return null;
    }

    @Test
    public void generatesDocumentThatBuildsModelElements() {
        Document doc = generate();
        sanmlDOM dom = new sanmlDOM(doc);
        // One key is expected per generated device.
        assertEquals(2, dom.getKeys().size());
        Element sw = dom.getDeviceElement(new FCGuid(SWITCH));
        assertEquals("0", prop(sw, "PortLabel_0").getAttribute("WR"));
        List elements = dom.buildManagedElements();
        boolean foundSwitch = false;
        for (int i = 0; i < elements.size(); i++) {
            // Only an FCNode whose node WWN is the switch's sets the flag, and |= keeps it set
            // once found.
            foundSwitch |= elements.get(i) instanceof FCNode && ((FCNode) elements.get(i)).getNodeWWN().equals(SWITCH);
        }
        assertTrue(foundSwitch);
    }

    @Test
    public void diffReportsChangedNewAndOfflineDevices() {
        Document base = generate();
        Document temp = generate();
        sanmlDOM tempDom = new sanmlDOM(temp);
        // The temp scan differs from the base in three ways: a changed switch property, a deleted
        // storage device, and a device element the generator never made.
        tempDom.setProperty(new FCGuid(SWITCH), "Vendor", "Other");
        tempDom.deleteDevice(new FCGuid(STORAGE));
        Element added = temp.createElement("DEVICE");
        added.setAttribute("GUID", "2100000000000009");
        added.setAttribute("AVAILABLE", "1");
        temp.getDocumentElement().appendChild(added);

        // The delta is expected to hold only the differences. It carries the new Vendor value and
        // the added device, and it keeps the deleted device marked AVAILABLE 0 instead of dropping
        // it.
        Document delta = SANMLUtility.diff(base, temp, null);
        sanmlDOM deltaDom = new sanmlDOM(delta);
        assertEquals("Other", deltaDom.getProperty(new FCGuid(SWITCH), "Vendor"));
        assertTrue(deltaDom.getDeviceElement("2100000000000009") != null);
        assertEquals("0", deltaDom.getDeviceElement(STORAGE).getAttribute("AVAILABLE"));
    }

    /** Removes every CONN of the document, leaving each port unconnected. */
    private static Document unconnected() {
        Document doc = generate();
        NodeList conns = doc.getElementsByTagName("CONN");
        // The NodeList is live and shrinks as each CONN is removed, so item(0) is taken again
        // until none remain. Indexing upward would skip every second element.
        while (conns.getLength() > 0) {
            conns.item(0).getParentNode().removeChild(conns.item(0));
        }
        return doc;
    }

    @Test
    public void diffLeavesOutPortsUnconnectedInBothScans() {
        Document delta = SANMLUtility.diff(unconnected(), unconnected(), null);
        // Ports unconnected in both scans are expected to add no PORT element to the delta.
        assertEquals(0, delta.getElementsByTagName("PORT").getLength());
    }

    @Test
    public void diffTakesPortsOfflineWhenTheTempDeviceHasNoPortGroup() {
        Document temp = generate();
        // getDeviceElement also accepts the WWN as a plain string.
        Element sw = new sanmlDOM(temp).getDeviceElement(SWITCH);
        // Removing the switch's port group in the temp scan should make the delta report the base
        // connection with STAT 0.
        sw.removeChild(sw.getElementsByTagName("PGROUP").item(0));
        Document delta = SANMLUtility.diff(generate(), temp, null);
        Element conn = (Element) new sanmlDOM(delta).getDeviceElement(SWITCH).getElementsByTagName("CONN").item(0);
        assertEquals("0", conn.getAttribute("STAT"));
    }

    @Test
    public void diffReportsPropertiesOfDeviceThatHadNone() {
        Document base = generate();
        Element sw = new sanmlDOM(base).getDeviceElement(SWITCH);
        // The base switch loses its whole property collection, so the delta is expected to report
        // the temp switch's Vendor as new.
        sw.removeChild(sw.getElementsByTagName("PROPCOLL").item(0));
        Document delta = SANMLUtility.diff(base, generate(), null);
        assertEquals("Acme", new sanmlDOM(delta).getProperty(new FCGuid(SWITCH), "Vendor"));
    }

    @Test
    public void settingPropertyWithoutTextAddsNoSecondProperty() {
        sanmlDOM dom = new sanmlDOM(generate());
        Element vendor = prop(dom.getDeviceElement(SWITCH), "Vendor");
        // Removing the text child leaves a Vendor PROP with no value. setProperty must reuse that
        // PROP rather than append a second one, which the unchanged count checks.
        vendor.removeChild(vendor.getFirstChild());
        int props = dom.getDeviceElement(SWITCH).getElementsByTagName("PROP").getLength();
        dom.setProperty(new FCGuid(SWITCH), "Vendor", "Other");
        assertEquals(props, dom.getDeviceElement(SWITCH).getElementsByTagName("PROP").getLength());
        assertEquals("Other", dom.getProperty(new FCGuid(SWITCH), "Vendor"));
    }

    @Test
    public void deleteConnectionRemovesEveryMatchingConnection() {
        Document doc = generate();
        sanmlDOM dom = new sanmlDOM(doc);
        Element port = (Element) dom.getDeviceElement(SWITCH).getElementsByTagName("PORT").item(0);
        // Duplicating the CONN gives the switch port two matching connections. The document is
        // then expected to hold no CONN at all, so the storage device's link back to the switch
        // goes too.
        port.appendChild(port.getElementsByTagName("CONN").item(0).cloneNode(true));
        assertTrue(dom.deleteConnection(new FCGuid(SWITCH), 1, new FCGuid(STORAGE), 0));
        assertEquals(0, doc.getElementsByTagName("CONN").getLength());
    }

    @Test
    public void deletingOneContainedNodeKeepsTheOthers() {
        sanmlDOM dom = new sanmlDOM(generate());
        // The server gets a 32-digit GUID, distinct from both 16-digit device WWNs.
        IGuid server = new FCGuid("00000000000000000000000000000001");
        dom.addContainedDeviceMapping(server, java.util.Arrays.asList(new Object[] {new FCGuid(SWITCH), new FCGuid(STORAGE)}), "server-1");
        dom.deleteContainedNodeFromServer(server, new FCGuid(SWITCH));
        // After the switch is removed, the storage GUID is expected as the first remaining CNODE
        // under the server's element.
        assertEquals(STORAGE, dom.getDeviceElement(server).getElementsByTagName("CNODE").item(0).getTextContent());
    }

    @Test
    public void adapterReadsDocumentIntoGraph() {
        SANMLAdapter adapter = new SANMLAdapter();
        // updateModel takes the document as text, so it is serialized with sanmlutil first.
        adapter.updateModel(sanmlutil.toString(generate()), false);
        Graph graph = adapter.getGraph();
        assertEquals(2, graph.getVertices().size());
        // Both devices list the same link, once from each end, yet the graph is expected to hold a
        // single edge.
        assertEquals(1, graph.getEdges().size());
        assertFalse(graph.getVertexAt(0).isStale());
        Edge edge = graph.getEdgeAt(0);
        assertTrue(edge.equals(edge));
        // An edge that differs only in its first port index must not be equal, so port indices
        // take part in Edge.equals.
        assertFalse(edge.equals(new Edge(edge.getVertex1(), edge.getVertexPort1().getPortIndex() + 1, edge.getVertexPort1().getPortType(),
                                         edge.getVertex2(), edge.getVertexPort2().getPortIndex(), edge.getVertexPort2().getPortType(), edge.isStale())));
    }
}
