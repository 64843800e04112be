/*
 * Collects string names for event fields, server properties and device properties, and maps them
 * through two static tables: one from field name to a DataType and one from field name to a
 * localization key. Both tables are filled once in static initializers and afterwards only read,
 * through getDataType and getLocalizationKeyByFieldName. Lookups compare by string content, and
 * several constants share the same value, so a name maps to whichever entry was put last.
 */
package com.braderex.common.datatype;

import java.util.HashMap;
import java.util.Map;

public final class FieldNames {

  // Event field names:
  public static final String EVENT_TYPE             = "Type";
  /**
   * Shares the value "Type" with EVENT_TYPE, so the two are indistinguishable in either lookup
   * table.
   */
  public static final String ACTION_TYPE            = "Type";
  /**
   * Same value as PROPERTY_DEV_NAME; only the latter is put in the localization map, so
   * getLocalizationKeyByFieldName("Name") returns the device-property key.
   */
  public static final String NAME                   = "Name";
  /**
   * Same value as SERVER_PROPERTY_SUBNET_MASK, whose put runs later and wins, so "SubnetMask"
   * resolves to the ServerProperties key.
   */
  public static final String SUBNET_MASK            = "SubnetMask";
  /**
   * Has a DataType entry but no localization entry, so getLocalizationKeyByFieldName("Key")
   * returns null.
   */
  public static final String KEY                    = "Key";
  public static final String PORT_NUMBER            = "PortNumber";
  
  /**
   * Has a localization key but no DataType entry, so getDataType("PolicyID") returns null.
   */
  public static final String POLICY_ID              = "PolicyID";
  
  public static final String POLICY_NAME            = "PolicyName";
  /**
   * In neither table, so both lookups return null for "Description".
   */
  public static final String DESCRIPTION            = "Description";
  public static final String EVENT_LEVEL            = "Level";
  public static final String SOURCE                 = "Source";
  /**
   * Same value as SERVER_PROPERTY_IP; the later put gives "IP" the ServerProperties localization
   * key, while its DataType stays STRING.
   */
  public static final String IP                     = "IP";
  public static final String WWN                    = "WWN";
  public static final String PORTWWN                = "PortWwn";

  /**
   * Shares "Status" with PROPERTY_AVAILABLE, whose put comes later, so the localization lookup for
   * "Status" yields the PropertyNames key.
   */
  public static final String DEV_STATUS				= "Status";
  /**
   * Has a localization key but no DataType entry, so getDataType("DiscoveryType") returns null.
   */
  public static final String DISCOVERY_TYPE         = "DiscoveryType";
  
  public static final String MANAGED_DEVICE_TYPE    = "ManagedDeviceType";

  public static final String THRESHOLD_TYPE         = "ThresholdType";  
  public static final String MEASURE_TYPE           = "MeasureType";

  public static final String USER_ROLE_TYPE         = "UserRole";
  
  /**
   * Raw HashMap from field name to DataType; it holds only the eight entries put in the block
   * below, and no other code here writes to it.
   */
  private static Map _DataTypes = new HashMap();
  static {
    // EVENT_TYPE and ACTION_TYPE share this key, so action fields also resolve to
    // DataType.EVENT_TYPE.
    _DataTypes.put(FieldNames.EVENT_TYPE, DataType.EVENT_TYPE);
    _DataTypes.put(FieldNames.EVENT_LEVEL, DataType.EVENT_LEVEL);
    _DataTypes.put(FieldNames.SOURCE, DataType.STRING);
    // IP and SERVER_PROPERTY_IP share this key, so the server-property IP also resolves to STRING.
    _DataTypes.put(FieldNames.IP, DataType.STRING);
    _DataTypes.put(FieldNames.WWN, DataType.STRING);
    _DataTypes.put(FieldNames.PORTWWN, DataType.STRING);
    
    _DataTypes.put(FieldNames.KEY, DataType.KEY);
    
    // The only name mapped to DataType.INTEGER; every other entry above uses STRING, KEY or an
    // event type.
    _DataTypes.put(FieldNames.PORT_NUMBER, DataType.INTEGER);

  }

  /**
   * Declared after the first static block but used only in the second; as a compile-time constant
   * its value is available either way.
   */
  public static final String DEV_TYPE               = "DeviceType";
  
  /**
   * Returns null for any name without an entry, including null itself and most of the constants in
   * this class, since only eight names are mapped.
   */
  public static DataType getDataType(String fieldName) {
	  // The cast relies on every stored value being a DataType, which holds for each put in the
	  // block above.
	  return (DataType)_DataTypes.get(fieldName);

	}

  // server properties

