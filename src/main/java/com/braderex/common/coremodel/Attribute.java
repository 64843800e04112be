/*
 * Defines typed attribute keys and a fixed catalogue of predefined ones, each registered at
 * class-load time under a unique numeric id and under its name. Predefined instances are built
 * only through _createPredefined, which fills two static maps. create looks a name up in the name
 * map and otherwise returns a new dynamic attribute with STRING type and id -99. Equality depends
 * on the kind: predefined attributes match by id, dynamic ones by name, and the two kinds never
 * match each other. Deserialization passes through readResolve, which swaps a registered id back
 * to its shared constant, and isCompatible checks values against the class of the attribute's
 * DataType.
 */
package com.braderex.common.coremodel;

import com.braderex.common.datatype.DataType;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every constructor is private, so instances come only from _createPredefined during static
 * initialization, from create, or from deserialization. For the same reason no subclass can exist.
 */
public class Attribute implements IAttribute {
    /**
     * Java serialization reads this field whatever its access modifier, so being package-private
     * rather than private does not stop it from pinning the stream version.
     */
    static final long   serialVersionUID = 1L;
    /**
     * Stored exactly as given, because the constructor trims only for its blank check. So create("
     * Label") misses the name map and yields a dynamic attribute that is not equal to LABEL.
     */
    private String          _name;
    private DataType        _type;
    /**
     * For predefined attributes this is the key in _idToAttrMap and must be unique across the
     * class. Every dynamic attribute carries _ID_NOVALUE_ instead.
     */
    private int             _id;
    /**
     * Decides which field equals compares. It is true only for instances built through the
     * three-argument constructor, which only _createPredefined calls.
     */
    private boolean         _predefined;
    /**
     * -99 is below every id registered in this class, all of which are positive. Because of that,
     * readResolve never finds a constant for a dynamic attribute and leaves it as it is.
     */
    private static final int _ID_NOVALUE_ = -99;

    /**
     * Rejects a null, empty or whitespace-only name with IllegalArgumentException. This is also
     * what create ends up doing for such names, since they never match a registered name. The type
     * is stored without any check.
     */
    private Attribute(String name, DataType type, int id, boolean predefined) {
        if ((name == null) || (name.trim().equals("")))
            throw new IllegalArgumentException("Name is invalid");
        this._name       = name;
        this._type       = type;
        this._id         = id;
        this._predefined = predefined;
    }

    /**
     * Marks the result predefined but does not register it; registration and the duplicate-id
     * check happen only in _createPredefined.
     */
    private Attribute(String name, DataType type, int id) {
        this(name, type, id, true);
    }

    /**
     * Builds a dynamic attribute, which is always of STRING type and always has the shared id -99.
     * Two dynamic attributes therefore differ only by name.
     */
    private Attribute(String name) {
       this(name, DataType.STRING, _ID_NOVALUE_, false);
    }

    public String getName() {
        return this._name;
    }

    public DataType getType() {
        return this._type;
    }

    public int getId() {
        return this._id;
    }

    public boolean isPredefined() {
        return this._predefined;
    }

    public boolean isDynamic() {
        return !this._predefined;
    }

    /**
     * Predefined attributes compare by id and dynamic ones by name. For example,
     * ASSOC_FCIPLINK_FIRSTPORT (1601) and ASSOC_IPLINK_FIRSTPORT (1651) share the name "First
     * Port" but are not equal, while two separate create("Rack") results are equal.
     */
    public boolean equals(Object o) {
        if((o == null) || (!(o instanceof Attribute)))
            return false;
        Attribute other = (Attribute) o;
        // A predefined and a dynamic attribute are never equal, even when their names match.
        if(this._predefined != other._predefined)
            return false;
        if(this._predefined)
            return (this._id == other._id);
        else
            return (this._name.equals(other._name));
    }

    /**
     * Hashing by name stays consistent with equals: equal dynamic attributes share a name, and
     * each registered id belongs to exactly one constant. Predefined constants that share a name,
     * such as the two "Second Port" keys, only collide in hash-based collections; they do not
     * compare equal.
     */
    public int hashCode() {
        return this.getName().hashCode();
    }

