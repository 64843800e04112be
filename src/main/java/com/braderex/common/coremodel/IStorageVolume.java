package com.braderex.common.coremodel;

import java.util.List;

/**
 * Storage volume with LUN data, size figures and access associations. The int, long and byte
 * getters cannot signal absence, so check the matching isXSet method first.
 */
public interface IStorageVolume
    extends IStorageVolumeAttributes, IStorageExtent {

    /**
     * Codes returned by getLunDeviceType. The set is not contiguous: 10, 11 and 14 to 30 are not
     * named, and DEVICE_UNKNOWN is 31.
     */
    public static final byte DEVICE_DIRECT_ACCESS = 0;
    public static final byte DEVICE_SEQUENTIAL_ACCESS = 1;
    public static final byte DEVICE_PRINTER = 2;
    public static final byte DEVICE_PROCESSOR = 3;
    public static final byte DEVICE_WRITE_ONCE = 4;
    public static final byte DEVICE_CD_ROM = 5;
    public static final byte DEVICE_SCANNER = 6;
    public static final byte DEVICE_OPTICAL_MEMORY = 7;
    public static final byte DEVICE_MEDIUM_CHANGER = 8;
    public static final byte DEVICE_COMMUNICATIONS = 9;
    public static final byte DEVICE_STORAGE_ARRAY_CONTROLLER = 12;
    public static final byte DEVICE_ENCLOSURE_SERVICES = 13;
    public static final byte DEVICE_UNKNOWN = 31;

    /**
     * Codes returned by getLunState. They start at 1, so a value of 0 matches none of them.
     */
    public static final byte LS_EXPANDING = 1;
    public static final byte LS_DEFRAGMENTING = 2;
    public static final byte LS_FAULTED = 3;
    public static final byte LS_TRANSITIONING = 4;
    public static final byte LS_BOUND = 5;
    
    /**
     * Codes returned by getAssigned, held as int unlike the byte codes above.
     */
    public static final int ASSIGNED_MASKED = 1;
    public static final int ASSIGNED_BOUND = 2;
    public static final int ASSIGNED_NOTBOUND = 3;

    /**
	 * returns the values of the {@link Attribute#INSTANCENAME} attribute.
	 *  
	 * @return A {@link String} representing the value of the InstanceName Attribute.
	 */
	public String getInstanceName();

    /**
     * Convenience Attribute. Returns a unique id of this storage volume.
     * @return A {@link String} representing the <b>logical instance name</b>
     */
    public String getUniqueId();
    
    /**
     * returns the value of the {@link Attribute#LUNID} attribute.
     * @return A {@link Integer} representing the LunId of this StorageVolume
     */
    public int getLunId();
    
    /**
     * returs wether the value of the {@link Attribute#LUNID} attribute has been set.
     */
    public boolean isLunIdSet();
    
    /**
     * returns the value of the {@link IManagedElement#ASSOC_CONTAINER} association.
     * @return A {@link ICMSystem}, representing the containing {@link CMSystem}
     */
    public ICMSystem getContainer();
    
    /**
     * Indicates if the {@link IManagedElement#ASSOC_CONTAINER} association has been set.
     */
    public boolean isContainerSet();
    
    /**
     * returns the value of the {@link Attribute#ASSOC_UNITACCESS} association.
     * @return An array of {@link IUnitAccess} associations..
     */
    public IUnitAccess[] getUnitAccess();

    
    /**
     * Indicates if the {@link Attribute#ASSOC_UNITACCESS} association has been set.
     */
    public boolean isUnitAccessSet();

    public byte getLunDeviceType();

    public boolean isLunDeviceTypeSet();

	/**
	 * returns the value of the {@link Attribute#LOGICALBLOCKADDRESS} attribute.
	 * @return A {@link Long} representing the LogicalBlockAddress.
	 */
    public long getLogicalBlockAddress();
    
    /**
     * Indicates if the {@link Attribute#LOGICALBLOCKADDRESS} attribute has been set.
     */
    public boolean isLogicalBlockAddressSet();

    /**
     * returns the value of the {@link Attribute#BLOCKSIZE} attribute.
     * @return A {@link Long} representing the BlockSize
     */
    public long getBlockSize();
    
    /**
     * Indicates if the {@link Attribute#BLOCKSIZE} attribute has been set.
     */
    public boolean isBlockSizeSet();

    /**
     * returns the value of the {@link Attribute#TOTALSIZE} attribute.
     * @return A {@link Long} representing the TotalSize
     */
    public long getTotalSize();
    
    /**
     * Indicates if the {@link Attribute#TOTALSIZE} attribute has been set.
     */
    public boolean isTotalSizeSet();

    public String getRAIDType();

    public boolean isRAIDTypeSet();

    public int getNumOfDisks();

    public boolean isNumOfDisksSet();

    public int getHotSpares();

    public boolean isHotSparesSet();

    public byte getLunState();

    public boolean isLunStateSet();

    public ISCSIInterface[] getExposures();

    public boolean isExposuresSet();

    public int getAssigned();

    public boolean isAssignedSet();

    /**
     * The port Set methods return raw Lists with no declared element type and no isSet partner.
     */
    public List getPermittedPortSet();

    public List getExposedPortSet();

    public List getBoundPortSet();

    public boolean isConnectedToBridge();
}
