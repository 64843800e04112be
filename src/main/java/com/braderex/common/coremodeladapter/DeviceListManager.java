package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Host;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IFCLink;
import com.braderex.common.coremodel.IFCLoop;
import com.braderex.common.coremodel.IFCLoopAttributes;
import com.braderex.common.coremodel.IFCNodeAttributes;
import com.braderex.common.coremodel.IFCPortAttributes;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.coremodel.MalformedCoreModelNetworkException;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The DeviceListManager is a singleton that holds the list of managed devices and
 * tells the ManagedDeviceManager when devices are added, updated, removed or
 * change their online state.
 */
public class DeviceListManager {
    private final static DebugTag _TAG = DebugTag.createDebugTag("DeviceListManager", null);
    private static ManagedDeviceList _sanDeviceList;  // the device list
    public static DeviceListManager _deviceListManager;
    private IPerformance _performanceAPI;
    private IMEService _meService;
    public static Graph _graph;
    private CoreModelAttributeListener _attributeListener;
    private boolean _graphDirty = false;

    /**
     * Constructs a new DeviceListManager.
     *
     */
    private DeviceListManager() {
        _sanDeviceList = new ManagedDeviceList();

    }

    private void markGraphDirty () {
        _graphDirty = true;
    }

    public Graph getGraph () {
        if (_graphDirty) {
        }
        return _graph;
    }

    public static DeviceListManager getInstance() {
        if (_deviceListManager == null)
            _deviceListManager = new DeviceListManager();
        return _deviceListManager;
    }

