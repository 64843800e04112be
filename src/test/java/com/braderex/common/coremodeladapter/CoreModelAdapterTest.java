/*
 * Tests the CoreModelAdapter, which turns the managed elements held by an MEService into a graph,
 * a device list, properties and device events. buildModel fills a fresh MEService before each test
 * and registers a listener that records every DeviceEvent into _events. Each test then constructs
 * the adapter without keeping it, and reads its results back through the ManagedDeviceManager,
 * DeviceListenerManager and DeviceStateManager singletons. Some tests change the model after
 * construction to check that the change reaches listeners or the service, so in those tests the
 * adapter must exist before the change is made.
 */
package com.braderex.common.coremodeladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.CMPlug;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.Host;
import com.braderex.common.coremodel.IFCLoopAttributes;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.sanmgr.data.export.GuidMap;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.SwitchSelectorUtil;
import com.braderex.common.view.ViewDefinition;
import com.braderex.common.view.ViewFabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A fabric of two linked switches, a host whose HBA sits on the first switch, and
 * storage on a loop at the second switch that is mapped to a hub.
 */
public class CoreModelAdapterTest {

    /**
     * Node identifiers. SW1 comes back as the switch's WWN property, and passing any of them to
     * createKey finds that element's vertex in the graph.
     */
    private static final String SW1 = "1000000000000001";
    private static final String SW2 = "1000000000000002";
    private static final String HBA = "3000000000000001";
    private static final String HUB = "5000000000000001";

    private MEService _meService;
    /**
     * _sw1 and _chassis keep keys from setup so tests can look up and change those elements after
     * the model is loaded.
     */
    private IKey _sw1;
    private IKey _chassis;
    /**
     * JUnit makes a fresh instance for each test method, so this list starts empty in every test
     * and only holds events from that test.
     */
    private List _events = new ArrayList();
    /**
     * Appends every event it is handed, in arrival order, for the tests to scan afterwards.
     */
    private DeviceListener _listener = new DeviceListener(null, 0, new IDeviceListenerHandler() {
        public void handleDeviceEvent(DeviceEvent event) {
            _events.add(event);
        }
    });

    @Before
    public void buildModel() throws Exception {
        _meService = new MEService(false);
        List list = new ArrayList();
        FCNode sw1 = new FCNode(SW1, FCNode.FCNodeType.SWITCH);
        FCNode sw2 = new FCNode(SW2, FCNode.FCNodeType.SWITCH);
        sw1.setName("switch-1");
        sw2.setName("switch-2");
        // The chassis realizes sw1, so its manufacturer is shown as the switch's Vendor and its
        // firmware changes are reported against the switch.
        PhysicalElement chassis = sw1.addRealizedBy("chassis-1");
        chassis.setManufacturer("Acme");
        FCPort p11 = sw1.addPort("2000000000000011");
        FCPort p12 = sw1.addPort("2000000000000012");
        FCPort p21 = sw2.addPort("2000000000000021");
        FCPort p22 = sw2.addPort("2000000000000022");
        list.add(p11.createFCLink(p21, true));
        list.add(p21.getConnection());
        FCNode hba = new FCNode(HBA, FCNode.FCNodeType.HBA);
        FCPort hbaPort = hba.addPort("3000000000000011");
        list.add(hbaPort.createFCLink(p12, true));
        list.add(p12.getConnection());
        Host host = new Host("host-1");
        host.addHBA(hba, true);
        FCNode storage = new FCNode("4000000000000001", FCNode.FCNodeType.STORAGE);
        FCPort storagePort = storage.addPort("4000000000000011");
        // The storage reaches switch 2 only through a loop on p22, which is mapped to the hub once
        // everything is loaded.
        FCLoop loop = p22.createFCLoop();
        storagePort.addToLoop(loop);
        FCNode hub = new FCNode(HUB, FCNode.FCNodeType.HUB);
        Fabric fabric = new Fabric("FABRIC1");
        // Only the two switches' ports join FABRIC1, so a view of that fabric keeps the switches.
        fabric.addPorts(sw1, true);
        fabric.addPorts(sw2, true);
        list.addAll(Arrays.asList(new Object[] {fabric, sw1, sw2, chassis, p11, p12, p21, p22, hba, hbaPort,
            host, storage, storagePort, loop, hub}));
        CMPlug plug = new CMPlug("test plug", false);
        // The plug is loaded first as an element of its own; the element list is then loaded with
        // the plug passed alongside it.
        _meService.updateManagedElements(new ArrayList(Collections.singletonList(plug)));
        _meService.updateManagedElements(list, plug);
        // This association makes the graph show a hub vertex for the loop, which
        // buildsGraphAndDeviceList checks.
        _meService.setAttribute(loop.getKey(), IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB, hub.getKey(), false);
        _sw1 = sw1.getKey();
        _chassis = chassis.getKey();
        // The manager is a shared singleton that outlives each test instance, so the listener is
        // removed again in removeListener; without that, listeners from earlier tests would keep
        // collecting events.
        DeviceListenerManager.getInstance().addDeviceListener(_listener, null, 0);
    }

