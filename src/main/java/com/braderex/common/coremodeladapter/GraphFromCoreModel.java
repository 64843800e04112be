/*
 * Builds a display Graph of vertices and edges from the managed elements that an IMEService
 * returns. The public createGraph stores the service and calls _createGraph, which makes one pass
 * over the elements and then two more passes that turn the collected links into edges. In the
 * first pass, Fibre Channel ports only record links: port pairs go into an online map and an
 * offline map, and ports whose loop link is gone go into a per-loop list. Every other kind of
 * element becomes a vertex through addVertex. The second pass handles loops and the third creates
 * the link edges. The excludedKeys field is set at the start of each build and is read by
 * addVertex and every edge helper, so matching elements get no vertex and no edges.
 */
package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.Host;
import com.braderex.common.coremodel.IComputerSystem;
import com.braderex.common.coremodel.IFCLoop;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.ISCSIController;
import com.braderex.common.coremodel.IStorageVolume;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.DeviceTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * One instance is reused across builds, but each build overwrites _meService, _graph and
 * excludedKeys, so two builds must not overlap on the same instance.
 */
public class GraphFromCoreModel {

    /**
     * Every debug message from this class goes out under this tag.
     */
    private static final DebugTag _TAG = DebugTag.createDebugTag("CoreModelAdapterGraph", null);
    /**
     * Only the per-node log lines check this flag, and it stays false, so those lines never print;
     * the other Debug calls print whatever its value.
     */
    private boolean debugTrue = false;
    private IMEService _meService;
    /**
     * Holds the graph from the most recent successful _createGraph; printGraph reads it.
     */
    private Graph _graph;
    /**
     * Set by _createGraph before any vertex or edge is made; addVertex and the edge helpers call
     * contains on it without a null check.
     */
    private ArrayList excludedKeys;

    /**
     * Static and shared by all instances; each build takes the current value as the graph id and
     * then increments it, so the first graph built gets id 0.
     */
    private static int _graphSequence = 0;

    /**
     * getSCSILunKeys From a Bridge Node
     * @return a list of vertexKeys that represents the Luns
     */

    static public ArrayList getSCSILunKeys(IFCNode node) {
        // Walks the bridge's container, then each SCSI controller on it, then each volume that
        // controller accesses, and collects the volume keys. Any node that is not a bridge, or has
        // no container or no controllers, gives an empty list. addVertex uses this to place a
        // bridge's LUNs inside a fabric group.
        ArrayList lunKeys = new ArrayList();
        // The container is read only for bridges, and only after isContainerSet confirms it is
        // present.
        if (node.getElementType() == ElementType.FCBRIDGE && node.isContainerSet()) {
            IComputerSystem scsiBridge = (IComputerSystem) node.getContainer();
            if (scsiBridge != null && scsiBridge.isSCSIControllersSet()) {
                ISCSIController[] controllers = scsiBridge.getSCSIControllers();
                for (int i = 0; i < controllers.length; i++) {
                    ISCSIController controller = controllers[i];
                    if (controller.isAccessedStorageSet()) {
                        List luns = controller.getAccessedStorageSet();
                        for (int j = 0; j < luns.size(); j++) {
                            ManagedElement lun = (ManagedElement) luns.get(j);
                            lunKeys.add(lun.getKey());
                        }
                    }
                }
                return lunKeys;
            }
        }
        return lunKeys;
    }