    /**
     * Decides whether a value may be stored under this attribute by testing it against the Class
     * reported by the attribute's DataType. The result is true for null, for any instance of that
     * class, and, when that class is an array class, for a MergeResult.
     */
    public boolean isCompatible(Object value) {
        // A null value counts as compatible with every attribute, whatever its type.
        if (value == null)
            return true;
        Class typeClass = this._type.getTypeClass();
        if (typeClass.isInstance(value))
          return true;
        // This is reached only after the isInstance test has failed. A MergeResult is then
        // accepted for any array-typed attribute even though it is not itself an array; for
        // non-array types it is rejected like any other mismatch.
        if (typeClass.isArray())
          return (value instanceof MergeResult);
        return false;
    }

    /**
     * The type is not part of the text. For LABEL the result is "{Attribute <Name: Label> <Id: 2>
     * <Predefined> }", and every dynamic attribute shows "<Id: -99>" and "<Dynamic>".
     */
    public String toString() {
        final String retStr = new StringBuffer("{")
                                        .append("Attribute <Name: ").append(this.getName()).append("> ")
                                        .append("<Id: ").append(this.getId()).append("> ")
                                        .append("<").append((this.isPredefined() ? "Predefined" : "Dynamic"))
                                        .append("> ")
                                        .append("}")
                                        .toString();
        return retStr;
    }

    // registries of predefined attributes, by name and by id
    private static final Map _nameToAttrMap = new HashMap();
    /**
     * Static initializers run in textual order, so both maps must be declared above the first
     * _createPredefined call. Moving them below the constants would leave them null while the
     * constants are being built, and class initialization would fail.
     */
    private static final Map _idToAttrMap   = new HashMap();

    /**
     * Builds one predefined attribute and registers it under both its id and its name. It runs
     * only while the static constants below are initialized.
     */
    private static final Attribute _createPredefined(String name, DataType type, int id) {
        Attribute attribute = new Attribute(name, type, id);
        // A repeated id throws here during static initialization, so the error surfaces as a
        // failure to initialize the class rather than as an ordinary exception at a call site. The
        // check runs before either put, so a rejected attribute is never half-registered.
        if (_idToAttrMap.containsKey(new Integer(id)))
            throw new IllegalArgumentException(new StringBuffer().append("Attribute with the same key already exists: ").append(id).toString());
        // Names are not checked for duplicates, so a later constant with the same name replaces
        // the earlier one in this map while both stay in the id map. "Zone Aliases" therefore maps
        // to id 502, not 453.
        _nameToAttrMap.put(name, attribute);
        _idToAttrMap.put(new Integer(id), attribute);
        return attribute;
    }

    /**
     * Runs after deserialization. It returns the registered constant with the same id, so a
     * deserialized LABEL is again the very LABEL instance and identity comparisons keep working.
     */
    private Object readResolve() throws ObjectStreamException {
        // The lookup is made for both kinds; a dynamic attribute's -99 never matches a registered
        // id.
        Attribute attribute = (Attribute)_idToAttrMap.get(new Integer(_id));
        if (attribute != null)
            return attribute;
        // Dynamic attributes, and predefined ones whose id is not in the registry, stay the
        // deserialized copy.
        return this;
    }

    // Dynamic Attribute creator
    public static final Attribute create(String name) {
        // A name that matches a predefined constant returns that shared constant. For example,
        // create("Label") gives LABEL with id 2 and DataType.STRING, and create("First Port")
        // gives the id 1651 constant because the name map holds the last registration.
        Attribute attribute = (Attribute) _nameToAttrMap.get(name);
        // Dynamic attributes are not cached, so each call returns a new instance; they still
        // compare equal by name. A null or blank name reaches the constructor and is rejected
        // there.
        if(attribute == null)
          attribute = new Attribute(name);
        return attribute;
    }

