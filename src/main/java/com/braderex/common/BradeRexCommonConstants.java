package com.braderex.common;

import com.braderex.common.debug.DebugTag;

import java.io.File;

/**
 * Constants for the common module.
 */
public interface BradeRexCommonConstants
{	
	/**
	 * This is a compile-time constant, so callers compiled against it keep their own copy of the
	 * value; changing it means rebuilding those callers.
	 */
	public static final String COMMON_VERSION = "3.1";
	
	/**
	 * Character encoding used by the server and client.
	 */
	public static final String ENCODING = "utf-8";
    
    /**
     * line.separator System property
     */    
    public static final String LINE_SEPARATOR= System.getProperty("line.separator");
	
	/**
	 * The java naming look up name for the server.  Used by RMI calls to find to server
	 * object.
	 */
	public static final String SERVER_LOOKUP_NAME = "SANMgr";	
	public static final String VERSION_LOOKUP_NAME = "BradeRexVersion";
	/**
	 * Extensions carry no leading dot, so a file name needs one added, e.g. Local_SAN.san.
	 */
	public static final String SAN_EXTENSION = "san";
	public static final String LOG_EXTENSION = "log";
	public static final String AUTO_DISCOVERED_SAN = "Local_SAN";
	public static final String PLAN_EXTENSION = "pln";
	public static final String ZIP_EXTENSION = "zip"; 
	
	/**
	 * The default location
	 */
	public static final String LOCAL_HOST = "localhost";	
	/**
	 * Directory paths used in the BradeRex installation.
	 */
	public static final String SEP = File.separator;
	
	public static final String CLIENT = "Client";
	public static final String COMMON = "Common";
	public static final String SERVER = "Server";
	
	/**
	 * Relative to the working directory: on Unix this is "Client/Config/Properties", and on
	 * Windows the separators are backslashes.
	 */
	public static final String CONFIG_PROPERTIES_DIR = CLIENT + SEP + "Config" + SEP + "Properties";
	public static final String CONFIG_OTHER_DIR = SERVER + SEP + "Config" + SEP + "Other";
	public static final String SANDATA_DIR = SERVER + SEP + "Data" + SEP + "SANs";
    public static final String PLANDATA_DIR = SERVER + SEP + "Data" + SEP + "Planning";
		
	// Optional override of the JRE extension directory
    public static final String JRE_EXT_DIR_PROPERTY = System.getProperty("braderex.export.jre_ext_dir");
    
    // If the property is not set, then return the default for JRE_EXT_DIR
    public static final String JRE_DIR = (JRE_EXT_DIR_PROPERTY != null?JRE_EXT_DIR_PROPERTY:COMMON + SEP + "jre" + SEP + "lib" + SEP + "ext" + SEP);
    
	/**
	 * Relative directory fragment of the JRE extension directory.
	 */
	public static final String ALT_JRE_DIR = "jre" + SEP + "lib" + SEP + "ext" + SEP;

	// JRE extension directory on HPUX
	public static final String HPUX_JRE_DIR = 
			System.getProperty("user.dir") + SEP + "jre" + SEP + "lib" + SEP + "ext" + SEP;

	// JRE extension directories on AIX
	public static final String AIX_JRE_DIR = 
			System.getProperty("user.dir") + SEP + COMMON + SEP + "jre" + SEP + "lib" + SEP + "ext" + SEP;

	/**
	 * Built from user.dir once, when this interface is initialized, so later changes to user.dir
	 * are not seen. With user.dir /opt/app this is "/opt/app/jre/lib/ext/".
	 */
	public static final String ALT_AIX_JRE_DIR = 
		System.getProperty("user.dir") + SEP + "jre" + SEP + "lib" + SEP + "ext" + SEP;
	
	/**
	 * Gives the same string as ALT_AIX_JRE_DIR and HPUX_JRE_DIR, ending in a separator.
	 */
	public static final String UNIX_JRE_DIR =
        System.getProperty("user.dir") + SEP + "jre" + SEP + "lib" + SEP + "ext" + SEP;

	/**
	 * Configuration files
	 */
	public static final String SAN_STRINGS_FILE = CONFIG_PROPERTIES_DIR + SEP + "BradeRexCommon.properties";
	
	/**
	 * BRADEREX_HOME is read once, at initialization. With BRADEREX_HOME=/opt/san this is
	 * "/opt/san/Server"; when the property is unset it is the relative path "Server".
	 */
	public static final String SERVER_DIRECTORY 
				= (System.getProperty("BRADEREX_HOME")) == null?
						"Server" 
						: System.getProperty("BRADEREX_HOME")+SEP+"Server";	

	/**
	 * File used for storing the remote date
	 */
	public static final String SERVER_INIT_FILE
				= SERVER_DIRECTORY + SEP+"serverinit.txt";
	
	/**
	 * System properties and some constants that can be passed as system properties
	 */
	public static final String MESERVICE_PROPERTY = "MEService";
	public static final String DISCOVERY_POLLING_PROPERTY = "braderex.server.discovery.polling";
	public static final String DISCOVERY_POLLING_UNIT_CODE_PROPERTY =  "braderex.server.discovery.polling_unit";
	public static final String DISCOVERY_TIMEOUT_PROPERTY = "braderex.server.discovery.timeout";

	public static final String DISCOVERY_ENABLED_PROPERTY = "braderex.server.discovery.enabled";
	public static final String SNMP_READ_COMMUNITY = "braderex.server.snmp.community.read";
	/**
	 * "public" and "private" are the customary SNMP community strings.
	 */
	public static final String SNMP_READ_COMMUNITY_DEFAULT = "public";
	public static final String SNMP_WRITE_COMMUNITY = "braderex.server.snmp.community.write";
	public static final String SNMP_WRITE_COMMUNITY_DEFAULT = "private";


