/*
 * Holds the settings for one export: which content to include (SAN file, performance map, topology
 * image, device list, reports, plan data), where to send it (mail recipients and/or a client zip
 * location), and database connection values. An instance is built by one of three constructors and
 * then completed through setters. The getters return the stored references, except
 * getPerformanceMap, which returns a shallow copy. toString assembles a localized summary from
 * resource strings looked up through the key constants.
 */
package com.braderex.common.sanmgr.data.export;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.IResourceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ExportInfo implements Serializable, IPubliclyCloneable {
    static final long serialVersionUID= 1L;
    /**
     * The field is static, so all instances share one resource manager, and Java serialization
     * does not write it with the object.
     */
    private static IResourceManager rm= CommonResourceManager.getInstance ();
    /**
     * Keys are built as prefix + name + postfix; for example, DEVICE_LIST_KEY is
     * "exportDialog.deviceList.text".
     */
    private static final String _KEY_PREFIX= "exportDialog."; 
    private static final String _TEXT_POSTFIX= ".text";
    private static final String SANNAVIGATOR_KEY=      _KEY_PREFIX + "title" + _TEXT_POSTFIX;
    private static final String FILES_KEY=             _KEY_PREFIX + "files" + _TEXT_POSTFIX;
    private static final String SAN_FILES_KEY=         _KEY_PREFIX + "sanFiles" + _TEXT_POSTFIX;
    private static final String PERFORMANCE_DATA_KEY=  _KEY_PREFIX + "performanceData" + _TEXT_POSTFIX;
    private static final String PHYSICAL_MAP_KEY=      _KEY_PREFIX + "physicalMap" + _TEXT_POSTFIX;
    private static final String DEVICE_LIST_KEY=       _KEY_PREFIX + "deviceList" + _TEXT_POSTFIX;
    private static final String SELECT_SWITCHES_KEY=   _KEY_PREFIX + "selectSwitches" + _TEXT_POSTFIX;
    private static final String MAIL_TO_KEY=           _KEY_PREFIX + "mailTo" + _TEXT_POSTFIX;
    private static final String FROM_KEY=              _KEY_PREFIX + "from" + _TEXT_POSTFIX;
    private static final String SUBJECT_KEY=           _KEY_PREFIX + "subject" + _TEXT_POSTFIX;
    private static final String MESSAGE_KEY=           _KEY_PREFIX + "message" + _TEXT_POSTFIX;
    private static final String MAIL_LIST_KEY=         _KEY_PREFIX + "mailList" + _TEXT_POSTFIX;
    private static final String OUTPUT_FOLDER_KEY=     _KEY_PREFIX + "outputFolder" + _TEXT_POSTFIX;
    private static final String BROWSE_KEY=            _KEY_PREFIX + "browse" + _TEXT_POSTFIX;
    private static final String TOTAL_KEY=             _KEY_PREFIX + "total" + _TEXT_POSTFIX;
    private static final String TO_KEY=                _KEY_PREFIX + "to" + _TEXT_POSTFIX;

    private String _sanName= null;
    /**
     * Defaults to true, and the two shorter constructors keep that value.
     */
    private boolean _isSAN= true;
    private HashMap _guidMap = null;
    private List _mailRecipients = null;
    private String _mailFrom = null;
    private String _subject = null;
    private String _message = null;
    private String _deviceListString = null;

    /**
     * toString treats a non-null value as a destination alongside the mail recipients.
     */
    private String _zipFileClientLocation = null;
    private boolean _exportSANFile = false;
    private FileTransfer.SessionMetadata  _topologyImageFileTransferData;
    private FileTransfer.SessionMetadata  _databaseDriverFileTransferData;
    private String[] _reportsList = null;
    private String _planData;

    private String _userName= null;
    private String _password= null;
    private String _host= null;
    private String _port= null;
    private String _driver= null;

    /**
     * Stores each argument reference as given, without copying. The database-driver transfer data
     * and the connection values stay null until their setters are called.
     */
    public ExportInfo (
                     String sanName,
                     boolean isSAN,
                     HashMap guidMap,
                     List mailRecipients,
                     String mailFrom,
                     String subject,
                     String message,
                     String deviceListString,
                     FileTransfer.SessionMetadata topologyImageFileTransferData,
                     boolean exportSANFile,
                     String[] reportsList,
                     String planData,
                     String zipFileClientLocation) {
        _sanName = sanName;
        _isSAN = isSAN;
        _guidMap = guidMap;
        _mailRecipients = mailRecipients;
        _mailFrom = mailFrom;
        _subject = subject;
        _message = message;
        _planData = planData;
        _deviceListString = deviceListString;
        _topologyImageFileTransferData = topologyImageFileTransferData;
        _exportSANFile = exportSANFile;
        _reportsList = reportsList;
        _zipFileClientLocation = zipFileClientLocation;
    }

    /**
     * Leaves recipients, zip location, topology data and device list null, so toString lists no
     * content for them and no destination.
     */
    public ExportInfo (String sanName, boolean exportSANFile, HashMap guidMap, String planData) {
        _sanName= sanName;
        _guidMap = guidMap;
        _exportSANFile = exportSANFile;
        _planData= planData;
    }
    
    /**
     * All fields keep their initial values: _isSAN is true, _exportSANFile is false, and the rest
     * are null.
     */
    public ExportInfo () {

    }

    /**
     * Sets the same five fields as the individual setters below, in one call.
     */
    public void setConnectionParameters (String host, String port, String driver, String user, String password) {
        _host= host;
        _port= port;
        _driver= driver;
        _userName= user;
        _password= password;
    }
    public void setHost (String host) {
        _host= host;
    }
    public void setPort (String port) {
        _port= port;
    }
    public void setDriver (String driver) {
        _driver= driver;
    }
    public void setUserName (String user) {
        _userName= user;
    }
    public void setPassWord (String password) {
        _password= password;
    }
    /**
     * Returns the values in a fixed order: host, port, driver, user name, password. A new array is
     * built on each call, so writing into it does not change this object.
     */
    public String [] getConnectionParameters () {
        String [] returnValue= new String [5];
        returnValue[0]= _host;
        returnValue[1]= _port;
        returnValue[2]= _driver;
        returnValue[3]= _userName;
        returnValue[4]= _password;
        return returnValue;
    }

    public String getPlanData() { return _planData; }
        
    public String getSANName() { return _sanName; }

    public boolean isSAN() {
        return _isSAN;
    }

    public List getMailRecipients() {
        return _mailRecipients;
    }

    public String getMailFrom() {
        return _mailFrom;
    }

    public String getSubject() {
        return _subject;
    }
    
    public String getMessage() {
        return _message;
    }

    public String getDeviceListString(){
        return _deviceListString;
    }
    
    /**
     * HashMap.clone copies the map but shares its keys and values. The method returns null when no
     * map was supplied.
     */
    public HashMap getPerformanceMap() {
        if (_guidMap == null) {
            return null;
        }
        return (HashMap) _guidMap.clone();
    }

    public FileTransfer.SessionMetadata getTopologyImageFileTransferData() {
        return _topologyImageFileTransferData;
    }

    public FileTransfer.SessionMetadata getDatabaseDriverFileTransferData() {
        return _databaseDriverFileTransferData;
    }

    public void setDatabaseDriverFileTransferData (FileTransfer.SessionMetadata driver) {
        _databaseDriverFileTransferData= driver;
    }

    public boolean shouldExportSANFile(){
        return _exportSANFile;
    }

    public String[] getReportsList(){
        return _reportsList;
    }

    public String getZipFileClientLocation(){
        return _zipFileClientLocation;
    }
    
    /**
     * super.clone copies the fields one by one, so the clone shares the map, list, array and
     * transfer objects with this instance. On CloneNotSupportedException the failure is logged at
     * CRITICAL and null is returned.
     */
    public Object clone () {
        ExportInfo clone = null;
        
        try {
            clone = (ExportInfo)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            Debug.printStackTrace (Debug.CRITICAL, new StringBuffer ().append ("Clone failure for ").append (getClass ().getName ()).toString ());
        }

        return clone;
    }

    public String toString () {
        StringBuffer sb= new StringBuffer ();
        sb.append (rm.getString (SANNAVIGATOR_KEY));
        // Each included part appends a space and its localized label, in this fixed order.
        if (_exportSANFile) {
            sb.append (' ').append (rm.getString (SAN_FILES_KEY));
        }
        // An empty performance map counts as absent, so no label is added for it.
        if (_guidMap != null && _guidMap.size () > 0) {
            sb.append (' ').append (rm.getString (PERFORMANCE_DATA_KEY));
        }
        if (_topologyImageFileTransferData != null) {
            sb.append (' ').append (rm.getString (PHYSICAL_MAP_KEY));
        }
        if (_deviceListString != null) {
            sb.append (' ').append (rm.getString (DEVICE_LIST_KEY));
        }
        // The destination section appears when either value is non-null. With an empty recipient
        // list and no zip location, only the "to" label is added.
        if (_zipFileClientLocation != null || _mailRecipients != null) {
            sb.append (' ').append (rm.getString (TO_KEY));
            if (_mailRecipients != null && _mailRecipients.size () > 0) {
                // For recipients [a, b] and zip location L, the loop appends " a", then " b and",
                // then " L". Without L, the result is " a b".
                int lastIndex= _mailRecipients.size () - 1;
                for (int i= 0; i < lastIndex; i++) {
                    sb.append (' ').append (_mailRecipients.get (i).toString ());
                }
                if (_zipFileClientLocation == null) {
                    sb.append (' ').append (_mailRecipients.get (lastIndex).toString ());
                }
                else {
                    sb.append (' ').append (_mailRecipients.get (lastIndex).toString ()).append (" and");
                }
            }
            if (_zipFileClientLocation != null) {
                sb.append (' ').append (_zipFileClientLocation);
            }
        }
        
        return sb.toString ();
    }

}
