/*
 * Keeps the string names used as keys for device and port properties, pairs each with a display
 * label read from the shared resource manager, and converts between names and labels in both
 * directions. Labels are read once, when the class is initialised, into a flat array of name and
 * label pairs that both lookup methods scan. Several fixed, ordered name lists describe which
 * properties the editor, common tab, device list, device tree and port views use. The getters
 * return fresh copies of these lists, so callers can reorder or trim them without changing what
 * later callers get.
 */
package com.braderex.common.sanutil;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

public class PropertyNames { 
    /**
     * Each resource key below is this prefix, a stem and the postfix joined together, so GUID_KEY
     * is "propertyNames.guid.text"; the stem is used exactly as written, including its capitals,
     * so the resource entry must be spelled the same way.
     */
    private static final String _KEY_PREFIX = "propertyNames.";
    private static final String _TEXT_POSTFIX = ".text";
    private static final String GUID_KEY = _KEY_PREFIX + "guid" + _TEXT_POSTFIX;
    private static final String WWN_KEY = _KEY_PREFIX + "wwn" + _TEXT_POSTFIX;
    private static final String PORTWWN_KEY = _KEY_PREFIX + "portwwn" + _TEXT_POSTFIX;
    private static final String DEVICETYPE_KEY = _KEY_PREFIX + "deviceType" + _TEXT_POSTFIX;
    private static final String DEVICETYPEORIG_KEY = _KEY_PREFIX + "deviceTypeOrig" + _TEXT_POSTFIX;
    private static final String NAME_KEY = _KEY_PREFIX + "name" + _TEXT_POSTFIX;
    private static final String LABEL_KEY = _KEY_PREFIX + "label" + _TEXT_POSTFIX;
    private static final String COMMENTS_KEY = _KEY_PREFIX + "comments" + _TEXT_POSTFIX;
    private static final String IPADDRESS_KEY = _KEY_PREFIX + "ipAddress" + _TEXT_POSTFIX;
    private static final String VENDOR_KEY = _KEY_PREFIX + "vendor" + _TEXT_POSTFIX;
    private static final String SERIALNUMBER_KEY = _KEY_PREFIX + "serialNumber" + _TEXT_POSTFIX;
    private static final String MODEL_KEY = _KEY_PREFIX + "model" + _TEXT_POSTFIX;
    private static final String FCADDRESS_KEY = _KEY_PREFIX + "fcAddress" + _TEXT_POSTFIX;
    private static final String PORTCOUNT_KEY = _KEY_PREFIX + "portCount" + _TEXT_POSTFIX;
    private static final String PORTBASE_KEY = _KEY_PREFIX + "portBase" + _TEXT_POSTFIX;
    private static final String CONTACT_KEY = _KEY_PREFIX + "contact" + _TEXT_POSTFIX;
    private static final String LOCATION_KEY = _KEY_PREFIX + "location" + _TEXT_POSTFIX;
    private static final String FABRICNAME_KEY = _KEY_PREFIX + "fabricName" + _TEXT_POSTFIX;
    private static final String DOMAINID_KEY = _KEY_PREFIX + "domainID" + _TEXT_POSTFIX;
    private static final String FC4TYPE_KEY = _KEY_PREFIX + "fc4Type" + _TEXT_POSTFIX;
    private static final String FIRMWARE_KEY = _KEY_PREFIX + "firmware" + _TEXT_POSTFIX;
    private static final String SYSNAME_KEY = _KEY_PREFIX + "systemName" + _TEXT_POSTFIX;
    private static final String WWNAME_KEY = _KEY_PREFIX + "wwName" + _TEXT_POSTFIX;
    private static final String DEVICETYPENAME_KEY = _KEY_PREFIX + "deviceTypeName" + _TEXT_POSTFIX;
    private static final String DEVICETYPEORIGNAME_KEY = _KEY_PREFIX + "deviceTypeOrigName" + _TEXT_POSTFIX;
    private static final String IPADDRESSNAME_KEY = _KEY_PREFIX + "ipAddressName" + _TEXT_POSTFIX;
    private static final String SERIALNUMNAME_KEY = _KEY_PREFIX + "serialNumName" + _TEXT_POSTFIX;
    private static final String FCADDRESSNAME_KEY = _KEY_PREFIX + "fcAddressName" + _TEXT_POSTFIX;
    /**
     * The stems from here on start with a capital letter, giving keys such as
     * "propertyNames.NumberOfDrives.text", unlike the lower-case stems above.
     */
    private static final String NUMDRIVES_KEY = _KEY_PREFIX + "NumberOfDrives" + _TEXT_POSTFIX;
    private static final String DEVICETYPEEDITABLE_KEY = _KEY_PREFIX + "DeviceTypeEditable" + _TEXT_POSTFIX;
    private static final String AVAILABLE_KEY = _KEY_PREFIX + "Available" + _TEXT_POSTFIX;
    private static final String TEXT1_KEY = _KEY_PREFIX + "Text1" + _TEXT_POSTFIX;
    private static final String TEXT2_KEY = _KEY_PREFIX + "Text2" + _TEXT_POSTFIX;
    private static final String TEXT3_KEY = _KEY_PREFIX + "Text3" + _TEXT_POSTFIX;
    private static final String TEXT4_KEY = _KEY_PREFIX + "Text4" + _TEXT_POSTFIX;
    private static final String COST_KEY = _KEY_PREFIX + "cost" + _TEXT_POSTFIX;
    private static final String SYMBOLICNAMEINBAND_KEY = _KEY_PREFIX + "symbolicNameInBand" + _TEXT_POSTFIX;
    private static final String DRIVERNAMEINBAND_KEY = _KEY_PREFIX + "driverNameInBand" + _TEXT_POSTFIX;
    private static final String DRIVERVERSIONINBAND_KEY = _KEY_PREFIX + "driverVersionInBand" + _TEXT_POSTFIX;
    private static final String HARDWAREVERSIONINBAND_KEY = _KEY_PREFIX + "hardwareVersionInBand" + _TEXT_POSTFIX;
    private static final String OPTIONROMVERSIONINBAND_KEY = _KEY_PREFIX + "optionRomVersionInBand" + _TEXT_POSTFIX;
    private static final String VENDORIDINBAND_KEY = _KEY_PREFIX + "vendorIDInBand" + _TEXT_POSTFIX;
    /**
     * In propertyLabels this key supplies the label for MaxPortCount, while PORTCOUNTINBAND_KEY
     * supplies the label for MaxPortCountInBand.
     */
    private static final String MAXPORTCOUNT_KEY = _KEY_PREFIX + "maxPortCountInBand" + _TEXT_POSTFIX;
    private static final String PORTCOUNTINBAND_KEY = _KEY_PREFIX + "portCountInBand" + _TEXT_POSTFIX;
    private static final String VENDORINBAND_KEY = _KEY_PREFIX + "vendorInBand" + _TEXT_POSTFIX;
    private static final String MODELINBAND_KEY = _KEY_PREFIX + "modelInBand" + _TEXT_POSTFIX;
    private static final String SERIALNUMINBAND_KEY = _KEY_PREFIX + "serialNumInBand" + _TEXT_POSTFIX;
    /**
     * The key built here is "propertyNames.firwareInBand.text", and the resource entry must use
     * exactly that text for FirmwareInBand to get its label.
     */
    private static final String FIRMWAREINBAND_KEY = _KEY_PREFIX + "firwareInBand" + _TEXT_POSTFIX;
    /**
     * Static fields are initialised in the order they appear, so rm must stay above
     * propertyLabels; if it came later it would still be null while the labels are read, and class
     * initialisation would fail with a NullPointerException.
     */
    private static IResourceManager rm = CommonResourceManager.getInstance();
    