  public static final String SERVER_PROPERTY_JAVA_VM_VERSION         = "java.vm.version";
  /**
   * The java.vm.* and os.* values match standard JVM system property names.
   */
  public static final String SERVER_PROPERTY_JAVA_VM_VENDOR          = "java.vm.vendor";
  public static final String SERVER_PROPERTY_JAVA_VM_NAME            = "java.vm.name";
  
  public static final String SERVER_PROPERTY_OS_ARCH                 = "os.arch";
  public static final String SERVER_PROPERTY_OS_NAME                 = "os.name";
  public static final String SERVER_PROPERTY_OS_VERSION              = "os.version";
  public static final String SERVER_PROPERTY_FREE_MEMORY             = "FreeMemory";
  public static final String SERVER_PROPERTY_TOTAL_MEMORY            = "TotalMemory";
  
  public static final String SERVER_PROPERTY_STARTTIME               = "StartTime";
  
  public static final String SERVER_PROPERTY_USER_REGION             = "user.region";
  public static final String SERVER_PROPERTY_USER_TIMEZONE           = "user.timezone";
  public static final String SERVER_PROPERTY_PLATFORM_KEY            = "PlatformKey";
  public static final String SERVER_PROPERTY_IP                      = "IP";
  public static final String SERVER_PROPERTY_SUBNET_MASK             = "SubnetMask";
  public static final String SERVER_PROPERTY_LICENSE                 = "License";
  
  public static final String SERVER_PROPERTY_CLIENT_COUNT            = "ClientCount";
  public static final String SERVER_PROPERTY_ADMIN_CLIENT_COUNT      = "AdminClientCount";
  public static final String SERVER_PROPERTY_USER_COUNT              = "UserCount";
  
  /**
   * Unlike most keys here, this one and the two "Off" keys below contain spaces, which a lookup
   * must match exactly, case included.
   */
  public static final String SERVER_PROPERTY_DISCOVERY_ENGINE_PAUSED= "Discovery Off";

  public static final String SERVER_PROPERTY_DISCOVERY_ENGINE_BUSY   = "DiscoveryEngineBusy";
  public static final String SERVER_PROPERTY_DISCOVERY_ENGINE_SCHD_SIZE   = "DiscoveryEngineSchdSize";
  public static final String SERVER_PROPERTY_DISCOVERY_ENGINE_SCHD_DONE   = "DiscoveryEngineSchdDone";
  public static final String SERVER_PROPERTY_POLICY_ENGINE_PAUSED    = "PolicyEnginePaused";
  public static final String SERVER_PROPERTY_POLICY_ENGINE_CHANGED   = "PolicyEngineChanged";
  public static final String SERVER_PROPERTY_POLICY_INTERVAL         = "PolicyInterval";
                       
  public static final String SERVER_PROPERTY_TRAP_FORWARDING_PAUSED  = "Trap Forwarding Off";
  public static final String SERVER_PROPERTY_EVENT_NOTIFICATION_PAUSED  = "Event Notification Off";
  public static final String SERVER_PROPERTY_PERFORMANCE_PERSISTENCE_PAUSED  = "PerformancePersistencePaused";
  
  // device properties
  public static final String PROPERTY_DEV_TYPE_ORIG                  = "DeviceTypeOrig";
	
  public static final String PROPERTY_DEV_NAME                       = "Name";
  public static final String PROPERTY_DEV_LABEL                      = "Label";
  /**
   * Uses "IPAddress", distinct from the "IP" shared by IP and SERVER_PROPERTY_IP, so device
   * addresses get their own localization key.
   */
  public static final String PROPERTY_DEV_IP                         = "IPAddress";
  public static final String PROPERTY_DEV_VENDOR                     = "Vendor";
  public static final String PROPERTY_DEV_SERIAL_NUMBER              = "SerialNumber";
  public static final String PROPERTY_DEV_MODEL                      = "Model";
  public static final String PROPERTY_DEV_FC_ADDRESS                 = "FCAddress";
  public static final String PROPERTY_DEV_PORT_COUNT          		 = "PortCount";
  
  public static final String PROPERTY_FABRIC_NAME                    = "FabricName";
  public static final String PROPERTY_DOMAIN_ID                      = "DomainID";
  public static final String PROPERTY_FC4_TYPE                       = "Fc4Type";
  public static final String PROPERTY_FIRMWARE                       = "Firmware"; 
  public static final String PROPERTY_NUMBER_OF_DRIVERS              = "NumberOfDrives";
  /**
   * Shares "Status" with DEV_STATUS; its put runs last in the block below and overrides that
   * entry.
   */
  public static final String PROPERTY_AVAILABLE                      = "Status";


  // Localization keys by field name; later entries override earlier ones with the same field name.
  private static final HashMap _fieldNameKeyMap = new HashMap();
  
