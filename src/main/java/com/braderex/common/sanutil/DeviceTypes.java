package com.braderex.common.sanutil;

import com.braderex.common.debug.Debug;

/**
 * Integer device and group codes, plus a table that converts between codes and display strings.
 */
public class DeviceTypes
{
    /**
     * Returned for any code that has no string mapping. It is the same text that UNKNOWN_TYPE maps
     * to, so a caller cannot tell the two apart.
     */
    public static final String UNKNOWN = "Unknown";  // Not a DB state

    //partition supergroup types
    public static final int FABRIC_SUPERGROUP_TYPE  = 713;                    //temp
    public static final int ISOLATED_SUPER_GROUP_TYPE = 714;                      //temp

    //direct Attached supergroup types
    public static final int DIRECT_ATTACHED_SUPER_GROUP_TYPE = 715;            //temp

    //other connected set supergroup types
    public static final int OTHER_CONNECTED_SET_SUPER_GROUP_TYPE = 716;         //temp

    //All group types
    public static final int SERVER_GROUP_TYPE = 1236;                 //temp
    public static final int LAN_GROUP_TYPE = 1237;                    //temp
    public static final int SWITCH_GROUP_TYPE = 1238;                 //temp
    public static final int LOOP_GROUP_TYPE = 1240;                   //temp
    public static final int ISOLATED_SWITCH_GROUP_TYPE = 1241;        //temp
    public static final int UNMAPPED_HUB_GROUP_TYPE = 1242;           //temp
    /**
     * Same code as DeviceType.BRIDGE_GROUP_TYPE; keep the two in step.
     */
    public static final int BRIDGE_GROUP_TYPE = 1243;                 //temp
    public static final int OTHER_HOSTS_GROUP_TYPE = 1244;            //temp
    public static final int OTHER_ISOLATED_DEVICES_GROUP_TYPE = 1245; //temp
    public static final int STORAGE_GROUP_TYPE =1246;

    //All device types
    public static final int HBA_TYPE = 2713;                           //temp;
    public static final int NAS_TYPE = 2714;                           //temp;
    public static final int SWITCH_TYPE = 2715;                        //temp
    public static final int STORAGE_TYPE = 2716;                       //temp
    public static final int BRIDGE_TYPE = 2717;                        //temp
    public static final int TAPE_TYPE = 2718;                          //temp
    public static final int HUB_TYPE = 2720;                           //temp
    public static final int LOOP_TYPE = 2721;                          //temp
    public static final int JBOD_TYPE = 2722;			//Remove This type after clean up of code.
    /**
     * DISK_TYPE is not in DEVICE_STRING_MAPPINGS, so getDeviceTypeString(2723) returns "Unknown".
     */
    public static final int DISK_TYPE = 2723;			//Subtype of Storage, will have to has this in DB as well.
    public static final int SERVER_TYPE = 2724;                        //temp
    public static final int MCDATA_EFC_TYPE = 2725;                   //temp
    public static final int BROCADE_SERVER_TYPE = 2726;                  //temp
    public static final int MANAGER_TYPE = 2727;                  //temp
    public static final int HBAHOST_TYPE = 2728;                  //temp
    public static final int FABRIC_TYPE = 2729;                           //temp
    public static final int PORT_TYPE = 2730;
    public static final int UNKNOWN_TYPE = 2925;

    /**
     * An alias, so TERMINAL_TYPE is 2713.
     */
    public static final int TERMINAL_TYPE = HBA_TYPE;

    // assume port number will always be less than 1000 for now
    public static final int MAXPORTS = 1000;

    /**
     * Flat array of pairs: an Integer code at each even index and its String at the next odd
     * index. Lookups return the first match. HBAHOST_TYPE maps to "Server", so
     * getDeviceTypeInt("Server") gives 2728. SERVER_TYPE, DISK_TYPE, MCDATA_EFC_TYPE and
     * BROCADE_SERVER_TYPE have no entry and come back as "Unknown".
     */
    private static final Object[] DEVICE_STRING_MAPPINGS  =
    {
        new Integer(HBA_TYPE),      "HBA",
        new Integer(NAS_TYPE),      "NAS",
        new Integer(SWITCH_TYPE),   "Switch",
        new Integer(STORAGE_TYPE),  "Storage",
        new Integer(BRIDGE_TYPE),   "Bridge",
        new Integer(TAPE_TYPE),     "Tape",
        new Integer(HUB_TYPE),      "Hub",
        new Integer(LOOP_TYPE),     "Loop",
        new Integer(JBOD_TYPE),     "JBOD",
        new Integer(MANAGER_TYPE),  "Manager",
        new Integer(HBAHOST_TYPE),  "Server",
        new Integer(FABRIC_TYPE),   "Fabric",
        new Integer(PORT_TYPE),     "Port",
        new Integer(UNKNOWN_TYPE),  "Unknown"
    };

    // Array of types that network elements can be if Planning
    public static final int[] PLANNING_TYPES = {HBA_TYPE, NAS_TYPE, SWITCH_TYPE, STORAGE_TYPE,
        BRIDGE_TYPE, TAPE_TYPE, HUB_TYPE, JBOD_TYPE, HBAHOST_TYPE, MANAGER_TYPE, UNKNOWN_TYPE};