    /**
     * These constants hold the property-name strings, and lookups compare against the string
     * values, not the field names.
     */
    public static final String Guid = "GUID";
    public static final String Wwn = "WWN";
    public static final String PortWwn = "PortWwn";
    public static final String DeviceType = "DeviceType";
    public static final String DeviceTypeOrig = "DeviceTypeOrig";
    public static final String Name = "Name";
    public static final String Label = "Label";
    public static final String Comments = "Comments";
    public static final String IPAddress = "IPAddress";
    public static final String Vendor = "Vendor";
    public static final String SerialNumber = "SerialNumber";
    public static final String Model = "Model";
    public static final String FCAddress = "FCAddress";
    public static final String PortCount = "PortCount";
    public static final String PortBase = "PortBase";
    public static final String Contact = "Contact";
    public static final String Location = "Location";
    public static final String FabricName = "FabricName";
    public static final String DomainID = "DomainID";
    public static final String Fc4Type = "Fc4Type";
    public static final String Firmware = "Firmware";
    public static final String Position = "Position";
    public static final String IsPlannedDevice = "IsPlannedDevice";
    public static final String NumberOfDrives = "NumberOfDrives";
    public static final String DeviceTypeEditable = "DeviceTypeEditable";
    public static final String Text1 = "Text1";
    public static final String Text2 = "Text2";
    public static final String Text3 = "Text3";
    public static final String Text4 = "Text4";
    /**
     * The field is called Available but its value is "Status", so getPropertyLabel("Status") finds
     * the AVAILABLE_KEY label, while getPropertyLabel("Available") finds nothing and returns
     * "Available" unchanged.
     */
    public static final String Available = "Status";
    /**
     * These names contain spaces and read like labels, but propertyLabels still treats them as
     * property names, each with its own resource label.
     */
    public static final String wwNameStr = "WW Name";
    public static final String deviceTypeStr = "Device Type";
    public static final String deviceTypeOrigStr = "Device Type Original";
    public static final String ipAddressStr = "IP Address";
    public static final String serialNumStr = "Serial Number";
    public static final String fcAddressStr = "Port Address";
    public static final String sysNameStr = "System Name";
    public static final String ShowInLayout = "Show In Layout";
    public static final String SymbolicName = "SymbolicName";
    public static final String DriverNameHBA = "Driver Name";
    public static final String DriverVersionHBA = "Driver Version";
    public static final String HardwareVersionHBA = "Hardware Version";
    public static final String OptionROMVersionHBA = "Option ROM Version";
    public static final String VendorID = "VendorID";
    /**
     * This name begins with a dollar sign and a space, and it is also the name listed in
     * _editablePropertyNames.
     */
    public static final String Cost = "$ Cost";
    public static final String MaxPortCountInBand = "Max Port Count (in-band)";
    public static final String VendorInBand = "Vendor (in-band)";
    public static final String ModelInBand = "Model (in-band)";
    public static final String SerialNumInBand = "Serial #(in-band)";
    public static final String FirmwareInBand = "Firmware(in-band)";
    
