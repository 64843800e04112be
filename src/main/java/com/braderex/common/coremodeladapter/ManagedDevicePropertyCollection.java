/*
 * Builds a flat name-to-string property collection from a core-model managed element and, beside
 * it, a map from each property name to a mapping record that holds the source attribute, the key
 * of the element the value came from, and the value itself. The constructor does all the work in
 * one pass. It seeds defaults, copies the generic fields, then runs at most one type-specific
 * method chosen by element type, and most of those also read vendor data from the first realizing
 * physical element. Every value goes through addProperty, so the collection and the mapping map
 * stay in step. Writability flags are applied last, and getters expose the results plus the
 * physical-element and fabric keys found along the way.
 */
package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IApplication;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.ICMSystem;
import com.braderex.common.coremodel.IComputerSystem;
import com.braderex.common.coremodel.IFCIPGateway;
import com.braderex.common.coremodel.IFCLoop;
import com.braderex.common.coremodel.IFCLoopAttributes;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCNodeAttributes;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IHost;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ILogicalElementAttributes;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.IPhysicalElementAttributes;
import com.braderex.common.coremodel.IStorageVolume;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.sanutil.PropertyNames;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * ManagedDevicePropertyCollection class is used to create an "old GPM"
 * property collection from a managed element.
 */
public class ManagedDevicePropertyCollection {
	
    /** mapping to ME attributes*/
    private HashMap _mePropertyMappings;
    /** key of the physical element the properties were read from*/
    private IKey _peKey;
    /** key of the fabric the node belongs to*/
    private IKey _fabricKey;
    /** hack - to support device type change */
    private ElementType _discoveredElementType;
    
    /*
     * "classic" this is a codename for old GPM.
     */
    /** classic property collection*/
    private IPropertyCollection _classicPropertyCollection;
    
