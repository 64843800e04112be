package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IFCLoop;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IHost;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.ISCSIController;
import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.clientmodel.PerformanceModel;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class represents a managed device in the SAN.
 * A managed device is based on an "Host, FCNode" in the
 * IManagedElement universe. It is represented as a list of property values.
 * It contains an original copy of the property values it was consructed from.
 *
 */
public class ManagedDevice {

    /**
     * Wraps one IManagedElement together with a property collection built from it. The key, fabric
     * key and discovery flags are read once in the constructor, so later changes on the element do
     * not show up in the fields.
     */
    private final IManagedElement _me;
    private final IKey _peKey;
    private final IKey _fabricKey;
    private final ManagedDevicePropertyCollection _mdPc;
    private Vertex _vertex;
    private boolean _online = false;
    private boolean _inBandOnline = false;
    private boolean _outOfBandOnline = false;
    private boolean _isInBand = false;
    private boolean _isOutOfBand = false;
    private ArrayList _containedKeys = new ArrayList();
    private boolean _deviceExcluded = false;

    /**
     * Construct a new Managed Device
     * @param me IManagedElement backing up this managed device
     */
    public ManagedDevice(IManagedElement me) {
        // The element is kept as given; every getter that casts it relies on its runtime type
        // matching the element type it reports.
        _me = me;
        // Must be built before the two keys below, because both are read from this collection.
        _mdPc = new ManagedDevicePropertyCollection(me);
        _peKey = _mdPc.getMEPhysicalElementKey();
        _fabricKey = _mdPc.getMEFabricKey();
        // This is a snapshot taken at construction; isOnline() never asks the element again.
        _online = me.isOnline();

        // The discovered-in-band flag is set only when the element has an in-band state. When it
        // has none, both in-band fields stay false, so "not discovered in band" and "offline in
        // band" both read as false.
        if (me.isInBandOnlineSet()) {
            _isInBand = true;
            _inBandOnline = me.isInBandOnline();
        }

        if (me.isOutOfBandOnlineSet()) {
            _isOutOfBand = true;
            _outOfBandOnline = me.isOutOfBandOnline();
        }
    }   // end ManagedDevice ( IManagedElement me )

    /**
     * Gets the ManagedDevice device type.
     * @return  int value from the DeviceTypes class
     */
    private int getManagedDeviceTypeClassic() {
        IPropertyCollection pc = null;
        int deviceType = -1;
        String deviceTypeString = "";

        // The type comes from the "DeviceType" property text, so it always matches the current
        // collection rather than the element type.
        pc = _mdPc.getMEPropertyCollection();
        deviceTypeString = pc.getPropertyValue("DeviceType");
        deviceType = DeviceTypes.getDeviceTypeFromIntString(deviceTypeString);
        return deviceType;
    }

    /**
     * Gets the IManagedElement object for this device
     * @return IManagedElement object
     */
    private IManagedElement getManagedDeviceTypeManagedElement() {
        return _me;
    }

    /**
     * Get the PropertyCollection for this ManagedDevice object
     * @return IPropertyCollection object
     */
    private IPropertyCollection getManagedDeviceTypePropertyCollectionClassic() {
        IPropertyCollection pc = _mdPc.getMEPropertyCollection();

        return pc;
    }

    private HashMap getManagedDeviceTypePropertymappings() {
        return _mdPc.getMEPropertyMappings();
    }

    private void setManagedDeviceTypePropertyCollectionClassic(IPropertyCollection pc) {
        /* All setting of property values is done in the ManagedDeviceManager class */
    }

    /**
     * Get the device type of this device
     * @return int value from the DeviceTypes class
     */
    public int getDeviceType() {
        return getManagedDeviceTypeClassic();
    }

    /**
     * Get the IManagedElement jying under this device
     * @return IManagedElement
     */
    public IManagedElement getManagedElement() {
        return getManagedDeviceTypeManagedElement();
    }

    /**
     * Get the property collection from the device
     * @return IPropertyCollection
     */
    public IPropertyCollection getPropertyCollection() {
        return getManagedDeviceTypePropertyCollectionClassic();
    }

    /**
     * Get the device key representing this device
     *
     * @return Object the key
     */
    public Object getManagedDeviceKey() {
        return getManagedDeviceTypeManagedElement().getKey();
    } // end getManagedDeviceKey ()

    /**
     * Sets the vertex to which this managed device is connected.
     * @param inVertex
     */
    public void setManagedDeviceVertex(Vertex inVertex) {
        _vertex = inVertex;
    }

