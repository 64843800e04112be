package com.braderex.common.sanmgr;

import com.braderex.common.datatype.DataType;

import java.util.HashMap;

/**
 * Utility class that defines a set of Java Bean properties for the SanMgr server.
 * It provides a set of HashMap friendly property names together with the type
 * of data each property value is to have.
 */

public class ServerProperties
{

    /**
     * These are the possible property names you can use.
     */

    /** name of this SAN Navigator installation */
    public static final String NAME                        = "Server Name";

    /** DataType=ILicense, the license specifying our features */
    public static final String LICENSE                     = "License";

    /** DataType=Integer, number of active clients */
    public static final String CLIENT_COUNT                = "ClientCount";

    /** DataType=Integer, number of active Admin clients */
    public static final String ADMIN_CLIENT_COUNT          = "AdminClientCount";

    /** DataType=Integer, number of SAN Navigator Accounts Defined */
    public static final String USER_COUNT                  = "UserCount";

    /** DataType=Long, time at which the discovery routine was paused */
    public static final String DISCOVERY_ENGINE_PAUSED_TIME = "Discovery Off Time";

    /** DataType=Boolean, discovery routine is paused */
    public static final String DISCOVERY_ENGINE_PAUSED     = "Discovery Off";

    /** DataType=Integer, the percentage the Discovery Engine is busy  */
    public static final String DISCOVERY_ENGINE_BUSY       = "DiscoveryEngineBusy";

    /** DataType=Integer, the number of devices scheduled for discovery  */
    public static final String DISCOVERY_ENGINE_SCHD_SIZE  = "DiscoveryEngineSchdSize";

    /** DataType=Integer, number of devices scheduled for discovery/number of schedule items run */
    public static final String DISCOVERY_ENGINE_SCHD_DONE  = "DiscoveryEngineSchdDone";

    /** DataType=Boolean, policy engine is paused*/
    public static final String POLICY_ENGINE_PAUSED        = "PolicyEnginePaused";

    /** DataType=Boolean, user has changed the policy engine, if so value is set 
     * to  true, default is false */
    public static final String POLICY_ENGINE_CHANGED        = "PolicyEngineChanged";

    /** DataType=PolicyIntervalInfoType, the next interval yet to run */
    public static final String POLICY_INTERVAL             = "PolicyInterval";

    /** Boolean property checked for condition of trap forwarding service being paused */
    public static final String TRAP_FORWARDING_PAUSED      = "Trap Forwarding Off";

    /** Boolean property checked for condition of event notification service being paused */
    public static final String EVENT_NOTIFICATION_PAUSED   = "Event Notification Off";

    /** Boolean property to control performance persistence */
    public static final String PERFORMANCE_PERSISTENCE_PAUSED    = "PerformancePersistencePaused";

    /** View Added */
    public static final String VIEW_ADDED                  = "ViewAdded";

    /** View Removed */
    public static final String VIEW_REMOVED                = "ViewRemoved";

    /** All views, after a change was made */
    public static final String VIEW_CHANGED                = "ViewChanged";

    /** Views */
    public static final String VIEWS                       = "Views";


        /**
         * These are the properties used on the Admin Program.  They are used to
         * display info in the UI and to store this info for the clients.
         */

        /** Java VM version number for SAN Navigator process */
        public static final String JAVA_VM_VERSION             = "java.vm.version";

        /** Vendor with the Java VM being used for SAN Navigator */
        public static final String JAVA_VM_VENDOR              = "java.vm.vendor";

        /** Java VM name used for SAN Navigator */
        public static final String JAVA_VM_NAME                = "java.vm.name";

        /** Operating system architecture for server */
        public static final String OS_ARCH                     = "os.arch";

        /** Operating system name for server */
        public static final String OS_NAME                     = "os.name";

        /** Operating system version for server */
        public static final String OS_VERSION                  = "os.version";

        /** Region to which server's OS is configured */
        public static final String USER_REGION                 = "user.region";

        /** Time zone of server */
        public static final String USER_TIMEZONE               = "user.timezone";

        /** Platform key value of server */
        public static final String PLATFORM_KEY                = "PlatformKey";

        /** IP address of the SanNavigator server */
        public static final String IP                          = "IP";

        /** Subnet mask of the SanNavigator server */
        public static final String SUBNET_MASK                 = "SubnetMask";

        /** Current memory available for SAN Navigator VM */
        public static final String FREE_MEMORY                 = "FreeMemory";

        /** Maximum memory available for SAN Navigator VM */
        public static final String TOTAL_MEMORY                = "TotalMemory";

        /** SAN Navigator VM started time */
        public static final String STARTTIME                   = "StartTime";


    /**
     * Pairs a property name with the DataType its value must have and a bound flag. Only code in
     * this package can create instances, because the constructor is package-private.
     */
    public static class NameAndType
    {
        private String _name = null;
        private DataType _dataType = null;
        private boolean _bound;

        NameAndType(String name, DataType dataType, boolean bound )
        {
            _name = name;
            _dataType = dataType;
            _bound = bound;
        }

        /** @return the name */
        public String getName()
        {
            return _name;
        }

        /** @return the dataType */
        public DataType getDataType()
        {
            return _dataType;
        }


        /**
         * In the table below, this is true for the runtime state entries and false for the Admin
         * Program entries, from JAVA_VM_VERSION down.
         */
        public boolean isBound()
        {
            return _bound;
        }

    }