    /**
     * The instance is complete once this returns. The argument must be a ManagedElement at
     * runtime, because the discovered element type is read through a cast and a ClassCastException
     * results otherwise. Element types that match no branch of the dispatch below get only the
     * generic properties and the seeded defaults.
     */
    public ManagedDevicePropertyCollection(IManagedElement me){
	// Defaults are seeded before any real value so that names no branch touches still exist in the
	// collection, and setWritableAttributes later covers them too.
	this._classicPropertyCollection = this.initPropertyCollection();
	this._mePropertyMappings = new HashMap();
	
	/*
	 * Available.Status
	 */
	boolean isOnline = me.isOnline();
	// Status becomes "1" when the element is online and "0" otherwise, replacing the "0" placed by
	// initPropertyCollection.
	String availableStr = isOnline? 
		(new Integer(1)).toString(): (new Integer(0)).toString();
	this.addProperty(Attribute.ONLINE, me.getKey(), 
		"Status", availableStr);
	/*
	 * Name
	 */
	String name = "";
	// name keeps the empty string when the name is unset, so the label fallback below can still
	// copy it.
	if(me.isNameSet()){
	    name = me.getName();
	    this.addProperty(Attribute.NAME, 
		me.getKey(), "Name", name);
	}
	/*
	 * Label
	 */
	if(me.isLabelSet()){
	    String labelName = me.getLabel();
	    this.addProperty(Attribute.LABEL, 
		me.getKey(), "Label", labelName);
	    // if Name  is not set use the label
	    if(!me.isNameSet()){
		this.addProperty(Attribute.NAME, 
			me.getKey(), "Name", labelName);	
	    }
	}
	// This mirrors the fallback above: without a label, Label takes the name. Example: name "sw1"
	// with no label gives Name "sw1" and Label "sw1"; with neither set, Label is "" and this block
	// writes no Name entry.
	if(!me.isLabelSet()){
	    if(null != name){
		this.addProperty(Attribute.LABEL, 
			me.getKey(), "Label", name);
	    }
	}
	/*
	 * Comments
	 */
	String comments = "";
	// Comments, Cost, Location and Text1 to Text4 are always written, with "" when unset, so each
	// one gets a mapping entry even when empty.
	if(me.isCommentsSet()){
	    comments = me.getComments();
	}
	this.addProperty(Attribute.COMMENTS, 
		me.getKey(), "Comments", comments);
	
	/*
	 * Cost
	 */
	String cost = "";
	if(me.isCostSet()){
	    cost = me.getCost();
	}
	this.addProperty(Attribute.COST, 
		me.getKey(), "$ Cost", cost);
	
	/*
	 * Location
	 */
	String location = "";
	if(me.isLocationSet()){
	    location = me.getLocation();
	}
	this.addProperty(Attribute.LOCATION, 
		me.getKey(), "Location", location);
	
	/*
	 * Text1, Text2, Text3, Text4
	 */
	String text1 = "";
	String text2 = "";
	String text3 = "";
	String text4 = "";
	if(me.isText1Set()){
	    text1 = me.getText1();
	}
	this.addProperty(Attribute.TEXT1, 
		me.getKey(), "Text1", text1);
	if(me.isText2Set()){
	    text2 = me.getText2();
	}
	this.addProperty(Attribute.TEXT2, 
		me.getKey(), "Text2", text2);
	if(me.isText3Set()){
	    text3 = me.getText3();
	}
	this.addProperty(Attribute.TEXT3, 
		me.getKey(), "Text3", text3);
	if(me.isText4Set()){
	    text4 = me.getText4();
	}
	this.addProperty(Attribute.TEXT4, 
		me.getKey(), "Text4", text4);
	
	// remember OrigDeviceType
	ManagedElement meE = (ManagedElement)me;
	// Stored before the type dispatch because the HBA, storage, NAS and tape methods read it to
	// compute DeviceTypeOrig, which can differ from the current element type.
	_discoveredElementType
		= meE.getDiscoveredElementType();
	
	/*
	 * FCNode stuff
	 */
	if (me instanceof IFCNode) {
	    IFCNode node = (IFCNode) me; 
	    /*
	     * fabric name if needed
	     */
	    if(node.isPortsSet()){
	        	    
	        // Only the first port is consulted. Its fabric's label is preferred over the fabric's
	        // name, and FabricName stays "" when neither is set. The mapping uses the fabric's
	        // key, not this node's, so the value points back to the fabric; that same key is kept
	        // for getMEFabricKey.
	        IFCPort[] ports = node.getPorts();
	        if(ports.length > 0 && null != ports[0] 
	        	&& ports[0].isFabricSet()){
	            IFabric fabric = ports[0].getFabric();
	            // A null fabric skips both the FabricName entry and the fabric key, which then
	            // stays null.
	            if(null != fabric){
	        	String fabricName = "";
	        	if(fabric.isLabelSet()){
	        	    fabricName = fabric.getLabel();
	        	} else if (fabric.isNameSet()){
	        		fabricName = fabric.getName();
	        	}
	        	this.addProperty(Attribute.LABEL, fabric.getKey(), 
	        		"FabricName", fabricName);
	        	this._fabricKey = fabric.getKey();
	            }
	        }
	    }
	    
	    // PortCount here is the node's maximum. The HBA, hub, storage and NAS methods write the
	    // actual port count only when no maximum is set, so the maximum wins whenever it is
	    // present.
	    if (node.isMaxNumOfPortsSet()) {
	    	this.addProperty(Attribute.MAXNUMOFPORTS, node.getKey(), 
	    		"PortCount", 
	    		new Integer(node.getMaxNumOfPorts()).toString());
	    } 
	    if (node.isMaxNumOfPortsInbandSet()) {
	    	this.addProperty(Attribute.MAXNUMOFPORTS_INBAND, node.getKey(), 
	    		"Max Port Count (in-band)", 
	    		new Integer(node.getMaxNumOfPortsInband()).toString());
	    } 
	}
	// At most one branch runs. Each casts to the interface its method needs, so the element type
	// must agree with the runtime class or a ClassCastException is thrown.
	ElementType elementType = me.getElementType();
	/*
	 * hbaproperties
	 */
	if(elementType == ElementType.FCHBA){
	    this.addFCHBAProperties((IFCNode) me);
	    /*
	     * fabricproperties
	     */
	} else if(elementType == ElementType.FCFABRIC){
	    this.addFabricProperties((IFabric)me);
	    /*
	     * hubproperties
	     */
	} else if(elementType == ElementType.FCHUB){
	    this.addFCHubProperties((IFCNode) me);
	    /*
	     * loopproperties
	     */
	} else if(elementType == ElementType.FCLOOP){
	    this.addFCLoopProperties((IFCLoop) me);
	    /*
	     * switchproperties
	     */
	} else if(elementType == ElementType.FCSWITCH){
	    this.addFCSwitchProperties((IFCNode) me);
	    /*
	     * hostproperties
	     */
	} else if(elementType == ElementType.HOST){
	    this.addHostProperties((IHost) me);
	    /*
	     * StorageProperties
	     */
	} else if(elementType == ElementType.FCSTORAGE){
	    this.addStorageProperties((IFCNode) me);
	    /*
	     * Bridge Properties
	     */
	} else if(elementType == ElementType.FCBRIDGE){
	    this.addBridgeProperties((IFCNode) me);
	    /*
	     * NASProperties
	     */
	} else if(elementType == ElementType.FCNAS){
	    this.addNASProperties((IFCNode) me);
	    /*
	     * Tape Properties
	     */
	} else if(elementType == ElementType.FCTAPE){
	    this.addTapeProperties((IFCNode) me);
	    /*
	     * FCIP gateway properties
	     */
	} else if(elementType == ElementType.FCIPGATEWAY){
	    this.addFCIPGatewayProperties((IFCNode) me);
	    /*
	     * APPLICATION
	     */
	} else if(elementType == ElementType.APPLICATION){
	    this.addApplicationProperties((IApplication) me);
	    /*
	     * block storage
	     */
	} else if(elementType == ElementType.STORAGEVOLUME){
		this.addSCSILunProperties((IStorageVolume) me);
	}
    
	// This must stay last. It walks only the names already present in the collection, so any
	// property added after it would not get its writability reset.
	this.setWritableAttributes(this._classicPropertyCollection);
    }
    