    /**
     * Generates the online offline event when a device is changed
     */
    private void generateOnlineOfflineStateEvents(ManagedDevice oldDevice, ManagedDevice updatedDevice) {
        // Compares two copies of one device and raises an event for each state that flipped.
        // Overall online state: offline to online sends 2, online to offline sends 1. In-band
        // state uses 9 and 10, out-of-band uses 11 and 12. Every event carries the old device's
        // key.
        boolean oldOnlineValue = oldDevice.isOnline();
        boolean newOnlineValue = updatedDevice.isOnline();
        if (oldOnlineValue != newOnlineValue) {
            // Get the online state for the Device and also for the In band online stats
            // if it is in Band
            if (oldOnlineValue == false) {
                ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 2, new Boolean(false), new Boolean(true));
            } else {
                ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 1, new Boolean(true), new Boolean(false));
            }
        }
        // Now check for In band online/offline events.
        if (oldDevice.isDiscoveredInBand()) {
            boolean oldInBandOnlineValue = oldDevice.isInBandOnline();
            boolean newInBandOnlineValue = updatedDevice.isInBandOnline();
            if (oldInBandOnlineValue != newInBandOnlineValue) {
                if (oldInBandOnlineValue == false) {
                    ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 9, new Boolean(false), new Boolean(true));
                } else {
                    ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 10, new Boolean(true), new Boolean(false));
                }
            }
        } // if the old device was not discovered in band but the updated device is.  Generate the IB event.
        else if (updatedDevice.isDiscoveredInBand()) {
            boolean newInBandOnlineValue = updatedDevice.isInBandOnline();
            if (newInBandOnlineValue) {
                ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 9, new Boolean(false), new Boolean(true));
            } else {
                ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 10, new Boolean(true), new Boolean(false));
            }
        }

        if (oldDevice.isDiscoveredOutOfBand()) {
            boolean oldOutOfBandOnlineValue = oldDevice.isOutOfBandOnline();
            boolean newOutOfBandOnlineValue = updatedDevice.isOutOfBandOnline();

            if (oldOutOfBandOnlineValue != newOutOfBandOnlineValue) {
                if (oldOutOfBandOnlineValue == false) {
                    ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 11, new Boolean(false), new Boolean(true));
                } else {
                    ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 12, new Boolean(true), new Boolean(false));
                }
            }
        }
        // If the oob wasnt discovered for the old then check for the event.
        else if (updatedDevice.isDiscoveredOutOfBand()) {
            boolean newOutOfBandOnlineValue = updatedDevice.isOutOfBandOnline();
            if (newOutOfBandOnlineValue) {
                ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 11, new Boolean(false), new Boolean(true));
            } else {
                ManagedDeviceManager.getInstance().deviceChangeAction(oldDevice.getManagedDeviceKey(), 12, new Boolean(true), new Boolean(false));
            }
        }
    }

    /**
     * This function is called to add all the devices to the Device List
     * hashmap
     */
    private synchronized void addToSanDeviceList(HashMap addedDevices) {
        // Only keys not yet in the list are stored, so an existing entry keeps its old device.
        // devicesAdded still reports every key of the map.
        Object[] keys = addedDevices.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            if (!_sanDeviceList.containsKey(keys[i])) {
                _sanDeviceList.put(keys[i], addedDevices.get(keys[i]));
            }
        }
    }

    /**
     * Quick properties check that checks the Properties from one device to
     * the Other and gets an indication that they have changed.
     */
    private boolean propertiesChanged(ManagedDevice oldDevice, ManagedDevice updatedDevice) {
        // for each property name of the old device compare its value with the
        // value in the updated device
        IPropertyCollection oldPC = oldDevice.getPropertyCollection();
        // Only names present on the old device are compared, so a property that exists only on the
        // updated device does not count as a change. Objects.equals treats two null values as
        // equal.
        IPropertyCollection updatedPC = updatedDevice.getPropertyCollection();
        List propNames = oldPC.getPropertyNames();
        Iterator iter = propNames.iterator();
        String oldValue, updatedVal;
        while (iter.hasNext()) {
            String propKeyName = (String) iter.next();
            oldValue = oldPC.getPropertyValue(propKeyName);
            updatedVal = updatedPC.getPropertyValue(propKeyName);
            // if this is not identical then the property has
            // changed, we should push a property changed to the
            // data model.
            if (!Objects.equals(oldValue, updatedVal)) {
                return true;
            }
        }
        return false;

    }

    /**
     * This function is called when devices are updated and changed
     */
    private synchronized void updateSanDeviceList(HashMap updatedDevices) {
        Object[] keys = updatedDevices.keySet().toArray();
        // Keys with changed properties are collected here, so that a single batch of
        // property-change events is sent after the loop.
        ArrayList propChangeList = new ArrayList();
        for (int i = 0; i < keys.length; i++) {
            // if the device is already in the list then we need to update
            // else we have a problem
            if (_sanDeviceList.containsKey(keys[i])) {
                ManagedDevice oldDevice = (ManagedDevice) _sanDeviceList.get(keys[i]);
                ManagedDevice updatedDevice = (ManagedDevice) updatedDevices.get(keys[i]);
                // Doing prop Changes
                if (propertiesChanged(oldDevice, updatedDevice)) {
                    propChangeList.add(keys[i]);
                }
                // The updated device takes over the old vertex and fabric keys before it replaces
                // the old entry. Online events are raised only after the swap.
                Vertex oldVertex = oldDevice.getManagedDeviceVertex();
                updatedDevice.setManagedDeviceVertex(oldVertex);
                // Now we need to make sure that the association
                // of devices to fabric are not lost.  The updatedDevice leaves these
                // attrs blank.
                updatedDevice.setFabricContainedKeys(oldDevice.getContainedFabricKeys());
                _sanDeviceList.put(keys[i], updatedDevice);
                generateOnlineOfflineStateEvents(oldDevice, updatedDevice);
            } else {
                // An unknown key is still stored, and a stack trace is logged at CRITICAL. No add
                // or property-change event is sent for it.
                _sanDeviceList.put(keys[i], updatedDevices.get(keys[i]));
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "deviceUpdatedButNotFound");
            }
        }
        // Now handle the propertychanges(we dont want to do multi updates)
        if (propChangeList.size() > 0) {
            devicesPropChanged(propChangeList.toArray());
        }
    }

    /**
     * This function is called to tell the DeviceManager that the given
     * devices are online
     */
    private void devicesOnline(Object[] deviceKeys) {
        for (int i = 0; i < deviceKeys.length; i++) {
            // Sends code 2, the same code the offline-to-online transition uses.
            ManagedDeviceManager.getInstance().deviceChangeAction(deviceKeys[i], 2, new Boolean(false), new Boolean(true));
        }
    }

    /**
     * This function is called to tell the DeviceManager that devices that have
     * been removed from the Device List
     */
    private void devicesDeleted(Object[] deviceKeys) {
        for (int i = 0; i < deviceKeys.length; i++) {
            ManagedDeviceManager.getInstance().deviceChangeAction(deviceKeys[i], 7, new Boolean(true), new Boolean(false));
        }
        // Marked once, after every key has been reported with code 7.
        markGraphDirty();

    }

    /**
     * Tell the DeviceManager that Devices Have been added
     */
    private void devicesAdded(HashMap addedDevices) {
        Iterator devices = addedDevices.keySet().iterator();
        while (devices.hasNext()) {
            Object key = devices.next();
            ManagedDevice dev = (ManagedDevice)addedDevices.get(key);
            // Out-of-band discovery takes precedence, so a device found both ways gets only 27. A
            // device found neither way gets no event, but the graph is still marked dirty.
            if (dev.isDiscoveredOutOfBand()) {
                ManagedDeviceManager.getInstance().deviceChangeAction(key, 27, null, key);
            } else if (dev.isDiscoveredInBand()) {
                ManagedDeviceManager.getInstance().deviceChangeAction(key, 28, null, key);
            }
        }
        markGraphDirty();
    }

    /**
     * Tell the DeviceManager that Devices Have Changed Properties
     */
    private void devicesPropChanged(Object[] deviceKeys) {
        for (int i = 0; i < deviceKeys.length; i++) {
            ManagedDeviceManager.getInstance().deviceChangeAction(deviceKeys[i], 4, null, null);

        }
    }

    /**
     * Tell the DeviceManager that A new graph has been received
     */
    private void devicesNewGraph() {
        // A null key is passed because this event concerns the whole graph, not one device.
        ManagedDeviceManager.getInstance().deviceChangeAction(null, 5, null, null);
    }

    /**
     * Tell the DeviceManager that a received graph has exceeded the device max
     */
    private void devicesExceeded() {
        ManagedDeviceManager.getInstance().deviceChangeAction(null, 31, null, null);
    }

    /**
     * Tell the DeviceManager that Devices have New Links
     */
    private void devicesNewLinks(Object[] deviceKeys) {
        for (int i = 0; i < deviceKeys.length; i++) {
            ManagedDeviceManager.getInstance().deviceChangeAction(deviceKeys[i], 6, null, null);
        }
    }


    /**
     * Print the Device out
     */
    private void printPropertyCollection(IPropertyCollection pc) {
        List names = pc.getPropertyNames();
        for (int i = 0; i < names.size(); i++) {
            Debug.println("The propname = " + names.get(i) + "  val = " + pc.getPropertyValue((String) names.get(i)));
        }
    }

    public synchronized ManagedDeviceList getManagedDeviceList() {
        // Callers get a clone instead of the list that the synchronized methods modify.
        return (ManagedDeviceList) _sanDeviceList.clone();
    }

    /**
     * This function is called to initialize the Client Data Model
     * Model - Fill the Map with the information in the seed map
     */

    public void initClientDataModel(IMEService meService, ManagedDeviceList managedDevices, IPerformance performanceAPI, Graph graph, boolean numDevicesExceeded) {
        Iterator deviceIterator = managedDevices.keySet().iterator();
        Object key;
        ManagedDevice device;
        _graph = graph;
        _performanceAPI = performanceAPI;
        // label, IP, firmware and state changes of this model reach the device listeners
        if (_attributeListener == null || _meService != meService)
            _attributeListener = new CoreModelAttributeListener(meService);
        _meService = meService;
        // Existing entries are cleared first, so after this call the list holds exactly the seed
        // map's devices plus its other-device keys.
        synchronized (this) {
            _sanDeviceList.clear();
            while (deviceIterator.hasNext()) {
                key = deviceIterator.next();
                device = (ManagedDevice) managedDevices.get(key);
                _sanDeviceList.put(key, device);
            }
            _sanDeviceList.setOtherDeviceKeys(managedDevices.getOtherDeviceKeys());
        }
        // Exactly one of the two events is sent: 5 for a new graph, or 31 when the device count
        // was exceeded.
        if (!numDevicesExceeded) {
            // Now tell the managed device manager that we have a new san graph.
            devicesNewGraph();
        } else
            // we need to the tell the Device Manager that we have more devices than currently supported.
            devicesExceeded();
    }

    public void setNewGraph(Graph graph) {
        _graph = graph;
    }

    public void addDevice(HashMap addDevices) {
        // Devices are stored before the add events go out, so the list already holds them when the
        // events are sent.
        addToSanDeviceList(addDevices);
        devicesAdded(addDevices);
    }

    public void updateDevice(HashMap updatedDevices) {
        // Online/offline and property-change events are raised inside updateSanDeviceList.
        updateSanDeviceList(updatedDevices);
    }

    public void updatePort(IKey portKey) {
        ManagedDeviceManager.getInstance().deviceChangeAction(portKey, 32, new Boolean(true), new Boolean(false));
    }

    public synchronized void deleteDevice(HashMap deletedDevices) {
        Object[] keys = deletedDevices.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            // remove the device if it is in the list
            if (_sanDeviceList.containsKey(keys[i])) {
                _sanDeviceList.remove(keys[i]);
            }
        }
        // notify the Manager of the removed Devices
        // from the updated List.
        devicesDeleted(deletedDevices.keySet().toArray());
    }

    public IPerformance getPersistedPerformanceAPI() {
        return _performanceAPI;
    }

    public void performanceUpdate(IKey performanceKey) {
        // Now we need to notify the device Manager that the performance info has changed.
        ManagedDeviceManager.getInstance().deviceChangeAction(performanceKey, 8, null, null);
    }

    /**
     * true sends 23 and false sends 24, with no old or new value attached.
     */
    public void connectionChange(IKey key, boolean state) {
        // Now we need to notify the device Manager that one of the "objects" online/offline state has changed
        if (state)
            ManagedDeviceManager.getInstance().deviceChangeAction(key, 23, null, null);
        else
            ManagedDeviceManager.getInstance().deviceChangeAction(key, 24, null, null);
    }

    public void handleCoreModelAttributeEvent(IKey key, int changeType, Object oldVal, Object newVal) {
        //get the managed element.
        IManagedElement me = _meService.getManagedElement(key);
        if (me == null)
            return;
        // Device elements are forwarded with the caller's change type and values unchanged.
        if (ManagedDeviceUtil.isMEElementDeviceType(me))
            ManagedDeviceManager.getInstance().deviceChangeAction(key, changeType, oldVal, newVal);
        else if (me.getElementType() == ElementType.PHYSICALELEMENT) {
            IPhysicalElement pe = (IPhysicalElement) me;
            // the change is handed on for the device that this physical element realizes
            synchronized (this) {
                for (Iterator iter = _sanDeviceList.keySet().iterator(); iter.hasNext();) {
                    Object deviceKey = iter.next();
                    ManagedDevice md = _sanDeviceList.getManagedDevice(deviceKey);
                    if (md != null && pe.getKey().equals(md.getPhysicalElementKey())) {
                        ManagedDeviceManager.getInstance().deviceChangeAction(deviceKey, changeType, oldVal, newVal);
                        break;
                    }
                }
            }
        }

    }

    public void setProperty(IKey key, IAttribute attr, Object val) {
        try {
            Debug.println(Debug.TEMPORARY, _TAG, "The attr = " + attr.toString());
            Debug.println(Debug.TEMPORARY, _TAG, "The value = " + val);
            Debug.println(Debug.TEMPORARY, _TAG, " The Key = " + key);
            // A failed write is only logged at CRITICAL; the caller gets no indication of it.
            _meService.setAttribute(key, attr, val, false);
        } catch (MEException e) {
            Debug.println(Debug.CRITICAL, "Error writing the changed property");
        }
    }

    public void setMapToHub(IKey loopKey, IKey hubKey) {
        try {
            _meService.setAttribute(loopKey, IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB, hubKey, false);
        } catch (MEException e) {
            Debug.println(Debug.CRITICAL, "Error writing the map to hub");
        }
    }

    public void revertToLoop(IKey hubKey) {
        try {
            // Clears the hub-to-loop association by writing null.
            _meService.setAttribute(hubKey, IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP, null, false);
        } catch (MEException e) {
            Debug.println(Debug.CRITICAL, "Error writing the map to hub");
        }

    }


    public void setHBAAssociations(Object oldAssociations, Object newAssociations) {
        // All hosts and HBAs are gathered into a single batch for updateManagedElements.
        ArrayList updateList = new ArrayList();
        HBAServerAssociations oldSet = (HBAServerAssociations) oldAssociations;
        HBAServerAssociations newSet = (HBAServerAssociations) newAssociations;
        ArrayList hostKeys = newSet.getHosts();
        for (int i = 0; i < hostKeys.size(); i++) {
            IKey hostKey = (IKey) hostKeys.get(i);
            ArrayList hbaKeys = newSet.getHostHBAs(hostKey);
            Host host = (Host) _meService.getManagedElement(hostKey);
            if (host != null) {
                // An existing host is rebuilt under the same instance name with the new label and
                // REPLACE for its HBAs. Its HBA list therefore becomes exactly the set added
                // below.
                host = new Host(host.getInstanceName());
                host.setLabel(newSet.getHost(hostKey).getLabel());
                host.setHBAsUT(ManagedElement.UpdateType.REPLACE);
                Debug.println(Debug.TEMPORARY, _TAG, " Updating an existing host " + host);
            } else {
                // An unknown host is taken from the new set as it is.
                host = newSet.getHost(hostKey);
                Debug.println(Debug.TEMPORARY, _TAG, " Creating a new host " + host);
            }
            updateList.add(host);
            for (int hbaIndex = 0; hbaIndex < hbaKeys.size(); hbaIndex++) {
                FCNode existingHBA = (FCNode) _meService.getManagedElement((IKey) hbaKeys.get(hbaIndex));
                // Each HBA is rebuilt from the stored node's WWN and instance name, with type HBA.
                FCNode newHBA = new FCNode(existingHBA.getNodeWWN(), existingHBA.getInstanceName(), FCNode.FCNodeType.HBA);
                updateList.add(newHBA);
                host.addHBA(newHBA, true);
                Debug.println(Debug.TEMPORARY, _TAG, " Adding HBA " + newHBA + " to new host " + host);
            }
        }
        // Hibernate the old hosts that are not in the new set
        ArrayList oldHostKeys = oldSet.getHosts();
        ArrayList newHostKeys = newSet.getHosts();
        for (int i = 0; i < oldHostKeys.size(); i++) {
            IKey oldHostKey = (IKey) oldHostKeys.get(i);
            if (!newHostKeys.contains(oldHostKey)) {
                _meService.hibernate(oldHostKey);
            }
        }
        try {
            _meService.updateManagedElements(updateList);
        } catch (MalformedCoreModelNetworkException mex) {
            Debug.println(Debug.CRITICAL, "Error writing the changed property " + mex);
        }
    }

    public void deleteDevices(Object[] deviceKeys) {
        // A null array still calls hibernate once, with a null key.
        if (deviceKeys != null) {
            for (int i = 0; i < deviceKeys.length; i++) {
                _meService.hibernate((IKey) deviceKeys[i]);
            }
        } else
            _meService.hibernate((IKey) null);
    }

    private void deletePortLinks(FCPort port) {
        // An offline link is hibernated. For an offline loop, only this port's connection to the
        // loop is cleared and the loop itself remains.
        IManagedElement connection = port.getConnection();
        if (connection != null) {
            if (connection.getElementType() == ElementType.FCLINK) {
                IFCLink conn = (IFCLink) connection;
                if (!conn.isOnline())
                    _meService.hibernate(conn.getKey());
            } else {
                // we've got a loop here
                IFCLoop loop = (IFCLoop) connection;
                if (!loop.isOnline()) {
                    try {
                        _meService.setAttribute(port.getKey(), IFCPortAttributes.ATTR_ASSOC_FCPORTCONNECTION, null, false);
                    } catch (MEException exception) {
                        Debug.println(Debug.CRITICAL, "Unable to delete a port's connection to loop: " + exception);
                    }
                }
            }
        }
        // The old-connection attribute is cleared in every case, even when the port has no
        // connection.
        try {
            _meService.setAttribute(port.getKey(), IFCPortAttributes.ATTR_ASSOC_FCPORTOLDCONNECTION, null, false);
        } catch (MEException exception) {
            Debug.println(Debug.CRITICAL, "Unable to delete a port's old connection: " + exception);
        }
    }

    public void deleteLinks(Object[] linkKeyPairs) {
        if (linkKeyPairs != null) {
            // The array holds key pairs (i, i+1), so its length must be even. Port ends have their
            // links removed, and storage-volume ends are hibernated.
            for (int i = 0; i < linkKeyPairs.length; i += 2) {
                IKey key1 = (IKey) linkKeyPairs[i];
                IKey key2 = (IKey) linkKeyPairs[i + 1];
                if (key1.getElementType() == ElementType.FCPORT) {
                    deletePortLinks((FCPort) _meService.getManagedElement(key1));
                }
                if (key2.getElementType() == ElementType.FCPORT) {
                    deletePortLinks((FCPort) _meService.getManagedElement(key2));
                }
                if (key1.getElementType() == ElementType.STORAGEVOLUME) {
                    _meService.hibernate(key1);
                }
                if (key2.getElementType() == ElementType.STORAGEVOLUME) {
                    _meService.hibernate(key2);
                }
            }
        }
    }

    public void discoveryChanged(int sort) {
        ManagedDeviceManager.getInstance().discoveryChanged(sort);
    }

    public void portUpdated() {
        // Sends code 26 with a null key, so the event is tied to no single port.
        ManagedDeviceManager.getInstance().deviceChangeAction(null, 26, null, null);
    }

}
