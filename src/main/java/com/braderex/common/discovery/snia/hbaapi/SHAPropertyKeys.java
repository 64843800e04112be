/*
 * Defines the string keys under which adapter, port, port statistics, SCSI unit, volume and fabric
 * name server values are stored in a property collection, plus two integer status codes. Each
 * group shares a short prefix ending in an underscore, such as "A_", "PA_", "PS_", "S_", "V_" and
 * "GS3_"; the counts "NOA" and "NOL" stand outside these prefixes. SHALunUtil relies on every SCSI
 * key beginning with "S_": it looks up vendor and product values by appending a segment and an
 * index to S_VN and S_PID, and it treats any name starting with "S_" as a SCSI property.
 */
package com.braderex.common.discovery.snia.hbaapi;

public interface SHAPropertyKeys
{
   /**
    * These are the only int members; every other member is a String key. Success is positive and
    * error is negative, so the two never coincide.
    */
   public static final int SHA_ADAPTERS_SUCCESS     = 1;
   public static final int SHA_ADAPTERS_ERROR       = -1;

   /**
    * Number of Adapters
    */
   public static final String SHA_NUMBEROFADAPTERS  = "NOA";


   /**
    * Adapter attribute keys all begin with "A_". None starts with "S_", so their presence alone
    * does not make SHALunUtil.hasSCSIProperties return true.
    */
   public static final String SHA_ADAPTER_ATTRIBUTE_MANUFACTURER          = "A_MF";
   public static final String SHA_ADAPTER_ATTRIBUTE_SERIALNUMBER          = "A_SN";
   public static final String SHA_ADAPTER_ATTRIBUTE_MODEL                 = "A_MOD";
   public static final String SHA_ADAPTER_ATTRIBUTE_DESCRIPTION           = "A_DES";
   public static final String SHA_ADAPTER_ATTRIBUTE_NODEWWN               = "A_NWWN";
   public static final String SHA_ADAPTER_ATTRIBUTE_NODESYMNAME           = "A_NSN";
   public static final String SHA_ADAPTER_ATTRIBUTE_HARDWAREVERSION       = "A_HV";
   public static final String SHA_ADAPTER_ATTRIBUTE_DRIVERVERSION         = "A_DV";
   public static final String SHA_ADAPTER_ATTRIBUTE_OPTIONROMVERSION      = "A_ORV";
   public static final String SHA_ADAPTER_ATTRIBUTE_FIRMWAREVERSION       = "A_FV";
   public static final String SHA_ADAPTER_ATTRIBUTE_VENDORSPECIFICID      = "A_VS";
   public static final String SHA_ADAPTER_ATTRIBUTE_NUMBEROFPORTS         = "A_NOP";
   public static final String SHA_ADAPTER_ATTRIBUTE_DRIVERNAME            = "A_DN";
   public static final String SHA_ADAPTER_ATTRIBUTE_TIMING                = "A_TIM";
   /**
    * This shares the "A_" prefix with the adapter attributes, though it names the last adapter
    * processed rather than an attribute.
    */
   public static final String SHA_ADAPTER_LAST_HBA_PROCESSED              = "A_LAST";

   /**
    * Port attribute keys share "PA_", which keeps them distinct from the adapter keys even where
    * the suffix matches, as with A_NWWN and PA_NWWN.
    */
   public static final String SHA_PORT_ATTRIBUTE_NODEWWN                   = "PA_NWWN";
   public static final String SHA_PORT_ATTRIBUTE_PORTWWN                   = "PA_PWWN";
   public static final String SHA_PORT_ATTRIBUTE_PORTFCID                  = "PA_PFCID";
   public static final String SHA_PORT_ATTRIBUTE_PORTTYPE                  = "PA_PT";
   public static final String SHA_PORT_ATTRIBUTE_PORTSTATE                 = "PA_PS";
   public static final String SHA_PORT_ATTRIBUTE_PORTSUPPORTEDCOS          = "PA_SCOS";
   public static final String SHA_PORT_ATTRIBUTE_PORTSUPPORTEDFC4TYPE      = "PA_SFC4T";
   public static final String SHA_PORT_ATTRIBUTE_PORTACTIVEFC4TYPES        = "PA_AFC4T";
   public static final String SHA_PORT_ATTRIBUTE_SYMBOLICNAME              = "PA_SN";
   public static final String SHA_PORT_ATTRIBUTE_OSDEVICENAME              = "PA_OSDN";
   public static final String SHA_PORT_ATTRIBUTE_PORTSUPPORTEDSPEED        = "PA_SSPD";
   public static final String SHA_PORT_ATTRIBUTE_PORTSPEED                 = "PA_PSPD";
   public static final String SHA_PORT_ATTRIBUTE_PORTMAXFRAMESIZE          = "PA_MFS";
   public static final String SHA_PORT_ATTRIBUTE_FABRICNAME                = "PA_FN";
   public static final String SHA_PORT_ATTRIBUTE_NUMBEROFDISCOVEREDPORTS   = "PA_NODP";
   public static final String SHA_PORT_ATTRIBUTE_TIMING                    = "PA_TIM";
   public static final String SHA_PORT_ATTRIBUTE_AVERAGE_LUN_TIMING        = "PA_ALT";
   /**
    * The LUN count is filed with the port attributes, but its key has no "PA_" prefix.
    */
   public static final String SHA_PORT_ATTRIBUTE_LUNCOUNT                  = "NOL";