    /**
     * create Graph
     *
     * @return true on success
     */
    private boolean _createGraph(ArrayList keys) throws MEException.InvalidAttribute {

        // The order of steps matters. Every vertex must be in meMap before loop and link edges are
        // made, because the edge helpers find both ends through meMap and drop any edge with a
        // missing end. Bridge-to-LUN edges are the exception: they are made as soon as the bridge
        // and its LUN vertices exist. The method returns true whenever it reaches the end;
        // attribute errors propagate to the caller.
        Debug.println(Debug.CRITICAL, _TAG, "%%%IN PROGRESS%%%  createGraph() - poking through the core model and create the graph here");
        // These two vectors are handed directly to the Graph constructor at the end.
        Vector vertexList = new Vector(16);
        Vector edgeList = new Vector(16);

        Collection managedElements = _meService.getManagedElements();
        Debug.println(Debug.INFORMATIONAL, _TAG, "Got some MEs: " + managedElements.size());


        // Keyed by managed element. An element that was excluded, or that addVertex declined, has
        // no entry here, and that is how edges to it get dropped.
        HashMap meMap = new HashMap(200); // Map mapping Managed Elements to Vertex
        // Each online link is stored twice, once from each port, so _createEdgeFromPorts can
        // detect the pair and emit it only once.
        HashMap greenEdge = new HashMap(50);
        // Same two-way layout as greenEdge. It holds links where either connection is offline, or
        // where only an old endpoint remains; these become stale edges.
        HashMap redEdge = new HashMap(16);
        // Maps a loop to the list of ports whose only remaining tie to it is an old endpoint; the
        // loop pass turns these into stale edges.
        HashMap loopsRedEdge = new HashMap(16);
        // Loops are gathered here and processed after the main pass, so that every port's node
        // already has a vertex by then.
        List loops = new ArrayList(16);

        // Must be set before the first addVertex call, because addVertex and the edge helpers read
        // it.
        excludedKeys = keys;

        // GRAPH IT -----------------------------------------------------------
        int ipcntr = 0;
        for (Iterator meIter = managedElements.iterator(); meIter.hasNext();) {
            ManagedElement me = (ManagedElement) meIter.next();
            ElementType type = me.getElementType();

            // Ports never become vertices; each port only records its link into one of the maps
            // above.
            if (type == ElementType.FCPORT) {

                IFCPort fp = (IFCPort) me;
                // A null current endpoint means the port has no live link, so the code falls back
                // to the port's old endpoint.
                IManagedElement fpA = fp.getFullyConnectedEndPoint();
                if (fpA == null) {
                    fpA = fp.getFullyConnectedOldEndPoint();

                    if (fpA != null) {
                        // The old endpoint is itself a port. If that port already has a
                        // connection, this side records nothing. If it has none, the pair goes
                        // into redEdge from both sides.
                        if (fpA.getElementType() == ElementType.FCPORT) {
                            IFCPort other = (IFCPort) fpA;
                            if (other.getConnection() != null) {
                                continue;
                            } else {
                                redEdge.put(fp, other);
                                redEdge.put(other, fp);
                            }
                        } else {
                            // An old endpoint that is not a port is used as a loop key. This port
                            // is appended to that loop's list of deleted ports.
                            List deletedPorts = (List) loopsRedEdge.get(fpA);
                            if (deletedPorts == null) {
                                deletedPorts = new ArrayList();
                                loopsRedEdge.put(fpA, deletedPorts);
                            }
                            deletedPorts.add(fp);
                        }
                    }
                    // Ports without a current endpoint always stop here. Ports with neither a
                    // current nor an old endpoint record nothing.
                    continue;
                }
                if (fpA.getElementType() == ElementType.FCPORT) {
                    IFCPort other = (IFCPort) fpA;
                    // The edge is green only when both sides' connections are online. The same
                    // pair is seen again when the loop reaches the other port; those puts write
                    // the same values again and change nothing.
                    if (fp.getConnection().isOnline() && other.getConnection().isOnline()) {
                        greenEdge.put(fp, other);
                        greenEdge.put(other, fp);
                    } else {
                        redEdge.put(fp, other);
                        redEdge.put(other, fp);
                    }
                } else {

                    // A current endpoint that is not a port is cast to IFCLoop and nothing is
                    // recorded; live loop edges are built later in the loop pass from the loop's
                    // own port list.
                    IFCLoop loop = (IFCLoop) fpA;
                }

                continue;
            } else if (type == ElementType.FCLOOP) {
                Debug.println(Debug.INFORMATIONAL, _TAG, "Got a FCLoop:" + me);
                // Besides getting its vertex, the loop is saved for the loop pass below.
                loops.add(me);
                ipcntr++;
                addVertex(meMap, vertexList, ipcntr, DeviceTypes.LOOP_TYPE, me);
                continue;
            }
            //------------
            else if (type == ElementType.APPLICATION) {
                Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Manager node:" + me);
                ipcntr++;
                addVertex(meMap, vertexList, ipcntr, DeviceTypes.MANAGER_TYPE, me);
                continue;
            } // Node exception types from here down
            else if (type == ElementType.HOST) {
                if (debugTrue)
                    Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Host node:" + me);
                ipcntr++;
                addVertex(meMap, vertexList, ipcntr, DeviceTypes.HBAHOST_TYPE, me);
                continue;
            } else if (type == ElementType.FCFABRIC) {
                Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Fabric node:" + me);
                ipcntr++;
                addVertex(meMap, vertexList, ipcntr, DeviceTypes.FABRIC_TYPE, me);
                continue;
            } else if (me.getKey().getElementType() == ElementType.FCNODE) {
                FCNode node = (FCNode) me;
                // We are now Node Exceptions
                if (type == ElementType.FCSWITCH) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Switch node:" + me);
                    ipcntr++;
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.SWITCH_TYPE, me);
                    continue;
                } else if (type == ElementType.FCIPGATEWAY) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Gateway node:" + me);
                    ipcntr++;
                    // Gateways get the same vertex type as switches.
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.SWITCH_TYPE, me);
                    continue;
                } else if (type == ElementType.FCHBA) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a HBA node:" + me);
                    ipcntr++;
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.HBA_TYPE, me);
                    continue;
                } else if (type == ElementType.FCHUB) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a HUB node:" + me);
                    ipcntr++;
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.HUB_TYPE, me);
                    continue;
                } else if (type == ElementType.FCSTORAGE) {
                    Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Storage node:" + me);
                    ipcntr++;
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.STORAGE_TYPE, me);
                    continue;
                } else if (type == ElementType.FCBRIDGE) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Bridge node:" + me);
                    ipcntr++;
                    // The bridge vertex is added before its LUNs, so meMap.get(me) below finds it,
                    // unless the bridge is excluded, in which case each LUN edge comes back null.
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.BRIDGE_TYPE, me);
                    // Visit the SCSI controllers to pick up the SCSI Luns
                    if (node.isContainerSet()) {
                        IComputerSystem scsiBridge = (IComputerSystem) node.getContainer();
                        // Restarts for each bridge and counts down. The first LUN edge gets number
                        // -2, the second -3, and so on. Numbers continue across all controllers of
                        // the same bridge.
                        int edgeCount = -2;
                        if (scsiBridge != null && scsiBridge.isSCSIControllersSet()) {
                            ISCSIController[] controllers = scsiBridge.getSCSIControllers();
                            for (int i = 0; i < controllers.length; i++) {
                                ISCSIController controller = controllers[i];
                                if (controller.isAccessedStorageSet()) {
                                    List luns = controller.getAccessedStorageSet();
                                    for (int j = 0; j < luns.size(); j++) {
                                        IStorageVolume lun = (IStorageVolume) luns.get(j);
                                        if (lun != null) {

                                            byte deviceType = lun.getLunDeviceType();
                                            int graphDeviceType = DeviceTypes.STORAGE_TYPE;
                                            // A LUN device type of 1 gives a tape vertex; every
                                            // other value keeps storage.
                                            if (deviceType == 1) {
                                                graphDeviceType = DeviceTypes.TAPE_TYPE;
                                            }

                                            ipcntr++;
                                            // A LUN reached through several controllers is added
                                            // once per controller, and meMap keeps the vertex from
                                            // the last one.
                                            addVertex(meMap, vertexList, ipcntr, graphDeviceType, (ManagedElement) lun);
                                            Debug.println(Debug.INFORMATIONAL, _TAG, " Adding a vertex of SCSILun type ++ " + lun);
                                            // Either lookup is null if addVertex skipped that
                                            // element; makeBridgeToLunEdge then returns null.
                                            Vertex v1 = (Vertex) meMap.get(me);
                                            Vertex v2 = (Vertex) meMap.get(lun);
                                            int edgeNumber = edgeCount--;
                                            // The edge is stale when the LUN reports offline.
                                            Edge e = makeBridgeToLunEdge(v1, v2, edgeNumber, lun.isOnline());
                                            if (e != null)
                                                edgeList.add(e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    continue;
                } else if (type == ElementType.FCNAS) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Nas node:" + me);
                    ipcntr++;
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.NAS_TYPE, me);
                    continue;
                } else if (type == ElementType.FCTAPE) {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Tape node:" + me);
                    ipcntr++;
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.TAPE_TYPE, me);
                    continue;
                } else {
                    if (debugTrue)
                        Debug.println(Debug.INFORMATIONAL, _TAG, "!!!!!!!!!!!!!!!!!!!Got an UNIDENTIFIED FCNode(" + me.getElementType() + "): " + me);
                    ipcntr++;
                    // Node subtypes not listed above still get a vertex, typed as unknown.
                    addVertex(meMap, vertexList, ipcntr, DeviceTypes.UNKNOWN_TYPE, me);
                    continue;
                }
            } else { // Something else
                // Elements that are none of the handled kinds get no vertex, so edges to them are
                // later dropped.
                if (debugTrue)
                    Debug.println(Debug.INFORMATIONAL, _TAG, "!!!!!!!!!!!!!!!!!!!!!!!Got a SOMETHING ELSE:" + me + "//" + me.getClass());

            }
        }
        // GRAPH IT - Loops
        //		edges for loops are handled a bit differently.
        for (int loopsIdx = 0; loopsIdx < loops.size(); loopsIdx++) {
            IFCLoop myself = (IFCLoop) loops.get(loopsIdx);
            Vertex myVtx = (Vertex) meMap.get(myself);

            myself.getHub();
            IFCPort[] myports = myself.getPorts();
            // This is null when no deleted ports were recorded for the loop; both the loop rule
            // and the code below handle that.
            List deletedPorts = (List) loopsRedEdge.get(myself);
            // A true result means the loop links exactly two nodes. Those two nodes are then
            // joined directly, and the loop vertex gets no edges.
            boolean trivialLoopRule = trivialLoopRule(myports, meMap, deletedPorts);
            if (!trivialLoopRule) {

                // Loop-side port numbers are assigned in order. For example, a loop with three
                // eligible live ports and one deleted port gives them numbers 2, 3, 4 and then 5.
                int targetPortNum = 2; //  port number on loopnode usually starts at 2
                IFCPort attachedPort = myself.getAttachedPort();
                for (int i = 0; i < myports.length; i++) {
                    IFCPort port = myports[i];
                    // The loop's attached port is skipped, unless it in turn has an attached loop;
                    // all other ports get an edge.
                    if (port != attachedPort || (port == attachedPort && port.hasAttachedLoop())) {
                        if (myports[i] != null) {
                            // The number advances even when makeEdge returns null for an excluded
                            // end, so the later numbers do not shift.
                            Edge e = makeEdge(myports[i], myVtx, targetPortNum++, meMap, myself.isOnline());
                            if (e != null)
                                edgeList.add(e);
                        }
                    }
                }

                // Deleted ports always get stale edges (green is false) and continue the same
                // numbering.
                if (deletedPorts != null) {
                    for (int i = 0; i < deletedPorts.size(); i++) {
                        IFCPort port = (IFCPort) deletedPorts.get(i);
                        Edge e = makeEdge(port, myVtx, targetPortNum++, meMap, false);
                        if (e != null)
                            edgeList.add(e);
                    }
                }
            } else {
                if (debugTrue)
                    Debug.print(Debug.INFORMATIONAL, _TAG, "CONS A NODE-NODE EDGE FOR TRIVIAL LOOP ");
                IFCPort port1 = null;
                IFCPort port2 = null;
                // The two ends are drawn from live ports first and then deleted ports;
                // trivialLoopRule returned true only when the two lists together hold exactly two
                // ports.
                if (myports.length == 2) {
                    port1 = myports[0];
                    port2 = myports[1];
                } else if (myports.length == 1) {
                    port1 = myports[0];
                    port2 = (IFCPort) deletedPorts.get(0);
                } else if (myports.length == 0) {
                    port1 = (IFCPort) deletedPorts.get(0);
                    port2 = (IFCPort) deletedPorts.get(1);
                }
                // The edge is green only if the loop is online and none of its ports is a deleted
                // one.
                boolean green = myself.isOnline();
                if (deletedPorts != null && deletedPorts.size() != 0)
                    green = false;
                Edge e = makeEdge(port1, port2, meMap, green);
                if (e != null)
                    edgeList.add(e);
            }
        }

        // GRAPH IT - Edges
        _createEdgeFromPorts(edgeList, meMap, greenEdge, true /* green edge */
        );
        // Red links are processed after green ones and go into the same edge list.
        _createEdgeFromPorts(edgeList, meMap, redEdge, false /* red edge */
        );

        // The Graph gets the id from the static sequence, a fixed 1 and the current time in
        // milliseconds.
        _graph = new Graph(vertexList, edgeList, new Long(_graphSequence++), 1, System.currentTimeMillis());
        return true;
    }

    private void _createEdgeFromPorts(Collection edgeList, HashMap meMap, HashMap edges, boolean green) {
        // A fresh local object, so it can never equal any value the caller stored; the caller's
        // map is left with sentinels as values.
        Object doneSentinal = new Object();
        Set linkPorts = edges.keySet();
        Iterator iter = linkPorts.iterator();
        while (iter.hasNext()) {
            IFCPort oPort = (IFCPort) iter.next();
            Object val = edges.get(oPort);
            // For the pair A↔B: when A is reached, the edge A–B is made and B's value is replaced
            // by the sentinel; when B is reached later, it is skipped.
            if (doneSentinal == val) {
                // Done
                continue;
            } else if (val == null) {
                if (debugTrue)
                    Debug.println(Debug.INFORMATIONAL, _TAG, "!!!!! Ooops!  Leftover half link!");
                continue;
            }
            IFCPort tPort = (IFCPort) val;
            // Writing a new value for a key that already exists is not a structural change, so the
            // keySet iterator stays valid.
            edges.put(tPort, doneSentinal); // turn off other side
            if (debugTrue)
                Debug.print(Debug.INFORMATIONAL, _TAG, "CONS A LINK EDGE ");
            Edge e = makeEdge(oPort, tPort, meMap, green);
            // These two prints go to standard output for every pair, bypassing Debug and the
            // debugTrue flag.
            System.out.println("oPort: " + oPort);
            System.out.println("tPort: " + tPort);
            if (e != null)
                edgeList.add(e);

        }
    }

    /*
     *  If the loop contains exactly 2 ports (including deleted ones) -- it is a trivial loop.
     *  A node-node edge is created for a trivial loop unless both ends are terminal types.
     */
    boolean trivialLoopRule(IFCPort[] ports, HashMap map, List deletedPorts) {
        // Live and deleted ports are counted together. For example, one live port plus one deleted
        // port gives 2. If either node has no vertex, the result is false, so that loop falls back
        // to ordinary edges through the loop vertex.
        int numOfPorts = ports.length;
        if (deletedPorts != null)
            numOfPorts += deletedPorts.size();

        // Logic is good if the loop is NOT trivial - we don't have to do anything.
        if (numOfPorts != 2)
            return false;

        // This loop is trivial -- unless both connected devices are terminal types
        // we should make a node-node edge
        IFCPort port1 = null;
        IFCPort port2 = null;

        // These three branches are the only ways to make a total of two; with one live port, the
        // count guarantees deletedPorts is non-null.
        if (ports.length == 2) {
            port1 = ports[0];
            port2 = ports[1];
        } else if (ports.length == 1) {
            port1 = ports[0];
            port2 = (IFCPort) deletedPorts.get(0);
        } else if (ports.length == 0) {
            port1 = (IFCPort) deletedPorts.get(0);
            port2 = (IFCPort) deletedPorts.get(1);
        }

        boolean port1Terminal = false;
        boolean port2Terminal = false;

        Vertex vtx1 = (Vertex) map.get(port1.getNode());
        Vertex vtx2 = (Vertex) map.get(port2.getNode());
        if (vtx1 == null || vtx2 == null)
            return false;

        // Checks each vertex's type against every entry of DeviceTypes.TERMINAL_TYPES, setting
        // each flag at most once.
        for (int i = 0; i < DeviceTypes.TERMINAL_TYPES.length; i++) {
            if (!port1Terminal && vtx1.getType() == DeviceTypes.TERMINAL_TYPES[i]) {
                port1Terminal = true;
            }
            if (!port2Terminal && vtx2.getType() == DeviceTypes.TERMINAL_TYPES[i]) {
                port2Terminal = true;
            }
        }

        if (port1Terminal && port2Terminal) { // Both ends are terminal types, so a node-to-node edge is not needed.
            return false;
        }

        return true;
    }

    /**
     * create an edge from a port who connects to a loop node
     * attention: in the edgelist contained in the vertex.., the port index
     * is a port number of the vertex which is a Loop. So for all the edges
     * having a loop node as one end, the portindex should range from 2 .. (maxConnPort+1)
     * @return Edge
     */
    private Edge makeEdge(IFCPort port, Vertex tVtx, int tNum, HashMap map, boolean green) {

        // The port end is found through the port's node; the loop end is the given vertex. The
        // result is null when either end has no vertex or is excluded.
        Vertex oVtx = (Vertex) map.get(port.getNode());
        if (tVtx == null || excludedKeys.contains(tVtx.getKey())) {
            return null;
        } else if (oVtx == null || excludedKeys.contains(oVtx.getKey())) {
            return null;
        } else {

            int oNum = port.getPortNumber();
            int oType = port.getPortType();

            // Fixed type for the loop end; makeBridgeToLunEdge uses the same value for both of its
            // ends.
            int tType = 305;

            Edge edge = new Edge(oVtx, oNum, oType, port, tVtx, tNum, tType);
            edge.setStale(!green);
            // The core-model keys are the port's key on one end and the loop vertex's key on the
            // other, since the loop end has no port.
            edge.setCoreModelEdgeKeys(port.getKey(), tVtx.getKey());
            String oPortLabel = "";
            // Only the port end can get a name label; the loop end's label stays empty.
            String tPortLabel = "";
            if (port.isNameSet())
                oPortLabel = port.getName();
            edge.setPortLabels(oPortLabel, tPortLabel);
            return edge;
        }

    }

    private Edge makeEdge(IFCPort oPort, IFCPort tPort, HashMap map, boolean green) {

        // Both ends are found through each port's node. The origin is checked first, and the
        // target is looked up only if the origin passes.
        Vertex oVtx = (Vertex) map.get(oPort.getNode());
        if (oVtx == null || excludedKeys.contains(oVtx.getKey())) {
            return null;
        } else {
            int oNum = oPort.getPortNumber();
            int oType = oPort.getPortType();
            // Now the target end
            Vertex tVtx = (Vertex) map.get(tPort.getNode());
            if (tVtx == null || excludedKeys.contains(tVtx.getKey())) {
                return null;
            } else {
                int tNum = tPort.getPortNumber();
                int tType = tPort.getPortType();

                // Unlike the loop form, this constructor also receives the target port object.
                Edge edge = new Edge(oVtx, oNum, oType, oPort, tVtx, tNum, tType, tPort);
                edge.setStale(!green);
                // Both edge keys are port keys here, so the link can be traced back to its two
                // ports.
                edge.setCoreModelEdgeKeys(oPort.getKey(), tPort.getKey());
                String oPortLabel = "";
                String tPortLabel = "";
                if (oPort.isNameSet())
                    oPortLabel = oPort.getName();
                if (tPort.isNameSet())
                    tPortLabel = tPort.getName();
                edge.setPortLabels(oPortLabel, tPortLabel);
                return edge;
            }
        }
    }

    /**
     * Used only for bridge-to-LUN edges. The vertices are passed in directly, and the result is
     * null if either is missing or excluded.
     */
    private Edge makeBridgeToLunEdge(Vertex oVtx, Vertex tVtx, int portNum, boolean isOnline) {
        if (tVtx == null || excludedKeys.contains(tVtx.getKey())) {
            return null;
        } else if (oVtx == null || excludedKeys.contains(oVtx.getKey())) {
            return null;
        } else {
            // Both ends carry the same negative number from _createGraph and the same fixed type.
            int oNum = portNum;
            int oType = 305;
            int tNum = portNum;
            int tType = oType;
            Edge e = new Edge(oVtx, oNum, oType, tVtx, tNum, tType);
            // There are no ports on either end, so the edge keys are the two vertex keys.
            e.setCoreModelEdgeKeys(oVtx.getKey(), tVtx.getKey());
            e.setStale(!isOnline);
            String oPortLabel = "";
            String tPortLabel = "";
            e.setPortLabels(oPortLabel, tPortLabel);
            return e;
        }
    }

    static int vcntr = 0;

    /**
     * Adds at most one vertex and records it in both the vertex list and meMap. Every early return
     * leaves the element out of meMap, which silently drops every edge to it. Hosts and fabrics
     * become group vertices holding contained keys; all other types become plain vertices.
     */
    private void addVertex(HashMap map, Vector vertexList, int ipcntr, int type, ManagedElement me) throws MEException.InvalidAttribute {
        String lbl = null;

        String name = null;
        if (me.isNameSet())
            name = me.getName();
        if (me.isLabelSet())
            lbl = me.getLabel();

        // The label falls back to the name, then to an empty string; the name falls back to an
        // empty string.
        if (lbl == null)
            lbl = name;
        if (lbl == null)
            lbl = "";
        if (name == null)
            name = "";

        // Exclusion is checked only after the name and label are read, so those reads happen even
        // for excluded elements.
        if (excludedKeys.contains(me.getKey()))
            return;

        // This placeholder is kept when the element has no IP attribute or it is unset.
        String ipString = "?IP?";
        // Get the IP address
        if (me.hasAttribute(Attribute.IPADDRESSES) && me.isAttributeSet(Attribute.IPADDRESSES)) {
            ipString = me.getAttributeValue(Attribute.IPADDRESSES).toString();
        }

        int numPorts = 0;
        if (me.isAttributeSet(Attribute.NUMOFPORTS)) {
            // The port count stays 0 unless the attribute is set; the value is cast to Integer.
            numPorts = ((Integer) me.getAttributeValue(Attribute.NUMOFPORTS)).intValue();
        }

        // Unnamed loops get "Loop" as both name and label.
        if (type == DeviceTypes.LOOP_TYPE) {
            if (name.length() == 0)
                name = "Loop";
            if (lbl.length() == 0)
                lbl = "Loop";
        }

        Vertex V = null;

        // A host becomes a group vertex holding its HBA keys. It is skipped if its HBAs are unset,
        // the array is empty, or every entry is null. For example, [null, hba1] gives a group
        // containing only hba1's key.
        if (type == DeviceTypes.HBAHOST_TYPE) {
            Host h = (Host) me;
            ArrayList containedHBAs = new ArrayList();

            if (h.isHBAsSet()) {
                if (h.getHBAs().length > 0) {
                    IFCNode[] nodes = h.getHBAs();
                    for (int i = 0; i < nodes.length; i++) {
                        if (nodes[i] != null)
                            containedHBAs.add(nodes[i].getKey());
                    }
                    if (containedHBAs.size() <= 0)
                        return;

                    V = new Vertex(me.getKey(), type, lbl, containedHBAs);
                } else {
                    return;
                }
            } else {
                return;
            }

        } else if (type == DeviceTypes.FABRIC_TYPE)
        {
            ArrayList containedKeys = new ArrayList();
            IFabric fabric = (IFabric) me;
            IFCPort[] ports = fabric.getPorts();
            if (ports.length <= 0)
                return;
            else {
                for (int i = 0; i < ports.length; i++) {
                    if (ports[i].hasAttachedLoop()) {
                        IManagedElement loop = ports[i].getFullyConnectedEndPoint();
                        if (!containedKeys.contains(loop.getKey()))
                            containedKeys.add(loop.getKey());
                    } else {

                        IFCNode node = ports[i].getNode();
                        if (node.getElementType() == ElementType.FCBRIDGE) {
                            ArrayList lunKeys = GraphFromCoreModel.getSCSILunKeys(node);
                            for (Iterator lunIter = lunKeys.iterator(); lunIter.hasNext();) {
                                Object key = lunIter.next();
                                if (!containedKeys.contains(key))
                                    containedKeys.add(key);
                            }
                        }
                        if (!containedKeys.contains(node.getKey()))
                            containedKeys.add(node.getKey());
                    }
                }

                // Excluded members are removed, and a fabric left with no members gets no vertex.
                containedKeys.removeAll(excludedKeys);

                if (containedKeys.size() == 0) {
                    return;
                }

                if (excludedKeys.contains(me.getKey()))
                    return; // don't add it.

                V = new Vertex(me.getKey(), type, lbl, containedKeys);
            }

        } else {
            // All other types become plain vertices that keep the name, label, IP string and port
            // count.
            V = new Vertex(me.getKey(), type, name, lbl, ipString, numPorts);
        }

        // The vertex list and meMap are updated together, so every vertex in the list can also be
        // found by its element.
        vertexList.add(V);
        map.put(me, V);
    }

    /**
     * Prints the graph with labels to the debug log.
     */
    public void printGraph() {
        // Reads the stored _graph, so it shows only the result of the last successful build.
        Graph graph = _graph;

        Debug.println(Debug.INFORMATIONAL, _TAG, "");
        Debug.println(Debug.INFORMATIONAL, _TAG, "-------------------------------------------------------");
        Debug.println(Debug.INFORMATIONAL, _TAG, "--                                       PRINT GRAPH --");
        Debug.println(Debug.INFORMATIONAL, _TAG, "-------------------------------------------------------");

        // A missing graph and a graph with no vertices print the same message.
        if (graph == null || graph.getVertices().size() == 0) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "EMPTY GRAPH!");
            return;
        }

        Iterator iter = graph.getVertices().iterator();
        while (iter.hasNext()) {
            Vertex vertex = (Vertex) iter.next();
            // Print vertex
            Debug.print(Debug.INFORMATIONAL, _TAG, vertex.getKey() + ":  ");
            Debug.print(Debug.INFORMATIONAL, _TAG, " name=\"" + vertex.getName() + "\"");
            Debug.print(Debug.INFORMATIONAL, _TAG, " type=" + DeviceTypes.getDeviceTypeString(vertex.getType()));
            Debug.print(Debug.INFORMATIONAL, _TAG, " addr=" + vertex.getIPAddress());
            Debug.print(Debug.INFORMATIONAL, _TAG, " in-band status=" + vertex.getInBandStatus());
            Debug.print(Debug.INFORMATIONAL, _TAG, " out-band status=" + vertex.getOutOfBandStatus());

            if (vertex.isOwnedByPersistedGroup()) {
                Debug.print(Debug.INFORMATIONAL, _TAG, "        ***OWNED By Persisted Group***");
            }
            if (vertex.isStale()) {
                Debug.print(Debug.INFORMATIONAL, _TAG, "        ***STALE DEVICE***");
            }
            Debug.println(Debug.INFORMATIONAL, _TAG, "");
            // If the vertex is actually an edge group, need to print out all the group jointMembers (vertices)
            if (vertex.isGroupVertex()) {
                ArrayList containedKeys = vertex.getContainedKeys();
                if (containedKeys != null) {
                    for (int index = 0; index < containedKeys.size(); index++) {
                        IKey containedVertex = (IKey) containedKeys.get(index);
                        if (containedVertex != null) {
                            Debug.println(Debug.INFORMATIONAL, _TAG, "        C ---> " + containedVertex.toString());
                        }
                    }
                }
            }
            // Each connection prints as its own port index, label and type, followed by the other
            // end's vertex key and port index.
            for (int p = 0; p < vertex.getConnectionCount(); p++) {
                VertexPort vp = vertex.getConnection(p);
                if (vp != null) {
                    Debug.print(Debug.INFORMATIONAL, _TAG, "        " + vp.getPortIndex() + ": label" + vp.getPortLabel() + " type " +
                                DeviceTypes.getDeviceTypeString(vp.getPortType()) + " ---> ");
                    // Grab the adjacent connection
                    VertexPort ovp = vp.getOtherVertexPort();
                    // When the other end is missing, " NULL" is printed with no line break, so the
                    // next connection continues on the same line.
                    if (ovp != null) {
                        String keyStr = ovp.getVertex().getKey() + ":" + ovp.getPortIndex();
                        Debug.print(Debug.INFORMATIONAL, _TAG, keyStr);
                        if (ovp.getEdge().isStale()) {
                            if (keyStr != null) {
                                // Pads the target text to 25 characters before the stale mark. For
                                // example, a 5-character "k1:3" text is followed by 20 spaces.
                                // Text longer than 25 gets no padding.
                                int spaceCount = 25 - keyStr.length();
                                for (int j = 0; j < spaceCount; j++) {
                                    Debug.print(Debug.INFORMATIONAL, _TAG, " ");
                                }
                            }
                            Debug.println(Debug.INFORMATIONAL, _TAG, "*STALE*");
                        } else {
                            Debug.println(Debug.INFORMATIONAL, _TAG, "");
                        }
                    } else {
                        Debug.print(Debug.INFORMATIONAL, _TAG, " NULL");
                    }
                }
            }
            Debug.println(Debug.INFORMATIONAL, _TAG, "");
        }
        Debug.println(Debug.INFORMATIONAL, _TAG, "-------------------------------------------------------");
        Debug.println(Debug.INFORMATIONAL, _TAG, "");
        Debug.println(Debug.INFORMATIONAL, _TAG, "");
    }

    /**
     * Any exception during the build or the sort is logged and null is returned, so callers must
     * check for null. After a failure, _graph may still hold an earlier graph, or an unsorted one
     * if the sort failed.
     */
    public Graph createGraph(IMEService meService, ArrayList keyList) {
        Debug.println(Debug.CRITICAL, _TAG, "GraphFromCoreModel:createGraph()");
        _meService = meService;
        Graph theGraph = null;
        try {
            if (!_createGraph(keyList)) {
                throw new IllegalStateException("Can't make graph!");
            }
            // The sort runs before the graph is handed back.
            _graph.sort();

            theGraph = _graph;

        }
        catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to make graph/devices", ex);
        }

        return theGraph;
    }

    // Overload
    public Graph createGraph(IMEService meService) {
        // An empty exclusion list keeps every element that has a vertex rule.
        return this.createGraph(meService, new ArrayList());
    }
}