    // Port name refs
    public static final String ShowPorts = "ShowPorts";
    /**
     * MaxPortCount is paired with the MAXPORTCOUNT_KEY label, and MaxPortCountInBand is paired
     * with the PORTCOUNTINBAND_KEY label.
     */
    public static final String MaxPortCount = "Max Port Count";
    public static final String PortLabel = "PortLabel";
    public static final String PortSystemName = "PortSystemName";
    public static final String PortOSDeviceName = "PortOSDeviceName";
    public static final String PortSymbolicName = "PortSymbolicName";
    public static final String PortWWName = "PortWWName";
    public static final String PortFabricAddress = "PortFabricAddress";
    public static final String PortFabricName = "PortFabricName";
    public static final String PortMaxFrameSize = "PortMaxFrameSize";
    public static final String PortState = "PortState";    
    public static final String PortType = "PortType";
    public static final String PortActiveMask = "PortActiveMask";
    public static final String PortSupportedMask = "PortSupportedMask";
    public static final String PortSpeed = "PortSpeed";
    public static final String PortSupportedSpeed = "PortSupportedSpeed";
    public static final String PortSupportedClass = "PortSupportedClass";
    public static final String PortCost = "PortCost";
    public static final String PortLocation = "PortLocation";
    public static final String PortComments = "PortComments";
    
    /**
     * UDSFlag has no entry in propertyLabels, so getPropertyLabel returns it unchanged and
     * getPropertyName never produces it.
     */
    public static final String UDSFlag = "UDSFlag";
    
    public static final int DEFAULT_JBOD_DRIVE_COUNT = 4;
    