    /**
     * Each constant registers itself while the class initializes. Ids are grouped in ranges with
     * gaps, but the only rule the code enforces is that an id is unique across the whole class, so
     * a new constant needs an id not used anywhere below.
     */
    public static final IAttribute DESCRIPTION 			  = _createPredefined("Description", DataType.STRING, 1);
    public static final IAttribute LABEL 		          = _createPredefined("Label", DataType.STRING, 2);
    /**
     * KEY-typed constants such as this one hold a reference to another element rather than a plain
     * value; isCompatible applies to them the same class test as to other types.
     */
    public static final IAttribute ASSOC_STATISTICS		  = _createPredefined("Statistics Association", DataType.KEY, 3);
    public static final IAttribute ONLINE 			      = _createPredefined("Online", DataType.BOOLEAN, 4);
    public static final IAttribute INBANDONLINE           = _createPredefined("Inband Online", DataType.BOOLEAN, 5);
    public static final IAttribute OUTOFBANDONLINE        = _createPredefined("OutOfBand Online", DataType.BOOLEAN, 6);
    public static final IAttribute COST 			      = _createPredefined("Cost", DataType.STRING, 7);
    public static final IAttribute TEXT1 			      = _createPredefined("Text1", DataType.STRING, 8);
    public static final IAttribute TEXT2  			      = _createPredefined("Text2", DataType.STRING, 9);
    public static final IAttribute TEXT3 			      = _createPredefined("Text3", DataType.STRING, 10);
    public static final IAttribute TEXT4 			      = _createPredefined("Text4", DataType.STRING, 11);
    public static final IAttribute COMMENTS 			  = _createPredefined("Comments", DataType.STRING, 12);
    public static final IAttribute LOCATION 		      = _createPredefined("Location", DataType.STRING, 13);
    public static final IAttribute ELEMENTTYPE            = _createPredefined("Element Type", DataType.ELEMENTTYPE, 14);

    // common attribute keys
    public static final IAttribute MANUFACTURER 	      = _createPredefined("Manufacturer", DataType.STRING, 100);
    public static final IAttribute MODEL 			      = _createPredefined("Model", DataType.STRING, 101);
    public static final IAttribute SKU 	                  = _createPredefined("SKU", DataType.STRING, 102);
    public static final IAttribute SERIALNUMBER	          = _createPredefined("SERIALNUMBER", DataType.STRING, 103);
    public static final IAttribute VERSION		          = _createPredefined("VERSION", DataType.STRING, 104);
    public static final IAttribute PARTNUMBER		      = _createPredefined("PARTNUMBER", DataType.STRING, 105);
    public static final IAttribute MANUFACTUREDATE	      = _createPredefined("MANUFACTUREDATE", DataType.STRING, 106);
    public static final IAttribute TAG			          = _createPredefined("TAG", DataType.STRING, 107);
    /**
     * KEY_ARRAY types are array-typed if their DataType class is an array class, in which case
     * isCompatible also accepts a MergeResult for them.
     */
    public static final IAttribute ASSOC_REALIZATIONS	  = _createPredefined("Realizations", DataType.KEY_ARRAY, 108);
    public static final IAttribute INSTANCENAME		      = _createPredefined("Instance Name", DataType.STRING, 109);
    public static final IAttribute DRIVERVERSION          = _createPredefined("Driver Version", DataType.STRING, 110);
    public static final IAttribute OPTIONROMVERSION       = _createPredefined("OptionROM Version", DataType.STRING, 111);
    public static final IAttribute FIRMWAREVERSION        = _createPredefined("Firmware Version", DataType.STRING, 112);
    public static final IAttribute DRIVERNAME 	          = _createPredefined("Driver Name", DataType.STRING, 113);
    public static final IAttribute VENDORID 	          = _createPredefined("Vendor Id", DataType.STRING, 114);
    public static final IAttribute MANUFACTURER_INBAND	  = _createPredefined("Manufacturer Inband", DataType.STRING, 115);
    public static final IAttribute MODEL_INBAND		      = _createPredefined("Model Inband", DataType.STRING, 116);
    public static final IAttribute SERIALNUMBER_INBAND    = _createPredefined("SerialNumber Inband", DataType.STRING, 117);
    public static final IAttribute FIRMWAREVERSION_INBAND = _createPredefined("Firmware Version Inband", DataType.STRING, 118);

    // Common attributes for MonitoredDevice
    public static final IAttribute NAME                   = _createPredefined("Name", DataType.STRING, 150);
    /**
     * POLLINGINTERVAL is LONG-typed, so a value passes isCompatible only if it is an instance of
     * the class that DataType.LONG reports.
     */
    public static final IAttribute POLLINGINTERVAL        = _createPredefined("PollingInterval", DataType.LONG, 151);

