package com.braderex.common.sanutil;

import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IKey;

/**
 * Container to hold the data shown in the port tab view.
 */
public class PortTabData {
    
    /**
     * Every text field starts as "" and portNumber as -1. Values the port does not report keep
     * these defaults.
     */
    private String osDeviceName = "";
    private String symbolicName = "";
    private String portWWN = "";           // Port WWN
    private String portFabricID = "";      // Port Fabric ID
    private String fabricName = "";        // Name of the fabric the port is a part of
    private String maxFrameSize = "";      
    private String portState = "";  
    private String portType = "";          // Port Type
    private String activeFC4Types = "";    // Active FC4 Types
    private String supportedFC4Type = "";  // Supported FC4 Types 
    /**
     * Only the leading character of the speed is kept, e.g. a speed of 4000 gives "4".
     */
    private String portSpeed = "";         // First digit of the current port speed
    private String supportedSpeed = "";    // First digit of the max supported speed
    private String supportedCOS = "";      // e.g. Class1, Class2, etc
    private int portNumber = -1;           // Port number
    private String portLabel = "";
    private String name = "";
    private boolean isPortLabelChanged = false;
    
    // Port key, used as a reference to the underlying port
    private IKey key = null;
    
    // Port status will be "true" when the port is online
    private boolean online;

    /**
     * Constructor
     * 
     * @param port An IFCPort object
     */
    public PortTabData(IFCPort port) {
        
        // The port must not be null; this is its first dereference. All values are read once here,
        // so later changes to the port are not reflected in this object.
        this.key = port.getKey();
        
        if (port.isOSDeviceNameSet()) {
            this.osDeviceName = port.getOSDeviceName();
        }
        
        if (port.isSymbolicNameSet()) {
            this.symbolicName = port.getSymbolicName();
        }
        
        portWWN = port.getPortWWN();
        
        // The flag and a non-null address are both required before formatting.
        if (port.isFabricAddressSet() && port.getFabricAddress() != null) {
            portFabricID = convertFabricAddressToString(port.getFabricAddress());
        }
        
        // The fabric label is preferred; the fabric name is used only when no label is set.
        if (port.getFabric() != null) {
        	if (port.getFabric().isLabelSet()){
        		fabricName = port.getFabric().getLabel();
        	}else {
        		fabricName = port.getFabric().getName();
        	}
        }
        
        if (port.isActiveMaximumTUSet()) {
            maxFrameSize = new Long(port.getActiveMaximumTU()).toString();
        }
        
        if (port.isPortStateSet()) {
            portState = PortNamesUtil.getPortStateString(port.getPortState());
        }
        
        if (port.isPortTypeSet()) {
            portType = PortTypeNameUtil.getPortTypeNameString(port.getPortType());
        }
      
        // Names are joined with ", " in array order, and an empty array leaves "". An unmapped
        // code adds an empty entry, e.g. {8, 2} gives "<text for 8>, ".
        if (port.isActiveFC4TypesSet()) {
            short[] types = port.getActiveFC4Types();
            activeFC4Types = "";
            
            for (int i = 0; i < types.length; i++) {
                if (i > 0){
                    activeFC4Types += ", ";
                }
                activeFC4Types += PortNamesUtil.getPortFC4TypeNameString(types[i]);
            }
        }
        // Same joining rule as the active types above.
        if (port.isSupportedFC4TypesSet()) {
            short[] supportedTypes = port.getSupportedFC4Types();
            supportedFC4Type = "";
            
            for (int i = 0; i < supportedTypes.length; i++) {
                if (i > 0) {
                    supportedFC4Type += ", ";
                }
                supportedFC4Type += PortNamesUtil.getPortFC4TypeNameString(supportedTypes[i]);
            }
        }
        
        if (port.isSpeedSet()){
            // -1 means no speed and leaves "". Otherwise the first character is kept, e.g. 2000
            // gives "2".
            if (port.getSpeed() != -1L){
                portSpeed = String.valueOf(port.getSpeed()).substring(0, 1);
            }
        }
        
        // Unmapped classes show as "?", e.g. {3, 5} gives "<class 3 text>, ?".
        if (port.isSupportedCOSSet()) {
            short[] supportedCOSs = port.getSupportedCOS();
            supportedCOS = "";
            
            for (int i = 0; i < supportedCOSs.length; i++) {
                if (i > 0) {
                    supportedCOS += ", ";
                }
                supportedCOS += PortNamesUtil.getPortClassString(supportedCOSs[i]);
            }
        }

        if (port.isMaxSpeedSet()){
            // Same rule as the current speed: -1 leaves "", otherwise the first character is kept.
            if (port.getMaxSpeed() != -1L){
                supportedSpeed = String.valueOf(port.getMaxSpeed()).substring(0,1);
            }
        }
        
        if (port.isPortNumberSet()) {
            portNumber = port.getPortNumber();
        }
        
        // Fallback order is label, then name, then port number as text. If none is set the label
        // stays "".
        if (port.isLabelSet()){
            portLabel = port.getLabel();
        } else {
            if (port.isNameSet()){
                portLabel = port.getName();
            } else if (port.isPortNumberSet()){
                // If no other value is set we will use the port number        
                portLabel = "" + port.getPortNumber();
            }
        }
        
        if (port.isNameSet()) {
        	name = port.getName();
        }
        
        // Read once, like the other fields.
        online = port.isOnline();
        
    }
    
