package com.braderex.common.coremodel;

/**
 * Defines the interface for Network Ports contained in the IComputerSystems
 *
 */
public interface INetworkPort extends INetworkPortAttributes, ILogicalDevice
{

    // Port Type constants
    /** Unknown port type.  */
    public static final short PT_UNKNOWN  =  0;
    /** Other port type.  */
    public static final short PT_OTHER    =  1;

    // FC generic port types

    /** node port  */
    public static final short PT_FC_N        = 300;
    /** node port with private loop.  */
    public static final short PT_FC_NL       = 301;
    /** fabric node port with private loop.  */
    public static final short PT_FC_FNL      = 302;
    /** port not responding to login.  */
    public static final short PT_FC_NX       = 303;

    // FC specific port modes

    /** Fabric expansion port  */
    public static final short PT_FC_E        = 304;
    /** Fabric port  */
    public static final short PT_FC_F        = 305;
    /** Fabric loop port  */
    public static final short PT_FC_FL       = 306;
    /** Bridge port  */
    public static final short PT_FC_B        = 307;
    /** Translative Loop Port (TL_Port)  */
    public static final short PT_FC_TL       = 308;
    /** Special Low Function Port  */
    public static final short PT_FC_SL       = 309;

    // FC special port types (Physical Port of a "Phantom" device)

    /** These ports are not used  */
    public static final short PT_FC_NOT_PRESENT = 350;
    /** Hub port  */
    public static final short PT_FC_HUB         = 351;
    /** G-Port (Generic)  */
    public static final short PT_FC_G           = 352;
    /** Domain Controller port  */
    public static final short PT_FC_DOMAIN_CTL  = 353;
    /** Hub Controller port  */
    public static final short PT_FC_HUB_CTL     = 354;

    // Other, but specific port types.

    /** Parallel SCSI */
    public static final short PT_FC_SCSI  = 355;
    /** Fibre Channel-ESCON  */
    public static final short PT_FC_ESCON = 356;
    /** Fibre Channel-Local Area Network  */
    public static final short PT_FC_LAN   = 357;
    /** Fibre Channel-Wide Area Network  */
    public static final short PT_FC_WAN   = 358;
    /** Fibre Channel-Audio/Video  */
    public static final short PT_FC_AC    = 359;
    /** Fibre Channel - Internet circuit switched next generation Frame relay  */
    public static final short PT_FC_DC    = 360;
    /** Serial Storage Architecture  */
    public static final short PT_FC_SSA   = 361;



    // Link Technology constants

    /** Ethernet link technology  */
    public static final short LT_Ethernet = 2;
    /** Fibre channel link technology  */
    public static final short LT_FC       = 3;
    /** Internet SCSI link technology  */
    public static final short LT_ISCSI    = 4;

    /**
     * permanent address
     * @return String
     */
    public String getPermanentAddress();

    /**
     * Identifies if the Permanent Address has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isPermanentAddressSet();

    /**
     * network address
     * @return String
     */
    public String getNetworkAddress();

    /**
     * Identifies if the Network Addess has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isNetworkAddressSet();

    /**
     * maximum speed
     * @return long
     */
    public long getMaxSpeed();

    /**
     * Identifies if the Max Speed has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isMaxSpeedSet();

    /**
     * speed
     * @return long
     */
    public long getSpeed();

    /**
     * Identifies if the Speed has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isSpeedSet();

    /**
     * active maximum transfer unit
     * @return long
     */
    public long getActiveMaximumTU();

    /**
     * Identifies if the ActiveMaximumTU has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isActiveMaximumTUSet();

    /**
     * port type
     * @return short
     */
    public short getPortType();

    /**
     * Identifies if the Port Type has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isPortTypeSet();

    /**
     * port number
     * @return short
     */
    public short getPortNumber();

    /**
     * Identifies if the Port Number has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isPortNumberSet();

    /**
     * link technology
     * @return short
     */
    public short getLinkTechnology();

    /**
     * Identifies if the Link Technology has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isLinkTechnologySet();
}