    @After
    public void removeListener() {
        DeviceListenerManager.getInstance().removeDeviceListener(_listener);
    }

    /**
     * Linear search by key that returns null when the graph has no vertex for it;
     * viewOfFabricNamedByUserKeepsItsDevices relies on that null.
     */
    private static Vertex vertex(Graph graph, IKey key) {
        for (int i = 0; i < graph.getNumberOfVertices(); i++) {
            if (graph.getVertexAt(i).getKey().equals(key)) {
                return graph.getVertexAt(i);
            }
        }
        return null;
    }

    @Test
    public void buildsGraphAndDeviceList() throws Exception {
        // Only the constructor's side effects matter here; the graph and the device list are read
        // from the ManagedDeviceManager singleton.
        new CoreModelAdapter(_meService, null, true);
        Graph graph = ManagedDeviceManager.getInstance().getGraph();
        // Both switches get type 2715, the same value the switch's DeviceType property shows in
        // showsPropertiesAndWritesLabelBack.
        assertEquals(2715, vertex(graph, _sw1).getType());
        assertEquals(2715, vertex(graph, FCNode.createKey(SW2)).getType());
        // the loop's vertex stands for the hub it is mapped to
        assertEquals(2720, vertex(graph, FCNode.createKey(HUB)).getType());
        Vertex host = vertex(graph, Host.createKey("host-1"));
        // host-1 has one HBA, so the host becomes a group vertex whose only contained key is that
        // HBA's.
        assertTrue(host.isGroupVertex());
        assertEquals(Collections.singletonList(FCNode.createKey(HBA)), host.getContainedKeys());
        assertTrue(ManagedDeviceManager.getInstance().getSanDeviceList().containsKey(_sw1));
        // Edge equality must hold for an edge with itself and fail against every other edge in the
        // graph.
        Edge first = graph.getEdgeAt(0);
        assertTrue(first.equals(first));
        for (int i = 1; i < graph.getNumberOfEdges(); i++) {
            assertFalse(first.equals(graph.getEdgeAt(i)));
        }
    }

    @Test
    public void listenerHearsOfflineAndLabelChange() throws Exception {
        new CoreModelAdapter(_meService, null, true);
        // The label is changed after the adapter is built so that the change arrives as a
        // KEY_LABELCHANGE event.
        _meService.setAttribute(_sw1, Attribute.LABEL, "Core switch", false);
        // Long.MAX_VALUE as the cut-off marks every element expired, which takes sw1 offline.
        _meService.markExpiredElements(Long.MAX_VALUE);
        boolean labelChanged = false;
        boolean offline = false;
        boolean outOfBandOffline = false;
        for (int i = 0; i < _events.size(); i++) {
            DeviceEvent event = (DeviceEvent) _events.get(i);
            // Events for other devices, such as the second switch going offline too, are skipped.
            if (!_sw1.equals(event.getEventDeviceKey())) {
                continue;
            }
            int type = event.getEventType();
            labelChanged |= type == DeviceEvent.KEY_LABELCHANGE && "Core switch".equals(event.getNewValue());
            // Expiry must give sw1 no online or in-band offline event, only the general and
            // out-of-band offline ones.
            assertFalse(type == DeviceEvent.KEY_ONLINE || type == DeviceEvent.KEY_INBANDOFFLINE);
            if (type == DeviceEvent.KEY_OFFLINE || type == DeviceEvent.KEY_OUTOFBANDOFFLINE) {
                // Each of those offline events reports a change from TRUE to FALSE.
                assertEquals(Boolean.TRUE, event.getOldValue());
                assertEquals(Boolean.FALSE, event.getNewValue());
                offline |= type == DeviceEvent.KEY_OFFLINE;
                outOfBandOffline |= type == DeviceEvent.KEY_OUTOFBANDOFFLINE;
            }
        }
        assertTrue(labelChanged);
        assertTrue(offline);
        assertTrue(outOfBandOffline);
    }