    // Pairs of property name followed by its display label
    private static final String[] propertyLabels = {
    	    Guid,       
    	    rm.getString(GUID_KEY),
            Wwn,     
            rm.getString(WWN_KEY),
            PortWwn, 
            rm.getString(PORTWWN_KEY),
            DeviceType, 
            rm.getString(DEVICETYPE_KEY),
            DeviceTypeOrig, 
            rm.getString(DEVICETYPEORIG_KEY),
            Name, 
            rm.getString(NAME_KEY),
            Label, 
            rm.getString(LABEL_KEY),
            Comments,
            rm.getString(COMMENTS_KEY),
            IPAddress,
            rm.getString(IPADDRESS_KEY),
            Vendor,
            rm.getString(VENDOR_KEY),
            SerialNumber,
            rm.getString(SERIALNUMBER_KEY),
            Model,
            rm.getString(MODEL_KEY),
            FCAddress,
            rm.getString(FCADDRESS_KEY),
            PortCount,
            rm.getString(PORTCOUNT_KEY),
            PortBase, 
            rm.getString(PORTBASE_KEY),
            Contact, 
            rm.getString(CONTACT_KEY),
            Location,
            rm.getString(LOCATION_KEY),
            FabricName,
            rm.getString(FABRICNAME_KEY),
            DomainID,
            rm.getString(DOMAINID_KEY),
            Fc4Type,
            rm.getString(FC4TYPE_KEY),
            Firmware,
            rm.getString(FIRMWARE_KEY),
            sysNameStr,
            rm.getString(SYSNAME_KEY),
            wwNameStr,
            rm.getString(WWNAME_KEY),
            deviceTypeStr,
            rm.getString(DEVICETYPENAME_KEY),
            deviceTypeOrigStr,
            rm.getString(DEVICETYPEORIGNAME_KEY),
            ipAddressStr,
            rm.getString(IPADDRESSNAME_KEY),
            serialNumStr,
            rm.getString(SERIALNUMNAME_KEY),
            fcAddressStr,
            rm.getString(FCADDRESSNAME_KEY),
            NumberOfDrives,
            rm.getString(NUMDRIVES_KEY),
            Available,
            rm.getString(AVAILABLE_KEY),
            Text1, 
            rm.getString(TEXT1_KEY),
            Text2, 
            rm.getString(TEXT2_KEY),
            Text3, 
            rm.getString(TEXT3_KEY),
            Text4, 
            rm.getString(TEXT4_KEY),
            Position,
            Position,
            IsPlannedDevice,
            IsPlannedDevice,
            Cost,
            rm.getString(COST_KEY),
            SymbolicName,
            rm.getString(SYMBOLICNAMEINBAND_KEY),
            DriverNameHBA,
            rm.getString(DRIVERNAMEINBAND_KEY),
            DriverVersionHBA,
            rm.getString(DRIVERVERSIONINBAND_KEY),            
            HardwareVersionHBA,
            rm.getString(HARDWAREVERSIONINBAND_KEY),            
            OptionROMVersionHBA,
            rm.getString(OPTIONROMVERSIONINBAND_KEY),            
            VendorID,
            rm.getString(VENDORIDINBAND_KEY),
            MaxPortCount,
            rm.getString(MAXPORTCOUNT_KEY),
            MaxPortCountInBand,
            rm.getString(PORTCOUNTINBAND_KEY),
            VendorInBand,
            rm.getString(VENDORINBAND_KEY),
            ModelInBand,
            rm.getString(MODELINBAND_KEY),
            SerialNumInBand,
            rm.getString(SERIALNUMINBAND_KEY),
            FirmwareInBand,
            rm.getString(FIRMWAREINBAND_KEY),
            
            // Port Entries
            PortLabel,
            rm.getString("propertyNames.portLabel.text"),
            PortSystemName,
            rm.getString("propertyNames.portSystemName.text"),
            PortOSDeviceName,
            rm.getString("propertyNames.portOSDeviceName.text"),
            PortSymbolicName,
            rm.getString("propertyNames.portSymbolicName.text"),
            PortWWName,
            rm.getString("propertyNames.portWWName.text"),
            PortFabricAddress,
            rm.getString("propertyNames.portFabricAddress.text"),
            PortFabricName,
            rm.getString("propertyNames.portFabricName.text"),
            PortMaxFrameSize,
            rm.getString("propertyNames.portMaxFrameSize.text"),
            PortState,
            rm.getString("propertyNames.portState.text"),
            PortType,
            rm.getString("propertyNames.portType.text"),
            PortActiveMask,            
            rm.getString("propertyNames.portActiveMask.text"),
            PortSupportedMask,            
            rm.getString("propertyNames.portSupportedMask.text"),
            PortSpeed,            
            rm.getString("propertyNames.portSpeed.text"),
            PortSupportedSpeed,            
            rm.getString("propertyNames.portSupportedSpeed.text"),
            PortSupportedClass,            
            rm.getString("propertyNames.portSupportedClass.text"),
            PortCost,
            rm.getString("propertyNames.portCost.text"),
            PortLocation,
            rm.getString("propertyNames.portLocation.text"),
            PortComments,
            rm.getString("propertyNames.portComments.text"),

    };