  static {
    _fieldNameKeyMap.put(EVENT_TYPE, "com.braderex.common.datatype.FieldNames.EVENT_TYPE");
    // Overwrites the entry just put for EVENT_TYPE, since both keys are "Type": the lookup returns
    // the ACTION_TYPE key.
    _fieldNameKeyMap.put(ACTION_TYPE, "com.braderex.common.datatype.FieldNames.ACTION_TYPE");

    // Replaced later by the SERVER_PROPERTY_SUBNET_MASK entry, which uses the same "SubnetMask"
    // key.
    _fieldNameKeyMap.put(SUBNET_MASK, "com.braderex.common.datatype.FieldNames.SUBNET_MASK");
    _fieldNameKeyMap.put(PORT_NUMBER, "com.braderex.common.datatype.FieldNames.PORT_NUMBER");

    _fieldNameKeyMap.put(POLICY_ID, "com.braderex.common.datatype.FieldNames.POLICY_ID");
    _fieldNameKeyMap.put(POLICY_NAME, "com.braderex.common.datatype.FieldNames.POLICY_NAME");
    _fieldNameKeyMap.put(EVENT_LEVEL, "com.braderex.common.datatype.FieldNames.EVENT_LEVEL");
    _fieldNameKeyMap.put(SOURCE, "com.braderex.common.datatype.FieldNames.SOURCE");
    // Replaced later by the SERVER_PROPERTY_IP entry for the same "IP" key.
    _fieldNameKeyMap.put(IP, "com.braderex.common.datatype.FieldNames.IP");
    _fieldNameKeyMap.put(WWN, "com.braderex.common.datatype.FieldNames.WWN");
    _fieldNameKeyMap.put(PORTWWN, "com.braderex.common.datatype.FieldNames.PORTWWN");

    // Replaced later by the PROPERTY_AVAILABLE entry for the same "Status" key.
    _fieldNameKeyMap.put(DEV_STATUS, "com.braderex.common.datatype.FieldNames.DEV_STATUS");
    
    _fieldNameKeyMap.put(DISCOVERY_TYPE, "com.braderex.common.datatype.FieldNames.DISCOVERY_TYPE");
    _fieldNameKeyMap.put(MANAGED_DEVICE_TYPE, "com.braderex.common.datatype.FieldNames.MANAGED_DEVICE_TYPE");

    _fieldNameKeyMap.put(THRESHOLD_TYPE, "com.braderex.common.datatype.FieldNames.THRESHOLD_TYPE");
    _fieldNameKeyMap.put(MEASURE_TYPE, "com.braderex.common.datatype.FieldNames.MEASURE_TYPE");

    _fieldNameKeyMap.put(USER_ROLE_TYPE, "com.braderex.common.datatype.FieldNames.USER_ROLE_TYPE");

    _fieldNameKeyMap.put(DEV_TYPE, "com.braderex.common.datatype.FieldNames.DEV_TYPE");

    // server properties
    _fieldNameKeyMap.put(SERVER_PROPERTY_JAVA_VM_VERSION, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_JAVA_VM_VERSION");
    // Server-property keys carry a ServerProperties segment after the class name, unlike the plain
    // field keys above.
    _fieldNameKeyMap.put(SERVER_PROPERTY_JAVA_VM_VENDOR, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_JAVA_VM_VENDOR");
    _fieldNameKeyMap.put(SERVER_PROPERTY_JAVA_VM_NAME, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_JAVA_VM_NAME");
    _fieldNameKeyMap.put(SERVER_PROPERTY_OS_ARCH, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_OS_ARCH");
    _fieldNameKeyMap.put(SERVER_PROPERTY_OS_NAME, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_OS_NAME");
    _fieldNameKeyMap.put(SERVER_PROPERTY_OS_VERSION, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_OS_VERSION");
    _fieldNameKeyMap.put(SERVER_PROPERTY_FREE_MEMORY, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_FREE_MEMORY");
    _fieldNameKeyMap.put(SERVER_PROPERTY_TOTAL_MEMORY, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_TOTAL_MEMORY");
    _fieldNameKeyMap.put(SERVER_PROPERTY_STARTTIME, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_STARTTIME");
    _fieldNameKeyMap.put(SERVER_PROPERTY_USER_REGION, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_USER_REGION");
    _fieldNameKeyMap.put(SERVER_PROPERTY_USER_TIMEZONE, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_USER_TIMEZONE");
    _fieldNameKeyMap.put(SERVER_PROPERTY_PLATFORM_KEY, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_PLATFORM_KEY");
    // Overrides the IP entry put earlier, so "IP" now yields this ServerProperties key.
    _fieldNameKeyMap.put(SERVER_PROPERTY_IP, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_IP");
    // Overrides the SUBNET_MASK entry put earlier for "SubnetMask".
    _fieldNameKeyMap.put(SERVER_PROPERTY_SUBNET_MASK, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_SUBNET_MASK");
    _fieldNameKeyMap.put(SERVER_PROPERTY_LICENSE, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_LICENSE");
    _fieldNameKeyMap.put(SERVER_PROPERTY_CLIENT_COUNT, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_CLIENT_COUNT");
    _fieldNameKeyMap.put(SERVER_PROPERTY_ADMIN_CLIENT_COUNT, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_ADMIN_CLIENT_COUNT");
    _fieldNameKeyMap.put(SERVER_PROPERTY_USER_COUNT, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_USER_COUNT");
    _fieldNameKeyMap.put(SERVER_PROPERTY_DISCOVERY_ENGINE_PAUSED, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_DISCOVERY_ENGINE_PAUSED");
    _fieldNameKeyMap.put(SERVER_PROPERTY_DISCOVERY_ENGINE_BUSY, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_DISCOVERY_ENGINE_BUSY");
    _fieldNameKeyMap.put(SERVER_PROPERTY_DISCOVERY_ENGINE_SCHD_SIZE, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_DISCOVERY_ENGINE_SCHD_SIZE");
    _fieldNameKeyMap.put(SERVER_PROPERTY_DISCOVERY_ENGINE_SCHD_DONE, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_DISCOVERY_ENGINE_SCHD_DONE");
    _fieldNameKeyMap.put(SERVER_PROPERTY_POLICY_ENGINE_PAUSED, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_POLICY_ENGINE_PAUSED");
    _fieldNameKeyMap.put(SERVER_PROPERTY_POLICY_ENGINE_CHANGED, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_POLICY_ENGINE_CHANGED");
    _fieldNameKeyMap.put(SERVER_PROPERTY_POLICY_INTERVAL, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_POLICY_INTERVAL");
    _fieldNameKeyMap.put(SERVER_PROPERTY_TRAP_FORWARDING_PAUSED, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_TRAP_FORWARDING_PAUSED");
    _fieldNameKeyMap.put(SERVER_PROPERTY_EVENT_NOTIFICATION_PAUSED, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_EVENT_NOTIFICATION_PAUSED");
    _fieldNameKeyMap.put(SERVER_PROPERTY_PERFORMANCE_PERSISTENCE_PAUSED, "com.braderex.common.datatype.FieldNames.ServerProperties.SERVER_PROPERTY_PERFORMANCE_PERSISTENCE_PAUSED");
    
    // device properties
    _fieldNameKeyMap.put(PROPERTY_DEV_TYPE_ORIG, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_TYPE_ORIG");
    // Device-property keys carry a PropertyNames segment; this put also gives "Name" its only
    // localization key, shared with NAME.
    _fieldNameKeyMap.put(PROPERTY_DEV_NAME, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_NAME");
    _fieldNameKeyMap.put(PROPERTY_DEV_LABEL, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_LABEL");
    _fieldNameKeyMap.put(PROPERTY_DEV_IP, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_IP");
    _fieldNameKeyMap.put(PROPERTY_DEV_VENDOR, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_VENDOR");
    _fieldNameKeyMap.put(PROPERTY_DEV_SERIAL_NUMBER, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_SERIAL_NUMBER");
    _fieldNameKeyMap.put(PROPERTY_DEV_MODEL, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_MODEL");
    _fieldNameKeyMap.put(PROPERTY_DEV_FC_ADDRESS, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_FC_ADDRESS");
    _fieldNameKeyMap.put(PROPERTY_DEV_PORT_COUNT, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DEV_PORT_COUNT");

    _fieldNameKeyMap.put(PROPERTY_FABRIC_NAME, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_FABRIC_NAME");
    _fieldNameKeyMap.put(PROPERTY_DOMAIN_ID, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_DOMAIN_ID");
    _fieldNameKeyMap.put(PROPERTY_FC4_TYPE, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_FC4_TYPE");
    _fieldNameKeyMap.put(PROPERTY_FIRMWARE, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_FIRMWARE");
    _fieldNameKeyMap.put(PROPERTY_NUMBER_OF_DRIVERS, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_NUMBER_OF_DRIVERS");
    // Overrides the DEV_STATUS entry, so "Status" resolves to this PropertyNames key.
    _fieldNameKeyMap.put(PROPERTY_AVAILABLE, "com.braderex.common.datatype.FieldNames.PropertyNames.PROPERTY_AVAILABLE");
    
  } // end static
  
  /**
   * Returns the key last put for this exact string, or null when none was put, as for "Key",
   * "Description" or null; for example "Type" gives the ACTION_TYPE key and "IP" the
   * SERVER_PROPERTY_IP key.
   */
  static public String getLocalizationKeyByFieldName(String name) {
    // The cast holds because every value put in the map is a String.
    return (String)_fieldNameKeyMap.get(name);
  }

}