    public static final IAttribute AVAILABILITY           = _createPredefined("Availability", DataType.BOOLEAN, 200);
    public static final IAttribute ASSOC_DEVICE_IDENTITY  = _createPredefined("Device Identity", DataType.KEY_ARRAY, 201);

    // Common attributes for IFCPort
    public static final IAttribute PERMANENTADDRESS	      = _createPredefined("Permanent Address", DataType.STRING, 251);
    public static final IAttribute NETWORKADDRESS	      = _createPredefined("Network Address", DataType.STRING, 252);
    public static final IAttribute MAXSPEED			      = _createPredefined("Maximum Speed", DataType.LONG, 253);
    public static final IAttribute SPEED			      = _createPredefined("Speed", DataType.LONG, 254);
    public static final IAttribute ACTIVEMAXIMUMTU	      = _createPredefined("Active Maximum Trans Unit", DataType.LONG, 255);
    public static final IAttribute PORTTYPE               = _createPredefined("Port Type", DataType.SHORT, 256);
    public static final IAttribute PORTNUMBER             = _createPredefined("Port Number", DataType.SHORT, 257);
    public static final IAttribute LINKTECHNOLOGY	      = _createPredefined("Link Technology", DataType.SHORT, 258);
    public static final IAttribute PORTLABEL              = _createPredefined("Port Label", DataType.STRING, 259);
    public static final IAttribute SUPPORTEDCOS           = _createPredefined("Supported COS", DataType.SHORT_ARRAY, 300);
    public static final IAttribute ACTIVECOS              = _createPredefined("Active COS", DataType.SHORT_ARRAY, 301);
    public static final IAttribute SUPPORTEDFC4TYPES      = _createPredefined("Supported FC4 Types", DataType.SHORT_ARRAY, 302);
    public static final IAttribute ACTIVEFC4TYPES         = _createPredefined("Active FC4 Types", DataType.SHORT_ARRAY, 303);
    public static final IAttribute ASSOC_FCPORTCONNECTION = _createPredefined("FCPort's Connection", DataType.KEY, 304);
    public static final IAttribute ASSOC_PORTINFABRIC 	  = _createPredefined("FCPort's Fabric", DataType.KEY, 305);
    public static final IAttribute ASSOC_INITIATORLUNS 	  = _createPredefined("Initiator Luns", DataType.KEY_ARRAY, 306);
    public static final IAttribute ASSOC_TARGETLUNS       = _createPredefined("Target Luns", DataType.KEY_ARRAY, 307);
    public static final IAttribute PORTSTATE			  = _createPredefined("Port State", DataType.BYTE, 308);
    public static final IAttribute ASSOC_FCPORTFCIPCONNECTION = _createPredefined("FCIP Connection", DataType.KEY, 309);
    public static final IAttribute ASSOC_FCPORTOLDCONNECTION  = _createPredefined("FCPort's Old Connection", DataType.KEY, 310);

    // Common attributes for IFCFabric
    public static final IAttribute NUMOFPORTS			  = _createPredefined("Number Of Ports", DataType.INTEGER, 350);
    public static final IAttribute DEFAULTZONEENABLED     = _createPredefined("Default Zone Enabled", DataType.BOOLEAN, 351);
    public static final IAttribute ASSOC_FABRICPORTS      = _createPredefined("Ports In Fabric", DataType.KEY_ARRAY, 352);
    public static final IAttribute ASSOC_FABRIC_DISCOVERED_ZONELIBRARY = _createPredefined("Discovered zone library", DataType.KEY, 353);
    public static final IAttribute ASSOC_FABRIC_SANAV_ZONELIBRARY = _createPredefined("Sanav zone library", DataType.KEY, 354);
    public static final IAttribute ASSOC_FABRIC_DISCOVERED_ACTIVEZONESET  = _createPredefined("Discovered Active Zoneset", DataType.KEY, 355);
    /**
     * Ids 353 to 356 form separate pairs for discovered and sanav zone data; each is a distinct
     * constant and compares unequal to the others.
     */
    public static final IAttribute ASSOC_FABRIC_SANAV_ACTIVEZONESET       = _createPredefined("Sanav Active Zoneset", DataType.KEY, 356); // sanav active zoneset
    public static final IAttribute DEFAULTZONECAPABLE = _createPredefined("Default Zone Capability", DataType.BOOLEAN, 357);
    public static final IAttribute FABRICNAME         = _createPredefined("Fabric Name", DataType.STRING, 358);