    /**
     * Master list of server properties, and each name must appear once. The static block maps
     * names to types, so a repeated name would keep only the last type in getType while still
     * appearing twice in getPropertyNames. ServerPropertyBean.set rejects any value whose DataType
     * is not exactly the one given here. getInitializedPropertyMap reads a system property for
     * every STRING entry, so a STRING entry whose name is a system property key gets filled in
     * automatically.
     */
    private static final NameAndType [] _nameTypeArray =
    {
        new NameAndType( NAME,                     DataType.STRING,                       true ),
        new NameAndType( LICENSE,                  DataType.ILICENSE,                     true ),
        new NameAndType( CLIENT_COUNT,             DataType.INTEGER,                      true ),
        new NameAndType( ADMIN_CLIENT_COUNT,       DataType.INTEGER,                      true ),
        new NameAndType( USER_COUNT,               DataType.INTEGER,                      true ),
        new NameAndType( DISCOVERY_ENGINE_PAUSED_TIME, DataType.LONG,                     true ),
        new NameAndType( DISCOVERY_ENGINE_PAUSED,      DataType.BOOLEAN,                  true ),
        new NameAndType( DISCOVERY_ENGINE_BUSY,        DataType.INTEGER,                  true ),
        new NameAndType( DISCOVERY_ENGINE_SCHD_SIZE,   DataType.INTEGER,                  true ),
        new NameAndType( DISCOVERY_ENGINE_SCHD_DONE,   DataType.INTEGER,                  true ),
        new NameAndType( POLICY_ENGINE_PAUSED,         DataType.BOOLEAN,                  true ),
        new NameAndType( POLICY_ENGINE_CHANGED,        DataType.BOOLEAN,                  true ),
        new NameAndType( POLICY_INTERVAL,              DataType.POLICY_INTERVALINFO_TYPE, true ),
        new NameAndType( TRAP_FORWARDING_PAUSED,       DataType.BOOLEAN,                  true ),
        new NameAndType( EVENT_NOTIFICATION_PAUSED,    DataType.BOOLEAN,                  true ),
        new NameAndType( PERFORMANCE_PERSISTENCE_PAUSED,    DataType.BOOLEAN,             true ),
        new NameAndType( VIEW_ADDED,               DataType.VIEWDEFINITION,               true ),
        new NameAndType( VIEW_REMOVED,             DataType.VIEWDEFINITION,               true ),
        new NameAndType( VIEW_CHANGED,             DataType.VIEWDEFINITION_ARRAY,         true ),
        new NameAndType( VIEWS,                    DataType.INTEGER,                      true ),
        new NameAndType( JAVA_VM_VERSION,          DataType.STRING,                       false ),
        new NameAndType( JAVA_VM_VENDOR,           DataType.STRING,                       false ),
        new NameAndType( JAVA_VM_NAME,             DataType.STRING,                       false ),
        new NameAndType( OS_ARCH,                  DataType.STRING,                       false ),
        //we store the os name as a string - WINDOWS_NT, UNIX, etc. to prevent confusion
        //in the server when properties are passed across clients
        new NameAndType( OS_NAME,                  DataType.OS_NAME,                      false ),
        new NameAndType( OS_VERSION,               DataType.STRING,                       false ),
        new NameAndType( USER_REGION,              DataType.STRING,                       false ),
        new NameAndType( USER_TIMEZONE,            DataType.STRING,                       false ),
        new NameAndType( PLATFORM_KEY,             DataType.STRING,                       false ),
        new NameAndType( IP,                       DataType.STRING,                       false ),
        new NameAndType( SUBNET_MASK,              DataType.STRING,                       false ),
        new NameAndType( FREE_MEMORY,              DataType.LONG,                         false ),
        new NameAndType( TOTAL_MEMORY,             DataType.LONG,                         false ),
        new NameAndType( STARTTIME,                DataType.LONG,                         false )
    };

    /**
     * Returns the shared table itself, not a copy, in declaration order. Replacing a slot in the
     * array changes it for every caller.
     */
    public static NameAndType []  getNameAndTypeArray()
    {
        return _nameTypeArray;
    }

    /**
     * Collects all of the property names when initialized.
     */
    private static String [] _propertyNameArray = null;

    /**
     * Used to match up property names with the type of data
     * the value is to have.
     */
    private static final HashMap _dataTypeMap = new HashMap();

    static {
        // Static initializers run in textual order, and this block depends on that. _nameTypeArray
        // and _dataTypeMap must be declared above it, or they would still be null here.
        // _propertyNameArray must also stay above it, or its "= null" initializer would run
        // afterwards and wipe out the array built here.
        _propertyNameArray = new String[_nameTypeArray.length];
        int len = _nameTypeArray.length;
        for( int i = 0; i < len; i++ ) {
            _dataTypeMap.put( _nameTypeArray[i].getName(), _nameTypeArray[i].getDataType() );
            // Names keep the table order, so index i here matches index i of getNameAndTypeArray.
            _propertyNameArray[i] = _nameTypeArray[i].getName();
        }
    }

    /**
     * Producing instances of this class does nothing for the user.
     */
    private ServerProperties() {}

    /**
     * Produces an array of Strings that are property names on the server.
     * @return property names currently defined in this class
     */
    public static String[] getPropertyNames(){
        // The shared array is returned, not a copy.
        return _propertyNameArray;
    }


    /**
     * Gets the dataType that is registered for the specified property names.
     * @param name the property name
     * @return DataType the type info for this property name
     */
    public static DataType getType( String name ) {
        // Returns null for any name not in the table. ServerPropertyBean relies on this null to
        // reject unknown names.
        return (DataType)_dataTypeMap.get( name );
    }

}