   /**
    * Port statistics keys use "PS_". Their first two characters are "PS", not "S_", so they are
    * not taken for SCSI properties.
    */
   public static final String SHA_PORT_STATISTICS_LASTRESET                = "PS_LR";
   public static final String SHA_PORT_STATISTICS_TXFRAMES                 = "PS_TXF";
   public static final String SHA_PORT_STATISTICS_TXWORDS                  = "PS_TXW";
   public static final String SHA_PORT_STATISTICS_RXFRAMES                 = "PS_RXF";
   public static final String SHA_PORT_STATISTICS_RXWORDS                  = "PS_RXW";
   public static final String SHA_PORT_STATISTICS_LIPCOUNT                 = "PS_LIP";
   public static final String SHA_PORT_STATISTICS_NOSCOUNT                 = "PS_NOS";
   public static final String SHA_PORT_STATISTICS_ERRORFRAMES              = "PS_EF";
   public static final String SHA_PORT_STATISTICS_DUMPEDFRAMES             = "PS_DF";
   public static final String SHA_PORT_STATISTICS_LINKFAILCOUNT            = "PS_LF";
   public static final String SHA_PORT_STATISTICS_LOSTOFSYNCCOUNT          = "PS_LOSYN";
   public static final String SHA_PORT_STATISTICS_LOSTOFSIGCOUNT           = "PS_LOSIG";
   public static final String SHA_PORT_STATISTICS_PSPERRORCOUNT            = "PS_PSPE";
   public static final String SHA_PORT_STATISTICS_INVALIDTXWORDCOUNT       = "PS_ITXW";
   public static final String SHA_PORT_STATISTICS_INVALIDCRCCOUNT          = "PS_ICRC";
   public static final String SHA_PORT_STATISTICS_TIMING                   = "PS_TIM";

   /**
    * SCSI keys all begin with "S_", the prefix SHALunUtil matches against the first two characters
    * of each name. S_LUN and S_LBA contain the letters 'L' and 'A' that getPrefix searches for by
    * last occurrence, so for a stored name the markers found may come from the key itself or from
    * what follows it.
    */
   public static final String SHA_SCSI_LUN                                 = "S_LUN";
   public static final String SHA_SCSI_DEVICETYPE                          = "S_DT";
   public static final String SHA_SCSI_VENDORNAME                          = "S_VN";
   public static final String SHA_SCSI_PRODUCTID                           = "S_PID";
   public static final String SHA_SCSI_FWREVISION                          = "S_FWR";
   /**
    * This key also begins with "S_" although its constant name lacks SCSI, so it counts as a SCSI
    * property too.
    */
   public static final String SHA_UNIT_SERIALNUMBER                        = "S_UNITSN";
   public static final String SHA_SCSI_SERIALNUMBER                        = "S_SN";
   public static final String SHA_SCSI_LOGICALBLOCKADDRESS                 = "S_LBA";
   public static final String SHA_SCSI_BLOCKSIZE                           = "S_BS";
   public static final String SHA_SCSI_TOTALSIZE                           = "S_TS";
   public static final String SHA_SCSI_TIMING                              = "S_TIM";
   public static final String SHA_SCSI_TIMESTAMP                           = "S_TIMSTP";
   public static final String SHA_SCSI_OSDEVICENAME                        = "S_OSNAME";

   // Volume attributes
   public static final String SHA_VOL_ACCESS_PATH                          = "V_PATH";
   /**
    * Volume keys share the "V_" prefix.
    */
   public static final String SHA_VOL_LABEL                                = "V_LABEL";
   public static final String SHA_VOL_OSNAME                               = "V_ONAME";
   public static final String SHA_VOL_PHYSDRIVES                           = "V_DRVS";
   public static final String SHA_VOL_FSNAME                               = "V_FSNAME";
   public static final String SHA_VOL_NUMOFVOLUMES                         = "V_TOTALVOLS";
   
   // GS-3 Fabric name Server Attributes
   public static final String SHA_GS3_FABRICNAME                           = "GS3_FABRICNAME";
   /**
    * Fabric name server keys spell out the whole word after "GS3_", unlike the abbreviated keys
    * above.
    */
   public static final String SHA_GS3_ACTIVEZONING                         = "GS3_ACTIVEZONING";
   public static final String SHA_GS3_ZONINGCAPABLE                        = "GS3_ZONINGCAPABLE"; 
   public static final String SHA_GS3_ZONELIBRARY                          = "GS3_ZONELIBRARY";
   public static final String SHA_GS3_TOPOLOGY                             = "GS3_TOPOLOGY";
}