    // Common attributes for IFCNode
    public static final IAttribute NODEWWN				  = _createPredefined("Node WWN", DataType.STRING, 401);
    public static final IAttribute ASSOC_FCNODECONTAINER  = _createPredefined("FCNode Container", DataType.KEY, 402);
    public static final IAttribute ASSOC_HUBTOLOOP        = _createPredefined("Hub to Loop", DataType.KEY, 403);
    public static final IAttribute FABRICADDRESS		  = _createPredefined("Fabric Address", DataType.FABRICADDRESS, 404);
    public static final IAttribute SYMBOLICNAME		      = _createPredefined("Symbolic Name", DataType.STRING, 405);
    public static final IAttribute MAXNUMOFPORTS          = _createPredefined("Maximum Num Of Ports", DataType.STRING, 406);
    public static final IAttribute MAXNUMOFPORTS_INBAND   = _createPredefined("Maximum Num Of Ports Inband", DataType.STRING, 407);
    public static final IAttribute ASSOC_FCNODEPORTS      = _createPredefined("FCNode Ports", DataType.KEY_ARRAY, 408);

    // Common attributes for IFCZone
    public static final IAttribute ACTIVE				  = _createPredefined("Active", DataType.BOOLEAN, 450);
    public static final IAttribute NUMOFMEMBERS			  = _createPredefined("Number Of Members", DataType.INTEGER, 451);
    public static final IAttribute ZONEMEMBERS			  = _createPredefined("Zone Members", DataType.ZONEMEMBER_ARRAY, 452);
    public static final IAttribute ASSOC_ZONE_ZONEALIASES = _createPredefined("Zone Aliases", DataType.KEY_ARRAY, 453);
    public static final IAttribute ZONENAME				  = _createPredefined("Zone Name", DataType.STRING, 454);

    // Common attributes for IFCZoneAlias
    public static final IAttribute NUMOFALIASES			  	 = _createPredefined("Number of Aliases", DataType.INTEGER, 501);
    /**
     * Reuses the name of ASSOC_ZONE_ZONEALIASES (453). Both remain separate by id, but the name
     * map now resolves "Zone Aliases" to this constant.
     */
    public static final IAttribute ASSOC_ZONEALIAS_ZONEALIASES = _createPredefined("Zone Aliases", DataType.KEY_ARRAY, 502);
    public static final IAttribute ZONEALIASNAME		       = _createPredefined("ZoneAlias Name", DataType.STRING, 503);

    // Common attributes for IFCZoneSet
    public static final IAttribute NUMOFZONES				  = _createPredefined("Number of Zones", DataType.INTEGER, 551);
    public static final IAttribute ASSOC_ZONESET_ZONES        = _createPredefined("ZoneSet Zones", DataType.KEY_ARRAY, 552);
    public static final IAttribute ZONESETNAME				  = _createPredefined("ZoneSet Name", DataType.STRING, 553);

    // Common attributes for IFCZoneLibrary
    public static final IAttribute NUMOFZONESETS  		   = _createPredefined("Number Of Zonesets", DataType.INTEGER, 601);
    public static final IAttribute ASSOC_ZONELIBRARYZONES  = _createPredefined("Zones in ZoneLibrary", DataType.KEY_ARRAY, 602);
    public static final IAttribute ASSOC_ZONELIBRARYZONESETS = _createPredefined("ZoneSets in ZoneLibrary", DataType.KEY_ARRAY, 603);
    public static final IAttribute ASSOC_ZONELIBRARYZONEALIASES = _createPredefined("ZoneAliases in ZoneLibrary", DataType.KEY_ARRAY, 604);
    public static final IAttribute ASSOC_ZONELIBRARYAPPLICATION = _createPredefined("ZoneLibrary Application", DataType.KEY, 605);