    /**
     * set the "property" name/key/value (old GPM coded equivalent)
     * for a specific key (CM)*/
    private void addProperty(IAttribute theAttr, IKey theKey, 
	    String propName, String val){
	// Each call keeps two views in step: the display value in the collection and a mapping record
	// stored under the same name. A repeated name replaces the earlier mapping, because
	// HashMap.put overwrites. For example, a gateway container's IPAddress replaces the node's own
	// entry.
	this._classicPropertyCollection.setPropertyValue(propName, val);

	this._mePropertyMappings.put(propName, 
		new ManagedDevicePropertyMapping(theAttr, theKey, 
			propName,val));
    }
    
    /**
     * Works in two passes. First, every property present is marked read-only; then only the names
     * returned by PropertyNames.getEditablePropertyNames are made writable again.
     */
    private void setWritableAttributes(IPropertyCollection pc){
	List propNames = pc.getPropertyNames();
	for(int all = 0; all < propNames.size(); all++){
	    String name = (String)propNames.get(all);
	    pc.setWritable(name, false);
	}
	String []writables = PropertyNames.getEditablePropertyNames();
	for(int i = 0; i < writables.length; i++){
	    pc.setWritable(writables[i], true);
	}
    }
    /**
     * Builds the starting collection. Every common-tab name and a fixed list of extra names get ""
     * or "0", so these keys exist regardless of which type branch runs.
     */
    private IPropertyCollection initPropertyCollection(){
	IPropertyCollection pc = new PropertyCollection();
	String[] commonNames = PropertyNames.getCommonTabNames();
	for(int i = 0; i < commonNames.length; i++){
	    pc.setPropertyValue(commonNames[i], "");
	}
		
	pc.setPropertyValue("Driver Name", "");
	pc.setPropertyValue("Driver Version", "");
	pc.setPropertyValue("Hardware Version", "");
	pc.setPropertyValue("Option ROM Version", "");
	pc.setPropertyValue("IsPlannedDevice", "0"); //false
	pc.setPropertyValue("NumberOfDrives", "0");
	
        // For Default tab
	pc.setPropertyValue("Text1", "");
	pc.setPropertyValue("Text2", "");
	pc.setPropertyValue("Text3", "");
	pc.setPropertyValue("Text4", "");
	pc.setPropertyValue("Status", "0");
	
 	// These in-band placeholders use the same names that addPhysicalElementProperties writes, so
 	// devices without a physical element still show these rows, left empty.
 	pc.setPropertyValue("Max Port Count (in-band)", "");
	pc.setPropertyValue("Vendor (in-band)", "");
	pc.setPropertyValue("Model (in-band)", "");
	pc.setPropertyValue("Serial #(in-band)", "");
	pc.setPropertyValue("Firmware(in-band)", "");
	
	return pc;
    }
	