    /**
     * Convert a FabricAddress to a readable hex String on the form
     * DDAAPP, where DD is the domain ID, AA the area ID and PP the port ID,
     * each right-aligned and zero-padded to two digits.
     *     
     * @param fabricAddress A FabricAddress object
     * 
     * @return A String with the converted FabricAddress
     */
    private String convertFabricAddressToString(FabricAddress fabricAddress) {
        
        // Each part must fit in two hex digits (0..255). The template has two slots per part, and
        // a longer hex string would overwrite the part to its left.
        short ddid = fabricAddress.getDomain();
        short aid = fabricAddress.getArea();
        short ppid = fabricAddress.getPort();
        
        StringBuffer fabricAddressString = new StringBuffer();
        // Layout: indexes 0-1 hold "0x", 2-3 the domain, 4-5 the area and 6-7 the port.
        fabricAddressString.append("0x000000");    
    
        int startIndex = 3;
        String hex = Integer.toHexString(ddid).toUpperCase();
        int hexLen = hex.length();
        
        // Writes hex digits right to left, ending at the slot's right edge, so a single digit
        // leaves the '0' padding before it. Example: domain 1, area 10, port 255 gives "0x010AFF",
        // and then "010AFF".
        for (int i = hexLen; i > 0; i--){
        	fabricAddressString.setCharAt(startIndex, hex.charAt(i-1));
            startIndex--;        	
        }
        
        startIndex = 5;
        hex = Integer.toHexString(aid).toUpperCase();
        hexLen = hex.length();
        
        for (int i = hexLen; i > 0; i--){
        	fabricAddressString.setCharAt(startIndex, hex.charAt(i-1));
            startIndex--;        	
        }
        
        startIndex = 7;
        hex = Integer.toHexString(ppid).toUpperCase();
        hexLen = hex.length();
        
        for (int i = hexLen; i > 0; i--){
        	fabricAddressString.setCharAt(startIndex, hex.charAt(i-1));
            startIndex--;        	
        }
        
        // Strip the leading "0x"
        fabricAddressString.delete(0,2);
        
        return fabricAddressString.toString();
        
    }

    /**
     * Get the key object for the current port.
     *    
     * @return An IKey object
     */
    public IKey getKey() {
        return key;
    }

    /**
     * Get the OS device name for a port
     * 
     * @return A String representing the OS device name
     */
    public String getOsDeviceName() {
        return osDeviceName;
    }

    /**
     * Get the symbolic name for a port
     *  
     * @return A String representing the symbolic name
     */
    public String getSymbolicName() {
        return symbolicName;
    }

    /**
     * Get the port WWN for a port object
     *   
     * @return A String representing the port WWN
     */
    public String getPortWWN() {
        return portWWN;
    }

    /**
     * Get the port Fabric ID for a port object
     *   
     * @return A String representing the port Fabric ID
     */
    public String getPortFabricID() {
        return portFabricID;
    }

    /**
     * Get the name of the Fabric which the port 
     * is a part of 
     *   
     * @return A String representing the Fabric name
     */
    public String getFabricName() {
        return fabricName;
    }
    
    /**
     * Get the active max frame size for a port object
     *  
     * @return A String representing the max frame size
     */
    public String getMaxFrameSize() {
        return maxFrameSize;
    }

    /**
     * Get the port state for a port object
     *   
     * @return A localized String representing the port state
     */
    public String getPortState() {
        return portState;
    }

    /**
     * Get the port type for a port object
     *  
     * @return A String representing the port type
     */
    public String getPortType() {
        return portType;
    }

    /**
     * Get the active FC4 types for a port object
     *  
     * @return A comma separated String representing the active FC4 types
     */
    public String getActiveFC4Types() {
        return activeFC4Types;
    }

    /**
     * Get the supported FC4 types for a port object
     * 
     * @return A comma separated String representing the supported FC4 types
     */
    public String getSupportedFC4Type() {
        return supportedFC4Type;
    }

    /**
     * Get the first digit of the current port speed
     * for a port object 
     *  
     * @return A String representing the current port speed 
     */
    public String getPortSpeed() {
        return portSpeed;
    }

    /**
     * Get the first digit of the max supported speed
     * for a port object
     *  
     * @return A String representing the max supported speed 
     */
    public String getSupportedSpeed() {
        return supportedSpeed;
    }
  
    /**                             
     * Get the supported class of service for a port object
     * 
     * @return A String representing the supported COS
     * e.g. Class1, Class2 etc
     */
    public String getSupportedCOS() {
        return supportedCOS;
    }

    /**
     * Get the port number for a port object 
     * 
     * @return int representing the port number
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Get the port label for a port object. If label 
     * not set, name is used, if that is not
     * set, port number
     *  
     * @return A String representing the label
     */
    public String getPortLabel() {
        return portLabel;
    }

    /**
     * Get the name for the port
     * 
     * @return String representing the name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Used to check if the port is online
     * 
     * @return true if the port is online, otherwise false
     */
    public boolean isOnline() {
        return online;
    }
}
