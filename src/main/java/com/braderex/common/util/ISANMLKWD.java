package com.braderex.common.util;

/**
 * A collection of keywords used for SANML syntax.
 */
public interface ISANMLKWD
{
	/** used to indicate filename version info */
	public final String SANav20 = "1.0";
	/** used to indicate file version info */	
	public final String SANav30 = "2.0";

	/** used to designate root folder in SANML file */
    public final static String SANML = "SANML";
 	/** used to indicate available info for a port */
    public final static String AVAILABLE = "AVAILABLE";
 	/** used to indicate connections */
    public final static String  CONNECTION = "CONN";
 	/** used to indicate count */
    public final static String COUNT = "COUNT";
 	/** used to indicate device */
    public final static String DEVICE = "DEVICE";
 	/** used to indicate guid */
    public final static String GUID = "GUID";
 	/** used to indicate name */
    public final static String NAME = "NAME";
 	/** used to indicate number */
    public final static String NUMBER = "NUM";
 	/** used to indicate port */
    public final static String PORT = "PORT";
 	/** used to indicate property collection */
    public final static String PROPCOLL = "PROPCOLL";
 	/** used to indicate port group */
    public final static String PORTGRP = "PGROUP";
 	/** used to indicate properties */
    public final static String PROPERTY = "PROP";
 	/** used to indicate status */
    public final static String STATUS = "STAT";
 	/** used to indicate a target guid */
    public final static String TARGETGUID = "TGUID";
 	/** used to indicate a target port */
    public final static String TARGETPORT = "TPORT";
 	/** used to indicate a target port type */
    public final static String TARGETPORTTYPE = "TTYPE";
 	/** used to indicate type in collection */
    public final static String TYPE = "TYPE";
 	/** used to indicate user data */
    public final static String UNIVERSEDATA = "UD";
 	/** used to indicate user data (does the same thing as UNIVERSEDATA, but more transparently) */
    public final static String USERDATA = "UD";
	/** used to indicate version of a collection */
	public final static String VERSION = "VERSION";
	
	/** used to indicate portgroup info selections */
	public final static String PERFPORT = "PERFPORT";
	/** used to indicate port statistics data */
	public final static String PERF = "PERF";
	/** used to indicate port stats selections */
	public final static String SPERF = "SPERF";
	/** used to indicate a timestamp (java long) */
	public final static String TIMESTAMP = "TS";
	
	/** used to indicate throughput */
	public final static String MBW = "MBW";
	/** used to indicate total LOS */
	public final static String LOS = "LOS";
	/** used to indicate total OOS */
	public final static String OOS = "OOS";
	/** used to indicate received throughput */
	public final static String RX = "RX";
	/** used to indicate transmitted throughput */
	public final static String TX = "TX";
	/** used to indicate total CRCs */
	public final static String CRC = "CRC";
	
	/** used to indicate device is read/writable */
	public final static String WRITABLE = "WR";
	/** used to indiciate connection nodes */
	public final static String CNODES = "CNODE";
	
	/** used to indicate input bytes status for a port */
	public final static String IBSTATUS = "IBSTAT";
	/** used to indicate output bytes status for a port */
	public final static String OBSTATUS = "OBSTAT";
	
	/** used to indicate a data sync session */
	public final static String DATA = "DATA";

    /** used to indicate a historical/peristed data sync session */
    public final static String PERSISTED_DATA = "PD";
    
    /** basic word used to describe threshold messages or two-dimensional alarming */
    public final static String THRESHOLD = "THRESHOLD";
    /** used to indicate a data sync setting of threshold values */
    public final static String THRESHOLD_SETTING = "THS";
    /** used to indicate a fatal value for alarming */
    public final static String HIGH_FATAL = "HFATAL";
    /** used to indicate a high warning value for alarming */
    public final static String HIGH_WARNING = "HWARNING";
    /** used to indicate a low value warning for alarming */
    public final static String LOW_WARNING = "LWARNING";
    /** used to indicate a low value fatal for alarming */
    public final static String LOW_FATAL = "LFATAL";
    
    /** used to indicate averaging time of a measurement or task */
    public final static String AVG_TIME = "ATIME";
    
    /** used to indicate size of a data buffer */
    public final static String BUFFER_SIZE = "BUFSIZE";
    
    /** used to indicate latency measurements */
    public final static String LATENCY = "LATENCY";
    
    /** used to indicate Lun info in a device collection */
    public final static String LUN = "LUN";
    
    /** used to indicate discovery setting used to create a Universe */
    public final static String DISCOVERYSETTINGS = "DS";
    
    /**
     * Interface fields are implicitly public, static and final. So every keyword here is a
     * compile-time constant copied into the classes that use it, the two version strings declared
     * without static included. After changing a value, those classes must be recompiled too. SANML
     * text holds the strings, not the constant names, so renaming a constant leaves the syntax
     * unchanged while changing a value alters it. Values need not be unique: UNIVERSEDATA and
     * USERDATA are both "UD", so a keyword read back cannot always be mapped to one constant name.
     * A new keyword whose value matches an existing one cannot be told apart from it in SANML
     * text.
     */
    public final static String LOOPTOHUB = "L2H";

}