    // Common attributes for statistics
    public static final IAttribute BYTESTRANSMITTED   = _createPredefined("Bytes Transmitted", DataType.BIGINTEGERSTATISTICUNIT, 651);
    public static final IAttribute BYTESRECEIVED      = _createPredefined("Bytes Received", DataType.BIGINTEGERSTATISTICUNIT, 652);
    public static final IAttribute PACKETSTRANSMITTED = _createPredefined("Packets Transmitted", DataType.BIGINTEGERSTATISTICUNIT, 653);
    public static final IAttribute PACKETSRECEIVED    = _createPredefined("Packets Received", DataType.BIGINTEGERSTATISTICUNIT, 654);

    //statistic attributes
    public static final IAttribute LIPCOUNT				  = _createPredefined("LIP Count", DataType.BIGINTEGERSTATISTICUNIT, 701);
    public static final IAttribute NOSCOUNT				  = _createPredefined("NOS Count", DataType.BIGINTEGERSTATISTICUNIT, 702);
    public static final IAttribute ERRORFRAMES			  = _createPredefined("Error Frames", DataType.BIGINTEGERSTATISTICUNIT, 703);
    public static final IAttribute DUMPEDFRAMES			  = _createPredefined("Dumped Frames", DataType.BIGINTEGERSTATISTICUNIT, 704);
    public static final IAttribute LINKFAILURES			  = _createPredefined("Link Failures", DataType.BIGINTEGERSTATISTICUNIT, 705);
    public static final IAttribute LOSSOFSIGNALCOUNTER	  = _createPredefined("Loss Of Signal Counter", DataType.BIGINTEGERSTATISTICUNIT, 706);
    public static final IAttribute PRIMITIVE_SEQ_PROTOCOL_ER_COUNT	= _createPredefined("Primitive Sequence Protocol Error Count", DataType.BIGINTEGERSTATISTICUNIT, 707);
    public static final IAttribute CRCERRORS			  = _createPredefined("CRC Errors", DataType.BIGINTEGERSTATISTICUNIT, 708);
    public static final IAttribute INVALIDTXWORDS		  = _createPredefined("Invalid TX Words", DataType.BIGINTEGERSTATISTICUNIT, 709);
    public static final IAttribute FRAMESTOOSHORT		  = _createPredefined("Frames Too Short", DataType.BIGINTEGERSTATISTICUNIT, 710);
    public static final IAttribute FRAMESTOOLONG		  = _createPredefined("Frames Too Long", DataType.BIGINTEGERSTATISTICUNIT, 711);
    public static final IAttribute ADDRESSERRORS		  = _createPredefined("Address Errors", DataType.BIGINTEGERSTATISTICUNIT, 712);
    public static final IAttribute BUFFERCREDIT_NOTPROVIDED=_createPredefined("Buffer Credit Not Provided", DataType.BIGINTEGERSTATISTICUNIT, 713);
    public static final IAttribute DELIMITER_ERRORS		  = _createPredefined("Delimiter Errors", DataType.BIGINTEGERSTATISTICUNIT, 714);
    public static final IAttribute ENDCODINGDISPARITY	  = _createPredefined("End Coding Disparity", DataType.BIGINTEGERSTATISTICUNIT, 715);
    public static final IAttribute LINKRESETSRECEIVED	  = _createPredefined("Link Resets Received", DataType.BIGINTEGERSTATISTICUNIT, 716);
    public static final IAttribute LINKRESETSTRANSMITTED  = _createPredefined("Link Resets Transmitted", DataType.BIGINTEGERSTATISTICUNIT, 717);
    public static final IAttribute MULTICASTFRAMESRECEIVED=_createPredefined("Multicast Frames Received", DataType.BIGINTEGERSTATISTICUNIT, 718);
    public static final IAttribute MULTICASTFRAMESTRANSMITTED=_createPredefined("Multicast Frames Transmitted", DataType.BIGINTEGERSTATISTICUNIT, 719);
    public static final IAttribute LOSSOFSYNCCOUNTER	  = _createPredefined("Loss Of Sync Counter", DataType.BIGINTEGERSTATISTICUNIT, 720);

    // IP Address and Telnet connectivity
    public static final IAttribute IPADDRESSES	          = _createPredefined("IP Addresses", DataType.STRING_ARRAY, 751);
    public static final IAttribute ASSOC_REALIZEDBY       = _createPredefined("RealizedBy", DataType.KEY_ARRAY, 752);
    public static final IAttribute TELNETCONNECTIVITY	  = _createPredefined("Telnet Connectivity", DataType.BOOLEAN, 753);

