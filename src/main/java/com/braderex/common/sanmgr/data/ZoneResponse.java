/*
 * Reports the result of a zoning operation as an integer code with a description, optionally tied
 * to a fabric and zone set. Positive codes carry a category in the second byte and a subcode in
 * the low byte. getErrorCategory clears the low byte, so each subcode maps to its category
 * constant. toString joins the non-null fields into one line that always ends with the code.
 */
package com.braderex.common.sanmgr.data;

import java.io.Serializable;

public class ZoneResponse implements Serializable {

    /**
     * These category codes have a zero low byte, so getErrorCategory returns each of them
     * unchanged, and success (0) stays 0.
     */
    public static final int ZONING_SUCCESSFULL              = 0x0000; 
    public static final int ZONING_CAPABILITY_NOT_AVAILABLE = 0x0100; 
    public static final int ZONING_LICENSE_NOT_INSTALLED    = 0x0200; 
    public static final int ZONING_DEVICE_CONFIG_CHANGED    = 0x0300; 
    public static final int ZONING_DEVICE_CONNECTION_FAILURE= 0x0400; 
    public static final int ZONING_AUTHORIZATION_FAILURE    = 0x0500; 

    /**
     * The low eight bits of both negative codes are zero in two's complement, so their category
     * equals the code itself; for example, -512 stays -512.
     */
    public static final int ZONING_UNKNOWN_ERROR            = -512; 
    public static final int ZONING_GENERIC_ERROR            = -256; 
    
    /**
     * These are subcodes of 0x0100; for each of them getErrorCategory returns 0x0100.
     */
    public static final int ZONING_TYPE_NOT_SUPPORTED       = 0x0101; 
    public static final int ZONING_CAPABLE_PLUG_NOT_AVAILABLE = 0x0102; 
    public static final int ZONING_PLUG_VERSION_NOT_COMPATIBLE= 0x0103; 

    public static final int SANAV_ZONING_LICENSE_NOT_INSTALLED  = 0x0201; 
    public static final int DEVICE_ZONING_LICENSE_NOT_INSTALLED = 0x0202; 

    public static final int ZONING_DEVICE_FABRIC_CHANGED    = 0x0301; 

    /**
     * These are subcodes of 0x0400; for example, 0x0403 masks to 0x0400.
     */
    public static final int DEVICE_TELNET_AUTHENTICATION_FAILURE = 0x0401; 
    public static final int DEVICE_ECC_AUTHENTICATION_FAILURE    = 0x0402; 
    public static final int DEVICE_MAX_CONNECTION_FAILURE        = 0x0403; 

    public static final int DEVICE_AUTHORIZATION_FAILURE         = 0x0501;

    
    private String _fabricName;
    private String _zoneSetName;
    private int _errorCode;
    private String _errorDescription;

    public ZoneResponse(String fabricName, String zoneSetName, int errorCode, String errorDescription){
        _fabricName = fabricName;
        _zoneSetName = zoneSetName;
        _errorCode = errorCode;
        _errorDescription = errorDescription;
    }
    
    /**
     * Leaves the fabric and zone-set names null, and toString then leaves them out.
     */
    public ZoneResponse(int errorCode, String errorDescription){
        this(null, null, errorCode, errorDescription);
    }

	/**
	 * @return Returns the fabricName.
	 */
	public String getFabricName() {
		return _fabricName;
	}
    public String getZoneSetName() {
        return _zoneSetName;
    }
    public int getErrorCategory(){
        // Clears the low eight bits. For example, 0x0402 & 0xFFFFFF00 gives 0x0400, the
        // connection-failure category.
        return _errorCode & ~0xff;
    }
    public int getErrorCode() {
        return _errorCode;
    }

	/**
	 * @return Returns the errorDescription.
	 */
	public String getErrorDescription() {
		return _errorDescription;
	}
    
    public String toString(){
        StringBuffer sb = new StringBuffer();
        if (_fabricName != null)
            sb.append("Fabric Name : ").append(_fabricName).append(", ");

        if (_zoneSetName != null)
            sb.append("ZoneSet Name : ").append(_zoneSetName).append(", ");
        
        // Each optional part ends with ", ", and the code appended below always closes the line.
        // For example, a description "x" with code 5 gives "Error Description : x, Error Code :
        // 5".
        if (_errorDescription != null)
            sb.append("Error Description : ").append(_errorDescription).append(", ");

        sb.append("Error Code : ").append(_errorCode);
        return sb.toString();
    }
}