    /**
     * Sixteen names in the order the editor shows them; getEditorPropertyNames returns a copy in
     * this same order.
     */
    private static final String[] _editorPropertyNames = {
            Label,
            Name,
            DeviceType,
            Wwn,
            IPAddress,
            FCAddress,
            Vendor,
            Model,
            SerialNumber,
            Comments,
            Firmware,
            FabricName,
            Text1,
            Text2,
            Text3,
            Text4
        
    };
    
    /**
     * In-band names sit right after their plain counterparts, for example Vendor, VendorInBand and
     * VendorID, so the common tab shows related values next to each other.
     */
    private static final String[] _commonTabNames = {
            Label,
            Name,
            DeviceType,
            Wwn,
            SymbolicName,
            PortCount,
            MaxPortCountInBand,
            IPAddress,
            Vendor,
            VendorInBand,
            VendorID,
            Model,
            ModelInBand,
            SerialNumber,
            SerialNumInBand,
            Firmware,
            FirmwareInBand,
            Comments,
    };

    /**
     * Sixteen names, ending with Available (value "Status"); getDeviceTreePropertyNames also uses
     * this list as the first part of its result.
     */
    private static final String[] _deviceListPropNames = {
            Label,
            Name,
            DeviceType,
            Wwn,
            IPAddress,
            Vendor,
            Model,
            SerialNumber,
            PortCount,
            Firmware,
            Comments,
            Text1,
            Text2,
            Text3,
            Text4,
            Available,
    };

    /**
     * Fifteen port names; PortCost, PortLocation and PortComments have labels in propertyLabels
     * but are not part of this list.
     */
    private static final String[] _portPropertyNames = {
            PortLabel,
            PortSystemName,
            PortOSDeviceName,
            PortSymbolicName,
            PortWWName,
            PortFabricAddress,
            PortFabricName,
            PortMaxFrameSize,
            PortState,
            PortType,
            PortActiveMask,
            PortSupportedMask,
            PortSpeed,
            PortSupportedSpeed,
            PortSupportedClass,         
    };
    
    // Editable property names
    public static String[] _editablePropertyNames = {
        Label,
        IPAddress,
        Vendor,
        Model,
        SerialNumber,
        Firmware,
        Cost,
        Location,
        Comments,
        Text1,
        Text2,
        Text3,
        Text4,
	};
    
    /**
     * The common tab names
     * @return - a copy of the common tab names
     */
    public static String[] getCommonTabNames(){
    	
        // A new array is filled, so a caller that sorts or overwrites the result leaves
        // _commonTabNames untouched for later calls.
        String[] names = new String[_commonTabNames.length];
        System.arraycopy(_commonTabNames, 0, names,
                        0, _commonTabNames.length);
        
        return names;
    }
    
    /**
     * The device list property names
     * @return - a copy of the device list property names
     */
    public static String[] getDeviceListPropertyNames(){
    	
        // Copied for the same reason as the common tab names; the result has sixteen entries.
        String[] names = new String[_deviceListPropNames.length];
        System.arraycopy(_deviceListPropNames, 0, names,
                        0, _deviceListPropNames.length);
        
        return names;
    }

    /**
     * The port property names
     * @return - a copy of the port property names
     */
    public static String[] getPortPropertyNames(){
    	
        // Copied for the same reason; the result has fifteen entries, starting with PortLabel.
        String[] names = new String[_portPropertyNames.length];
        System.arraycopy(_portPropertyNames, 0, names,
                        0, _portPropertyNames.length);
        
        return names;
    }