    /**
     * Get the port count for this device
     * @return int value representing the port count
     */
    public int getManagedDevicePortCount() {
        // An empty "PortCount" yields 0. A value that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        IPropertyCollection pc = getManagedDeviceTypePropertyCollectionClassic();
        int numPorts = -1;
        String numPortStr = pc.getPropertyValue("PortCount");

        if (numPortStr.length() > 0) {
            numPorts = Integer.parseInt(numPortStr);
        } else {
            numPorts = 0;
        }

        return numPorts;
    } // end getManagedDevicePortCount ()

    /**
     * Get the boolean value for this device's online status
     *
     * @return boolean value - true/false
     */
    public boolean isOnline() {
        return _online;
    } // end isOnline ()

    /**
     * Get the number of Vertex connections
     * on this device.
     * @return int value representing the count, or -1 if there is no vertex
     */
    public int getManagedDeviceConnectionCount() {
        // -1 means no vertex is attached, which keeps it apart from a vertex with zero
        // connections.
        Vertex v = getManagedDeviceVertex();

        if (v != null) {
            return v.getConnectionCount();
        }

        return -1;
    } // end getManagedDeviceConnectionCount ()

    /**
     * Get the loop key from the hub
     * 
     * @return Object the loop key from the hub
     */
    public IKey getLoopKeyForHub() {
        IManagedElement me = this.getManagedElement();

        // The cast assumes every FCHUB element implements IFCNode.
        if (me.getElementType() == ElementType.FCHUB) {
            IFCNode node = (IFCNode) me;

            // Both the set flag and a non-null loop are needed. A loop that is set but null gives
            // null here.
            if (node.isLoopSet() && (node.getLoop() != null)) {
                return node.getLoop().getKey();
            }
        }

        return null;
    } // end getLoopKeyForHub ()

    /**
     * Get the hub  key from the loop
     * 
     * @return Object the Hub key from the loop
     */
    public IKey getHubKeyForLoop() {
        IManagedElement me = this.getManagedElement();

        // The cast assumes every FCLOOP element implements IFCLoop.
        if (me.getElementType() == ElementType.FCLOOP) {
            IFCLoop node = (IFCLoop) me;

            if (node.isHubSet() && (node.getHub() != null)) {
                return node.getHub().getKey();
            }
        }

        return null;
    } // end getHubKeyForLoop ()

