package com.braderex.common.sanmgr;

import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.exception.AlreadyExistsException;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.exception.InvalidFormatException;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.license.LicenseException;
import com.braderex.common.license.LicenseInfo;
import com.braderex.common.planning.IPlanVerifierRule;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.sanmgr.data.TrapRecipientInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.sanmgr.data.ZoningInfo;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.ExportSetupInfo;
import com.braderex.common.sanmgr.data.export.ImportInfo;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.view.ViewDefinition;
import com.braderex.plugsnpeers.plugs.Capability;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Main remote server interface. Every method takes the caller's session id as its first argument
 * and declares RemoteException, so any call can fail in transport as well as with SANMgrException.
 * Arguments and results cross RMI and must be Serializable or Remote at runtime. Raw List,
 * Collection and HashMap parameters hold the element types given in each method's own comment,
 * which the compiler does not check.
 */
public interface ISanMgr extends Remote {
    /**
     * Both arguments are long: the caller's own session first, then the one named user. A swapped
     * pair still compiles, so keep the order.
     */
    public void terminateActiveSession(long sessionId, long user) throws RemoteException, SANMgrException;

    /**
     * Returns active sessions in the system. The return is a list of
     * {@link com.braderex.common.sanmgr.data.LoginInfo} objects containing
     * information about currently active sessions.
     * 
     * @throws RemoteException
     * @throws SANMgrException
     * @return active sessions in the system
     */
    public List getActiveSessions(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Returns any remote access information the server is configured to use.
     * 
     * @throws RemoteException
     * @throws SANMgrException
     * @return information about remote access information the server is
     *         configured to use
     */
    public RemoteAccessInfo getRemoteAccessInfo(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Sets remote access information for the server. 
     * 
     * @param info remote access information
     * @throws RemoteException 
     * @throws SANMgrException 
     */
    public void setRemoteAccessInfo(long sessionId, RemoteAccessInfo info) throws RemoteException, SANMgrException;
    
    /**
     * Returns a list of {@link com.braderex.common.event.Event} objects
     * for the requested timeline slice.
     * 
     * @param startDateMillis
     *            UTC time stamp to start getting events
     * @param maxCount
     *            maximum number of events to return
     * @return the list of Event objects
     * @throws RemoteException
     * @throws SANMgrException
     */
    public List getEvents(long sessionId, long startDateMillis, int maxCount) throws RemoteException, SANMgrException;
    
    /**
     * Returns an array of {@link com.braderex.plugsnpeers.plugs.Capability} objects
     * for the eventing subsystem.
     * 
     * @throws RemoteException
     * @throws SANMgrException
     * @return the array of Capability objects for the eventing subsystem
     */
    public Capability[] getEventCapabilities(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Returns an array of {@link com.braderex.plugsnpeers.plugs.Capability} objects
     * for the action subsystem.
     * 
     * @throws RemoteException
     * @throws SANMgrException
     * @return the array of Capability objects for the action subsystem
     */
    public Capability[] getActionCapabilities(long sessionId) throws RemoteException, SANMgrException;
    
    
    /**
     * Set the attribute for the given ManagedElement.
     * @param sessionId 
     * @param key IKey of ManagedElement modify attribute on
     * @param attribute IAttribute to change
     * @param value new value for the attribute
     * @throws RemoteException
     * @throws MEException.InvalidKey
     * @throws MEException.InvalidAttribute
     * @throws MEException.InvalidAttributeValue
     * @throws SANMgrException
     */
    public void setAttribute(long sessionId, IKey key, IAttribute attribute, Object value, boolean now) throws RemoteException, MEException.InvalidKey, MEException.InvalidAttribute, MEException.InvalidAttributeValue, SANMgrException;
    
    /**
     * Hibernate elements with key in keys from the server model.
     * @param sessionId 
     * @param keys A list of {@link com.braderex.common.coremodel.IKey} objects
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void hibernate(long sessionId, Collection keys) throws RemoteException, SANMgrException;

    /**
     * Hibernate the element with the given key from the server.
     * @param sessionId 
     * @param key IKey to hibernate by
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void hibernate(long sessionId, IKey key) throws RemoteException, SANMgrException;

    /**
     * Updates the given managed elements on the server.
     * @param sessionId 
     * @param elements  Collection of managed elements to update on the server.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void updateManagedElements(long sessionId, Collection elements) throws RemoteException, SANMgrException;
    
    /**
     * Log a user action to the logging subsystem.
     * @param sessionId 
     * @param action action string
     * @param args 
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void logUserActionEvent(long sessionId, String action, Object[] args) throws RemoteException, SANMgrException;

    /**
     * Returns the next {@link com.braderex.common.util.FileTransfer.Packet} to send. Returns null if not packets to send.
     * 
     * @param sessionId 
     * @param transferId
     *            transferId of the packet to return
     * @return next packet to send.
     * @throws RemoteException
     * @throws FileTransferException
     * @throws SANMgrException 
     */
    public FileTransfer.Packet getNextFileTransferPacket(long sessionId, long transferId) throws RemoteException, FileTransferException, SANMgrException;

    /**
     * Cancels a running file transfer session.
     * 
     * @param sessionId 
     * @param transferId
     *            transferId of FileTransferSession to cancel.
     * @throws RemoteException
     * @throws FileTransferException
     * @throws SANMgrException 
     */
    public void cancelFileTransferSession(long sessionId, long transferId) throws RemoteException, FileTransferException, SANMgrException;

    /**
     * Refresh discovery and zoning.
     * 
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void refreshDiscovery(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Initiates a charm between all discovered devices and the API server.
     * @param sessionId 
     * @param timeout Seconds to wait for charming results.
     * @return number of found API servers. (used for error handling if value
     * less than 1)
     * @throws RemoteException
     * @throws SANMgrException
     */
    public long charmDiscovery(long sessionId, int timeout) throws RemoteException, SANMgrException;

    /**
     * Suspends all discovery of devices.
     * 
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void suspendDiscovery(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Resumes discovery of devices.
     * 
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void resumeDiscovery(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Returns the ExportSetupInfo for the requested export type.
     * 
     * @param sessionId 
     * @param exportType
     *            ITypes export type to return export setup info for
     * @return ExportSetupInfo for the requested export type
     * @throws RemoteException
     * @throws SANMgrException
     */
    public ExportSetupInfo getExportSetupInfo(long sessionId, String exportType, boolean swapPaths) throws RemoteException, SANMgrException;

    /**
     * Performs an import with the given information.
     * 
     * @param sessionId 
     * @param importInfo
     *            information to perform the import with.
     * @return result of the import.
     */
    public String importSAN(long sessionId, ImportInfo importInfo) throws RemoteException, SANMgrException,
            FileTransferException, FileNotFoundException, FileNotWritableException, InvalidFormatException;

    /**
     * Create an export and return a File object pointing to it. For ascii
     * exports this a single file. For enhanced ascii exports, this is a folder.
     * 
     * @param sessionId 
     * @param info
     *            export information
     * @return if the export is an ascii export, returns a list containing the
     *         export file. If the export is an html or PDF export, returns a
     *         list of File objects, the export HTML/PDF file and any
     *         associated files (e.g. jpeg image).
     * @throws RemoteException
     * @throws SANMgrException
     * @throws FileNotWritableException
     * @throws FileTransferException
     */
    public List exportToDisk(long sessionId, ExportInfo info) throws RemoteException, SANMgrException, FileTransferException, FileNotWritableException, FileTransferException;

    /**
     * Sends an export to a database rather than to disk or email. The int result is set by the
     * server. checkDatabaseConnection and copyDriver take the same ExportInfo, so one setup object
     * serves all three.
     */
    public int exportToDatabase(long sessionId, ExportInfo info) throws RemoteException, SANMgrException;

    /**
     * Emails an export file.
     * 
     * @param sessionId 
     * @param info
     *            export information
     * @throws RemoteException
     * @throws SANMgrException
     * @throws FileNotWritableException
     */
    public void exportToEmail(long sessionId, ExportInfo info) throws RemoteException, SANMgrException, FileNotWritableException, FileTransferException;

    /**
     * Returns an array of {@link com.braderex.common.event.Event} objects
     * for the NUMBER requested.
     * 
     * @param sessionId 
     * @param number
     *            number of events to return.
     * @return event list
     * @throws RemoteException
     * @throws SANMgrException
     */
    public List getLastEventEntries(long sessionId, int number) throws RemoteException, SANMgrException;

    /**
     * Returns information about the current discovery configuration.
     * 
     * @param sessionId 
     * @return discovery information
     * @throws RemoteException
     * @throws SANMgrException
     */
    public DiscoveryInfo getDiscoveryInfo(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Returns default information about the current discovery configuration.
     * @param sessionId 
     * @return default discovery info
     * @throws RemoteException
     * @throws SANMgrException
     */
    public DiscoveryInfo getDefaultDiscoveryInfo(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Sets the discovery information on the server.
     * 
     * @param sessionId 
     * @param discoveryInfo
     *            discovery information
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void setDiscoveryInfo(long sessionId, DiscoveryInfo discoveryInfo) throws RemoteException, SANMgrException;

    /**
     * Deletes devices from the SAN Manager.
     * 
     * @param sessionId 
     * @param devices
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void deleteDevices(long sessionId, List devices) throws RemoteException, SANMgrException;

    /**
     * Enables/disables data persistence on the server.
     * 
     * @param sessionId 
     * @param enable state to set persistence.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void enablePersistence(long sessionId, boolean enable) throws RemoteException, SANMgrException;

    /**
     * Returns the datapath states for the given datapaths.
     * 
     * @param sessionId 
     * @param list
     *            list of Datapaths to return the states for
     * @throws RemoteException
     * @throws SANMgrException
     * @return datapath states for the given datapaths.
     */
    public boolean[] getDatapathStates(long sessionId, List list) throws RemoteException, SANMgrException;

    /**
     * Perform a connection request (connect | disconnect) for the given
     * Datapath. Available ports on source GUID with intersecting zones will be
     * connected to available ports on the destination GUID. altered. Returns
     * one of CONNECTION_SET_SUCCESS | CONNECTION_SET_FAIL_NO_VALID_DATAPATHS |
     * CONNECTION_SET_FAIL_PERMISSION_DENIED
     * 
     * @param sessionId 
     * @param source
     *            id of source element
     * @param target
     *            id of target element
     * @param ports
     *            ports to connect or disconnect
     * @param connect
     *            connect | disconnect
     * @throws RemoteException
     * @throws SANMgrException
     * @return result of the connection request.
     */
    public int setDataPathConnection(long sessionId, IGuid source, IGuid target, List ports, boolean connect)
            throws RemoteException, SANMgrException;

    /**
     * Return the result of a connection request (connect | disconnect) for the
     * given Datapath. This is the *same* as setDataPathConnection() but no
     * connection or disconnection attempt will be made on the fabric. One of
     * CONNECTION_SET_SUCCESS | CONNECTION_SET_FAIL_NO_VALID_DATAPATHS |
     * CONNECTION_SET_FAIL_PERMISSION_DENIED | CONNECTION_SET_FAIL_NO_FABRICS
     * 
     * @param sessionId 
     * @param source
     *            id of source element
     * @param target
     *            id of target element
     * @param ports
     *            ports to connect or disconnect
     * @param connect
     *            connect | disconnect
     * @throws RemoteException
     * @throws SANMgrException
     * @return result of the connection request
     */
    public int isDataPathModifiable(long sessionId, IGuid source, IGuid target, List ports, boolean connect)
            throws RemoteException, SANMgrException;

    /**
     * Returns the TrapRecipientInfo for the SAN Navigator.
     * 
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     * @return TrapRecipientInfo
     */
    public TrapRecipientInfo getTrapRecipients(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Sets the TrapRecipientInfo for the TrapEventDistributor
     * @param sessionId 
     * @param info Info about the TrapRecipient's
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void setTrapRecipients(long sessionId, TrapRecipientInfo info) throws RemoteException, SANMgrException;

    /**
     * Returns whether or not the TrapEventDistributor is running.
     * 
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     * @return TrapEventDistributor running status.
     */
    public boolean getTrapEventDitributorRunningStatus(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Start the server's TrapEventDistributor.
     * @param sessionId 
     * @param port Port the TrapEventDistributor should use.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void startTrapEventDistributor(long sessionId, int port) throws RemoteException, SANMgrException;

    /**
     * Stop the TrapEventRecieve's TrapEventDistributor.
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void stopTrapEventDistributor(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Restart the TrapEventDistributor's with a new port.
     * @param sessionId 
     * @param port Port the TrapEventDistributor should use.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void restartTrapEventDistributor(long sessionId, int port) throws RemoteException, SANMgrException;

    /**
     * Selects a named view set on the server.
     * 
     * @param sessionId 
     * @param viewName
     *            name of view to select
     * @return memento view
     * @throws RemoteException
     * @throws SANMgrException
     */
    public IMEService.IMemento selectView(long sessionId, String viewName) throws RemoteException, SANMgrException;

    /**
     * Returns the list of plans on the server.
     * @param sessionId 
     * @throws RemoteException
     * @throws SANMgrException
     * @return array of plan names
     */
    public String[] getPlans(long sessionId) throws RemoteException, SANMgrException;


    /**
     * Selects a named view set on the server.
     * 
     * @param sessionId 
     * @param fileName
     *            name of view to select
     * @return memento view
     * @throws RemoteException
     * @throws SANMgrException
     */
    public Object selectPlanView(long sessionId, String fileName) throws RemoteException, SANMgrException;

    /**
     * Saves a plan with the given name. If the name exists, it will be over-written. 
     * @param sessionId 
     * @param planName name of the plan.
     * @param plan plan data implementing FileTransfer.Transferable.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void savePlan(long sessionId, String planName, Object plan) throws RemoteException, SANMgrException;

    /**
     * Returns information about any installed HBA API adapter.
	 * @param sessionId 
	 * @return HBAInfo
     * @throws SANMgrException
     * @throws RemoteException
     */
    public HBAInfo getHBAInfo(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Sets the default discovery timing.
     * @param sessionId 
     * @param timing the timing info.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void setDefaultDiscoveryTiming(long sessionId, DiscoveryTimingInfo timing) throws RemoteException, SANMgrException;

    /**
     * Get the info of this product's license.
     * @param sessionId
     * @param attr One of IAttributes.LICENSE_TYPE_* or IAttributes.LICENSE_LIMIT
     * @return licenseInfo
     * @throws SANMgrException
     * @throws RemoteException
     */
    public LicenseInfo getLicenseInfo(long sessionId, String attr) throws RemoteException, LicenseException, SANMgrException;

    /**
     * Set the license of this product.
     * @param sessionId 
     * @param file
     * @return licenseInfo
     * @throws SANMgrException
     * @throws RemoteException
     * @throws FileNotWritableException 
     * @throws LicenseException 
     */
    public LicenseInfo setLicense(long sessionId, String file) throws RemoteException, LicenseException, FileNotWritableException, SANMgrException;

    /**
     * Return current login information.
     * @param sessionId 
     * @return information about the current login info
     * @throws SANMgrException
     * @throws RemoteException
     */
    public LoginInfo getLoginInfo(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Get all the user's event notifications.
     * @param sessionId 
     * @return eventNotificationInfo 
     * @throws SANMgrException
     * @throws RemoteException
     */
    public EventNotificationInfo getEventNotificationInfo(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Set all the user's event notifications.
     * @param sessionId 
     * @param info eventNotificationInfo 
     * @throws SANMgrException
     * @throws RemoteException
     */
    public void setEventNotificationInfo(long sessionId, EventNotificationInfo info) throws RemoteException, SANMgrException;

    /**
     * Is an email server running on a given sever.
     * @param sessionId 
     * @return true if running.
     * @param serverOrIP
     * @throws SANMgrException
     * @throws RemoteException
     */
    public boolean isEmailServerRunning(long sessionId, String serverOrIP) throws RemoteException, SANMgrException;

    /**
     * Adding, changing and removing users each take a whole User object. UserException is declared
     * apart from SANMgrException so callers can catch failures about the user itself separately
     * from server errors.
     */
    public void addUser(long sessionId, User user) throws RemoteException, UserException, SANMgrException;

    /**
     * Passes the complete User, so fields the caller leaves unset travel as they are.
     */
    public void changeUser(long sessionId, User user) throws RemoteException, UserException, SANMgrException;

    public void removeUser(long sessionId, User user) throws RemoteException, UserException, SANMgrException;

    /**
     * The key must be Serializable to cross RMI. The result comes back as Object, so the caller
     * casts it to the type that was stored.
     */
    public Object getUserProperty(long sessionId, Serializable key) throws RemoteException, SANMgrException;

    /**
     * Value must be Serializable, or the call fails while its arguments are marshalled.
     */
    public void setUserProperty(long sessionId, Serializable key, Serializable value) throws RemoteException, SANMgrException;

    /**
     * Returns a raw List whose elements the caller casts.
     */
    public List getUsers(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Returns a list of names of installed report templates.
     * @param sessionId 
     * @param includeDefaults Whether to include default reports or not.
     * @return list of installed report templates
     * @throws RemoteException
     * @throws SANMgrException
     */
    public ArrayList getReportsTemplateList(long sessionId, boolean includeDefaults) throws RemoteException, SANMgrException;

    /**
     * Generate reports on the server to the user. Any errors are thrown as exceptions.
     * @param sessionId 
     * @param info The reportInfo object that has the template names and any
     *            needed generation information.
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void generateReports(long sessionId, ReportInfo info) throws RemoteException, SANMgrException;

    /**
     * Sets a server property
     * @param sessionId 
     * @param name
     *            String Name of the property to set.
     * @param value
     *            Serializable Value to set the property to.
     * @throws com.braderex.common.sanmgr.SANMgrException
     * @throws RemoteException
     */
    public void setServerProperty(long sessionId, Serializable name, Serializable value) throws RemoteException, SANMgrException;

    /**
     * Delete a plan with the given name. 
     * @param sessionId 
     * @param fileName
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void removePlan(long sessionId, String fileName) throws RemoteException, SANMgrException;

    /**
     * Checks the given exportInfo to see if it is valid
     * 
     * @param sessionId 
     * @param info
     *            Check the connectivity of info
     */
    public boolean checkDatabaseConnection(long sessionId, ExportInfo info) throws RemoteException, SANMgrException;

    /**
     * Copies the given jar file to the Navigator's driver folder
     * 
     * @param sessionId 
     * @param info
     *            Contains information about the path of the jar
     * @throws java.rmi.RemoteException
     * @throws SANMgrException
     */
    public void copyDriver(long sessionId, ExportInfo info) throws RemoteException, SANMgrException;

    /**
     * Returns a list of the file names from the given directory and its
     * subdirectories
     * 
     * @param sessionId 
     * @param directory The directory name
     * @return Map of files from the given directory and subdirectories
     * @throws java.rmi.RemoteException
     * @throws SANMgrException
     */
    public HashMap getFilesList(long sessionId, String directory) throws RemoteException, SANMgrException;

    /**
     * Delete the given reports
     * @param sessionId 
     * @param reports
     *            List of the names of the files that need to be deleted
     * @throws java.rmi.RemoteException
     * @throws SANMgrException
     */
    public void deleteReport(long sessionId, List reports) throws RemoteException, SANMgrException;

    /**
     * Returns the contents of the given report file
     */
    public String getReport(long sessionId, String fileName) throws RemoteException, SANMgrException;

    /**
     * Returns list of paths for the images needed for the given report
     */
    public ArrayList getImagesInfo(long sessionId, String reportName) throws RemoteException, SANMgrException;

    /**
     * Delete a loopToHubMapping
     */
    public void deleteLoopToHubMapping(long sessionId, IGuid loopId) throws RemoteException, SANMgrException;
    
    /**
     * Delete a connection from the fabric.
     */
    public void deleteConnection(long sessionId, IGuid guid1, int port1, IGuid guid2, int port2) throws RemoteException, SANMgrException;

    /**
     * Add a loopToHubMapping
     */
    public void addLoopToHubMapping(long sessionId, IGuid loopId, IGuid hubId) throws RemoteException, SANMgrException;

    /**
     * Set the named property collection to the keys given.
     */
    public void setPropertyCollection(long sessionId, String name, String[] keys, String[] values)
            throws RemoteException, SANMgrException;

    /**
     * Shuts down the SAN Navigator server.
     * @param sessionId
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void shutdown(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Create a contained node mapping
     * @param sessionId
     * @param id container id
     * @param uids contained device uids
     * @param group group name
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void addContainedDeviceMapping(long sessionId, IGuid id, List uids, String group) throws RemoteException,
            SANMgrException;

    /**
     * Delete the server and its data
     */
    public void deleteServer(long sessionId, IGuid serverId) throws RemoteException, SANMgrException;

    /**
     * Update the contained nodes
     * @param sessionId
     * @param vendorId
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void updateContainedNodes(long sessionId, String vendorId) throws RemoteException, SANMgrException;

    /**
     * Sets a single string property for one contained node. Use updateContainedNodes for a whole
     * vendor.
     */
    public void updateContainedNodesPropertyCollection(long sessionId, IGuid nodeId, String property, String value)
            throws RemoteException, SANMgrException;
    
    /**
     * Returns current zoning information.
     * @return ZoningInfo object holding the zoning info.
     */
    public ZoningInfo getZoningInfo(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Activate a ZoneSet on an individual fabric
     * @param sessionId
     * @param fabric Fabric to activate a ZoneSet on
     * @param zoneSet ZoneSet to activate
     * @param withMessage Show activation dialog
     * @throws RemoteException
     * @throws SANMgrException
     * @throws ZoningException 
     */
    public void activateZoneSet(long sessionId, IFabric fabric, IZoneSet zoneSet, boolean withMessage) throws RemoteException, SANMgrException, ZoningException;

    /**
     * Shortcut to call activateZoneSet
     * @param sessionId
     * @param fabric
     * @param zoneSet
     * @throws RemoteException
     * @throws SANMgrException
     * @throws ZoningException
     */
    public void activateZoneSet(long sessionId, IFabric fabric, IZoneSet zoneSet) throws RemoteException, SANMgrException, ZoningException;
    
    /**
     * Disable all zoning on an individual fabric
     * @param sessionId
     * @param fabric Fabric to disable all zoning on
     * @param withMessage Show de-activation dialog
     * @throws RemoteException
     * @throws SANMgrException
     * @throws ZoningException 
     */
    public void disableZoning(long sessionId, IFabric fabric, boolean withMessage) throws RemoteException, SANMgrException, ZoningException;
    
    /**
     * Shortcut to call disableZoning
     * @param sessionId
     * @param fabric
     * @throws RemoteException
     * @throws SANMgrException
     * @throws ZoningException
     */
    public void disableZoning(long sessionId, IFabric fabric) throws RemoteException, SANMgrException, ZoningException;
    
    /**
     * Returns the rules used to verify plans. savePlanningRulesState takes a plain Object, so it
     * must be Serializable at runtime even though the signature cannot enforce it.
     */
    public IPlanVerifierRule[] getPlanningRules(long sessionId) throws RemoteException, SANMgrException;
    
    public void savePlanningRulesState(long sessionId, Object state) throws RemoteException, SANMgrException;
    
    /**
     * The whole report travels as one String in a single call.
     */
    public void saveReport(long sessionId, String reportName, String reportData) throws RemoteException, SANMgrException;
    
    public void showServerDebugGUI(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Clears all data from the server model.
     */
    public void clearModel(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Clears current model & replaces with fake model
     * @param sessionId
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void fakeUpdateModel(long sessionId) throws RemoteException, SANMgrException;

    /**
     * Views are looked up by UID through getView. addView and replaceView throw
     * AlreadyExistsException when the new view clashes with one the server already holds.
     */
    public List getViews(long sessionId) throws RemoteException, SANMgrException;
    public void addView(long sessionId, ViewDefinition view) throws RemoteException, SANMgrException, AlreadyExistsException;
    public ViewDefinition getDefaultView(long sessionId) throws RemoteException, SANMgrException;
    public void replaceView(long sessionId, ViewDefinition oldView, ViewDefinition newView) throws RemoteException, SANMgrException, AlreadyExistsException;
    public void removeView(long sessionId, ViewDefinition view) throws RemoteException, SANMgrException;
    public ViewDefinition getView(long sessionId, UID id) throws RemoteException, SANMgrException;
    
    /**
     * java.rmi.server.UID is unique only for the host that makes it, so ids come from the server
     * rather than from each client.
     */
    public UID generateUID(long sessionId) throws RemoteException, SANMgrException;
}