    // Common attributes for IHost
    public static final IAttribute NUMOFHBAS               = _createPredefined("Num Of HBAs", DataType.INTEGER, 801);
    public static final IAttribute ASSOC_HOSTTOHBA         = _createPredefined("Host-to-HBA", DataType.KEY_ARRAY, 802);
    public static final IAttribute ASSOC_HOSTTOLOCALVOLUME = _createPredefined("Host-to-LocalVolume", DataType.KEY_ARRAY, 803);

    // Common attributes for ILoop
    public static final IAttribute ASSOC_LOOPTOHUB         = _createPredefined("Loop-to-Hub", DataType.KEY, 851);
    public static final IAttribute ASSOC_LOOPTOPORTS       = _createPredefined("Ports in the loop", DataType.KEY_ARRAY, 852);

    //Common attributes for GigabitEthernetPort
    public static final IAttribute ASSOC_TERMINATINGPORT   = _createPredefined("Terminating Port", DataType.KEY, 901);

    //Attributes of storage elements
    public static final IAttribute OSIDBUS					 = _createPredefined("OSID Bus", DataType.INTEGER, 951);
    public static final IAttribute OSIDTARGET				 = _createPredefined("OSID Target", DataType.INTEGER, 952);
    /**
     * Ids need not be contiguous within a group: 953 is not registered, and no code here relies on
     * a range being complete.
     */
    public static final IAttribute OSIDLUN					 = _createPredefined("OSID Lun", DataType.INTEGER, 954);
    public static final IAttribute SCSITIMING				 = _createPredefined("SCSI Timing", DataType.LONG, 955);
    public static final IAttribute SCSITIMESTAMP			 = _createPredefined("SCSI Timestamp", DataType.LONG, 956);

    public static final IAttribute ASSOC_CONTAINED_SCSICONTROLLERS = _createPredefined("Contained SCSI Controllers", DataType.KEY_ARRAY, 1001);
    public static final IAttribute ASSOC_CONTAINED_FCNODE = _createPredefined("Contained FCNode", DataType.KEY, 1002);
    public static final IAttribute ASSOC_CONTAINER = _createPredefined("Container", DataType.KEY, 1052);
    public static final IAttribute ASSOC_CONTAINEDTARGETS = _createPredefined("Contained Targets", DataType.KEY_ARRAY, 1053);
    public static final IAttribute ASSOC_ACCESSEDSTORAGE = _createPredefined("Accessed Storage", DataType.KEY_ARRAY, 1054);
    public static final IAttribute ASSOC_EXPOSEDSTORAGE = _createPredefined("Exposed Storage", DataType.KEY_ARRAY, 1055);
    public static final IAttribute ASSOC_UNITACCESS = _createPredefined("Unit Access", DataType.KEY_ARRAY, 1056);

    public static final IAttribute ASSOC_CONTAINEDLUNS = _createPredefined("Contained Luns", DataType.KEY_ARRAY, 1152);
    public static final IAttribute LOGICALBLOCKADDRESS = _createPredefined("Logical Block Address", DataType.LONG, 1201);
    public static final IAttribute BLOCKSIZE = _createPredefined("Block Size", DataType.LONG, 1202);
    public static final IAttribute TOTALSIZE = _createPredefined("Total Size", DataType.LONG, 1203);
    public static final IAttribute LUNDEVICETYPE = _createPredefined("LUN Device Type", DataType.BYTE, 1204);
    public static final IAttribute RAIDTYPE = _createPredefined("RAID Type", DataType.STRING, 1205);
    public static final IAttribute NUMOFDISKS = _createPredefined("Number Of Disks", DataType.INTEGER, 1206);
    public static final IAttribute HOTSPARES = _createPredefined("Hot Spares", DataType.INTEGER, 1207);
    public static final IAttribute LUNUNIQUEID = _createPredefined("Lun Unique Id", DataType.STRING, 1208);
    public static final IAttribute ASSOC_STORAGEVOLUME_CONTAINER = _createPredefined("Lun Container", DataType.KEY, 1209);
    public static final IAttribute LUNSTATE = _createPredefined("Lun State", DataType.BYTE, 1210);
    public static final IAttribute ASSOC_STORAGEVOLUME_EXPOSURES = _createPredefined("Exposures", DataType.KEY_ARRAY, 1211);