    /**
     * Checks if this hub is mapped to loop
     * 
     * @return boolean true/false
     */
    public boolean isHubMappedToLoop() {
        IManagedElement me = this.getManagedElement();

        if (me.getElementType() == ElementType.FCHUB) {
            IFCNode node = (IFCNode) me;

            // Only the set flag is checked. A hub whose loop is set to null counts as mapped here,
            // but getLoopKeyForHub returns null for it.
            if (node.isLoopSet()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one port's controller has at least one accessed storage interface. False for
     * any other device type, a key that is not FCNODE, or ports that are not set.
     */
    private boolean supportsLUNPerformanceGraphs() {
        boolean supportsLUNPerformanceGraphs = false;

        if (this.getDeviceType() == DeviceTypes.HBA_TYPE) {
            IManagedElement me = this.getManagedElement();

            // The element type is taken from the key here, not from the element.
            if (me.getKey().getElementType() == ElementType.FCNODE) {
                IFCNode node = (IFCNode) me;

                if (node.isPortsSet()) {
                    IFCPort[] ports = node.getPorts();

                    for (int i = 0; i < ports.length; i++) {
                        ISCSIController controller = ports[i].getSCSIController();

                        if (controller != null) {
                            ISCSIInterface[] interfaces = controller.getAccessedStorage();

                            if ((interfaces != null) && (interfaces.length > 0)) {
                                return true;

                            }
                        }
                    }

                    return false;
                }
            }
        }
        return supportsLUNPerformanceGraphs;
    }

    /**
     * Checks whether performance graphs are available for this device:
     * for device type 2715 when hourly performance data exists, otherwise
     * when a port's SCSI controller accesses storage.
     *
     * @return boolean true/false
     */
    public boolean isManagedDevicePerformanceGraphType() {
		
    	int deviceType = this.getDeviceType();
    	
    	// For this type only the existence of an hourly buffer counts. An empty buffer still
    	// returns true.
    	if ( deviceType == DeviceTypes.SWITCH_TYPE )
    	{	
    		PerformanceModel performanceModel = PerformanceModel.getInstance();
    			
			ArrayList performanceDataList = performanceModel.getHourlyPerformanceCircularBuffer( this.getManagedDeviceKey() );
			
			return ( performanceDataList != null );
    	}
        
        // check ports connected to storage devices
        return supportsLUNPerformanceGraphs();
    } // end isManagedDevicePerformanceGraphType ()

    /**
     * Checks to see if the managed device is 2GBit capable or not.
     * This method is true for 3216, 3232, 6140, 6264 switches (2GBit cards)
     * @return boolean - true if this is 2 gig capable. False if not.
     */
    public boolean isManagedDevice2GigCapable() {
        // Only type 2715 can return true. It is checked first by port speed, then by model.
        int deviceType = this.getDeviceType();

        if (deviceType != DeviceTypes.SWITCH_TYPE) {
            return false;
        } else {
            // The cast assumes an element of this device type implements IFCNode.
            IFCNode node = (IFCNode) _me;
            IFCPort[] ports = node.getPorts();

            if (ports != null) {
                IFCPort port = null;
                long speed = -1;

                for (int i = 0; i < ports.length; i++) {
                    port = ports[i];
                    // The maximum speed is preferred; the current speed is used only when no
                    // maximum is set.
                    if (port.isMaxSpeedSet()) {
                        speed = port.getMaxSpeed();
                    } else {
                        speed = port.getSpeed();
                    }

                    // Any port at 200000 or more is enough; 199999 itself does not qualify.
                    if (speed > 199999) {
                        return true;
                    }
                }
            }

            if (node.isRealizedBySet()) {
                IPhysicalElement[] pes = node.getRealizedBy();

                if ((pes != null) && (pes.length > 0)) {
                    // Only the first realizing physical element is checked, and its model must
                    // match one of the four strings exactly.
                    IPhysicalElement pe = pes[0];

                    if ((pe != null) && pe.isModelSet()) {
                        String model = pe.getModel();

                        if (model.equals("ES-3216") || model.equals("ES-3232") || model.equals("ED-6264") || model.equals(
                                "ED-6140")) {
                            return true;
                        }
                    }

                }
            }
        }
        
        return false;
    }

    /**
     * checks the discovery method of that was utilized to discover this
     * managed device.
     *
     * @return  - boolean true if discovered in band.
     */
    public boolean isDiscoveredInBand() {
        return _isInBand;
    }   // end isDiscoveredInBand ()

    /**
     * checks the discovery method of that was utilized to discover this
     * managed device.
     *
     * @return  - boolean true if discovered out of band.
     */
    public boolean isDiscoveredOutOfBand() {
        return _isOutOfBand;
    }   // end isDiscoveredOutOfBand ()

    /**
     * Gets the inband online state of the device;
     *
     * @return  - boolean true if online inband.
     */
    public boolean isInBandOnline() {
        return _inBandOnline;
    }   // end isInBandOnline ()

    /**
     * Gets the out of band online state of the device;
     *
     * @return  - boolean true if online out of band
     */
    public boolean isOutOfBandOnline() {
        return _outOfBandOnline;
    }   // end isOutOfBandOnline ()

    /**
     * Check if this device is a leaf node in the vertex graph
     *
     * @return boolean
     */
    public boolean isManagedDeviceLeafNode() {
        // Returns true for every device, whatever its vertex holds.
        return true;
    } // end isManagedDeviceLeafNode ()

    /**
     * Gets the Vertex object to which this ManagedDevice is connected.
     * 
     * @return Vertex object , or null.
     */
    public Vertex getManagedDeviceVertex() {
        return _vertex;
    } // end getManagedDeviceVertex ()

    /**
     * Gets the list of Ports of the ManagedDevice that have a
     * connection or a fully connected old end point
     *
     * @return ArrayList of ports attached to this node
     */
    public ArrayList getManagedDevicePorts() {
        // Non-FCNode elements get an empty list, never null.
        ArrayList ports = new ArrayList();
        IManagedElement me = this.getManagedElement();

        if (me instanceof IFCNode) /* If FCNODE */
         {
            IFCNode node = (IFCNode) me;
            IFCPort[] nodePorts = node.getPorts();

            for (int i = 0; i < nodePorts.length; i++) {
                IFCPort aPort = nodePorts[i];
                // Null entries are skipped. The else-if adds a port once even when it has both a
                // connection and an old end point.
                if (aPort != null && aPort.getConnection() != null)
                    ports.add(aPort);
                else if (aPort != null && aPort.getFullyConnectedOldEndPoint() != null)
                    ports.add(aPort);
            }

            return ports;
        }
        return ports;		
    } // end getManagedDevicePorts ()

    /**
     * Get the status of the managed device
     * Checks for the multiports
     * @return true if multiport device, false otherwise
     */
    public boolean isMultiportDevice() {
        // A device with no vertex is never treated as multiport.
        if (_vertex == null) {
            return false;
        } // If the ManagedDevice does not have a mapped Vertex

        return _vertex.isMultiportDevice();
    }

    /**
     * Gets the number of HBAs associated with this
     * MD (Host object only)
     *
     * @return number of HBAs or -1 if this is not a Host
     */
    public int getNumHBAs() {
        IManagedElement me = this.getManagedElement();

        if (me.getElementType() == ElementType.HOST) {
            IHost host = (IHost) me;

            return host.getNumOfHBAs();
        }

        return -1;
    } // end getNumHBAs ()

    /**
     * Gets the array of object keys representing the HBA cards attached
     * to this device
     *
     * @return array of HBA card keys attached to this host
     */
    public List getHBAKeys() {
        IManagedElement me = this.getManagedElement();

        // A non-host gives null, while a host with no HBAs gives an empty list.
        if (me.getElementType() == ElementType.HOST) {
            IHost host = (IHost) me;
            IFCNode[] hbas = host.getHBAs();
            ArrayList hbaKeys = new ArrayList();

            for (int i = 0; i < hbas.length; i++) {
                hbaKeys.add(hbas[i].getKey());
            }
            return hbaKeys;
        }
        return null;
    }

    /**
     * Returns the PerformanceData associated with the
     * current ManagedDevice
     */
    public PerformanceData getManagedDevicePerformanceData() {
        IManagedElement me = this.getManagedElement();
        // Throws ClassCastException when the element is not an FCNode.
        return PerformanceData.getPerformanceDatabyManagedElement((FCNode) me);
    } // end getManagedDevicePerformanceData ()

    /**
     * Returns the ManagedDevice Property Map, which
     * contains both the ManagedDevice IPropertyCollection
     * and also the MESanPhysicalElement-ManagedDevice Property
     * mappings
     *
     * @return ManagedDevicePropertyCollection object
     */
    public ManagedDevicePropertyCollection getManagedDevicePropertyMaps() {
        return _mdPc;
    } // end getManagedDevicePropertyMaps ()

    /**
     * Passes the changed property collection of this device
     * to the ManagedDeviceManager
     *
     * @param changedPC the changed property collection
     */
    public void setManagedDevicePropertyCollection(IPropertyCollection changedPC) {
        //Pass this over to the DeviceManager.
        ManagedDeviceManager.getInstance().setPropertyCollection(this.getManagedDeviceKey(), changedPC);
    } // end setManagedDevicePropertyCollection (IPropertyCollection changedCollection)

    public IKey getPhysicalElementKey() {
        return _peKey;
    }

    public IKey getFabricKey() {
        return _fabricKey;
    }

    public int getFabricKeyCount() {
        // Counts the contained keys that are not loops. For example, 5 keys of which 2 are FCLOOP
        // gives 3.
        int count = _containedKeys.size();

        for (int i = 0; i < _containedKeys.size(); i++) {
            IKey key = (IKey) _containedKeys.get(i);

            if (key.getElementType() == ElementType.FCLOOP) {
                --count;
            }
        }

        return count;
    } // end getFabricKeyCount ()

    /**
     * Returns the stored list itself, so changes made by the caller change this device's contained
     * keys.
     */
    public ArrayList getContainedFabricKeys() {
        return _containedKeys;
    } // end getContainedFabricKeys ()

    public void setFabricContainedKeys(ArrayList keys) {
        // The list is kept by reference, not copied.
        _containedKeys = keys;
    } // end setFabricContainedKeys ()

    public void setDeviceExcluded() {
        // There is no way to clear this flag again.
        _deviceExcluded = true;
    }

    public boolean isDeviceExcluded() {
        return _deviceExcluded;
    }

    /** 
     *  Devices would be different if their MEs are.
     */
    public String toString() {
        // The text depends only on the element's own toString.
        return new StringBuffer().append("ManagedDevice for ").append(_me).toString();
    } // end toString ()

} // end  ManagedDevice