    @Test
    public void firmwareChangeOfTheChassisReachesTheSwitchListener() throws Exception {
        // Set before the adapter exists so that 1.0 is the starting value; only the later change
        // to 2.0 is expected as an event, with 1.0 as its old value.
        _meService.setAttribute(_chassis, Attribute.FIRMWAREVERSION, "1.0", false);
        new CoreModelAdapter(_meService, null, true);
        _meService.setAttribute(_chassis, Attribute.FIRMWAREVERSION, "2.0", false);
        boolean firmwareChanged = false;
        for (int i = 0; i < _events.size(); i++) {
            DeviceEvent event = (DeviceEvent) _events.get(i);
            // The change is made on the chassis key but must be reported with sw1's key.
            firmwareChanged |= event.getEventType() == DeviceEvent.KEY_FIRMWARECHANGE
                && _sw1.equals(event.getEventDeviceKey())
                && "1.0".equals(event.getOldValue()) && "2.0".equals(event.getNewValue());
        }
        assertTrue(firmwareChanged);
    }

    @Test
    public void showsPropertiesAndWritesLabelBack() throws Exception {
        new CoreModelAdapter(_meService, null, true);
        ManagedDevice device = ManagedDeviceManager.getInstance().getSanDeviceList().getManagedDevice(_sw1);
        IPropertyCollection pc = device.getPropertyCollection();
        // The WWN is the identifier given to the FCNode, while Vendor comes from the chassis's
        // manufacturer and not from the switch.
        assertEquals(SW1, pc.getPropertyValue("WWN"));
        assertEquals("Acme", pc.getPropertyValue("Vendor"));
        assertEquals("2715", pc.getPropertyValue("DeviceType"));
        // Writing the Label property through DeviceStateManager must set the label of the element
        // held in the MEService.
        DeviceStateManager.getInstance().setDeviceProperty(_sw1, "Label", "Core switch");
        assertEquals("Core switch", _meService.getManagedElement(_sw1).getLabel());
    }

    @Test
    public void viewOfFabricNamedByUserKeepsItsDevices() throws Exception {
        // FABRIC1 matches the Fabric built in setup, and Fabric one is the name the user gave it.
        ViewFabric fabric = ViewFabric.createInstance("Fabric one", "FABRIC1", new Integer(3));
        ViewDefinition view = new ViewDefinition(null, "view", "", Collections.singletonList(fabric), false, null);
        // This constructor also takes the view, so only the devices the view selects end up in the
        // graph.
        new CoreModelAdapter(_meService, null, view, true);
        Graph graph = ManagedDeviceManager.getInstance().getGraph();
        assertNotNull(vertex(graph, _sw1));
        // the host belongs to no fabric, and other devices are left out of the view
        assertEquals(null, vertex(graph, Host.createKey("host-1")));
    }

    @Test
    public void switchSelectionIsKeptForTheNextMap() throws Exception {
        new CoreModelAdapter(_meService, null, true);
        GuidMap guids = new GuidMap();
        // One file recorded for SW1 makes that switch appear in the switch map.
        guids.addFile(SW1, "day", 100);
        SwitchSelectorUtil.SwitchMap first =
            SwitchSelectorUtil.prepareSwitchMap(guids.getGuidMap(), new SwitchSelectorUtil.SwitchMap());
        first.getSwitchDevice(SW1).setSelected(false);
        // Building again with the first map as the previous one must carry over the deselection of
        // SW1.
        SwitchSelectorUtil.SwitchMap next = SwitchSelectorUtil.prepareSwitchMap(guids.getGuidMap(), first);
        assertFalse(next.getSwitchDevice(SW1).isSelected());
    }

    @Test
    public void switchAlsoInTwoFabricsLeftOutStaysInTheViewOfItsFabric() throws Exception {
        // Reusing SW1's identifier gives the same element key as the setup switch, so this reports
        // sw1 again.
        FCNode sw1 = new FCNode(SW1, FCNode.FCNodeType.SWITCH);
        FCPort p11 = sw1.addPort("2000000000000011");
        FCPort p12 = sw1.addPort("2000000000000012");
        Fabric second = new Fabric("FABRIC2");
        // Each of its two ports joins a different new fabric, so sw1 is now in FABRIC1, FABRIC2
        // and FABRIC3.
        second.addPort(p11, false);
        Fabric third = new Fabric("FABRIC3");
        third.addPort(p12, false);
        // A second plug reports these elements alongside what the first plug loaded.
        CMPlug plug = new CMPlug("second plug", false);
        _meService.updateManagedElements(new ArrayList(Collections.singletonList(plug)));
        _meService.updateManagedElements(new ArrayList(Arrays.asList(new Object[] {second, third, sw1, p11, p12})), plug);
        ViewFabric fabric = ViewFabric.createInstance("Fabric one", "FABRIC1", new Integer(3));
        ViewDefinition view = new ViewDefinition(null, "view", "", Collections.singletonList(fabric), true, null);
        new CoreModelAdapter(_meService, null, view, true);
        // sw1 must stay in the view of FABRIC1 even though it also belongs to two fabrics the view
        // leaves out.
        assertNotNull(vertex(ManagedDeviceManager.getInstance().getGraph(), _sw1));
    }
}