    public static final IAttribute ASSOC_APPLICATION_ZONELIBRARY = _createPredefined("Applications Zone Library", DataType.KEY, 1251);

    public static final IAttribute ASSOC_CONTAINED_STORAGEVOLUMES = _createPredefined("ComputerSystem's StorageVolumes", DataType.KEY_ARRAY, 1301);
    public static final IAttribute ASSOC_OSVOLUME_CONTAINER = _createPredefined("Local Volume Container", DataType.KEY, 1351);
    public static final IAttribute VOLUMELABEL = _createPredefined("Volume Label", DataType.STRING, 1352);
    public static final IAttribute USERLABEL = _createPredefined("User Label", DataType.STRING, 1353);
    public static final IAttribute FILESYSTEMNAME  = _createPredefined("File System Name", DataType.STRING, 1354);
    public static final IAttribute ACCESSPATH = _createPredefined("Access Path", DataType.STRING, 1355);
    public static final IAttribute OSDEVICENAMES = _createPredefined("OS Device Names", DataType.STRING_ARRAY, 1356);

    public static final IAttribute ASSOC_SCSICONTROLLER = _createPredefined("SCSI Controller", DataType.KEY, 1401);
    public static final IAttribute ASSOC_STORAGEVOLUME = _createPredefined("Storage Volume", DataType.KEY, 1402);
    public static final IAttribute INITIATORID  = _createPredefined("Initiator Id", DataType.INTEGER, 1403);
    public static final IAttribute TARGETID  = _createPredefined("Target Id", DataType.INTEGER, 1404);
    public static final IAttribute LUNID  = _createPredefined("Lun Id", DataType.INTEGER, 1405);
    public static final IAttribute ASSOC_TARGETCONTROLLER = _createPredefined("Target Controller", DataType.KEY, 1406);
    public static final IAttribute FCPLUNID  = _createPredefined("FCP Lun Id", DataType.LONG, 1407);

    public static final IAttribute OSDEVICENAME = _createPredefined("OS Device Name", DataType.STRING, 1408);

    public static final IAttribute ACCESSEDLUNID = _createPredefined("Accessed Lun Id", DataType.INTEGER, 1451);
    public static final IAttribute EXPOSEDLUNID = _createPredefined("Exposed Lun Id", DataType.INTEGER, 1452);
    public static final IAttribute HOSTPORTWWN = _createPredefined("Host Port WWN", DataType.STRING, 1453);

    //EtherPort associations
    public static final IAttribute ASSOC_ETHERPORTCONNECTIONS = _createPredefined("EP Connections", DataType.KEY_ARRAY, 1501);
    public static final IAttribute ASSOC_ETHERPORT_CONTAINER = _createPredefined("EP Container", DataType.KEY, 1502);
    public static final IAttribute ASSOC_CONTAINED_ETHERPORTS = _createPredefined("Ether Ports", DataType.KEY_ARRAY, 1551);

    // IP Link relations
    public static final IAttribute ASSOC_FCIPLINK_FIRSTPORT = _createPredefined("First Port", DataType.KEY, 1601);
    public static final IAttribute ASSOC_FCIPLINK_SECONDPORT = _createPredefined("Second Port", DataType.KEY, 1602);
    public static final IAttribute ASSOC_FCIPLINK_IPLINKS = _createPredefined("IP Links", DataType.KEY_ARRAY, 1603);

    /**
     * This later registration replaces ASSOC_FCIPLINK_FIRSTPORT in the name map. Both constants
     * stay distinct by id and by equals.
     */
    public static final IAttribute ASSOC_IPLINK_FIRSTPORT = _createPredefined("First Port", DataType.KEY, 1651);
    /**
     * Like the line above, this takes over the name "Second Port" from id 1602 in the name map.
     */
    public static final IAttribute ASSOC_IPLINK_SECONDPORT = _createPredefined("Second Port", DataType.KEY, 1652);
    /**
     * This is the last registration, so both maps are complete once class initialization passes
     * this line, and create and readResolve see every constant.
     */
    public static final IAttribute ASSOC_IPLINK_FCIPLINKS = _createPredefined("FCIP Links", DataType.KEY_ARRAY, 1653);

}