    /**
     * Both DeviceType and DeviceTypeOrig are the switch code. The HBA, storage, NAS and tape
     * methods differ here, taking DeviceTypeOrig from the discovered type.
     */
    private void addFCSwitchProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(),"DeviceType",
	    Integer.valueOf(DeviceTypes.SWITCH_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
	    Integer.valueOf(DeviceTypes.SWITCH_TYPE).toString());
		
	// Only the first realizing physical element is read. A null or empty array leaves the vendor
	// fields at their seeded defaults and the physical-element key null.
	IPhysicalElement[] pe =  node.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
 	
	// Only the first entry of the address array is shown. Without addresses, IPAddress is written
	// as "" so it still gets a mapping entry.
	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}
	
    }
	
    /**
     * Uses the switch code for both type values. When a container is set, its physical element,
     * IPAddress and port maximum are used and keyed to the container, replacing the node values
     * written just before. That container must be an IFCIPGateway or the cast fails. Without a
     * container, the node's own data is used.
     */
    private void addFCIPGatewayProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(),"DeviceType",
		Integer.valueOf(DeviceTypes.SWITCH_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.SWITCH_TYPE).toString());
	
	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}
	IPhysicalElement[] pe = null;
	if(node.isContainerSet()){
	    IFCIPGateway sys = (IFCIPGateway)node.getContainer();
	    if(null != sys){
		pe = sys.getRealizedBy();
	        
		if(sys.isIPAddressesSet()){
		    String[] ipAddress = sys.getIPAddresses();
		    String ipString = ipAddress[0];
		    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
			    sys.getKey(), "IPAddress", ipString);
		} else {
		    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
			    sys.getKey(), "IPAddress", "");
		}

		if(sys.isMaxNumOfPortsSet()){
		    this.addProperty(Attribute.MAXNUMOFPORTS, sys.getKey(), 
			    "PortCount", 
			    new Integer(sys.getMaxNumOfPorts()).toString());
		}
	    }
	} else {
	    // Here the node's address is written again under the same key, and the port maximum is
	    // stored under the node-attribute constant rather than Attribute.MAXNUMOFPORTS.
	    pe = node.getRealizedBy();
	    
	    if(node.isIPAddressesSet()){
		String[] ipAddress = node.getIPAddresses();
		String ipString = ipAddress[0];
		this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
			node.getKey(), "IPAddress", ipString);
	    }
	    if(node.isMaxNumOfPortsSet()){
		int portCount = node.getMaxNumOfPorts();
		this.addProperty(IFCNodeAttributes.ATTR_MAXNUMOFPORTS, 
			node.getKey(), "PortCount", 
			new Integer(portCount).toString());
	    }
	}
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
    }
	
    /**
     * DeviceType is always the HBA code, but DeviceTypeOrig comes from the discovered type.
     * Example: an element discovered as FCSTORAGE and now typed FCHBA gets DeviceType HBA_TYPE and
     * DeviceTypeOrig STORAGE_TYPE.
     */
    private void addFCHBAProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(),"DeviceType",
		Integer.valueOf(DeviceTypes.HBA_TYPE).toString());
	int deviceType = 
		this.mapElementTypeToDeviceType(this._discoveredElementType);
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(deviceType).toString());
		
	IPhysicalElement[] pe =  node.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
 	
	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}
	
	// This is a fallback only. With a maximum set, the constructor's PortCount stays; otherwise
	// the current number of ports is written.
	if(!node.isMaxNumOfPortsSet()){
	    int portCount = node.getNumOfPorts();
	    this.addProperty(IFCNodeAttributes.ATTR_MAXNUMOFPORTS, 
		    node.getKey(), "PortCount", 
		    new Integer(portCount).toString());
	}	
    }
    
    /**
     * Follows the same pattern as the HBA method, except that DeviceTypeOrig is fixed to the hub
     * code instead of being derived.
     */
    private void addFCHubProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(),"DeviceType",
		Integer.valueOf(DeviceTypes.HUB_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.HUB_TYPE).toString());
	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}

		
	IPhysicalElement[] pe =  node.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
 	
	if(!node.isMaxNumOfPortsSet()){
	    int portCount = node.getNumOfPorts();
	    this.addProperty(IFCNodeAttributes.ATTR_MAXNUMOFPORTS, 
		    node.getKey(), "PortCount", 
		    new Integer(portCount).toString());
	}	
    }
    
    /**
     * PortCount is written only when the loop's ports are set, and it uses the loop's number of
     * ports.
     */
    private void addFCLoopProperties(IFCLoop node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(),"DeviceType",
		Integer.valueOf(DeviceTypes.LOOP_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.LOOP_TYPE).toString());
	if(node.isPortsSet()){
	    int portCount = node.getNumOfPorts();
	    this.addProperty(IFCLoopAttributes.ATTR_NUMOFPORTS, 
		    node.getKey(), "PortCount", 
		    new Integer(portCount).toString());
	}
	/*
	 * unnamed loops get a default name and label
	 */
	if(!(node.isNameSet() || node.isLabelSet())){
	    // Runs after the generic block, so these values replace the empty Label entry that block
	    // wrote.
	    this.addProperty(Attribute.NAME, node.getKey(), "Name", "Loop");
	    this.addProperty(Attribute.LABEL, node.getKey(), "Label", "Loop");
	}
    }
    
    /**
     * A fabric gets no WWN or port count here, only its type codes, the first physical element's
     * data and its first IP address.
     */
    private void addFabricProperties(IFabric node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(),"DeviceType",
		Integer.valueOf(DeviceTypes.FABRIC_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.FABRIC_TYPE).toString());
	
	IPhysicalElement[] pe =  node.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}

    }
    
    
    /**
     * Host type codes are fixed. Unlike the FC node methods, no WWN is written; the first physical
     * element supplies the vendor data.
     */
    private void addHostProperties(IHost host){
	this.addProperty(Attribute.ELEMENTTYPE, host.getKey(), "DeviceType", 
		Integer.valueOf(DeviceTypes.HBAHOST_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, host.getKey(), "DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.HBAHOST_TYPE).toString());
	IPhysicalElement[] pe =  host.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	/*
	 *  only the first IP address of the host is used
	 */
	if(host.isIPAddressesSet()){
	    String[] ipAddress = host.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    host.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    host.getKey(), "IPAddress", "");
	}

    }
    
    /**
     * Follows the gateway pattern, but the container is cast to IComputerSystem. WWN is written
     * before the container check, so it always comes from the node itself.
     */
    private void addBridgeProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), "DeviceType", 
		Integer.valueOf(DeviceTypes.BRIDGE_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.BRIDGE_TYPE).toString());
 	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
	
	IPhysicalElement[] pe = null;
	if(node.isContainerSet()){
	    IComputerSystem sys = 
		    (IComputerSystem)node.getContainer();
	    if(null != sys){
		pe = sys.getRealizedBy();
                
		if(sys.isIPAddressesSet()){
		    String[] ipAddress = sys.getIPAddresses();
		    String ipString = ipAddress[0];
		    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
			    sys.getKey(), "IPAddress", ipString);
		} else {
		    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
			    sys.getKey(), "IPAddress", "");
		}
		    	    
		if(sys.isMaxNumOfPortsSet()){
		    this.addProperty(Attribute.MAXNUMOFPORTS, sys.getKey(), 
			    "PortCount", 
			    new Integer(sys.getMaxNumOfPorts()).toString());
		}
	    }
	} else {
	    // With no container, IPAddress is written only when the node has addresses, so no
	    // IPAddress mapping record is created otherwise.
	    pe = node.getRealizedBy();
	    if(node.isIPAddressesSet()){
		String[] ipAddress = node.getIPAddresses();
		String ipString = ipAddress[0];
		this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
			node.getKey(), "IPAddress", ipString);
	    }
	    if(node.isMaxNumOfPortsSet()){
		int portCount = node.getMaxNumOfPorts();
		this.addProperty(IFCNodeAttributes.ATTR_MAXNUMOFPORTS, 
			node.getKey(), "PortCount", 
			new Integer(portCount).toString());
	    }
	}
		
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
    }
	
    /**
     * DeviceTypeOrig comes from the discovered type. The address and the physical element come
     * from the container when one is set and non-null, and from the node otherwise.
     */
    private void addStorageProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), "DeviceType", 
		Integer.valueOf(DeviceTypes.STORAGE_TYPE).toString());
	int deviceType = 
		this.mapElementTypeToDeviceType(this._discoveredElementType);
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(deviceType).toString());

	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
	if(!node.isMaxNumOfPortsSet()){
	    int portCount = node.getNumOfPorts();
	    this.addProperty(IFCNodeAttributes.ATTR_MAXNUMOFPORTS, 
		    node.getKey(), "PortCount", Integer.toString(portCount));
	}	    
	// use the container's data when there is one
	ICMSystem cmSystem = node;
	if(node.isContainerSet()){
	    cmSystem = node.getContainer();
	    // A container that is set but null falls back to the node, so cmSystem is never null past
	    // this point.
	    if(null == cmSystem){
		cmSystem = node;
	    }
	} 
	// IPAddress is keyed to whichever system supplied it, so writing it back targets the container
	// rather than the node when a container is used.
	IPhysicalElement[] pe = cmSystem.getRealizedBy();
	if(cmSystem.isIPAddressesSet()){
	    String[] ipAddress = cmSystem.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    cmSystem.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    cmSystem.getKey(), "IPAddress", "");
	}
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	
    }
    
    /**
     * Mirrors the HBA method, using the NAS code for DeviceType and taking DeviceTypeOrig from the
     * discovered type.
     */
    private void addNASProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), "DeviceType", 
		Integer.valueOf(DeviceTypes.NAS_TYPE).toString());
	int deviceType = 
		this.mapElementTypeToDeviceType(this._discoveredElementType);
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(deviceType).toString());

	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}

	IPhysicalElement[] pe = node.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), "WWN", 
		wwName);
	if(!node.isMaxNumOfPortsSet()){
	    int portCount = node.getNumOfPorts();
	    this.addProperty(IFCNodeAttributes.ATTR_MAXNUMOFPORTS, 
		    node.getKey(), "PortCount", 
		    new Integer(portCount).toString());
	}	    
    }

    /**
     * Tape writes no PortCount of its own, so only the constructor's maximum appears, and only
     * when one is set.
     */
    private void addTapeProperties(IFCNode node){
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), "DeviceType", 
		Integer.valueOf(DeviceTypes.TAPE_TYPE).toString());
	int deviceType = 
		this.mapElementTypeToDeviceType(this._discoveredElementType);
	
	this.addProperty(Attribute.ELEMENTTYPE, node.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(deviceType).toString());
        	
	if(node.isIPAddressesSet()){
	    String[] ipAddress = node.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    node.getKey(), "IPAddress", "");
	}

	IPhysicalElement[] pe = node.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
	String wwName = node.getNodeWWN();
	this.addProperty(IFCNodeAttributes.ATTR_NODEWWN, node.getKey(), 
		"WWN", wwName);
    }
    
    /**
     * Applications use the manager code for both type values and receive no WWN.
     */
    private void addApplicationProperties(IApplication application){
	this.addProperty(Attribute.ELEMENTTYPE, application.getKey(), 
		"DeviceType", 
		Integer.valueOf(DeviceTypes.MANAGER_TYPE).toString());
	this.addProperty(Attribute.ELEMENTTYPE, application.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(DeviceTypes.MANAGER_TYPE).toString());
		
	if(application.isIPAddressesSet()){
	    String[] ipAddress = application.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    application.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    application.getKey(), "IPAddress", "");
	}

	IPhysicalElement[] pe = application.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
    }
    
    /**
     * The type codes come from the LUN's own device-type byte rather than from a fixed code or the
     * discovered type.
     */
    private void addSCSILunProperties(IStorageVolume lunNode){
	byte deviceType = lunNode.getLunDeviceType();
	// LUN device type 1 is shown as tape, everything else as storage
	int graphDeviceType = DeviceTypes.STORAGE_TYPE;
	if(deviceType == 1){
	    graphDeviceType = DeviceTypes.TAPE_TYPE;
	}
	this.addProperty(Attribute.ELEMENTTYPE, lunNode.getKey(), 
		"DeviceType",
		Integer.valueOf(graphDeviceType).toString());
		
	this.addProperty(Attribute.ELEMENTTYPE, lunNode.getKey(), 
		"DeviceTypeOrig",
		Integer.valueOf(graphDeviceType).toString());
	// DeviceTypeEditable is written as "1" only here. It shares the element-type attribute and the
	// LUN key with the two type entries above.
	this.addProperty(Attribute.ELEMENTTYPE, lunNode.getKey(), 
		"DeviceTypeEditable",
		"1");
		
	if(lunNode.isIPAddressesSet()){
	    String[] ipAddress = lunNode.getIPAddresses();
	    String ipString = ipAddress[0];
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    lunNode.getKey(), "IPAddress", ipString);
	} else {
	    this.addProperty(ILogicalElementAttributes.ATTR_IPADDRESSES, 
		    lunNode.getKey(), "IPAddress", "");
	}
	// Physical Element
	IPhysicalElement[] pe = lunNode.getRealizedBy();
	if(null != pe && pe.length > 0){
	    this.addPhysicalElementProperties(pe[0]);
	}
    }
    
    /**
     * Records this element's key for getMEPhysicalElementKey, then writes thirteen vendor fields.
     * Each field is "" when unset, so every one gets a mapping entry, keyed to the physical
     * element rather than the logical node.
     */
    private void addPhysicalElementProperties(IPhysicalElement pe){
	this._peKey = pe.getKey();
	String manuf= "";
	if(pe.isManufacturerSet()){
	    manuf = pe.getManufacturer();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_MANUFACTURER, 
		pe.getKey(), "Vendor", 
		manuf);
	
	String serialNum = "";
	if(pe.isSerialNumberSet()){
	    serialNum = pe.getSerialNumber(); 
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_SERIALNUMBER, 
		pe.getKey(), 
		"SerialNumber", serialNum);
	
	String firmware = "";
	if(pe.isFirmwareVersionSet()){
	    firmware = pe.getFirmwareVersion();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_FIRMWAREVERSION, 
		pe.getKey(), 
		"Firmware", firmware);
		
	String model = "";
	if(pe.isModelSet()){
	    model = pe.getModel();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_MODEL, pe.getKey(), 
		"Model", model);

	String drvrName = "";
	if(pe.isDriverNameSet()){
	    drvrName = pe.getDriverName();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_DRIVERNAME, 
		pe.getKey()
		, "Driver Name", drvrName);
		
	String drvrVrsn  = "";
	if(pe.isDriverVersionSet()){
	    drvrVrsn = pe.getDriverVersion();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_DRIVERVERSION, 
		pe.getKey()
		, "Driver Version", drvrVrsn);
	    
	String optionRomVrsn = "";
	if(pe.isOptionRomVersionSet()){
	    optionRomVrsn = pe.getOptionRomVersion();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_OPTIONROMVERSION, 
		pe.getKey()
		, "Option ROM Version", optionRomVrsn);
		
	String hardWareVersion  = "";
	if(pe.isVersionSet()){
	    hardWareVersion = pe.getVersion();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_VERSION, pe.getKey(), 
		"Hardware Version", 
		hardWareVersion);
	
	// The in-band fields are kept under separate names from the plain ones, so a device can show
	// different vendor, model, serial and firmware values in each set.
	String manufInBand = "";
	if(pe.isManufacturerInbandSet()){
	    manufInBand = pe.getManufacturerInband();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_MANUFACTURER_INBAND, 
		pe.getKey(),
		"Vendor (in-band)", 
		manufInBand);
	
	String modelInBand = "";
	if(pe.isModelInbandSet()){
	    modelInBand = pe.getModelInband();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_MODEL_INBAND, 
		pe.getKey(),
		"Model (in-band)", 
		modelInBand);
		
	String serialNumInBand = "";
	if(pe.isSerialNumberInbandSet()){
	    serialNumInBand = pe.getSerialNumberInband(); 
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_SERIALNUMBER_INBAND, 
		pe.getKey(), 
		"Serial #(in-band)", serialNumInBand);
		
	String firmwareInBand = "";
	if(pe.isFirmwareVersionInbandSet()){
	    firmwareInBand = pe.getFirmwareVersionInband();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_FIRMWAREVERSION_INBAND, 
		pe.getKey(),
		"Firmware(in-band)",
		firmwareInBand);
		
	String vendorIDInBand = "";
	if(pe.isVendorIdSet()){
	    vendorIDInBand = pe.getVendorId();
	}
	this.addProperty(IPhysicalElementAttributes.ATTR_VENDORID, 
		pe.getKey(), "VendorID", vendorIDInBand);
	
    } 
		
    /**
     * e must not be null, since equals is called on it. Types not listed map to 2925. FCFABRIC
     * maps to 2729, the same code addFabricProperties writes.
     */
    private int mapElementTypeToDeviceType(ElementType e){
	// FCHBA
	if(e.equals(ElementType.FCHBA)){
	    // The comparisons run in order and the first match returns. Each code matches the one the
	    // corresponding type method writes as DeviceType, so an element whose type never changed
	    // gets a DeviceTypeOrig equal to its DeviceType.
	    return DeviceTypes.HBA_TYPE;
	    // BRIDGE
	} else if(e.equals(ElementType.FCBRIDGE)){
	    return DeviceTypes.BRIDGE_TYPE;
	} else if(e.equals(ElementType.FCHUB)){
	    return DeviceTypes.HUB_TYPE;
	    // LOOP
	} else if(e.equals(ElementType.FCLOOP)){
	    return DeviceTypes.LOOP_TYPE;
	} else if(e.equals(ElementType.FCSWITCH)){
	    return DeviceTypes.SWITCH_TYPE;
	} else if(e.equals(ElementType.APPLICATION)){
	    return DeviceTypes.MANAGER_TYPE;
	} else if(e.equals(ElementType.HOST)){
	    return DeviceTypes.HBAHOST_TYPE;
	} else if(e.equals(ElementType.FCSTORAGE)){
	    return DeviceTypes.STORAGE_TYPE;
	} else if(e.equals(ElementType.FCTAPE)){
	    return DeviceTypes.TAPE_TYPE;
	} else if(e.equals(ElementType.FCFABRIC)){
	    return DeviceTypes.FABRIC_TYPE;
		// NAS
	} else if(e.equals(ElementType.FCNAS)){
	    return DeviceTypes.NAS_TYPE;
	} 
	return DeviceTypes.UNKNOWN_TYPE;
    }
    /**
     * Returns the map itself, not a copy, so changes made by callers show up here. Entries are
     * keyed by property name.
     */
    public HashMap getMEPropertyMappings(){
	return _mePropertyMappings;
    }
    /**
     * Key of the first realizing physical element read during construction, or null when none was
     * read.
     */
    public IKey getMEPhysicalElementKey(){
	return this._peKey;
    }
    /**
     * Fabric key taken from the first port of an FC node, or null for other elements or when no
     * fabric was found.
     */
    public IKey getMEFabricKey(){
	return this._fabricKey;	
    }
    
    /**
     * The same collection the constructor filled, with its writability flags already applied.
     */
    public IPropertyCollection getMEPropertyCollection(){
	return this._classicPropertyCollection;
    }
}
