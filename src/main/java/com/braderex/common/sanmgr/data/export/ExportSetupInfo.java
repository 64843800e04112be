package com.braderex.common.sanmgr.data.export;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.HashMap;

//
// This class carries small-footprint information for presenting a dialog for 
//the user to know how much space is needed for the export operation.
//
public class ExportSetupInfo implements Serializable, IImmutable, IPubliclyCloneable {
    static final long serialVersionUID = 1L;

    // Rough estimates of the compressed size relative to the original size.
    public static final double PERFORMANCE_COMPRESSION_FACTOR= 0.05;
    /**
     * Example: a SAN file of 1,000,000 bytes is estimated at 137,000 bytes compressed.
     */
    public static final double SAN_COMPRESSION_FACTOR= 0.137;
    public static final double REPORTS_COMPRESSION_FACTOR= 0.1;
    
    private HashMap _guidMap = null;
    private long _sanFileSize;
    private long _logFileSize;
    private long _reportsFileSize;

    public ExportSetupInfo (HashMap guidMap, long sanFileSize, long logFileSize, long reportsFileSize) {
        _guidMap = guidMap;
        _sanFileSize= sanFileSize;
        _logFileSize= logFileSize;
        _reportsFileSize= reportsFileSize;
    }

    public HashMap getPerformanceMap() {
        // Throws NullPointerException if the map given to the constructor was null. The copy is
        // shallow.
        return (HashMap) _guidMap.clone();
    }

    public int getCompressedSANPlusLogSize () {
        // The SAN and log sizes are added, then the fraction is truncated toward zero. Products
        // above Integer.MAX_VALUE, from about 15.7e9 bytes, clamp to that value.
        return (int)((_sanFileSize + _logFileSize) * SAN_COMPRESSION_FACTOR);
    }

    public int getCompressedReportsSize () {
        // Example: 500,000 bytes of reports give an estimate of 50,000.
        return (int)(_reportsFileSize * REPORTS_COMPRESSION_FACTOR);
    }

    /**
     * The copy shares the same map. If cloning fails, this logs and returns null.
     */
    public Object clone () {
        ExportSetupInfo clone = null;
        
        try {
            clone = (ExportSetupInfo)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            Debug.printStackTrace (Debug.CRITICAL, new StringBuffer ().append ("Clone failure for ").append (getClass ().getName ()).toString ());
        }

        return clone;
    }

    public String toString () {
        StringBuffer returnValue= new StringBuffer (getClass ().getName ());
        returnValue.append (BradeRexCommonConstants.LINE_SEPARATOR);
        returnValue.append (new StringBuffer ().append ("SAN file size: ").append (_sanFileSize).toString ());
        returnValue.append (new StringBuffer ().append ("Log file size: ").append (_logFileSize).toString ());
        returnValue.append (new StringBuffer ().append ("Report file size: ").append (_reportsFileSize).toString ());
        returnValue.append (_guidMap.toString ());
        return returnValue.toString ();
    }


}