	public static final String SAN_PROJECT_EXTENSION = "san";
	public static final String EXPORT_JPEG_NAME = "PhysicalMap"; //to export the JPEG of a physical map

	/**
	 * A nonzero exit status, which shells and scripts read as failure.
	 */
	public static final int ERROR_EXIT_VALUE = 1;

	/**
	 * 	Property keys for Common GUI messages.
	 */
	public static final String COMMON_MESSAGE_TITLE_KEY = "common.message.title.text";
	
	/**
	 * Marker used when writing the first log entry during session import.
	 */
	public static final String IMPORT_SESSION_MARKER = "%%IMPORT%%";
	
	/**
	 * The default value for the log entry limit for the logs collection methods
	 */
	public static final int DEFAULT_LOG_ENTRY_LIMIT = 2000;
	
	/**
	 * Common serialVersionUID value for braderex classes.
	 */
	public static final long braderexSerialVersionUID = 1L;
	
	/**
	 * Debug tags are intended to provide simple programmatic control over the
	 * behavior of the application.  For a debug tag, use passively test if the tag
	 * is enabled e.g.:
	 * 
	 * if (UTIL_LISTENER_TAG.isEnabled()) {
	 *      System.out.println("here");
	 * }
	 *   
	 * The idea is to categorize by functional area.  If there is no logical 
	 * functional area, then use a tag from the list below.
	 * 
	 * In general, debug behavior should not inhibit other behavior e.g. something
	 * else is treated as an ERROR because a DEBUG tag is set.  Throwing an exception 
	 * because of debug behavior should also be avoided. See DebugTag.
	 */
	public static final DebugTag UTIL_LISTENER_TAG = DebugTag.createDebugTag("util.listener", null);
	/**
	 * Tags are built when this interface is first initialized, so an exception from DebugTag here
	 * fails initialization of the whole interface.
	 */
	public static final DebugTag COMMON_GUI_TAG = DebugTag.createDebugTag("common.gui", null);
	public static final DebugTag UTIL_TAG = DebugTag.getDebugTag("util");

	public static final DebugTag POLICY_TAG = DebugTag.createDebugTag("policy", null);
	public static final DebugTag PLANNING_TAG = DebugTag.createDebugTag("planning", null);
	public static final DebugTag PERFORMANCE_TAG = DebugTag.createDebugTag("performance", null);
	public static final DebugTag LOG_TAG = DebugTag.createDebugTag("log", null);
	public static final DebugTag EVENT_TAG = DebugTag.createDebugTag("event", null);
	public static final DebugTag SNMP_TRAP_TAG = DebugTag.createDebugTag("SNMP Trap", null);
	public static final DebugTag CORE_TAG = DebugTag.createDebugTag("coreModel", null);
	public static final DebugTag THREADPOOL_TAG = DebugTag.createDebugTag("threadPool", null);
	public static final DebugTag REPORTS_TAG = DebugTag.createDebugTag("reports", null);

	public static final DebugTag ZONING_TAG = DebugTag.createDebugTag("zoning", null);
	public static final DebugTag LUN_TAG = DebugTag.createDebugTag("lun", null);
	public static final DebugTag TREENODE_TAG = DebugTag.createDebugTag("treenodes", null);

	public static final DebugTag USER_MANAGER_TAG = DebugTag.createDebugTag("userManager", null);

	public static final DebugTag DATABASE_TAG = DebugTag.createDebugTag("database", null);
	
	public static final DebugTag LICENSE_TAG = DebugTag.createDebugTag("license", null);
	public static final DebugTag CLIENT_MAINFRAME_TAG = DebugTag.createDebugTag("client.mainframe", null);

	public static final String DEBUG_ENABLED_ARG = "debug";
	public static final String DEBUG_ASSERT_ENABLED_ARG = "debug.sanavAssert";
	public static final String MEMORY_TRACE_POLLING_INTERVAL_ARG = "braderex.client.memorytrace.polling";

	public static final String RMI_REGISTRY_ARG = "braderex.registry.port";
	public static final String SOCKET_TIMEOUT_ARG = "braderex.socket.timeout";
	public static final String LOCAL_HOST_ADDRESS_ARG = "braderex.localhost.address";

	public static final String PEER_MANAGER_PORT_ARG = "braderex.peermanager.port";
	public static final String PEER_MANAGER_MASK_ARG = "braderex.peermanager.mask";

	public static final String CORE_MODEL_BROWSER_ARG = "braderex.coremodel.browser";

	public static final String HEARTBEAT_PERIOD_ARG = "braderex.heartbeat";

	public static final String SERVERID_REFRESH_CONNECTION_PERIOD_ARG =
		"braderex.serverID.refresh";

	public static final String SERVERID_ESTABLISH_CONNECTION_PERIOD_ARG =
		"braderex.serverID.establish";

	public static final String LOCAL_HEARTBEAT_RECONNECT_ARG = "braderex.heartbeat";

	public static final String DEPLOYMENT_PREFIX = "braderex.deployment.prefix";

	/**
	 * CoreModelPersistenceService arguments
	 */
	public static final String COREMODEL_PERSISTENCE_INTERVAL_ARG =
		"braderex.coremodel.persistence.interval";
	public static final String COREMODEL_PERSISTENCE_MODIFIED_ELEMENTS_ARG =
		"braderex.coremodel.persistence.modifications";

	/**
	 * Server Contact Retry arguments
	 */	
	public static final String SERVER_CONTACT_TIMEOUT_ARG =
		"braderex.serverContact.timeout";
	public static final String SERVER_CONTACT_VERBOSE_ARG =
		"braderex.serverContact.verbose";
}