    // Array of types that network elements can be as isolated endpoints
    public static final int[] TERMINAL_TYPES = {HBA_TYPE, NAS_TYPE, STORAGE_TYPE, TAPE_TYPE};

    //Array of all device types we support
    public static final int[] SUPPORTED_TYPES = {BRIDGE_TYPE, HBA_TYPE, HBAHOST_TYPE, HUB_TYPE,
                    LOOP_TYPE, MANAGER_TYPE, NAS_TYPE, STORAGE_TYPE, SWITCH_TYPE, TAPE_TYPE};

    // discovery states
    public static final int DISCOVERY_LOSS = -1;
    /**
     * DISCOVERY_LOSS is -1, so stored states can be negative.
     */
    public static final int DISCOVERY_NONE = 0;
    public static final int DISCOVERY_FOUND = 1;


    //converts a device type to its string representation
    public static String getDeviceTypeString(int deviceType)
    {
        // Bounding by length-1 keeps i+1 inside the array. With 14 pairs (28 entries), i runs 0,
        // 2, ... 26.
        int deviceSize = DEVICE_STRING_MAPPINGS.length-1;
        for (int i = 0; i < deviceSize; i+=2)
        {
            if (((Integer)DEVICE_STRING_MAPPINGS[i]).intValue() == deviceType)
                return (String) DEVICE_STRING_MAPPINGS[i+1];
        }
        return UNKNOWN;
    } //end getDeviceTypeString


     /**
     * Converts a string representing a deviceType into an integer
     * Default to unknown if string is not parsable
     * @param integerStr string representation of deviceType
     * @return deviceType integer
     */
    public static int getDeviceTypeFromIntString(String integerStr) {

        // Null and unparsable input both give 2925. Any parsable integer is returned unchanged
        // even if it is not a known type, so "42" returns 42.
        if (integerStr == null) {
            Debug.println("DeviceTypes.getDeviceTypeFromIntString(): Warning: defaulting to UNKNOWN_TYPE because null was passed in");
            return UNKNOWN_TYPE;
        }

        int value = 0;
        try {
            value =  Integer.parseInt(integerStr);
            return value;

        } catch (NumberFormatException ex) {
            Debug.println("DeviceTypes.getDeviceTypeFromIntString(): Warning: defaulting to UNKNOWN_TYPE because an invalid number string was passed in");
            return UNKNOWN_TYPE;
        }

    } // end getDeviceTypeFromIntString;

    /**
     * Converts a string representing a deviceType into deviceTypeStr
     * @param deviceType string representation of deviceType
     * @return deviceType String
     */
    public static String getDeviceTypeString(String deviceType)
    {
        int value = 0;
        try
        {
            // Integer.parseInt throws NumberFormatException for null as well, so a null argument
            // also yields "Unknown".
            value = Integer.parseInt(deviceType);
        } // try
        catch (NumberFormatException ex)
        {
            return UNKNOWN;
        } // catch

        return getDeviceTypeString(value);
    } // getDeviceTypeString()


    /**
     * returns the deviceTypeInt for the given deviceTypeString.
     * Terminal devices must define themselves in the DEVICE_STRING_MAPPINGS array
     * @param deviceTypeString string representation of device type to convert to int
     * @return integer device type from the mappings array
     */
    public static int getDeviceTypeInt(String deviceTypeString)
    {
         for (int i = 0; i < (DEVICE_STRING_MAPPINGS.length-1); i+=2)
            {
                // The match is exact and case-sensitive: "switch" or null falls through to
                // UNKNOWN_TYPE with a warning.
                if (((String)DEVICE_STRING_MAPPINGS[i+1]).equals(deviceTypeString))
                {
                    return ((Integer)DEVICE_STRING_MAPPINGS[i]).intValue();
                }
            }
            Debug.println("WARNING: unknown DeviceType value passed to DeviceTypes.getDeviceTypeInt(): \"" + deviceTypeString + "\"");
            return UNKNOWN_TYPE;
    }

    //get all mapped Device Types represented as Strings
    public static String[] getDeviceTypeStrings()
    {
		int j=0;

		// One slot per pair: 28 entries give 14 names, in table order.
		String[] names = new String [DEVICE_STRING_MAPPINGS.length/2];

		for (int i = 1; i < DEVICE_STRING_MAPPINGS.length; i+=2)
		{
			names[j] = (String)DEVICE_STRING_MAPPINGS[i];
			j++;
		}

		return names;
	}

	//get all supported Device Types represented as Strings
	public static String[] getSupportedDeviceTypeStrings()
    {
		int j=0;

		// Names come out in SUPPORTED_TYPES order, not table order. HBAHOST_TYPE appears as
		// "Server".
		String[] names = new String [SUPPORTED_TYPES.length];

		for (int i=0; i < SUPPORTED_TYPES.length; i++)
		{
			names[j] = getDeviceTypeString(SUPPORTED_TYPES[i]);
			j++;
		}

		return names;
	}

}