    /**
     * The device tree property names: the device list names followed by the port names
     * @return - the device tree property names
     */
    public static String[] getDeviceTreePropertyNames(){
    	
        // The array is sized for both lists together, 16 + 15 = 31 entries, so the device names
        // fill indices 0 to 15 and the port names fill 16 to 30.
        String[] names = new String[_deviceListPropNames.length + _portPropertyNames.length];
        System.arraycopy(_deviceListPropNames, 0, names,
                        0, _deviceListPropNames.length);
        // The second copy starts writing at the offset equal to the device list's length, so the
        // port names follow the device names directly with no gap or overlap.
        System.arraycopy(_portPropertyNames, 0, names,
        			_deviceListPropNames.length, _portPropertyNames.length);
        
        return names;
    }
    

    /**
     * Get the property names used by the editor
     * @return - the property names used by the editor
     */
    public static String[] getEditorPropertyNames(){
    	
        String[] names = new String[_editorPropertyNames.length];
        System.arraycopy(_editorPropertyNames, 0, names,
                        0, _editorPropertyNames.length);
        
        return names;
    }
    
    /**
     * The copy is made from whatever array _editablePropertyNames points to when this is called;
     * because that field is public and not final, changes other code makes to it show up in later
     * results.
     */
    public static String[] getEditablePropertyNames(){
    	
        String[] names = new String[_editablePropertyNames.length];
        System.arraycopy(_editablePropertyNames, 0, names,
                        0, _editablePropertyNames.length);
        
        return names;
    }
    
    /**
     * A null name counts as hidden, so callers can skip it without a separate null check.
     */
    public static boolean isHiddenProperty(String inPropertyName) {
        if (inPropertyName == null) {
            return true;
        }
        // Exactly four names are hidden: "Position", "GUID", "IsPlannedDevice" and "PortBase"; the
        // comparison is case-sensitive, so "guid" is not hidden.
        return ((inPropertyName.equals(Position)) || (inPropertyName.equals(Guid)) || (inPropertyName.equals(IsPlannedDevice)) || (inPropertyName.equals(PortBase)));
    }

    /**
     * This method obtains the display label for the property name
     * @param propertyName - the property name
     * @return - the label, or the property name if none is known
     */
    public static String getPropertyLabel(String propertyName) {
    	
        // propertyLabels alternates name and label, so names sit at even indices and each label
        // sits at the index just after its name.
        int length = propertyLabels.length;
        
        // Stepping by two from zero checks only names, and stopping before length - 1 keeps i + 1
        // inside the array; for example, "WWN" matches at index 2 and the label at index 3 is
        // returned.
        for (int i = 0; i <length - 1; i += 2) {
            // The first match wins, and a null propertyName never equals any stored name, so it
            // falls through to the final return. Position and IsPlannedDevice are stored as their
            // own labels, so they come back unchanged.
            if ((propertyLabels[i].equals(propertyName)) && (i+1 < length) ) {
                return propertyLabels[i+1];
            }
        }
        
        // When no name matches, the input is returned unchanged, so "UDSFlag" comes back as
        // "UDSFlag", which lets callers show an unknown property by its raw name.
        return propertyName;
    }

    /**
     * This method obtains the property name for a display label
     * @param propertyLabel - the display label
     * @return - the property name, or an empty string if none is known
     */
    public static String getPropertyName(String propertyLabel) {
        // This is the reverse of getPropertyLabel and scans the same pair array.
        int length = propertyLabels.length;
        
        // Starting at index 1 and stepping by two checks only labels; if two names share the same
        // label text, the name that appears first in the array is returned.
        for (int i = 1; i < length; i += 2) {
            if (propertyLabels[i].equals(propertyLabel)) {
                // The name is the element just before the matching label; for example, a match at
                // index 3 returns index 2, which is "WWN".
                return propertyLabels[i-1];
            }
        }
        // Unknown labels give an empty string rather than the input, which is the opposite of
        // getPropertyLabel's fallback, so callers must test for "" instead of comparing with what
        // they passed in.
        return "";
    }

}
