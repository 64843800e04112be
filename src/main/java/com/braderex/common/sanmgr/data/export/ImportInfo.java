package com.braderex.common.sanmgr.data.export;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.IResourceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Container class representing information about the zip archive being imported.
 * This includes the file transfer metadata of the archive and a flag for whether
 * to import performance data.
 */
public class ImportInfo implements Serializable, IImmutable, IPubliclyCloneable {
    
    static final long serialVersionUID = 1;
    
    private static IResourceManager rm = CommonResourceManager.getInstance();
    
    /**
     * Delimiter separating the fields of an import key.
     */
    public static final String DELIMITER = ";";
    
    private HashMap _guidMap = null;
    
    /**
     * Flag to indicate whether performance data should be imported with the SAN.
     */
    private boolean _importPerformanceData = false;
    
    /**
     * The zip file.
     */
    private FileTransfer.SessionMetadata _zipFileTransferData; 
    
    /**
     * Ctor.
     * 
     * @param zipFileTransferData File transfer metadata which contain the import file.
     * @param importPerformanceData Boolean indicating if performance data should go with it.
     */
    public ImportInfo(FileTransfer.SessionMetadata zipFileTransferData, boolean importPerformanceData) {
        super();
        // The metadata is stored by reference, and clone shares it.
        this._zipFileTransferData = zipFileTransferData;
        this._importPerformanceData = importPerformanceData;
    }
    
    /**
     * Accessor for zip file which contains the information to import.
     * 
     * @return File transfer metadata of the zip file.
     */
    public FileTransfer.SessionMetadata getZipFileTransferData() {
        return _zipFileTransferData;
    }
    
    /**
     * Accessor for flag indicating whether performance data should be imported,
     * if present.
     * 
     * @return Boolean indicating if it should.
     */
    public boolean shouldImportPerformanceData() {
        return _importPerformanceData;
    }
    
    /**
     * Implementation of Cloneable.clone.
     * 
     * @return Object clone of this object.
     */
    public Object clone() {
        ImportInfo clone = null;
        
        try {
            // This is a shallow copy, so the clone shares the same SessionMetadata.
            clone = (ImportInfo)super.clone();
        } catch (CloneNotSupportedException ex) { //should never happen
            Debug.printStackTrace(Debug.CRITICAL, 
                    new StringBuffer()
                        .append("Clone failure for ")
                        .append(this.getClass().getName())
                        .toString());
        }
        
        return clone;
    }
    
    /**
     * Return whether a String key is a valid import key.
     * @param s String for the putative import key.
     */
    public static boolean isValidImportKey(String s) {
        if (s == null) {
            return false;
        }
        // A key is valid only if the marker starts at index 0; the extract methods check the rest.
        // Expected layout: "%%IMPORT%%;<session key>;<SAN name>", with an optional fourth field
        // "pln".
        return (s.indexOf("%%IMPORT%%") == 0);
    }
    
    /**
     * Extract and return the import session key from an import key, or -1 if it can't.
     * @param importKey String for the import key from which to extract the session key.
     */
    public static long extractImportSessionKey(String importKey) {
        if (!isValidImportKey(importKey)) {
            return -1;
        }
        // StringTokenizer drops empty fields, so consecutive delimiters collapse. For example,
        // "%%IMPORT%%;;42;a" still has three tokens and reads 42 as the session key.
        StringTokenizer st = new StringTokenizer(importKey, ImportInfo.DELIMITER);
        if (st.countTokens() < 3) {
            return -1;
        }
        String token = st.nextToken(); //'%%IMPORT%%'
        token = st.nextToken();        //session key
        try {
            // Example: "%%IMPORT%%;42;Fabric" returns 42. A non-numeric second field returns -1,
            // the same as an invalid key, so a session key of -1 cannot be told apart from a
            // failure.
            long key = Long.parseLong(token);
            return key;
        } catch (Exception ex) {
            Debug.println("Can't extract import session key from " + importKey);
            return -1;
        }
    }
    
    /**
     * Extract and return the name of the SAN being imported with this key.
     * @param importKey String for the import key from which to extract the SAN name.
     * @return String name of the SAN or null if it can't be extracted.
     */
    public static String extractImportSANName(String importKey) {
        if (!isValidImportKey(importKey)) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(importKey, ImportInfo.DELIMITER);
        if (st.countTokens() < 3) {
            return null;
        }
        String token = st.nextToken(); //'%%IMPORT%%'
        token = st.nextToken();        //session key
        token = st.nextToken();        //san name
        // Only the third field is returned. Anything after it, such as the plan marker, is
        // ignored.
        return token;
    }
    
    /**
     * Return true if the importKey represents a SAN import, false otherwise (presumably a Plan
     * import).
     */
    public static boolean importTypeIsSAN(String importKey) {
        if (!isValidImportKey(importKey)) {
            // Invalid or short keys give false, the same answer as a plan.
            return false;
        }
        StringTokenizer st = new StringTokenizer(importKey, ImportInfo.DELIMITER);
        if (st.countTokens() < 3) {
            return false;
        }
        String token = st.nextToken(); //'%%IMPORT%%'
        token = st.nextToken();        //session key
        token = st.nextToken();        //san name
        // Exactly three fields means a SAN import. With a fourth field, only the exact lowercase
        // "pln" marks a plan; any other value counts as a SAN.
        if (!st.hasMoreTokens()) {
            return true;
        }
        token = st.nextToken();        //plan marker 'pln' or null
        return (token == null || !token.equals("pln"));
    }
    
    /**
     * Override to tell import info.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("ImportInfo - importPerformanceData: ");
        sb.append(shouldImportPerformanceData()).append("   ");
        // The metadata must be non-null here.
        sb.append(" from ").append(_zipFileTransferData.getOriginalName());
        return sb.toString();
    }
}
